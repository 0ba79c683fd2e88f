/*
 * Builds and posts a notification from an alarm broadcast's extras. alarm_id is both the
 * notification id and the tap intent's request code, so a later alarm with that id replaces both.
 */
package com.tb.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.alderix.notifications.R;

/**
 * Posts the notification of an alarm that NotificationScheduler set, from the extras that
 * NotificationScheduler.createIntent puts. A tap opens the launch activity of the package in
 * alarm_launch, carrying alarm_id.
 */
public class NotificationReceiver extends BroadcastReceiver {
	/**
	 * One channel serves every alarm, and creating it again with the same values changes nothing.
	 */
	private static final String CHANNEL_ID = "alarms";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing alarm_id reads as 0.
		int id = intent.getIntExtra("alarm_id", 0);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				intent.getStringExtra("alarm_launch"));
		launch.putExtra("alarm_id", id);
		// FLAG_UPDATE_CURRENT puts this alarm's extras into any existing PendingIntent with the
		// same request code.
		PendingIntent pi = PendingIntent.getActivity(context, id, launch,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_notif_large)
				.setContentTitle(intent.getStringExtra("alarm_title"))
				.setContentText(intent.getStringExtra("alarm_content"))
				.setTicker(intent.getStringExtra("alarm_status"))
				.setContentIntent(pi)
				.setAutoCancel(true);
		// Channels and setChannelId exist only from API 26, so older devices skip both.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		// Vibration stays off unless the extra is true.
		if (intent.getBooleanExtra("alarm_vibrate", false)) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		if (intent.hasExtra("alarm_custom_sound")) {
			builder.setSound(Uri.parse("android.resource://" + context.getPackageName()
					+ "/raw/" + intent.getStringExtra("alarm_custom_sound")));
		}
		nm.notify(id, builder.build());
	}
}
