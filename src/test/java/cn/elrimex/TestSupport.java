package cn.elrimex;

import cn.elrimex.adsUtils.adsparts.AdsParts;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields between tests of one sandbox, while each test creates a new App
 * that registers the ad parts again. Test classes call reset() after each test.
 */
public final class TestSupport {
	public static void reset() throws Exception {
		setStatic(AdsParts.class, "instance", null);
		setStatic(com.android.fe.download.DownloadManager.class, "instance", null);
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
