/*
 * Startup screen with two paths, chosen by the static newGameURL. When a link is pending, onCreate
 * opens it, clears it and closes without starting the game. Otherwise it waits briefly, loads the
 * native library named in the manifest metadata, and hands off to the game activity.
 */
package in.moregames.buildit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

public class LoadingScreen extends Activity {
    // =========================================================
    // FIELDS
    // =========================================================
    public static LoadingScreen _LoadingActivity;

    private Handler m_handler;
	public static String newGameURL = null;

    // =========================================================
    // CONSTRUCTOR
    // =========================================================
    public LoadingScreen() {
        // The handler binds to the looper of the thread that constructs the activity, so the
        // delayed runnable runs on that thread.
        m_handler = new Handler();
    }

    // =========================================================
    // METHODS AND CALLBACKS
    // =========================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.loading_screen);
		
		if(newGameURL!=null){
			OpenMoreGamesLink();
			newGameURL=null;
			finish();
		}
		else{
			// The 700 ms delay keeps the loading layout on screen before the blocking library
			// load. Any failure, such as missing metadata throwing a NullPointerException, is only
			// printed, and the screen stays open.
			m_handler.postDelayed(new Runnable() {
				public void run() {
					try {
						ApplicationInfo ai = getPackageManager()
								.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
						String libName = ai.metaData.getString("android.app.lib_name");
						Loader.load(libName);
						startGame();
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
			}, 700);
		}
    }
	public void OpenMoreGamesLink(){
        if(newGameURL!=null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newGameURL)));
        }
    }
	
    private void startGame() {
        // Finishing removes the loading screen, so Back from the game does not return to it.
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }
}
