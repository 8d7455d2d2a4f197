/*
 * Robolectric tests that drive the live wallpaper's engines through visibility, offset, touch,
 * preference and battery events and check what reaches the surface. Each test starts the service,
 * creates a normal or preview engine, then lets time pass with idle and counts frames. The
 * assertions expect one frame per 25 ms while animating, so 100 ms gives four. The shown picture
 * is read back through girlIndex, and floating views, recorded calls and toasts show the side
 * effects of showing and hiding the wallpaper.
 */
package bighead.wallpaper.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.elrimex.katong.miqi.R;
import cn.elrimex.utils.PreferenceUtils;

import com.android.ae.KuzaiManager;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class WallpaperTest extends EngineTestBase {
	/**
	 * Five fill colours: the first test expects pixel (0,0) of the decoded picture to equal
	 * COLOURS[girlIndex], so the colour tells which of the five pictures is loaded.
	 */
	private static final int[] COLOURS = { 0xffe04040, 0xff4080e0, 0xff40c060, 0xffe0c040,
			0xffa050d0 };
	/**
	 * One day in milliseconds, 86,400,000. Install times are set two days back to get past the
	 * first-day checks, or to now to stay within them.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	@Config(qualifiers = "w400dp-h800dp")
	public void engineDrawsPictureToCoverWithMovingFlowersAndDropsWhileVisible() throws Exception {
		Wallpaper service = startService();
		WallpaperService.Engine engine = createEngine(service, false);
		assertTrue(MobclickAgent.events.contains("onResume"));
		engine.onVisibilityChanged(true);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -40, 0);

		// A 240x400 picture on a 400x800 display's surface is decoded at 2x (480x800), then panned
		// by half of its 80 px overflow.
		Bitmap picture = (Bitmap) get(Wallpaper.class, null, "mBitmap");
		assertEquals(480, picture.getWidth());
		assertEquals(800, picture.getHeight());
		assertEquals(COLOURS[girlIndex(engine)], picture.getPixel(0, 0));
		assertTrue(shadowOf(ShadowSurfaceHolder.bitmap).getDescription()
				.contains("translate -40.0 0.0"));
		ShadowCanvas before = lastCanvas();
		// Default settings draw 8 circles and 10 lines per frame. The settings test raises these
		// to 24 and 20 with flowerNum 3 and waterNum 2.
		assertEquals(8, before.getCirclePaintHistoryCount());
		assertEquals(10, before.getLinePaintHistoryCount());

		int frames = ShadowSurfaceHolder.frames;
		// One 25 ms step adds exactly one frame, in which the first circle and line have moved
		// vertically; a delta of 0 accepts any change.
		idle(25);
		assertEquals(frames + 1, ShadowSurfaceHolder.frames);
		assertNotEquals(before.getDrawnCircle(0).centerY, lastCanvas().getDrawnCircle(0).centerY, 0f);
		assertNotEquals(before.getDrawnLine(0).startY, lastCanvas().getDrawnLine(0).startY, 0f);

		// Once the engine is hidden it schedules no frames, so 500 ms adds none.
		engine.onVisibilityChanged(false);
		frames = ShadowSurfaceHolder.frames;
		idle(500);
		assertEquals(frames, ShadowSurfaceHolder.frames);

		// The preview engine toasts the gesture hint when it is created, before it is shown.
		WallpaperService.Engine preview = createEngine(service, true);
		assertEquals(app.getString(R.string.preview_gesture), ShadowToast.getTextOfLatestToast());
		preview.onVisibilityChanged(true);
		frames = ShadowSurfaceHolder.frames;
		// Only the preview is visible now, so the four frames in 100 ms come from it alone.
		idle(100);
		assertEquals(frames + 4, ShadowSurfaceHolder.frames);
	}

	@Test
	public void timeGapBringsAnotherPictureAndPreviewFlingsStep() throws Exception {
		Wallpaper service = startService();
		WallpaperService.Engine engine = createEngine(service, false);
		engine.onVisibilityChanged(true);
		int shown = girlIndex(engine);
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertEquals(shown, girlIndex(engine));

		// With the gap set to "2", the test idles 2100 ms before cycling visibility and expects
		// another index afterwards.
		prefs().edit().putString("setting_time_gap2", "2").commit();
		idle(2100);
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertNotEquals(shown, girlIndex(engine));
		// Only the preview takes flings.
		shown = girlIndex(engine);
		fling(engine, -1);
		assertEquals(shown, girlIndex(engine));

		WallpaperService.Engine preview = createEngine(service, true);
		int at = girlIndex(preview);
		// A rightward fling steps back one picture and a leftward one steps forward, both wrapping
		// over five. For example, from at = 0, the right fling gives 4 and the two left flings
		// give 0 and then 1, which is (at + 1) % 5.
		fling(preview, 1);
		assertEquals((at + 4) % 5, girlIndex(preview));
		fling(preview, -1);
		fling(preview, -1);
		assertEquals((at + 1) % 5, girlIndex(preview));
	}

	/**
	 * Builds a 40 ms swipe of five events on one down time: DOWN, three MOVEs and UP, 10 ms apart.
	 * Each step moves x by 40 px from 200, so direction 1 ends at x = 360 and -1 at x = 40, with y
	 * fixed at 400.
	 */
	private void fling(WallpaperService.Engine engine, int direction) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			engine.onTouchEvent(MotionEvent.obtain(t, t + i * 10, action,
					200 + direction * i * 40, 400, 0));
		}
	}

	/**
	 * Preference changes reach an engine that already exists. Changes made while it is hidden
	 * apply when it is shown again, and changes made while it is visible apply on the next frame.
	 */
	@Test
	public void settingsReachTheRunningEngine() throws Exception {
		Wallpaper service = startService();
		WallpaperService.Engine engine = createEngine(service, false);
		// The settings screen covers the wallpaper while the user changes them.
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		prefs().edit().putString("flowerNum", "3").putString("flowerSize", "3")
				.putString("waterNum", "2").putBoolean("setting_enable_sprite", false).commit();
		engine.onVisibilityChanged(true);
		assertTrue(floating().isEmpty());
		idle(25);
		// flowerNum 3 and waterNum 2 raise the counts from 8 circles and 10 lines to 24 and 20,
		// and flowerSize 3 gives radii of at least 12.
		assertEquals(24, lastCanvas().getCirclePaintHistoryCount());
		assertTrue(lastCanvas().getDrawnCircle(0).radius >= 12);
		assertEquals(20, lastCanvas().getLinePaintHistoryCount());

		// With flowers, water and sprite all off, the picture is drawn once more, then no frames.
		prefs().edit().putBoolean("setting_enable_flowers", false)
				.putBoolean("setting_enable_water", false).commit();
		// These changes are committed while the engine stays visible, and the very next frame
		// lacks circles and lines.
		idle(25);
		assertEquals(0, lastCanvas().getCirclePaintHistoryCount());
		assertEquals(0, lastCanvas().getLinePaintHistoryCount());
		int frames = ShadowSurfaceHolder.frames;
		idle(200);
		assertEquals(frames, ShadowSurfaceHolder.frames);
	}

	private List<View> floating() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/**
	 * Overwrites firstInstallTime in Robolectric's package manager, which changes the outcome of
	 * the app's first-day checks.
	 */
	private void setFirstInstallTime(long time) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.firstInstallTime = time;
	}

	@Test
	public void spriteAndKuzaiFollowVisibilityAndSpriteClickShowsPopupAfterFirstDay() throws Exception {
		// Two days after install the sprite is clickable, and the show and close calls are
		// recorded.
		setFirstInstallTime(System.currentTimeMillis() - 2 * DAY);
		Wallpaper service = startService();
		WallpaperService.Engine engine = createEngine(service, false);
		engine.onVisibilityChanged(true);
		assertEquals("showKuzai YOUR_KUGUO_COO_ID", KuzaiManager.calls.get(0));
		assertEquals(1, floating().size());
		AnimationView sprite = (AnimationView) floating().get(0);
		assertTrue(((AnimationDrawable) sprite.getDrawable()).isRunning());
		sprite.performClick();
		// AdsParts.showPopup took the first popup part of its rotation.
		assertEquals(0, PreferenceUtils.getInt(app, "popAdsType", -1));
		// Hiding removes the sprite and records the close call as the second call.
		engine.onVisibilityChanged(false);
		assertTrue(floating().isEmpty());
		assertEquals("closeKuzai", KuzaiManager.calls.get(1));

		// An install time of now: the sprite still appears but has no click listener, and showing
		// and hiding add no calls, so the count stays at two.
		setFirstInstallTime(System.currentTimeMillis());
		engine.onVisibilityChanged(true);
		assertFalse(floating().get(0).hasOnClickListeners());
		engine.onVisibilityChanged(false);
		assertEquals(2, KuzaiManager.calls.size());
	}

	@Test
	public void batteryLowStopsAnimationUnderProtectionAndOkayBringsItBack() throws Exception {
		Wallpaper service = startService();
		WallpaperService.Engine engine = createEngine(service, false);
		engine.onVisibilityChanged(true);
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		idle(25);
		// Protection is off by default, so the flowers go on.
		assertEquals(8, lastCanvas().getCirclePaintHistoryCount());

		// Turning protection on while the battery is low gives one more frame without circles,
		// then no frames for 200 ms.
		prefs().edit().putBoolean("setting_battery_protect", true).commit();
		idle(25);
		assertEquals(0, lastCanvas().getCirclePaintHistoryCount());
		int frames = ShadowSurfaceHolder.frames;
		idle(200);
		assertEquals(frames, ShadowSurfaceHolder.frames);

		// After the okay broadcast, the offset change and 100 ms give frames + 1 + 4, one redraw
		// on top of four animation frames, with the 8 circles back.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
		idle(0);
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, -20, 0);
		idle(100);
		assertEquals(frames + 1 + 4, ShadowSurfaceHolder.frames);
		assertEquals(8, lastCanvas().getCirclePaintHistoryCount());
	}

	@Test
	public void packageCheckPassesGenuineAndFallsBackToErrorEngineAfterFirstDay() throws Exception {
		Wallpaper service = startService();
		assertTrue(service.onCreateEngine() instanceof Wallpaper.WallPaperEngine);
		Context copy = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.copy.wallpaper";
			}
		};
		assertTrue(Wallpaper.CheckPackageUtils.vervifyPackagename(app));
		assertFalse(Wallpaper.CheckPackageUtils.vervifyPackagename(copy));

		PackageInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName());
		// With a changed app-key meta-data entry and an install time of now, the normal engine is
		// still returned, no activity starts and a decode event is logged.
		info.applicationInfo.metaData.putString("UMENG_APPKEY", "ANOTHER_KEY");
		info.firstInstallTime = System.currentTimeMillis();
		assertTrue(service.onCreateEngine() instanceof Wallpaper.WallPaperEngine);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(MobclickAgent.events.contains("decode"));

		// Two days after install the same entry makes onCreateEngine return an ErrorEngine. An
		// uninstall request and a market page for the app's own package are started, and a toast
		// is shown.
		info.firstInstallTime = System.currentTimeMillis() - 2 * DAY;
		assertTrue(service.onCreateEngine() instanceof Wallpaper.ErrorEngine);
		// Robolectric hands back the latest start first.
		assertEquals("market://details?id=cn.elrimex.katong.miqi",
				shadowOf(app).getNextStartedActivity().getDataString());
		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:cn.elrimex.katong.miqi", uninstall.getDataString());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("原版应用"));
	}
}
