/*
 * Static helpers for Unity. One reports the device API level; on KitKat (API 19) or newer, the
 * other puts the current Unity activity into sticky immersive full-screen mode, hiding the status
 * and navigation bars. Below KitKat the hide call does nothing.
 */
package com.tb.hidenavigationbar;

import android.os.Build;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityPlugin extends UnityPlayerActivity {
	public static int getDeviceApiLevel(){
		return Build.VERSION.SDK_INT;
 	}
	
	public static void hideNavigationBar(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// View flags are changed on the UI thread, so the change is posted there.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		         @Override
		         public void run() {
		             UnityPlayer.currentActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		                     | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		                     | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
		                     | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		         }
		     });
		}
	}

}
