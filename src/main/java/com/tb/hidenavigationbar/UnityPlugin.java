package com.tb.hidenavigationbar;

import android.os.Build;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityPlugin extends UnityPlayerActivity {
	public static int getDeviceApiLevel(){
		int apiLevel = android.os.Build.VERSION.SDK_INT;
		return apiLevel;
 	}
	
	/**
	 * Does nothing below API 19, and the caller gets no signal either way.
	 */
	public static void hideNavigationBar(){
		int api = android.os.Build.VERSION.SDK_INT;
		if(api >= 19){ //4.4 = kitkat
			// View flags must be set on the UI thread, so the change is posted there from
			// whichever thread Unity calls in on.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		         @Override
		         public void run() {
		             UnityPlayer.currentActivity.getWindow().getDecorView().setSystemUiVisibility(0x00001706);
		         }
		     });
		}
	}

}
