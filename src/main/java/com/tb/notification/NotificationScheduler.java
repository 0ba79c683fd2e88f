/*
 * Schedules one-shot or repeating local notifications as AlarmManager alarms. Each alarm
 * broadcasts to NotificationReceiver with status, title, content, launch package, numeric id, and
 * optional key, vibrate flag and custom sound. Every PendingIntent uses request code id + BASE_ID
 * with FLAG_UPDATE_CURRENT, so scheduling an id again replaces its earlier alarm, and clear
 * cancels by rebuilding a matching intent. init must run before any other call: it picks the host
 * activity, fetches the system services and passes the launching alarm id to
 * NotificationUnityPlugin.currNum.
 */
package com.tb.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.R;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class NotificationScheduler extends Activity {
	/**
	 * Offset added to every id to form the request code; for example, id 2 uses code 4002.
	 */
	private final int BASE_ID = 4000;
	private AlarmManager am;

	/**
	 * Used only by clearAll, to dismiss every shown notification.
	 */
	private NotificationManager nm;

	/**
	 * The host package name, sent with every alarm as alarm_launch.
	 */
	private String packageToLaunch;

	/**
	 * Texts for createStandardIntent and the overloads built on it; setDefaultStrings replaces
	 * them.
	 */
	private String defaultStatus = "status";
	private String defaultTitle = "title";
	private String defaultContent = "content";
	
	/**
	 * Context for intents and services: Unity's current activity when one exists, otherwise this
	 * activity.
	 */
	private Activity mainActivity;

	/**
	 * Extras take no part in PendingIntent matching, so rebuilding with default texts still finds
	 * the alarm. For an alarm made by the key-only overload, pass key.hashCode().
	 */
	public void clear(int id) {
		PendingIntent pi = createStandardIntent(id);
		am.cancel(pi);
	}

	/**
	 * Cancels the alarms for ids 0 through totalCount - 1. Other ids, such as key hash codes, stay
	 * scheduled, and a totalCount of 0 or less cancels no alarms.
	 */
	public void clearAll(int totalCount, boolean clearNotifications) {

		if (clearNotifications)
			nm.cancelAll();

		for (int i = 0; i < totalCount; i++) {
			PendingIntent pi = createStandardIntent(i);
			am.cancel(pi);
		}
	}

	/**
	 * Covers ids 0, 1 and 2 only.
	 */
	public void clearAll(boolean clearNotifications) {
		clearAll(3, clearNotifications);
	}

	PendingIntent createIntent(int id, String title, String status,
			String content) {
		return createIntent(id, title, status, content, null, false, null);
	}

	PendingIntent createIntent(int id, String title, String status,
			String content, String uid, boolean vibrate, String customSound) {
		Intent i = new Intent(mainActivity, NotificationReceiver.class);
		i.putExtra("alarm_status", status);
		i.putExtra("alarm_title", title);
		i.putExtra("alarm_content", content);
		i.putExtra("alarm_launch", packageToLaunch);
		i.putExtra("alarm_id", id);
		
		// A null or empty key is left out; a reader must use the extra name alaram_id_str as
		// spelled here.
		if (uid != null && !uid.equalsIgnoreCase("")) {
			i.putExtra("alaram_id_str", uid);
		}
		i.putExtra("alarm_vibrate", vibrate);
		if (customSound != null && !customSound.equalsIgnoreCase("")) {
			i.putExtra("alarm_custom_sound", customSound);
		}
		// FLAG_UPDATE_CURRENT makes an existing PendingIntent with this request code take the new
		// extras.
		return PendingIntent.getBroadcast(mainActivity, id + BASE_ID, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * The id is uid.hashCode(), so two keys with equal hash codes share one alarm.
	 */
	PendingIntent createIntent(String uid, String title, String status,
			String content) {
		int id = uid.hashCode();
		return createIntent(id, title, status, content, uid, false, null);
	}

	public void createNotification(int id, long startTime) {
		PendingIntent pi = createStandardIntent(id);
		// RTC_WAKEUP takes startTime as an absolute wall-clock time in milliseconds, not a delay.
		am.set(AlarmManager.RTC_WAKEUP, startTime, pi);
	}

	public void createNotification(int id, long startTime, String status,
			String title, String content) {
		PendingIntent pi = createIntent(id, title, status, content);
		am.set(AlarmManager.RTC_WAKEUP, startTime, pi);
	}

	/**
	 * The request code comes from id, not key, so two keys under one id replace each other. A
	 * repeatTime above 0 repeats every repeatTime ms; 0 or less fires once.
	 */
	public void createNotification(int id, String key, long startTime,
			long repeatTime, String status, String title, String content,
			boolean vibrate, String customSound) {
		PendingIntent pi = createIntent(id, title, status, content, key,
				vibrate, customSound);
		if (repeatTime > 0)
			am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, repeatTime, pi);
		else
			am.set(AlarmManager.RTC_WAKEUP, startTime, pi);
	}

	public void createNotification(String key, long startTime, String status,
			String title, String content) {
		PendingIntent pi = createIntent(key, title, status, content);
		am.set(AlarmManager.RTC_WAKEUP, startTime, pi);
	}

	public void createRepeatingNotification(int id, long startTime, long repeatTime) {
		PendingIntent pi = createStandardIntent(id);
		am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, repeatTime, pi);
	}

	public void createRepeatingNotification(int id, long startTime, long repeatTime,
			String status, String title, String content) {
		PendingIntent pi = createIntent(id, title, status, content);
		am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, repeatTime, pi);
	}

	PendingIntent createStandardIntent(int id) {
		return createIntent(id, defaultTitle, defaultStatus, defaultContent);
	}

	/**
	 * am, nm, mainActivity and packageToLaunch are set only here, so scheduling or clearing before
	 * init fails.
	 */
	public void init() {
		try{
			// Any exception while reading Unity's activity also falls back to this activity.
			if(UnityPlayer.currentActivity!=null)
				mainActivity = UnityPlayer.currentActivity;
			else
				mainActivity = this;
		}
		catch(Exception e){	
			mainActivity = this;
		}
		
		packageToLaunch = mainActivity.getApplicationContext().getPackageName();
		am = (AlarmManager) mainActivity
				.getSystemService(Context.ALARM_SERVICE);
		nm = (NotificationManager) mainActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent i = mainActivity.getIntent();
		if (i != null) {
			System.out.println("Intent is NOT null");
		} else {
			System.out.println("Intent is null");
		}
		if(i != null && i.hasExtra("alarm_id")){
			System.out.println("alarm_id is here");
		}
		else{
			System.out.println("alarm_id is NOT here");
		}
		// 999 means the launch intent had no alarm_id extra.
		int alarmId = 999;
		if (i != null && i.hasExtra("alarm_id")) {
			alarmId = i.getIntExtra("alarm_id",999);
		}
		NotificationUnityPlugin.currNum = alarmId;
		
		System.out.println("alarm_id = " + alarmId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Schedules id 0 with the default texts at the current time, so the alarm is due at once.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		init();

		createNotification(0, Calendar.getInstance().getTimeInMillis());
	}


	/**
	 * Alarms already scheduled keep their old texts until their id is scheduled again.
	 */
	public void setDefaultStrings(String status, String title, String content) {
		defaultStatus = status;
		defaultTitle = title;
		defaultContent = content;
	}

}
