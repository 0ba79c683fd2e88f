/*
 * Unity activity whose static getAndroidBundleId returns the running app's package name, looked up
 * through the package manager. It logs the name and returns an empty string if the lookup throws.
 */
package com.alderix.androidbundleid;

import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
	public static String getAndroidBundleId() {
		String pName = "";
		try {
			pName = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d("Appirater","PackageName: " + pName);

		return pName;
	}
}
