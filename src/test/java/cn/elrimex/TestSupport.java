/*
 * Returns the app's static state and recorded call lists to a fresh start between tests. It clears
 * the lists, zeroes the balances and writes null or new empty collections into private static
 * fields through reflection.
 */
package cn.elrimex;

import bighead.wallpaper.beauty.Wallpaper;
import bighead.wallpaper.data.Backgrounds;

import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.utils.FloatUtils;
import cn.elrimex.utils.battery.BatteryReceiver;

import com.android.ae.KuzaiManager;
import com.android.ae.PAManager;
import com.appjoy.AppjoyList;
import com.daoyoudao.DaoyoudaoAgent;
import com.dianle.Dianle;
import com.doumob.DoumobPush;
import com.nd.dianjin.DianJinPlatform;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;
import com.waps.WapsOffers;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Robolectric keeps static fields between tests of one sandbox, while each test creates a new App
 * that registers the ad parts again. Test classes call reset() after each test.
 */
public final class TestSupport {
	/**
	 * Also clears the wallpaper's shared bitmap, flowers, drops, battery and visibility flags, so
	 * one test's loaded picture or low-battery state cannot carry into the next.
	 */
	public static void reset() throws Exception {
		setStatic(AdsParts.class, "instance", null);
		PAManager.calls.clear();
		KuzaiManager.calls.clear();
		AppjoyList.calls.clear();
		DaoyoudaoAgent.calls.clear();
		Dianle.calls.clear();
		DoumobPush.calls.clear();
		UMFeedbackService.calls.clear();
		WapsOffers.calls.clear();
		// Balances go back to zero so coin tests start from a known amount, for example 119 and
		// then 1 to reach 120.
		setStatic(WapsOffers.class, "balance", 0f);
		DianJinPlatform.calls.clear();
		setStatic(DianJinPlatform.class, "balance", 0f);
		setStatic(com.android.fe.download.DownloadManager.class, "instance", null);
		setStatic(com.android.fe.MR.class, "listener", null);
		setStatic(com.android.fe.MR.class, "adverts", new java.util.HashMap());
		setStatic(Wallpaper.class, "mBitmap", null);
		setStatic(Wallpaper.class, "mFlowers", null);
		setStatic(Wallpaper.class, "mWaterDrops", null);
		setStatic(Wallpaper.class, "isBatteryLow", false);
		setStatic(Wallpaper.class, "sIsVisible", false);
		setStatic(Backgrounds.class, "sSelected", new ArrayList<Integer>());
		setStatic(FloatUtils.class, "sView", null);
		setStatic(BatteryReceiver.class, "sListener", null);
		setStatic(BatteryReceiver.class, "sReceiver", null);
		MobclickAgent.events.clear();
	}

	/**
	 * Looks up a declared field by name, opens it with setAccessible and sets it with a null
	 * target, which works only for static fields. A misspelt or renamed field throws
	 * NoSuchFieldException, which fails the teardown.
	 */
	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
