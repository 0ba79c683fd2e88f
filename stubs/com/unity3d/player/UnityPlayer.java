// Stand-in for the Unity engine's player class: only what this project's plug-ins call.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	/** The game's activity, set by UnityPlayerActivity when it is created. */
	public static Activity currentActivity;

	/** Hands a message on to a game object's method; here it is logged under the tag "Unity". */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + ": " + message);
	}
}
