/*
 * Base class for the wallpaper engine tests. It runs under Robolectric with ShadowSurfaceHolder,
 * so each frame draws into a bitmap of the display's size. Its helpers start the service with the
 * frame count zeroed, make engines through EngineHost, and advance the main looper in simulated
 * time. They also open the "wallpaper" preferences and read private fields by reflection.
 * TestSupport.reset runs after every test in every subclass.
 */
package bighead.wallpaper.beauty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import cn.elrimex.TestSupport;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Drives the real Wallpaper service and its engines the way the system does: create, a surface
 * of the display's size, visibility, frames on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceHolder.class)
public abstract class EngineTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	protected Wallpaper startService() {
		// frames is static and would carry over from earlier tests, so it is zeroed before each
		// new service.
		ShadowSurfaceHolder.frames = 0;
		return Robolectric.setupService(Wallpaper.class);
	}

	protected WallpaperService.Engine createEngine(Wallpaper service, boolean preview)
			throws Exception {
		return EngineHost.createEngine(service, preview);
	}

	protected void idle(long ms) {
		// Advances simulated time on the main looper by ms and runs every task that falls due,
		// including the engine's frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected SharedPreferences prefs() {
		// Opens the "wallpaper" preferences file, the same one the selection screen and the
		// settings write.
		return app.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
	}

	protected ShadowCanvas lastCanvas() {
		// Gives the Robolectric shadow of the canvas locked for the latest frame, so a test can
		// check what was drawn.
		return Shadow.extract(ShadowSurfaceHolder.canvas);
	}

	/**
	 * Reads a field declared on type by reflection; a null target reads a static field.
	 * getDeclaredField searches only type itself, not its superclasses.
	 */
	protected static Object get(Class<?> type, Object target, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	protected int girlIndex(WallpaperService.Engine engine) throws Exception {
		// engine.getClass() is the engine's concrete class, so currentGirlIndex must be declared
		// there.
		return (Integer) get(engine.getClass(), engine, "currentGirlIndex");
	}
}
