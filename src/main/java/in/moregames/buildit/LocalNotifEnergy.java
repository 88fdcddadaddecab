/*
 * Broadcast receiver that posts a refuel notification with one of three randomly picked texts;
 * tapping it opens the game activity. Every post uses id 1234, so it replaces whatever
 * notification this app last posted under that id, including the reminder receiver's.
 */
package in.moregames.buildit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class LocalNotifEnergy extends BroadcastReceiver{
	
	NotificationManager nm;
	@Override
	public void onReceive(Context context, Intent intent) {
		nm =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Random rn=new Random();
		// nextInt(3) returns 0, 1 or 2; the value 2 reaches the default text.
		int r=rn.nextInt(3);
		String notifText;
		switch (r) {
		case 0: notifText="100% fuel! Make really strong bridges this time"; break;
		case 1: notifText="Hey engineer, vehicles are ready with 100% fuel"; break;
		default: notifText="Tank full! Come on!"; break;
		}
		Intent notificationIntent=new Intent();
		notificationIntent.setClassName(context, "in.moregames.buildit.AppActivity");
		// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP removes
		// activities above an existing game instance.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// CANCEL_CURRENT discards any existing pending intent that matches request code 0 and this
		// intent, and builds a fresh one.
		PendingIntent pintent=PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		Notification notif=new NotificationCompat.Builder(context).
				setContentIntent(pintent).
				setSmallIcon(R.drawable.ic_launcher).
				setTicker("Build It!").setContentTitle("Build It!").
				setStyle(new NotificationCompat.BigTextStyle().bigText(notifText)).
				setContentText(notifText).build();
		// Plain assignment replaces the builder's flags rather than adding to them; AUTO_CANCEL
		// dismisses the notification once tapped.
		notif.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT | Notification.FLAG_SHOW_LIGHTS;
        nm.notify(1234, notif);
	}

}
