/*
 * Tests NotificationScheduler with NotificationReceiver under Robolectric. Each test starts the
 * game activity and inits a scheduler, then finds alarms in ShadowAlarmManager by the alarm_id
 * extra saved in each PendingIntent. Firing sends an alarm's PendingIntent and idles the main
 * looper so the receiver posts into the shadow NotificationManager, where the notification is
 * checked. The assertions fix the alarm type, time, interval, request code, extras, default
 * strings, keyed ids and what init() reads.
 */
package com.tb.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alderix.androidbundleid.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulerTest {
	/**
	 * A fixed trigger time lets triggerAtTime be compared exactly.
	 */
	private static final long AT = 1900000000000L;
	private NotificationScheduler scheduler;

	@Before
	public void startGame() {
		Robolectric.setupActivity(MainActivity.class);
		scheduler = new NotificationScheduler();
		scheduler.init();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static Intent extras(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent();
	}

	/**
	 * Returns null when no alarm carries the id; -1 is the default for a missing extra.
	 */
	private static ScheduledAlarm alarm(int id) {
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			if (extras(alarm).getIntExtra("alarm_id", -1) == id) {
				return alarm;
			}
		}
		return null;
	}

	private static List<Integer> alarmIds() {
		List<Integer> ids = new ArrayList<>();
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			ids.add(extras(alarm).getIntExtra("alarm_id", -1));
		}
		// Sorting makes the lists below independent of scheduling order.
		ids.sort(null);
		return ids;
	}

	/**
	 * Sending delivers the broadcast, and idling the main looper lets the receiver handle it.
	 */
	private static void fire(int id) throws Exception {
		alarm(id).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void createNotificationSetsAWakeUpAlarmForTheReceiver() {
		scheduler.createNotification(2, AT, "status", "title", "content");

		ScheduledAlarm alarm = alarm(2);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(AT, alarm.triggerAtTime);
		// An interval of 0 marks a one-shot alarm.
		assertEquals(0, alarm.interval);
		// The request code is 4000 + id, here 4000 + 2 = 4002.
		assertEquals(4002, shadowOf(alarm.operation).getRequestCode());
		Intent i = extras(alarm);
		assertEquals(NotificationReceiver.class.getName(), i.getComponent().getClassName());
		assertEquals("status", i.getStringExtra("alarm_status"));
		assertEquals("title", i.getStringExtra("alarm_title"));
		assertEquals("content", i.getStringExtra("alarm_content"));
		// alarm_launch carries the app's own package, whose launch activity a tap opens.
		assertEquals("com.alderix.and.best_xtreme_racing", i.getStringExtra("alarm_launch"));
	}

	@Test
	public void repeatingNotificationsKeepTheirInterval() {
		scheduler.createRepeatingNotification(1, AT, 60000);
		scheduler.createRepeatingNotification(2, AT, 120000, "s", "t", "c");
		scheduler.createNotification(3, "k3", AT, 180000, "s", "t", "c", false, null);
		// The full form with interval 0 also gives a one-shot alarm.
		scheduler.createNotification(4, "k4", AT, 0, "s", "t", "c", false, null);

		assertEquals(60000, alarm(1).interval);
		assertEquals(120000, alarm(2).interval);
		assertEquals(180000, alarm(3).interval);
		assertEquals(0, alarm(4).interval);
	}

	@Test
	public void keyedNotificationIsScheduledUnderTheKeysHash() {
		scheduler.createNotification("daily", AT, "s", "t", "c");

		ScheduledAlarm alarm = alarm("daily".hashCode());
		assertNotNull(alarm);
		// Both sides add 4000 in int arithmetic, so they agree even if the sum wraps.
		assertEquals("daily".hashCode() + 4000, shadowOf(alarm.operation).getRequestCode());
	}

	@Test
	public void defaultStringsApplyToLaterStandardAlarms() {
		scheduler.createNotification(0, AT);
		scheduler.setDefaultStrings("Fuel", "Tank full", "Race now");
		scheduler.createNotification(1, AT);

		// Alarm 0 was made before setDefaultStrings, so it keeps "title".
		assertEquals("title", extras(alarm(0)).getStringExtra("alarm_title"));
		Intent i = extras(alarm(1));
		assertEquals("Fuel", i.getStringExtra("alarm_status"));
		assertEquals("Tank full", i.getStringExtra("alarm_title"));
		assertEquals("Race now", i.getStringExtra("alarm_content"));
	}

	@Test
	public void clearCancelsAlarmsAndShownNotificationsWhenAsked() throws Exception {
		for (int id = 0; id < 4; id++) {
			scheduler.createNotification(id, AT);
		}
		// Firing alarm 3 shows one notification for the clear calls to act on.
		fire(3);

		scheduler.clear(1);
		assertEquals(List.of(0, 2, 3), alarmIds());
		// Per these asserts, clearAll(false) cancels ids 0 and 2 but leaves alarm 3 and its shown
		// notification, and clearAll(4, true) then removes both.
		scheduler.clearAll(false);
		assertEquals(List.of(3), alarmIds());
		assertEquals(1, shadowOf(notifications()).size());
		scheduler.clearAll(4, true);
		assertEquals(List.of(), alarmIds());
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void receiverPostsTheAlarmsNotificationThatOpensTheGame() throws Exception {
		// This uses the full form with vibrate true and a sound name; alarm 6 has neither, to
		// check that the defaults stay off.
		scheduler.createNotification(5, "race", AT, 0, "status", "title", "content", true, "custom_sound");
		scheduler.createNotification(6, AT);
		fire(5);
		fire(6);

		Notification n = shadowOf(notifications()).getNotification(5);
		assertEquals("title", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("content", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("status", n.tickerText);
		assertTrue((n.defaults & Notification.DEFAULT_VIBRATE) != 0);
		// The sound name becomes a raw resource URI in the app's package.
		assertEquals("android.resource://com.alderix.and.best_xtreme_racing/raw/custom_sound", n.sound.toString());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		// The tap opens MainActivity, the package's launch activity, carrying alarm_id 5.
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(5, tap.getIntExtra("alarm_id", -1));

		Notification plain = shadowOf(notifications()).getNotification(6);
		assertEquals(0, plain.defaults & Notification.DEFAULT_VIBRATE);
		assertNull(plain.sound);
	}

	@Test
	public void initTakesTheLaunchingAlarmsIdOr999() {
		// A launch intent with alarm_id 7 gives currNum 7, and the plain launch after it gives
		// 999, so init() follows the most recent launch.
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("alarm_id", 7)).setup();
		new NotificationScheduler().init();
		assertEquals(7, NotificationUnityPlugin.currNum);

		Robolectric.setupActivity(MainActivity.class);
		new NotificationScheduler().init();
		assertEquals(999, NotificationUnityPlugin.currNum);
	}

	@Test
	public void startedAsAnActivityItShowsItsLayoutAndSchedulesIdZeroForNow() {
		// Cleared so that no game activity from setUp is current while the scheduler runs as an
		// activity of its own.
		UnityPlayer.currentActivity = null;
		long before = System.currentTimeMillis();
		NotificationScheduler activity = Robolectric.setupActivity(NotificationScheduler.class);

		assertNotNull(shadowOf(activity).getContentView());
		ScheduledAlarm alarm = alarm(0);
		// Alarm 0 is set for the current time, so it falls between the clock reads taken before
		// and after setup.
		assertTrue(alarm.triggerAtTime >= before && alarm.triggerAtTime <= System.currentTimeMillis());
		assertEquals("title", extras(alarm).getStringExtra("alarm_title"));
	}
}
