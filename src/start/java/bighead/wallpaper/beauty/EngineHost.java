package bighead.wallpaper.beauty;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.Display;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowDisplay;

/**
 * Host glue for Robolectric, shared by the start and the tests: attaches an engine the way the
 * system would, then gives it a surface of the display's size, as a device does.
 */
public class EngineHost {
	/**
	 * isPreview() reads the wrapper the system would attach; it is made without its constructor.
	 */
	public static WallpaperService.Engine createEngine(Wallpaper service, boolean preview)
			throws Exception {
		WallpaperService.Engine engine = service.onCreateEngine();
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
		Object wrapper = unsafe.allocateInstance(Class.forName(
				"android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		set(wrapper.getClass(), wrapper, "mIsPreview", preview);
		set(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
		engine.onCreate(engine.getSurfaceHolder());
		Display display = ShadowDisplay.getDefaultDisplay();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, display.getWidth(),
				display.getHeight());
		return engine;
	}

	private static void set(Class<?> type, Object target, String name, Object value)
			throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
