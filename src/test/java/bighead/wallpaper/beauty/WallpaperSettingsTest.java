/*
 * Drives WallpaperSettings and the activities it opens under Robolectric. The tests check which
 * preferences appear and are enabled, and what clicks write to the "wallpaper" preferences. They
 * also cover the points unlock, the intents each entry starts, and the SDK calls recorded over the
 * activity's life. Installing a fresh AdsParts gives the screen without the unlock checkbox;
 * without it the checkbox leads the common category and advanced options start locked. Clicks idle
 * the main looper so posted work finishes before any assert. TestSupport.reset runs after each
 * test.
 */
package bighead.wallpaper.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import bighead.wallpaper.data.Points;
import cn.elrimex.TestSupport;
import cn.elrimex.activities.AboutActivity;
import cn.elrimex.activities.OtherActivity;
import cn.elrimex.activities.SettingUtils;
import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.katong.miqi.R;

import com.android.ae.KuzaiManager;
import com.appjoy.AppjoyList;
import com.umeng.fb.UMFeedbackService;
import com.waps.WapsOffers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {
	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	private static <T extends PreferenceActivity> T start(Class<T> type) {
		// setup() takes the activity through create, start, resume and visible before get returns
		// it.
		return Robolectric.buildActivity(type).setup().get();
	}

	@SuppressWarnings("deprecation")
	private static Preference find(PreferenceActivity activity, int titleId) {
		// Entries without a known key are found by the title string from their resource.
		return find(activity.getPreferenceScreen(), activity.getString(titleId));
	}

	private static Preference find(PreferenceGroup group, String title) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			if (title.equals(String.valueOf(p.getTitle()))) {
				return p;
			}
			// The search is depth-first. A group is descended into only when it holds the title,
			// and is then searched again to return the match; the first match in order wins.
			if (p instanceof PreferenceGroup && find((PreferenceGroup) p, title) != null) {
				return find((PreferenceGroup) p, title);
			}
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	private static void click(PreferenceActivity activity, Preference p) {
		// performClick needs the screen that holds the preference. Idling afterwards runs what the
		// click posted, such as dialogs and preference writes.
		p.performClick(activity.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void setFirstInstallDay() {
		Application app = RuntimeEnvironment.getApplication();
		// Sets the first install time to now, which the settings treat as the install day and use
		// to drop some entries.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.firstInstallTime = System.currentTimeMillis();
	}

	private static Intent nextStarted(PreferenceActivity activity) {
		// Removes and returns the next intent the activity started, or null when none remain.
		return shadowOf(activity).getNextStartedActivity();
	}

	@SuppressWarnings("deprecation")
	@Test
	public void withoutPointsOfferOptionsAreOpenAndWriteTheWallpaperPreferences() throws Exception {
		// A fresh AdsParts replaces the shared instance, so the screen is built without the unlock
		// checkbox.
		TestSupport.setStatic(AdsParts.class, "instance", new AdsParts());
		WallpaperSettings activity = start(WallpaperSettings.class);
		SharedPreferences wallpaper = activity.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
		assertNull(activity.findPreference(WallpaperSettings.OPTION_ENABLE));
		// Every listed option, including the advanced ones, is enabled when there is no unlock
		// checkbox.
		for (String key : Arrays.asList("setting_choose_pics", "setting_time_gap2", WallpaperSettings.FLOWER_ENABLE,
				WallpaperSettings.Flower_SPEED, WallpaperSettings.Flower_NUM, WallpaperSettings.Flower_Size,
				WallpaperSettings.WATER_ENABLE, WallpaperSettings.WATER_SPEED, WallpaperSettings.WATER_NUM,
				WallpaperSettings.WATER_Size, "setting_enable_sprite", "setting_battery_protect", "setting_about",
				"setting_feedback")) {
			assertTrue(key, activity.findPreference(key).isEnabled());
		}

		// The flower checkbox starts on, so one click turns it off and disables the flower count.
		click(activity, activity.findPreference(WallpaperSettings.FLOWER_ENABLE));
		// With a default of true, this assert fails unless false was actually written.
		assertFalse(wallpaper.getBoolean(WallpaperSettings.FLOWER_ENABLE, true));
		assertFalse(activity.findPreference(WallpaperSettings.Flower_NUM).isEnabled());
		click(activity, activity.findPreference("setting_battery_protect"));
		// With a default of false, this assert fails unless true was actually written.
		assertTrue(wallpaper.getBoolean("setting_battery_protect", false));
		for (String key : Arrays.asList(WallpaperSettings.WATER_NUM, WallpaperSettings.WATER_SPEED,
				WallpaperSettings.WATER_Size)) {
			ListPreference list = (ListPreference) activity.findPreference(key);
			click(activity, list);
			// Picks the last entry in each list's dialog and checks that its value is stored as
			// the string.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(list.getEntryValues().length - 1);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(list.getEntryValues()[list.getEntryValues().length - 1], wallpaper.getString(key, null));
		}

		// the time gap takes digits only
		EditTextPreference gap = (EditTextPreference) activity.findPreference("setting_time_gap2");
		click(activity, gap);
		EditText edit = gap.getEditText();
		// With a phone-class key listener, typing 1, A, 2 stores "12", so the letter is dropped.
		assertEquals(InputType.TYPE_CLASS_PHONE, edit.getKeyListener().getInputType());
		edit.setText("");
		for (int code : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_2}) {
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("12", wallpaper.getString("setting_time_gap2", null));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void unlockAsksForFiftyPointsAndSpendsThem() throws Exception {
		WallpaperSettings activity = start(WallpaperSettings.class);
		// Without a fresh AdsParts the unlock checkbox is shown first in the common category, and
		// the flower and sprite options stay disabled.
		CheckBoxPreference unlock = (CheckBoxPreference) activity.findPreference(WallpaperSettings.OPTION_ENABLE);
		PreferenceGroup common = (PreferenceGroup) activity.findPreference(WallpaperSettings.COMMON);
		assertEquals(unlock, common.getPreference(0));
		assertFalse(activity.findPreference(WallpaperSettings.Flower_NUM).isEnabled());
		assertFalse(activity.findPreference("setting_enable_sprite").isEnabled());

		// a failed request shows its dialog
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the points request fails and its failure dialog shows. The saved
		// network is then put back.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(activity, unlock);
		assertEquals("获取积分失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(cm).setActiveNetworkInfo(network);

		// fewer than 50: the dialog leads to the offer wall, the checkbox stays off
		unlock.performClick(activity.getPreferenceScreen());
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// With fewer than 50 points, the dialog's negative button opens the offer wall. The
		// checkbox stays off and advanced options stay locked.
		assertEquals("壁纸设置功能", shadowOf(ask).getTitle());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(WapsOffers.calls.contains("showOffers"));
		assertFalse(unlock.isChecked());
		assertFalse(SettingUtils.isAdvanceEnabled());

		// 50 or more: 50 are spent, the screen is rebuilt without the checkbox
		WapsOffers.earn(60);
		click(activity, unlock);
		assertTrue(SettingUtils.isAdvanceEnabled());
		assertNull(activity.findPreference(WallpaperSettings.OPTION_ENABLE));
		assertTrue(activity.findPreference("setting_enable_sprite").isEnabled());
		assertTrue(activity.findPreference(WallpaperSettings.Flower_NUM).isEnabled());
		// Once unlocked, the flower switch and the water switch each disable only their own
		// options.
		click(activity, activity.findPreference(WallpaperSettings.FLOWER_ENABLE));
		assertFalse(activity.findPreference(WallpaperSettings.Flower_SPEED).isEnabled());
		assertTrue(activity.findPreference(WallpaperSettings.WATER_SPEED).isEnabled());
		click(activity, activity.findPreference(WallpaperSettings.WATER_ENABLE));
		assertFalse(activity.findPreference(WallpaperSettings.WATER_Size).isEnabled());

		// 10 left: spending past the balance is refused with its dialog
		Points.trySpendPoint(activity, 50, new Points.OnSpendPointListener() {
			public boolean onSpendPoint(float pointLeft) {
				throw new AssertionError("spent past the balance");
			}
			public boolean onSpendPointFail(String err) {
				return false;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("消费积分失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void entriesStartTheirIntents() {
		WallpaperSettings activity = start(WallpaperSettings.class);
		// The rate, Google Play search and about entries are each checked through the intent they
		// start.
		click(activity, find(activity, R.string.setting_rateUs));
		assertEquals("market://details?id=cn.elrimex.katong.miqi", nextStarted(activity).getDataString());
		click(activity, find(activity, R.string.setting_more_on_googleplay));
		assertEquals("market://search?q=pub:bigheadroid", nextStarted(activity).getDataString());
		click(activity, find(activity, R.string.setting_about));
		Intent about = nextStarted(activity);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The about intent is fed to a real AboutActivity, whose content view is a TextView with
		// the app name and a version.
		AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		String shown = ((TextView) shadowOf(aboutActivity).getContentView()).getText().toString();
		assertTrue(shown, shown.contains("卡通动态壁纸") && shown.contains("1.0"));

		click(activity, find(activity, R.string.setting_feedback));
		// The feedback, offer wall and more-apps entries are checked through the calls those SDK
		// classes record.
		assertEquals(Arrays.asList("openUmengFeedbackSDK WallpaperSettings"), UMFeedbackService.calls);
		click(activity, find(activity, R.string.setting_offer));
		// "connect" is recorded when the activity is created, so the offer click adds only
		// "showOffers".
		assertEquals(Arrays.asList("connect YOUR_WAPS_APP_ID", "showOffers"), WapsOffers.calls);
		click(activity, find(activity, R.string.setting_moreApp));
		assertEquals(Arrays.asList("showList YOUR_APPJOY_APP_KEY"), AppjoyList.calls);

		// suggestApp builds a preference that, when clicked, opens the market page of the given
		// package.
		Preference suggest = SettingUtils.suggestApp(activity, R.string.app_name, R.string.setting_share,
				"some.other.app", R.drawable.icon);
		click(activity, suggest);
		assertEquals("market://details?id=some.other.app", nextStarted(activity).getDataString());
	}

	@Test
	public void withoutSelfListMoreAppsOpensOtherActivityAfterTheFirstDay() throws Exception {
		TestSupport.setStatic(AdsParts.class, "instance", new AdsParts());
		WallpaperSettings activity = start(WallpaperSettings.class);
		// With a fresh AdsParts, the more-apps entry opens OtherActivity instead of the app list.
		click(activity, find(activity, R.string.setting_moreApp));
		assertEquals(OtherActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

		OtherActivity other = start(OtherActivity.class);
		click(other, find(other, R.string.setting_more_on_googleplay));
		assertEquals("market://search?q=pub:bigheadroid", nextStarted(other).getDataString());
		click(other, find(other, R.string.setting_share));
		Intent chooser = nextStarted(other);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share goes through a chooser that wraps an ACTION_SEND whose text ends with the app's
		// market id.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=cn.elrimex.katong.miqi"));

		// On the install day, the screen leaves out both the more-apps and the Google Play
		// entries.
		setFirstInstallDay();
		WallpaperSettings firstDay = start(WallpaperSettings.class);
		assertNull(find(firstDay, R.string.setting_moreApp));
		assertNull(find(firstDay, R.string.setting_more_on_googleplay));
	}

	@Test
	public void createResumePauseRunActivityLifeAndKuzaiParts() {
		ActivityController<WallpaperSettings> controller = Robolectric.buildActivity(WallpaperSettings.class).setup();
		// Creation connects the offer service once and shows the Kuzai part.
		assertEquals(Arrays.asList("connect YOUR_WAPS_APP_ID"), WapsOffers.calls);
		assertEquals(Arrays.asList("showKuzai YOUR_KUGUO_COO_ID"), KuzaiManager.calls);
		controller.pause();
		// Pausing closes the Kuzai part but leaves the offer service connected.
		assertEquals(Arrays.asList("showKuzai YOUR_KUGUO_COO_ID", "closeKuzai"), KuzaiManager.calls);
		assertEquals(1, WapsOffers.calls.size());
		controller.resume();
		controller.get().finish();
		// A pause while finishing disconnects the offer service. The Kuzai list grows by two more
		// entries over the resume and this pause.
		controller.pause();
		assertEquals(Arrays.asList("connect YOUR_WAPS_APP_ID", "disconnect"), WapsOffers.calls);
		assertEquals(4, KuzaiManager.calls.size());

		KuzaiManager.calls.clear();
		// On the install day, a full setup followed by a pause records no Kuzai calls at all.
		setFirstInstallDay();
		Robolectric.buildActivity(WallpaperSettings.class).setup().pause();
		assertTrue(KuzaiManager.calls.isEmpty());
	}
}
