/*
 * Checks the shell's static helpers under Robolectric: the bundle id read through
 * UnityPlayer.currentActivity, the API level, the navigation-bar call, and the protection level of
 * each package's push permission.
 */
package com.alderix.androidbundleid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

	@Test
	public void bundleIdIsThePackageNameOrEmptyBeforeAnyActivity() {
		// The static can still hold an activity from an earlier test, so it is cleared to reach
		// the empty-string case.
		UnityPlayer.currentActivity = null;
		assertEquals("", MainActivity.getAndroidBundleId());

		Robolectric.setupActivity(MainActivity.class);
		assertEquals("com.alderix.and.best_xtreme_racing", MainActivity.getAndroidBundleId());
	}

	@Test
	public void apiLevelIsTheDevicesSdk() {
		assertEquals(Build.VERSION.SDK_INT, com.tb.hidenavigationbar.UnityPlugin.getDeviceApiLevel());
	}

	@Test
	public void hideNavigationBarSetsImmersiveFlagsOnTheUiThread() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		com.tb.hidenavigationbar.UnityPlugin.hideNavigationBar();
		// The flags are applied by work posted to the main thread, and idling runs that work
		// before the read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0x1706, activity.getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void everyPackagesPushPermissionIsDeclaredBySignature() throws Exception {
		// Each listed Manifest class declares a C2D_MESSAGE permission, and each of them must be
		// signature-level.
		for (String name : new String[] {
				com.alderix.and.best_xtreme_racing.Manifest.permission.C2D_MESSAGE,
				com.alderix.and.mopub.Manifest.permission.C2D_MESSAGE,
				com.calbetor.adcolony.Manifest.permission.C2D_MESSAGE,
				com.ixsafen.NAME.Manifest.permission.C2D_MESSAGE,
				com.ixsafen.facebookplugin.Manifest.permission.C2D_MESSAGE,
				com.ixsafen.twitterplugin.Manifest.permission.C2D_MESSAGE,
				com.jirbo.adcolony.Manifest.permission.C2D_MESSAGE,
				com.jirbo.unitytest.Manifest.permission.C2D_MESSAGE }) {
			PermissionInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPermissionInfo(name, 0);
			// PROTECTION_MASK_BASE drops flag bits such as privileged, leaving only the base level
			// to compare.
			assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE);
		}
	}
}
