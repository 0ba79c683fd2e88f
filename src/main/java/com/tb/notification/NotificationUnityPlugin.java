package com.tb.notification;

public class NotificationUnityPlugin {
	/**
	 * The alarm_id of the notification that opened the game, or 999; written by
	 * NotificationScheduler.init() and read by the game.
	 */
	public static int currNum = 999;
}
