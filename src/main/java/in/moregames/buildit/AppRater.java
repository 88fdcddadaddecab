/*
 * Keeps a launch count and a stop flag in a private preferences file. From the fifth counted
 * launch on, it shows a three-button rating dialog on each launch until a button sets the flag or
 * puts the count back to zero.
 */
package in.moregames.buildit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and, every LAUNCHES_UNTIL_PROMPT launches, asks the player to rate
 * the game. Rating or declining ends the asking; "Later" starts the count again.
 */
public class AppRater {
	private final static int LAUNCHES_UNTIL_PROMPT = 5;
	private final static String STORE_PAGE = "https://play.google.com/store/apps/details?id=in.moregames.buildit";

	/**
	 * One prefs instance is captured by all three button listeners, so the keys read here and
	 * written there must stay the same.
	 */
	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		int launchCount = prefs.getInt("launch_count", 0) + 1;
		// commit writes at once, so the new count is kept even if the dialog is never answered.
		prefs.edit().putInt("launch_count", launchCount).commit();
		// For example, launch 4 stores 4 and returns, while launch 5 stores 5 and goes on to the
		// dialog.
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("Rate this game")
				.setMessage("If you enjoy building bridges, please take a moment to rate the game.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is set before the store page is opened, so the asking stops
						// even if no activity handles the view intent.
						prefs.edit().putBoolean("dontshowagain", true).commit();
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)));
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With the count at zero, the next dialog comes on the fifth launch after
						// this one.
						prefs.edit().putInt("launch_count", 0).commit();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				}).show();
	}
}
