/*
 * Broadcast receiver that posts a come-back reminder with one of three random texts, and opens the
 * game activity when it is tapped. It shares id 1234, request code 0 and the target intent with
 * the refuel receiver, so each post replaces the other's notification and pending intent.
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

public class LocalNotifReminder extends BroadcastReceiver{
	
	NotificationManager nm;
	@Override
	public void onReceive(Context context, Intent intent) {
		nm =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Random rn=new Random();
		// The values 0 and 1 pick the first two messages; 2 falls through to the default.
		int r=rn.nextInt(3);
		String notifText;
		switch (r) {
		case 0: notifText="Hey builder! Come back and collect coins!!"; break;
		case 1: notifText="Hey engineer, Lets build some best bridges in the world!!"; break;
		default: notifText="Dear, Its time for some brain storming!!"; break;
		}
		Intent notificationIntent=new Intent();
		notificationIntent.setClassName(context, "in.moregames.buildit.AppActivity");
		// A receiver's context has no task, so NEW_TASK is required; CLEAR_TOP brings an existing
		// game instance to the front.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pintent=PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		Notification notif=new NotificationCompat.Builder(context).
				setContentIntent(pintent).
				setSmallIcon(R.drawable.ic_launcher).
				setTicker("Build It!").setContentTitle("Build It!").
				setStyle(new NotificationCompat.BigTextStyle().bigText(notifText)).
				setContentText(notifText).build();
		// Assigning overwrites every flag the builder set; AUTO_CANCEL clears the notification
		// after a tap.
		notif.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT | Notification.FLAG_SHOW_LIGHTS;
        nm.notify(1234, notif);
	}

}
