package cn.elrimex;

import cn.elrimex.adsUtils.adsparts.AdsParts;

import com.android.ae.KuzaiManager;
import com.android.ae.PAManager;
import com.appjoy.AppjoyList;
import com.daoyoudao.DaoyoudaoAgent;
import com.dianle.Dianle;
import com.doumob.DoumobPush;
import com.nd.dianjin.DianJinPlatform;
import com.umeng.fb.UMFeedbackService;
import com.waps.WapsOffers;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields between tests of one sandbox, while each test creates a new App
 * that registers the ad parts again. Test classes call reset() after each test.
 */
public final class TestSupport {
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
		setStatic(WapsOffers.class, "balance", 0f);
		DianJinPlatform.calls.clear();
		setStatic(DianJinPlatform.class, "balance", 0f);
		setStatic(com.android.fe.download.DownloadManager.class, "instance", null);
		setStatic(com.android.fe.MR.class, "listener", null);
		setStatic(com.android.fe.MR.class, "adverts", new java.util.HashMap());
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
