/*
 * Checks how AdsParts sorts the parts registered at app start into its category lists, and how its
 * push and popup rotations store their index in preferences. AdsParts is a singleton, so the field
 * takes the instance built for this test's app, and TestSupport clears it afterwards.
 */
package cn.elrimex.adsUtils.adsparts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import bighead.wallpaper.beauty.Wallpaper;
import cn.elrimex.TestSupport;
import cn.elrimex.adsUtils.MyService;
import cn.elrimex.utils.PreferenceUtils;

import com.android.ae.PAManager;
import com.daoyoudao.DaoyoudaoAgent;
import com.dianle.Dianle;
import com.doumob.DoumobPush;
import com.nd.dianjin.DianJinPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsPartsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AdsParts parts = AdsParts.getInstance();

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	/**
	 * Joins the simple class names with commas, so every assertion also checks list order.
	 */
	private static String names(List<?> list) {
		List<String> names = new ArrayList<String>();
		for (Object o : list) {
			names.add(o.getClass().getSimpleName());
		}
		return String.join(",", names);
	}

	@Test
	public void appStartRegistersTheTwelvePartsAndStartsLifeParts() {
		// Eleven parts sit in adsList and the popup part sits in popUpList. One part can appear in
		// several category lists, and the order of pushList fixes the push rotation indexes.
		assertEquals("KuguoPushPart,KuguoKuzaiPart,DoumobPushPart,WapsPart,AppjoyPart,DianjingPart,DaoyoudaoPart,"
				+ "DianlePushPart,DianleOfferPart,UmengPart,ZhuamobWallPart", names(parts.adsList));
		assertEquals("KuguoPopUp", names(parts.popUpList));
		assertEquals("KuguoPushPart,DoumobPushPart,DianlePushPart", names(parts.pushList));
		assertEquals("WapsPart,DianjingPart,DianleOfferPart,ZhuamobWallPart", names(parts.offerList));
		assertEquals("KuguoKuzaiPart", names(parts.kuzaiList));
		assertEquals("AppjoyPart", names(parts.selflistList));
		assertEquals("DaoyoudaoPart", names(parts.serviceLifeList));
		assertEquals("WapsPart", names(parts.activityLifeList));
		assertEquals("KuguoPushPart,DianjingPart", names(parts.lifeList));
		// The parts started at app start have already made their setup calls by the time the test
		// body runs.
		assertEquals(Arrays.asList("setCooId YOUR_KUGUO_COO_ID"), PAManager.calls);
		assertEquals(Arrays.asList("initialize 3194 YOUR_DIANJIN_APP_KEY"), DianJinPlatform.calls);
	}

	@Test
	public void wallpaperServiceStartsPushServiceAndRunsServiceLifeParts() {
		// Creating the wallpaper service starts MyService and the service-life part, and
		// destroying the service adds the stop call.
		ServiceController<Wallpaper> wallpaper = Robolectric.buildService(Wallpaper.class).create();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(Arrays.asList("start YOUR_DAOYOUDAO_APP_ID"), DaoyoudaoAgent.calls);
		wallpaper.destroy();
		assertEquals(Arrays.asList("start YOUR_DAOYOUDAO_APP_ID", "stop"), DaoyoudaoAgent.calls);
	}

	@Test
	public void pushRotationAdvancesAndWraps() {
		// With three push parts the stored pAdsType runs 0, 1, 2 and then wraps to 0. Index 0 runs
		// on the first and fourth calls, so its call appears twice after the setup call.
		int[] expected = {0, 1, 2, 0};
		for (int i = 0; i < expected.length; i++) {
			parts.getAPush(app, i);
			assertEquals(expected[i], PreferenceUtils.getInt(app, "pAdsType", -1));
		}
		assertEquals(Arrays.asList("setCooId YOUR_KUGUO_COO_ID", "receiveMessage false", "receiveMessage false"),
				PAManager.calls);
		assertEquals(Arrays.asList("requestPush YOUR_DOUMOB_APP_KEY"), DoumobPush.calls);
		assertEquals(Arrays.asList("getPush YOUR_DIANLE_APP_ID"), Dianle.calls);
	}

	@Test
	public void popupNeedsNetworkAndKeepsItsGap() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Without a network no popup is shown, and popAdsType stays at the -1 default.
		assertFalse(parts.showPopup(app));
		assertEquals(-1, PreferenceUtils.getInt(app, "popAdsType", -1));
		shadowOf(cm).setActiveNetworkInfo(network);

		assertTrue(parts.showPopup(app));
		assertEquals(0, PreferenceUtils.getInt(app, "popAdsType", -1));
		// A second popup right away is refused. Moving lastPopupTime back 30 minutes (1,800,000
		// ms) allows one again, and with a single popup part the index stays 0.
		assertFalse(parts.showPopup(app));
		app.getSharedPreferences("popup", Context.MODE_PRIVATE).edit()
				.putLong("lastPopupTime", System.currentTimeMillis() - 1800 * 1000L).commit();
		assertTrue(parts.showPopup(app));
		assertEquals(0, PreferenceUtils.getInt(app, "popAdsType", -1));

		app.getSharedPreferences("popup", Context.MODE_PRIVATE).edit().putLong("lastPopupTime", 0).commit();
		app.getSharedPreferences("wallpaper", Context.MODE_PRIVATE).edit().putBoolean("hideAds", true).commit();
		// Hidden ads block the popup even though lastPopupTime is 0, which puts the gap long past.
		assertFalse(parts.showPopup(app));
	}
}
