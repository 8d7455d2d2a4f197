/*
 * Tests the AdPanel popup that KuguoPopUp adds to the window manager, the MediaManager.startAd
 * path for an advert without a panel, and AppListView, all against the ad server at
 * Constants.SERVER_URL. popUp triggers the popup and waits until the shadow window manager holds a
 * view, taking the first one as the panel. windows reads that list again after clicks to see
 * whether the panel was removed. setUp registers a 5000 ms clip for advert 101's vol.dat in the
 * cache folder, which the voice tests time their looper runs against.
 */
package com.android.fe.appdetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.elrimex.TestSupport;
import cn.elrimex.adsUtils.ads.KuguoPopUp;
import cn.elrimex.start.DeviceHost;

import com.android.fe.MDActivity;
import com.android.fe.MediaManager;

import com.android.fe.Ui;
import com.android.fe.data.AdvertInfo;
import com.android.fe.data.Constants;
import com.android.fe.data.DownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** The sprite's popup: KuguoPopUp asks the stand-in server and shows advert 101's panel. */
@RunWith(RobolectricTestRunner.class)
public class AdPanelTest {
	private Application context;
	/**
	 * Cache root on external storage ending in Constants.CACHE_DIR; advert files sit under it in a
	 * folder named by advert id.
	 */
	private String ext;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		DeviceHost.setUp(context);
		ext = Environment.getExternalStorageDirectory() + "/" + Constants.CACHE_DIR;
		// Without this MediaInfo the shadow MediaPlayer has no duration for the clip; the 5000 ms
		// here is what the loop timings below count from.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ext + "101/p1/dt/vol.dat"),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	private List<View> windows() {
		ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	private AdPanel popUp() throws Exception {
		new KuguoPopUp().popUp(context);
		// The panel is added after background work, so the window list is polled.
		Ui.waitFor("the panel", () -> !windows().isEmpty());
		return (AdPanel) windows().get(0);
	}

	@Test
	public void panelShowsImageVoiceAndCloseAndCloseRemovesIt() throws Exception {
		AdPanel panel = popUp();
		assertEquals(101, panel.advert.id);
		// 500 ms of main-looper time lets the panel set its animation frames and images before
		// they are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(3, ((AnimationDrawable) panel.imageView.getBackground()).getNumberOfFrames());
		assertNotNull(((ImageView) panel.findViewWithTag(3)).getDrawable());
		// Tag 0 is the close button; its click removes the panel from the window manager.
		ImageView close = (ImageView) panel.findViewWithTag(0);
		assertNotNull(close.getDrawable());
		close.performClick();
		assertTrue(windows().isEmpty());
	}

	@Test
	public void downloadStartsApkDownloadAndMoreOpensDetail() throws Exception {
		AdPanel panel = popUp();
		// Tag 2 starts MDActivity with the advert in the string extra "advert", which
		// AdvertInfo.parse turns back into advert 101.
		panel.findViewWithTag(2).performClick();
		Intent detail = shadowOf(context).getNextStartedActivity();
		assertEquals(MDActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, AdvertInfo.parse(detail.getStringExtra("advert")).id);

		// Tag 1 removes the panel and starts the APK download; once a started activity appears,
		// the written file must equal the served demo.apk byte for byte.
		panel.findViewWithTag(1).performClick();
		assertTrue(windows().isEmpty());
		File apk = new File(ext + "101/com.example.fe.xiaoxiao.apk");
		Ui.waitFor("the APK", () -> shadowOf(context).getNextStartedActivity() != null);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/adserver/files/apk/demo.apk")),
				Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void advertNotOnAPanelOpensInMDActivity() throws Exception {
		// Type 4, key "coo", category "web" yields advert 401, which opens MDActivity and adds no
		// window; its close.dat image is still written under the ui icon folder.
		MediaManager.startAd(context, 4, "coo", "web");
		Ui.waitFor("the detail", () -> shadowOf(context).peekNextStartedActivity() != null);
		Intent detail = shadowOf(context).getNextStartedActivity();
		assertEquals(MDActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(401, AdvertInfo.parse(detail.getStringExtra("advert")).id);
		assertTrue(windows().isEmpty());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/adserver/files/ui/close.dat")),
				Files.readAllBytes(Paths.get(ext + "/ui/" + Constants.ICON_DIR + "/close.dat")));
	}

	@Test
	public void voiceTogglesPlaysPausesAndLoops() throws Exception {
		AdPanel panel = popUp();
		View voice = panel.findViewWithTag(3);
		// Playback starts with the panel. Tags 3 and 4 on the voice button mark playing and
		// paused, and each click swaps both the tag and the player state.
		assertTrue(panel.player.isPlaying());
		voice.performClick();
		assertEquals(4, voice.getTag());
		assertFalse(panel.player.isPlaying());
		voice.performClick();
		assertEquals(3, voice.getTag());
		assertTrue(panel.player.isPlaying());

		// loopPlay 1: the clip starts again 2 s after it ends
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertFalse(panel.player.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(panel.player.isPlaying());

		// loopPlay 0: it stays ended
		panel.advert.loopPlay = 0;
		// The panel reads loopPlay from this same advert object. 7100 ms covers the restarted
		// clip's end and the 2 s gap after it with no new start, leaving playState at 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7100));
		assertFalse(panel.player.isPlaying());
		assertEquals(3, panel.playState);
	}

	@Test
	public void appListJoinsLoadedAppsOnlyOnTheMainThread() throws Exception {
		AdvertInfo advert = DownloadManager.getInstance(context).queryAdverts("t", 4, "all", 0)[0];
		// Built directly, outside any window; asked counts type=2 requests before loading.
		AppListView list = new AppListView(context, advert, null);
		int asked = Ui.logged("/adverts", "type", "2");
		list.loadApps();
		long end = System.currentTimeMillis() + 10000;
		// Polls with Thread.sleep alone, never idling the looper, until a new type=2 request is
		// logged and loading is false, or 10 s pass.
		while ((Ui.logged("/adverts", "type", "2") == asked || list.loading) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// the load has ended, but until the main looper runs the grid's list is as it was
		assertEquals(0, list.gridAdapter.getCount());
		// Idling runs the posted update that puts the 3 loaded apps into the grid adapter.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.gridAdapter.getCount());
	}
}
