/*
 * Runs the app's entry points in turn under Robolectric and prints what each one shows. The order
 * is: launcher activity, the wallpaper service's preview engine, then its real engine, a click on
 * the floating sprite, and finally the settings screen. DeviceHost.setUp has to come first so that
 * network, storage and ad server are in place. Frame counts come from ShadowSurfaceHolder's static
 * counter and add up across engines. The last frame's bitmap is saved as a PNG under target.
 */
package cn.elrimex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.WindowManager;

import bighead.wallpaper.beauty.AnimationView;
import bighead.wallpaper.beauty.EngineHost;
import bighead.wallpaper.beauty.ShadowSurfaceHolder;
import bighead.wallpaper.beauty.Wallpaper;
import bighead.wallpaper.beauty.WallpaperSettings;

import cn.elrimex.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The app's start on this machine, where Robolectric is the Android host: a device with a mobile
 * network and free storage, and the ad server stand-in running. It starts the real entry points as
 * Android would and prints what each shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceHolder.class)
public class AppStart {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		// Runs before any entry point, so the activity and the engines all see the mobile network,
		// the mounted storage and the running ad server.
		DeviceHost.setUp(app);
		// The host plays any sound file as a clip of two seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));

		print("== launcher: MainActivity");
		// setup() drives create, start, resume and visible, as a launch from the launcher would.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		print("toast: " + ShadowToast.getTextOfLatestToast());
		// Prints every activity the launcher started, draining the queue so later prints show only
		// new starts.
		printStarted();
		print("finishing: " + main.get().isFinishing());
		main.destroy();

		print("== live wallpaper: Wallpaper service, preview engine");
		Wallpaper service = Robolectric.setupService(Wallpaper.class);
		// The preview engine comes first; the same service later makes the real engine.
		WallpaperService.Engine preview = EngineHost.createEngine(service, true);
		print("toast: " + ShadowToast.getTextOfLatestToast());
		preview.onVisibilityChanged(true);
		// Runs the main-looper work due within 100 ms of simulated time, which is when the visible
		// engine draws its frames.
		idle(100);
		// frames is never reset here, so later counts include the preview engine's frames.
		print("frames drawn: " + ShadowSurfaceHolder.frames);
		preview.onVisibilityChanged(false);
		preview.onDestroy();

		print("== live wallpaper: real engine");
		WallpaperService.Engine engine = EngineHost.createEngine(service, false);
		engine.onVisibilityChanged(true);
		// Sends an x offset of 0.5 with a step of 0.25, meaning five pages, and -40 pixels. That
		// is the third page, as a swipe to the middle home screen would report.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -40, 0);
		idle(200);
		print("frames drawn: " + ShadowSurfaceHolder.frames);
		File png = new File("target/wallpaper-frame.png");
		FileOutputStream out = new FileOutputStream(png);
		// bitmap holds the most recently locked frame, so at least one frame must have been drawn
		// before this line. It is written at full PNG quality.
		ShadowSurfaceHolder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		print("frame saved: " + png.getAbsolutePath());
		printWindows();
		printStarted();

		print("== the sprite's click: a popup ad from the ad server stand-in");
		// Clicks each AnimationView among the views added through the window manager.
		for (View view : windows()) {
			if (view instanceof AnimationView) {
				view.performClick();
			}
		}
		// Waits up to 20 s of real time for a second window, the popup. It alternates simulated
		// looper time with real sleeps so that work off the main looper can progress.
		long end = System.currentTimeMillis() + 20000;
		while (windows().size() < 2 && System.currentTimeMillis() < end) {
			idle(50);
			Thread.sleep(50);
		}
		printWindows();
		engine.onVisibilityChanged(false);

		print("== settings: WallpaperSettings");
		// setup().get() returns the created activity, whose preference tree is then printed
		// recursively.
		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		printPreferences(settings.getPreferenceScreen(), "");
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void printStarted() {
		Intent intent;
		// Each call removes one intent from the queue, so every started activity is printed
		// exactly once.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			print("started: " + intent);
		}
	}

	private List<View> windows() {
		WindowManager manager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// The views added through the window manager stand for the floating windows.
		return ((ShadowWindowManagerImpl) shadowOf(manager)).getViews();
	}

	private void printWindows() {
		for (View view : windows()) {
			print("floating window: " + view.getClass().getName());
		}
	}

	private void printPreferences(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			// A category prints as a heading and recurses with four more spaces of indent. Any
			// other preference prints its enabled state and title, plus its summary when one is
			// set.
			if (p instanceof PreferenceCategory) {
				print(indent + p.getTitle() + ":");
				printPreferences((PreferenceGroup) p, indent + "    ");
			} else {
				// "on " and "off" are both three characters wide, so the titles line up.
				print(indent + "[" + (p.isEnabled() ? "on " : "off") + "] " + p.getTitle()
						+ (p.getSummary() != null ? " — " + p.getSummary() : ""));
			}
		}
	}

	private static void print(String line) {
		System.out.println(line);
	}
}
