package bighead.wallpaper.beauty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Display;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplay;

/**
 * Host glue for Robolectric, shared by the start and the tests: the engine's surface has no real
 * surface there, so each frame locks a fresh canvas on a bitmap of the display's size, kept to be
 * read.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowSurfaceHolder {
	public static int frames;
	public static Canvas canvas;
	public static Bitmap bitmap;

	@Implementation
	protected Canvas lockCanvas() {
		frames++;
		Display display = ShadowDisplay.getDefaultDisplay();
		bitmap = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		return canvas;
	}

	@Implementation
	protected void unlockCanvasAndPost(Canvas c) {
	}
}
