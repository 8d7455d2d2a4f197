/*
 * Launches MainActivity and checks that it shows its toast, starts the live wallpaper chooser and
 * finishes itself.
 */
package cn.elrimex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Intent;

import cn.elrimex.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void showsToastOpensChooserAndFinishes() {
		// setup() runs create, start and resume, so the toast, the chooser start and finish() have
		// all happened before the assertions.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("卡通动态壁纸"));
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, started.getAction());
		assertTrue(activity.isFinishing());
	}
}
