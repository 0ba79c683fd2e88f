/*
 * Plays the game's side of each plug-in under Robolectric in one JUnit test and prints what each
 * gives. It launches MainActivity, fills the in-memory Leaderboards with 40 drivers, signs one in,
 * and reads the score pages the plug-in sends as "Unity" log lines. It then schedules alarms and
 * fires one so NotificationReceiver posts it. Last it taps that notification to relaunch the game
 * and reads NotificationUnityPlugin.currNum. The steps share static plug-in state and
 * Robolectric's shadows, so their order matters.
 */
package com.alderix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alderix.androidbundleid.MainActivity;
import com.alderix.gpsexpansion.UnityPlugin;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.ixsafen.PlayGameServicesPlugin;
import com.tb.notification.NotificationScheduler;
import com.tb.notification.NotificationUnityPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric plays Android's part (it launches the game's activity and fires alarms),
 * and this class plays the game's scripts, calling each plug-in as they do and printing what it
 * gives. Run it with: mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		// setup() runs create, start and resume, and creation fills UnityPlayer.currentActivity,
		// which getAndroidBundleId needs; AppShellTest expects "" while it is null.
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		print("UnityPlayer.currentActivity is the game", UnityPlayer.currentActivity == game);
		print("MainActivity.getAndroidBundleId()", MainActivity.getAndroidBundleId());
		print("getDeviceApiLevel()", com.tb.hidenavigationbar.UnityPlugin.getDeviceApiLevel());
		com.tb.hidenavigationbar.UnityPlugin.hideNavigationBar();
		// The flags are set by work posted to the main thread, so the looper is drained before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		print("hideNavigationBar(), system UI visibility", "0x" + Integer.toHexString(game.getWindow().getDecorView().getSystemUiVisibility()));

		// Players race and submit their best times as scores; one of them is signed in on this device.
		Player me = null;
		// Driver i scores 1000 + (i * 37) % 400, so Driver 12 gets 1000 + 444 % 400 = 1044; since
		// 37 shares no factor with 400, all 40 scores differ.
		for (int i = 1; i <= 40; i++) {
			Player player = new Player("player" + i, "Driver " + i, "content://avatars/" + i, "content://avatars/" + i + "/hi");
			Games.Leaderboards.submitScore(new GoogleApiClient(player), "best_lap", 1000 + (i * 37) % 400, "lap");
			if (i == 12) {
				me = player;
			}
		}
		PlayGameServicesPlugin.instance().signIn(me);

		// UnityPluginTest expects nothing to be sent before a load, so here call() prints the last
		// "GPSExpansion" log instead.
		call("loadMoreScores(0) before any load", () -> UnityPlugin.loadMoreScores(0));
		call("loadTopScores(best_lap, 0)", () -> UnityPlugin.loadTopScores("best_lap", 0));
		call("loadTopScores(best_lap, 1)", () -> UnityPlugin.loadTopScores("best_lap", 1));
		// With 25-score pages, as UnityPluginTest expects, Driver 12 ranks 36 of 40, so
		// Leaderboards starts the page at min(35 − 12, 40 − 25) = 15, giving ranks 16 to 40.
		call("loadPlayerCenteredScores(best_lap, 0) as Driver 12", () -> UnityPlugin.loadPlayerCenteredScores("best_lap", 0));
		call("loadMoreScores(0) after the loads", () -> UnityPlugin.loadMoreScores(0));

		NotificationScheduler scheduler = new NotificationScheduler();
		scheduler.init();
		print("NotificationUnityPlugin.currNum", NotificationUnityPlugin.currNum);
		long now = System.currentTimeMillis();
		// Defaults reach only standard alarms created after this call.
		scheduler.setDefaultStrings("Fuel refilled", "Your tank is full", "Come back and race!");
		scheduler.createNotification(0, now + 3600000);
		scheduler.createNotification(1, now + 60000, "New car", "A new car is in", "Take it for a spin");
		scheduler.createNotification(2, "daily", now + 30000, 86400000, "Daily race", "Daily race open", "Race today for a bonus", true, "custom_sound");
		scheduler.createNotification("promo", now + 7200000, "Promo", "Half price", "Upgrades cost less today");
		scheduler.createRepeatingNotification(3, now + 600000, 3600000);
		scheduler.createRepeatingNotification(4, now + 900000, 3600000, "Upgrade", "Upgrade ready", "Your engine is done");
		printAlarms();
		System.out.println("clear(3), clearAll(2, false)");
		scheduler.clear(3);
		scheduler.clearAll(2, false);
		printAlarms();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		// Sending the PendingIntent broadcasts to NotificationReceiver, and idling the main looper
		// lets it post.
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		print("posted", n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT)
				+ " / ticker " + n.tickerText + " / vibrate " + ((n.defaults & Notification.DEFAULT_VIBRATE) != 0) + " / sound " + n.sound);

		n.contentIntent.send();
		// Robolectric records the tap's activity start instead of running it, so the game is
		// rebuilt from that intent, which carries alarm_id.
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(MainActivity.class, tap).setup();
		// init() must follow that setup, since it reads alarm_id from the launching intent.
		new NotificationScheduler().init();
		print("opened from the notification, NotificationUnityPlugin.currNum", NotificationUnityPlugin.currNum);
		scheduler.clearAll(true);
		print("clearAll(true), notifications shown", shadowOf(nm).getAllNotifications().size());
		printAlarms();
	}

	private static void print(String what, Object value) {
		System.out.println(what + ": " + value);
	}

	/** Makes a leaderboard call and prints what reached the game, else what the plug-in logged last. */
	private static void call(String what, Runnable call) throws Exception {
		System.out.println(what);
		call.run();
		// The log reads "object.method: page", and a limit of 2 splits at the first ": " only,
		// keeping the JSON whole.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			String[] sent = item.msg.split(": ", 2);
			JSONArray scores = new JSONArray(sent[1]);
			System.out.println("  " + sent[0] + ": ranks " + scores.getJSONObject(0).get("rank") + " to "
					+ scores.getJSONObject(scores.length() - 1).get("rank") + ", the first " + scores.get(0));
		}
		if (ShadowLog.getLogsForTag("Unity").isEmpty()) {
			List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("GPSExpansion");
			System.out.println("  nothing sent; logged: " + logged.get(logged.size() - 1).msg);
		}
		// Clearing the log makes each call see only its own lines.
		ShadowLog.clear();
	}

	private static void printAlarms() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent i = shadowOf(alarm.operation).getSavedIntent();
			// Offsets are whole seconds from now, and an interval of 0 marks a one-shot alarm.
			System.out.println("  alarm " + i.getIntExtra("alarm_id", -1) + " at +" + (alarm.triggerAtTime - System.currentTimeMillis()) / 1000
					+ " s, every " + alarm.interval / 1000 + " s: " + i.getStringExtra("alarm_title") + " / " + i.getStringExtra("alarm_content"));
		}
	}
}
