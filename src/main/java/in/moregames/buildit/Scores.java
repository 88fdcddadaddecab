/*
 * Keeps per-stage high-score tables in libGDX Preferences, one preferences file per stage named by
 * a local or global prefix plus "." and the stage number, with keys SCORE_NAME_n, SCORE_VALUE_n,
 * SCORE_CHK_n and SCORE_DATA_n for each entry n. Each local entry carries a check string: the MD5
 * hex of its name, value and mScoresVersion joined by fixed separators. getHiScoreValue resets any
 * positive local entry whose check doesn't match, and syncGlobalScores uploads only entries whose
 * check matches. initialize must run before the readers and before syncGlobalScores, since it sets
 * the list size and stage count that bound their loops, and it builds mStages from stage 1's
 * tables.
 */
package in.moregames.buildit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.PauseableThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Scores {

    /**
     * Background sync thread; stopSync stops it and sets it back to null.
     */
    private PauseableThread syncLoop;

    /**
     * Number of entries per table; it bounds every loop over the SCORE_*_n keys.
     */
    private int mHighScoresListSize;
    /**
     * Stage count that syncGlobalScores walks, as stages 1 to mMaxStageNr.
     */
    private int mMaxStageNr;

    private static final int STATE_END = 4;

    private static final int STATE_GET_1 = 1;
    private static final int STATE_GET_2 = 3;
    private static final int STATE_SYNC = 2;

    /**
     * Rebuilt by initialize; it holds one ScoreStage, read from stage 1, when mMaxStageNr is above
     * 0, and is empty otherwise.
     */
    public Array<ScoreStage> mStages;

    /**
     * Reference time in milliseconds that getProgressTime measures from.
     */
    private long mStartTime;

    /**
     * Hashed into every check string, so changing it makes each stored local check mismatch, and
     * getHiScoreValue then resets those entries.
     */
    private String mScoresVersion = "2";

    private int mState;

    private int mTimeOut;
    /**
     * Connect and read timeout, in milliseconds, for each score upload.
     */
    private int mTimeOutURL = 15000;

    /**
     * Base address that sendGlobalScore appends its query string to.
     */
    private String mUrlScoresString = "http://www.scores.example/scores/woodbridges.php";

    /**
     * Preference-name prefix; the stage number is appended after a dot, so prefix "p" and stage 3
     * give "p.3".
     */
    private String mPreferencesLocal;
    private String mPreferencesGlobal;

    /**
     * Stores the timeout and the preference prefixes only; initialize must still be called to set
     * the list size and stage count.
     */
    Scores(int timeOut, String preferencesLocal, String preferencesGlobal) {
        syncLoop = null;
        mTimeOut = timeOut;
        mPreferencesLocal = preferencesLocal;
        mPreferencesGlobal = preferencesGlobal;
    }

    /**
     * Returns true when the stage's global table holds an entry with both the same name and the
     * same value, scanning entries 1 to mHighScoresListSize and stopping at the first match; a
     * missing name reads as "" and a missing value as 0.
     */
    private boolean checkExistenceGlobal(String name, long value, int stage) {
        Preferences prefs = Gdx.app.getPreferences(mPreferencesGlobal + "."+ stage);

        boolean result = false;

        String nameTmp;
        long valueTmp;

        for(int x=0; x<mHighScoresListSize; x++) {
            nameTmp = prefs.getString("SCORE_NAME_" + (x+1));
            valueTmp = prefs.getLong("SCORE_VALUE_" + (x+1));
            if( (nameTmp.equals(name)) && (valueTmp == value) ) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the text of the first child of the first element named tag, or "" when there is
     * none, because any exception raised along the way is swallowed.
     */
    private static String getTagValue(String tag, Element elem) {
        String retValue = "";

        try {
            NodeList nl = elem.getElementsByTagName(tag);
            Node nn = nl.item(0).getChildNodes().item(0);

            retValue = nn.getNodeValue();
        }
        catch(Exception e) {
            // a missing tag or text node yields an empty value
        }
        return retValue;
    }

    /**
     * Hex-encodes the MD5 digest of the UTF-8 bytes of s, two lowercase digits per byte with the
     * high nibble first, giving 32 characters; if the algorithm or charset is missing, it returns
     * the empty builder.
     */
    private String md5(String s) {

        StringBuilder hexString = new StringBuilder();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes("UTF-8"));
            byte messageDigest[] = md.digest();

            for (byte aMessageDigest : messageDigest) {
                // The mask undoes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0x0F
                // is 10, which gives 'a'.
                hexString.append(Character.forDigit((aMessageDigest >> 4) & 0x0F, 16));
                hexString.append(Character.forDigit(aMessageDigest & 0x0F, 16));
            }
        }
        catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            return hexString.toString().toLowerCase();

        }
        return hexString.toString().toLowerCase();
    }

    /**
     * Seeds a new Random with the current time, so calls made within the same millisecond return
     * the same digits; Math.abs drops the sign for every value except Long.MIN_VALUE.
     */
    private String randomString() {
        Random rnd = new Random(System.currentTimeMillis());
        return Long.toString(Math.abs(rnd.nextLong()));
    }

    /**
     * Uploads one score as a GET request whose query carries the name, stage, score, check string
     * and user data; the response is read to the end and discarded, and failures are only logged.
     */
    private void sendGlobalScore(String palyerName, int stageNr, long value, String userData) {

        // Only the URL copy of the name has its spaces encoded; the check below is hashed from the
        // raw name, as local check strings are.
        String userNameUrl = palyerName.replace(" ", "%20");

        // Builds the same name-value-version string that local check strings are hashed from.
        String s = palyerName + "-" + ":" + "+" + value;
        s += "-" + ":" + "+" + mScoresVersion;
        String chkString = md5(s);

        s = "?name=" + userNameUrl + "&stage=" + stageNr + "&score=" + value + "&chk=" + chkString;
        s += "&data="+userData;

        try {
            String urlString = mUrlScoresString + s;

            URL url = new URL(urlString);
            URLConnection conn;
            conn = url.openConnection();

            conn.setConnectTimeout(mTimeOutURL);
            conn.setReadTimeout(mTimeOutURL);
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while (rd.readLine() != null) {
                // drain the response
            }
            rd.close();
        }
        catch(MalformedURLException e) {
            Gdx.app.log("GDX","sendGlobalScore - ERROR 1");

        }
        catch(IOException e) {
            Gdx.app.log("GDX","sendGlobalScore - ERROR 2 ("+e.getMessage()+")");

        }
    }

    /**
     * For each stage from 1 to mMaxStageNr, uploads every local entry that beats the global
     * minimum, is not already in the global table with the same name and value, and has a matching
     * stored check; it returns true in every case.
     */
    private boolean syncGlobalScores() {
        Preferences prefsLocal;

        String tmpName;
        long tmpValue;
        String tmpUserData;
        String localKey;

        for(int stageNr=0; stageNr<mMaxStageNr; stageNr++) {

            prefsLocal = Gdx.app.getPreferences(mPreferencesLocal + "."+ (stageNr+1));

            // Threshold a local value must exceed before it is considered for upload.
            long maxLocAchievement = getMinHighScore(false, stageNr+1);

            for(int x=0; x<mHighScoresListSize; x++) {

                if(maxLocAchievement < prefsLocal.getLong("SCORE_VALUE_" + (x+1))) {
                    if(!checkExistenceGlobal(prefsLocal.getString("SCORE_NAME_" + (x+1)), prefsLocal.getLong("SCORE_VALUE_" + (x+1)), stageNr+1)) {
                        localKey = md5(prefsLocal.getString("SCORE_NAME_" + (x+1)) + "-" + ":" + "+" + prefsLocal.getLong("SCORE_VALUE_" + (x+1)) + "-" + ":" + "+" + mScoresVersion);
                        // compareTo returning 0 means the strings are equal, so an entry whose
                        // stored check no longer fits its name and value is skipped.
                        if(localKey.compareTo(prefsLocal.getString("SCORE_CHK_" + (x+1))) == 0) {
                            tmpName 		= prefsLocal.getString("SCORE_NAME_" + (x+1));
                            tmpUserData		= prefsLocal.getString("SCORE_DATA_" + (x+1));
                            tmpValue 		= prefsLocal.getLong("SCORE_VALUE_" + (x+1));
                            sendGlobalScore(tmpName, stageNr+1, tmpValue, tmpUserData);
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean getGlobalScores() {
        return true;
    }

    /**
     * Empties the stage-1 local preferences whenever at least one stage is configured.
     */
    public void clear(boolean globalScores) {

        if(mMaxStageNr > 0) {
            Preferences prefsLocal;

            prefsLocal = Gdx.app.getPreferences(mPreferencesLocal + "."+ (1));

            prefsLocal.clear();
        }
    }

    /**
     * Sets the sizes used by every table loop, then rebuilds mStages from stage 1's local and
     * global names and values; the local value reads go through getHiScoreValue and can reset
     * entries whose check fails.
     */
    public void initialize(int highScoresListSize, int maxStageNr) {
        mHighScoresListSize = highScoresListSize;
        mMaxStageNr = maxStageNr;

        mStages = new Array<ScoreStage>();

        // only a single stage entry is built
        if(mMaxStageNr > 0) {
            ScoreStage stage = new ScoreStage();
            stage.mItems = new Array<ScoreItem>();

            for(int x=0; x<mHighScoresListSize; x++) {
                ScoreItem item = new ScoreItem();
                item.mNameLocal 	= getHiScoreName((x+1), 1, true);
                item.mValueLocal 	= getHiScoreValue((x+1), 1, true);
                item.mNameGlobal 	= getHiScoreName((x+1), 1, false);
                item.mValueGlobal 	= getHiScoreValue((x+1), 1, false);
                stage.mItems.add(item);
            }
            mStages.add(stage);
        }
    }

    /**
     * Returns the stored name for entry scoreNr, or "-----" when it is absent, cut to its first 8
     * characters, so "ABCDEFGHIJ" becomes "ABCDEFGH".
     */
    public String getHiScoreName(int scoreNr, int stageNr, boolean isLocal) {
        Preferences prefs = Gdx.app.getPreferences((isLocal ? mPreferencesLocal : mPreferencesGlobal) + "."+ (stageNr));

        String result = prefs.getString("SCORE_NAME_" + scoreNr, "-----");

        if(result.length() >= 8) {
            result = result.substring(0, 8);
        }

        return result;
    }

    /**
     * Returns the stored value, or 0 when it is absent. A positive local value has its check
     * recomputed from name, value and mScoresVersion; on a mismatch all four keys of the entry are
     * blanked and 0 is returned. Global values and values of 0 or less are returned unchecked.
     */
    public long getHiScoreValue(int keyNr, int stageNr, boolean isLocal) {
        Preferences prefs = Gdx.app.getPreferences((isLocal ? mPreferencesLocal : mPreferencesGlobal) + "."+ (stageNr));

        String localKey;

        long tmpValue = prefs.getLong("SCORE_VALUE_" + keyNr, 0);

        if(tmpValue > 0) {
            if(isLocal) {
                localKey = md5(prefs.getString("SCORE_NAME_" + keyNr) + "-" + ":" + "+" + tmpValue + "-" + ":" + "+" + mScoresVersion);
                if(localKey.compareTo(prefs.getString("SCORE_CHK_" + keyNr, "")) != 0) {
                    prefs.putString("SCORE_NAME_" + keyNr, "-----");
                    prefs.putLong("SCORE_VALUE_" + keyNr, 0);
                    prefs.putString("SCORE_CHK_" + keyNr, "");
                    prefs.putString("SCORE_DATA_" + keyNr, "");

                    // Persists the reset immediately, so the rejected entry stays blank on later
                    // reads.
                    prefs.flush();
                    tmpValue = 0;
                }
            }
        }

        return tmpValue;
    }

    public void saveHiScore(String name, long value, int stageNr, String userData) {
    }

    /**
     * Returns the lowest stored value in a stage's table, counting missing keys as 0. The local
     * branch seeds the result with -1 so that the first value, read from key 1, replaces it; local
     * values 500, 300 and 200 give 200. The global branch starts at 0, reads from key 0, and lets
     * only values less than or equal to the current result replace it.
     */
    public long getMinHighScore(boolean isLocal, int stageNr) {
        long tmpScoreValue = 0;
        long result = 0;

        Preferences prefs = null;

        int x = 0;

        if(isLocal) {
            prefs = Gdx.app.getPreferences(mPreferencesLocal + "."+ (stageNr));
            result = -1;
            x = 1;
        }
        else {
            prefs = Gdx.app.getPreferences(mPreferencesGlobal + "."+ (stageNr));
        }
        while(x <=mHighScoresListSize) {
            tmpScoreValue =  prefs.getLong("SCORE_VALUE_" + x, 0);

            if(result == -1) {
                result = tmpScoreValue;
            }

            if(tmpScoreValue <= result) {
                result = tmpScoreValue;
            }
            x++;
        }
        return result;
    }

    public void startSync() {
    }

    public boolean isAlive() {
        if(syncLoop == null) {

            return false;
        }
        else {
            return false;
        }
    }

    /**
     * Stops the sync thread if one is set and drops the reference, so repeated calls do nothing.
     */
    public void stopSync() {
        if(syncLoop != null) {
            syncLoop.stopThread();
            syncLoop = null;
        }
    }

    /**
     * Milliseconds elapsed since mStartTime.
     */
    public long getProgressTime() {
        return (System.currentTimeMillis()-mStartTime);
    }

}
