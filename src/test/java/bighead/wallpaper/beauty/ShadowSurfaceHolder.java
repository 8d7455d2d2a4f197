package bighead.wallpaper.beauty;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine's surface has no real surface under Robolectric: each frame locks a fresh canvas on a
 * 400x800 bitmap, kept for the test to read.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowSurfaceHolder {
	static int frames;
	static Canvas canvas;
	static Bitmap bitmap;

	@Implementation
	protected Canvas lockCanvas() {
		frames++;
		bitmap = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		return canvas;
	}

	@Implementation
	protected void unlockCanvasAndPost(Canvas c) {
	}
}
