/*
 * Tests the ad helpers: hiding ads by spending coins, posting and clearing notifications, and the
 * push schedule that MyService runs. A lost network is simulated by nulling the active network
 * info, coins by crediting the balance, and the passing of time by rewriting the timestamps and
 * counters in the "push" preferences.
 */
package cn.elrimex.adsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.elrimex.TestSupport;
import cn.elrimex.katong.miqi.R;
import cn.elrimex.utils.PreferenceUtils;

import com.android.ae.PAManager;
import com.dianle.Dianle;
import com.doumob.DoumobPush;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.activity.OfferAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	/**
	 * Runs the hide attempt, drains the main looper so toasts posted to it appear, and returns the
	 * latest toast text.
	 */
	private static String tryHideAds(Activity activity) {
		AdsUtils.tryHideAds(activity);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void tryHideAdsConsumes120CoinsElseOpensTheWall() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(AdsUtils.isAdsHide());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the attempt fails with a connection toast. The saved network is
		// then put back, so later attempts reach the coin check.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(tryHideAds(activity).contains("当前连接服务器失败"));
		shadowOf(cm).setActiveNetworkInfo(network);

		// 119 coins is one short: the toast reports the balance, the offer wall opens in portrait
		// and ads stay shown.
		DianJinPlatform.credit(119);
		assertTrue(tryHideAds(activity).contains("您当前拥已有119.0金币"));
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfferAppActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals(DianJinPlatform.Oriention.PORTRAIT.ordinal(), wall.getIntExtra("oriention", -1));
		assertFalse(AdsUtils.isAdsHide());

		// One more coin makes 120, so the attempt succeeds, sets the hidden flag and spends the
		// coins; the next attempt then reports 0.0.
		DianJinPlatform.credit(1);
		assertTrue(tryHideAds(activity).startsWith("屏蔽广告成功"));
		assertTrue(AdsUtils.isAdsHide());
		assertTrue(tryHideAds(activity).contains("已有0.0金币"));
	}

	@Test
	public void notificationsArePostedAndCleared() {
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Passing true marks the notification under id R.string.app_name as not clearable, and
		// false leaves FLAG_NO_CLEAR off.
		NotificationUtils.showNotification(app, "t", "title", "text", R.drawable.message, true, new Intent());
		assertTrue((nm.getNotification(R.string.app_name).flags & Notification.FLAG_NO_CLEAR) != 0);
		NotificationUtils.clearNotification(app);
		assertNull(nm.getNotification(R.string.app_name));
		NotificationUtils.showNotification(app, "t", "title", "text", R.drawable.message, false, new Intent());
		assertEquals(0, nm.getNotification(R.string.app_name).flags & Notification.FLAG_NO_CLEAR);

		// The one-argument form posts under id 2 a notification that opens the offer wall in
		// portrait. clearNotification removes only the app_name id, so this one remains and the
		// count is 1.
		NotificationUtils.showNotification(app);
		Intent offer = shadowOf(nm.getNotification(2).contentIntent).getSavedIntent();
		assertEquals(OfferAppActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals(DianJinPlatform.Oriention.PORTRAIT.ordinal(), offer.getIntExtra("oriention", -1));
		NotificationUtils.clearNotification(app);
		assertNull(nm.getNotification(R.string.app_name));
		assertEquals(1, nm.size());
	}

	@Test
	public void pushScheduleKeepsDayLimitGapFirstDayAndHiddenAds() {
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		SharedPreferences push = app.getSharedPreferences("push", Context.MODE_PRIVATE);
		// Two hours in milliseconds, 7,200,000. Moving lastPushTime back by this amount makes the
		// gap count as passed.
		long gap = 7200 * 1000L;
		service.startCommand(0, 1);
		// The first start pushes through rotation index 0. A second start right away pushes
		// nothing because the gap has not passed.
		assertEquals("receiveMessage false", PAManager.calls.get(PAManager.calls.size() - 1));
		service.startCommand(0, 2);
		assertTrue(DoumobPush.calls.isEmpty());
		push.edit().putLong("lastPushTime", System.currentTimeMillis() - gap).commit();
		service.startCommand(0, 3);
		assertEquals(1, DoumobPush.calls.size());
		push.edit().putLong("lastPushTime", System.currentTimeMillis() - gap).commit();
		// After pushes at starts 1 and 3, pushTimes is 2 and start 4 is refused even though the
		// gap has passed. Resetting pushDay to 0 makes start 5 a new day: it pushes with index 2
		// and restarts the count at 1.
		service.startCommand(0, 4);
		assertTrue(Dianle.calls.isEmpty());
		assertEquals(2, push.getInt("pushTimes", 0));
		push.edit().putInt("pushDay", 0).commit();
		service.startCommand(0, 5);
		assertEquals(1, Dianle.calls.size());
		assertEquals(1, push.getInt("pushTimes", 0));
		assertEquals(2, PreferenceUtils.getInt(app, "pAdsType", -1));

		// No push is made within the first day after install, nor while hideAds is set long after
		// install; pAdsType stays 2 through both starts. By the end the service has stopped
		// itself.
		push.edit().putInt("pushDay", 0).commit();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.firstInstallTime = System.currentTimeMillis();
		service.startCommand(0, 6);
		assertEquals(2, PreferenceUtils.getInt(app, "pAdsType", -1));
		app.getSharedPreferences("wallpaper", Context.MODE_PRIVATE).edit().putBoolean("hideAds", true).commit();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = 0;
		service.startCommand(0, 7);
		assertEquals(2, PreferenceUtils.getInt(app, "pAdsType", -1));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
