/*
 * Drives MDActivity under Robolectric against the ad server at Constants.SERVER_URL, opening it on
 * an advert fetched through DownloadManager.queryAdverts and then clicking through the views it
 * builds. open builds and sets up the activity and keeps its content view as panel when that is an
 * AdPanelView. grid, Ui.text and Ui.find then walk that code-built view tree. Background work such
 * as image fetches, list pages and downloads is awaited through Ui.waitFor, which idles the main
 * looper so posted results land. Counts from the server's request log, read through Ui.logged
 * before and after an action, show which requests that action made.
 */
package com.android.fe;

import static com.android.fe.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elrimex.TestSupport;
import cn.elrimex.start.DeviceHost;

import com.android.fe.appdetail.AdItemView;
import com.android.fe.appdetail.AdPanelView;
import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertUtils;
import com.android.fe.data.Constants;
import com.android.fe.data.DownloadManager;
import com.android.fe.image.ResourceBitmaps;
import com.android.fe.view.AppGridView;
import com.android.fe.view.IconView;
import com.android.fe.view.ImageGallery;
import com.android.fe.view.LoadMoreListView;
import com.android.fe.view.ScreenshotStrip;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** MDActivity on adverts from the stand-in server: 101 (an AdPanelView), 401 (type 2) and 402 (style 0). */
@RunWith(RobolectricTestRunner.class)
public class MDActivityTest {
	private Application context;
	private MDActivity activity;
	/**
	 * Null when the activity's first content child is not an AdPanelView, as for the web adverts;
	 * each open call sets it anew.
	 */
	private AdPanelView panel;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		DeviceHost.setUp(context);
	}

	@After
	public void tearDown() throws Exception {
		// Runs after every test, even a failed one, so state left by one test does not carry into
		// the next.
		TestSupport.reset();
	}

	/**
	 * Takes page 0 of type-4 adverts in the category under key "t" and opens the one at index; a
	 * null result or an index past the array throws here. setup() runs the activity through
	 * create, start and resume before any view is looked at.
	 */
	private void open(String category, int index) {
		AdvertInfo advert = DownloadManager.getInstance(context).queryAdverts("t", 4, category, 0)[index];
		activity = Robolectric.buildActivity(MDActivity.class, MDActivity.buildIntent(context, 0,
				advert.getTarget())).setup().get();
		// The first child of android.R.id.content is the view the activity set as its content.
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		panel = content instanceof AdPanelView ? (AdPanelView) content : null;
	}

	/**
	 * Waits for the first AppGridView under the detail tab to be shown with 3 apps in its adapter;
	 * any other count fails after Ui.waitFor's 20 s limit.
	 */
	private GridView grid() throws Exception {
		final AppGridView grid = Ui.find(panel.getChildAt(0), AppGridView.class);
		Ui.waitFor("the apps", () -> grid.isShown() && grid.getAdapter().getCount() == 3);
		return grid;
	}

	/** Whether the view shows the served icon file's pixels. */
	private static boolean shows(ImageView view, String icon) {
		// Only the top-left pixel is compared. decodeFile returns null for a missing file, so a
		// wrong icon name throws here instead of returning false.
		int served = BitmapFactory.decodeFile("stubs/adserver/files/icons/" + icon).getPixel(0, 0);
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == served;
	}

	@Test
	public void detailTabGalleryAlsoDownloadedListAndBackWalk() throws Exception {
		open("all", 0);
		View detail = panel.getChildAt(0);
		// Ui.text matches by prefix and only on visible views, so each string must begin the text
		// of some shown TextView.
		for (String shown : new String[] { "快乐消消乐", "免费 · 无广告", "三消益智小游戏", "大小: 40K", "版本：1.0.1" }) {
			assertNotNull(shown, text(detail, shown));
		}
		final IconView icon = Ui.find(detail, IconView.class);
		// The icon comes from a background fetch, so it is polled until its pixels match i1.png.
		Ui.waitFor("the icon", () -> shows(icon, "i1.png"));
		// The strip's first child holds a group whose children are the screenshot ImageViews,
		// three for this advert.
		final ViewGroup shots = (ViewGroup) ((ViewGroup) Ui.find(detail, ScreenshotStrip.class).getChildAt(0)).getChildAt(0);
		// A slot still holding this placeholder counts as not loaded; the check compares by
		// reference, and only the first and last slots are polled.
		final Drawable empty = ResourceBitmaps.getDrawable(context, "EmptyBitmap_Key");
		assertEquals(3, shots.getChildCount());
		Ui.waitFor("the screenshots", () -> ((ImageView) shots.getChildAt(2)).getDrawable() != empty
				&& ((ImageView) shots.getChildAt(0)).getDrawable() != empty);

		ImageGallery gallery = Ui.find(detail, ImageGallery.class);
		// Tapping the second screenshot opens the gallery on position 1, and back closes the
		// gallery while the activity stays on the detail.
		shots.getChildAt(1).performClick();
		assertTrue(gallery.isShown());
		assertEquals(1, gallery.getSelectedItemPosition());
		activity.onBackPressed();
		assertFalse(gallery.isShown());

		GridView grid = grid();
		assertEquals(2, grid.getNumColumns());
		View app = grid.getAdapter().getView(1, null, grid);
		assertNotNull(text(app, "贪吃蛇"));
		assertNotNull(text(app, "40K"));
		// Item 1 of the grid is 贪吃蛇. Clicking it moves the panel to tab 1 with that app's detail
		// in child 1, and back returns to tab 0.
		grid.performItemClick(app, 1, 1);
		assertEquals(1, panel.tabIndex);
		assertNotNull(text(panel.getChildAt(1), "贪吃蛇"));
		activity.onBackPressed();
		assertEquals(0, panel.tabIndex);

		// Counts taken before the list opens. After it fills, the request with page=6 has been
		// made exactly once more and the one with page=7 never, so loading stops at the last page.
		int iconGets = Ui.logged("/files/icons/i3.png", null, null);
		int lastPage = Ui.logged("/adverts", "page", "6");
		int beyond = Ui.logged("/adverts", "page", "7");
		// 更多 opens the full list on tab 2.
		text(detail, "更多").performClick();
		assertEquals(2, panel.tabIndex);
		final LoadMoreListView list = Ui.find(panel.getChildAt(2), LoadMoreListView.class);
		// The list wraps its rows adapter with header and footer views, so rows are counted on the
		// wrapped adapter.
		final Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// a user scrolling to the list's end as pages come in, which join the rows only on
		// the main thread
		Ui.waitFor("all pages", () -> {
			// The count is read twice, 10 ms apart, without idling the looper; a change between
			// the reads would mean rows were added off the main thread.
			int shown = rows.getCount();
			Thread.sleep(10);
			assertEquals(shown, rows.getCount());
			// the last row, as the loading row at the foot can't be selected
			list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
			// The loading footer goes once the last page is in, which ends the wait.
			return list.getFooterViewsCount() == 0;
		});
		assertEquals(7, rows.getCount());
		assertEquals(lastPage + 1, Ui.logged("/adverts", "page", "6"));
		assertEquals(beyond, Ui.logged("/adverts", "page", "7"));
		// Rows are tagged with their position, so tag 6 is the seventh and last row.
		final AdItemView row = (AdItemView) list.findViewWithTag(6);
		for (String shown : new String[] { "指南针", "版本：1.0.7", "大小：40K", "户外方向好帮手" }) {
			assertNotNull(shown, text(row, shown));
		}
		// advert 207's icon is fetched into its folder and shown
		Ui.waitFor("the row's icon", () -> shows(row.icon, "i3.png"));
		assertTrue(Ui.logged("/files/icons/i3.png", null, null) > iconGets);
		// Row 4 opens that advert's detail as tab 3, which the panel shows in its child 1.
		list.performItemClick(null, 4, 4);
		assertEquals(3, panel.tabIndex);
		assertNotNull(text(panel.getChildAt(1), "日历"));

		// Back walks tab 3 to 2 and then 0, and only the back press on tab 0 finishes the
		// activity.
		activity.onBackPressed();
		assertEquals(2, panel.tabIndex);
		activity.onBackPressed();
		assertEquals(0, panel.tabIndex);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		// with no storage mounted the detail still shows its texts
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Rebuilds the activity and reassigns activity and panel, so the checks below look at the
		// new detail.
		open("all", 0);
		for (String shown : new String[] { "快乐消消乐", "三消益智小游戏", "大小: 40K", "版本：1.0.1" }) {
			assertNotNull(shown, text(panel.getChildAt(0), shown));
		}
	}

	@Test
	public void downloadButtonWalksItsStatesShareAndClose() throws Exception {
		open("all", 0);
		// Grid item 1 opens that app's detail on tab 1, which is child 1 of the panel.
		GridView grid = grid();
		grid.performItemClick(null, 1, 1);
		View app = panel.getChildAt(1);
		// Share starts an ACTION_CHOOSER intent, read here from the application's queue of started
		// activities.
		text(app, "分享").performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(context).getNextStartedActivity().getAction());

		// The button first reads 免费下载; the watcher records every text it is given while the
		// download runs.
		final TextView button = text(app, "免费下载");
		final List<String> shown = new ArrayList<String>();
		button.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		// Starting the download sends the panel back to tab 0 while the button's text keeps
		// updating.
		button.performClick();
		assertEquals(0, panel.tabIndex);
		Ui.waitFor("the download", () -> button.getText().toString().equals("点击安装"));
		// The first recorded text is 正在下载, one or more spaces, a number and %; the whole list is
		// the failure message.
		assertTrue(shown.toString(), shown.get(0).matches("正在下载 +\\d+ %"));

		// Opening the same app again shows 点击安装 at once, with no new download.
		grid.performItemClick(null, 1, 1);
		assertEquals("点击安装", button.getText().toString());
		// Drains every intent queued so far, so that the next one read is the install intent.
		while (shadowOf(context).getNextStartedActivity() != null) {
		}
		button.performClick();
		// peek leaves the intent in the queue for the getNextStartedActivity below.
		Ui.waitFor("the install", () -> shadowOf(context).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive",
				shadowOf(context).getNextStartedActivity().getType());

		// Registers the package with the shadow package manager and broadcasts
		// ACTION_PACKAGE_ADDED; idling the main looper delivers it, after which the button reads
		// 点击打开 and starts an ACTION_VIEW intent.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.fe.tanchi";
		shadowOf(context.getPackageManager()).installPackage(installed);
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fe.tanchi")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("点击打开", button.getText().toString());
		button.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(context).getNextStartedActivity().getAction());

		// 关闭 on the app tab returns to tab 0; 关闭 on tab 0 finishes the activity.
		text(app, "关闭").performClick();
		assertEquals(0, panel.tabIndex);
		text(panel.getChildAt(0), "关闭").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webPageAndBrowserLoadTheirPagesAndButtonsWork() throws Exception {
		// Web advert 1 (id 402) loads PAGE_URL with its id, the screen dpi and PAGE_URL_SUFFIX,
		// and the activity itself is registered as the "cweb" JavaScript interface.
		open("web", 1);
		WebView page = Ui.find(activity.getWindow().getDecorView(), WebView.class);
		assertEquals(Constants.PAGE_URL + 402 + "&post.dpi=" + AdvertUtils.getDpi(context) + Constants.PAGE_URL_SUFFIX,
				shadowOf(page).getLastLoadedUrl());
		assertSame(activity, shadowOf(page).getJavascriptInterface("cweb"));
		// links stay on the ad server's pages, which alone may reach the bridge
		WebViewClient client = shadowOf(page).getWebViewClient();
		// false lets the WebView load the link itself; true means the client took it over.
		assertFalse(client.shouldOverrideUrlLoading(page, Constants.SERVER_URL + "/page?id=401"));
		assertTrue(client.shouldOverrideUrlLoading(page, "http://example.com/page?id=401"));

		// Web advert 0 (id 401) opens the browser view, whose buttons are tagged 1 back, 2
		// forward, 3 reload and 4 close.
		open("web", 0);
		View browser = activity.getWindow().getDecorView();
		WebView web = Ui.find(browser, WebView.class);
		assertEquals(Constants.SERVER_URL + "/page?id=401", shadowOf(web).getLastLoadedUrl());
		View back = browser.findViewWithTag(1);
		View forward = browser.findViewWithTag(2);
		assertFalse(back.isEnabled());
		// a link on the page loads a second one (the shadow keeps no history by itself)
		shadowOf(web).pushEntryToHistory(Constants.SERVER_URL + "/page?id=401");
		shadowOf(web).pushEntryToHistory(Constants.SERVER_URL + "/page?id=402");
		// Runs the client's page-load callbacks so the activity can set its buttons from the
		// two-entry history; idling the looper below lets them take effect.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		web.loadUrl(Constants.SERVER_URL + "/page?id=402");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(back.isEnabled());
		// The shadow counts the goBack and goForward calls; after one goBack the back button is
		// disabled and forward enabled.
		back.performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(back.isEnabled());
		assertTrue(forward.isEnabled());
		forward.performClick();
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		// The system back key goes back in the page instead of finishing the activity.
		activity.onBackPressed();
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		browser.findViewWithTag(3).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertFalse(activity.isFinishing());
		browser.findViewWithTag(4).performClick();
		assertTrue(activity.isFinishing());
	}
}
