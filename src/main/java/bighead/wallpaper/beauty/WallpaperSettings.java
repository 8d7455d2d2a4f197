/*
 * Builds the wallpaper's settings screen in code and stores every value in the shared preferences
 * file named "wallpaper". onCreate names that file, then initPreferences creates the whole tree,
 * installs it with setPreferenceScreen and finally calls updatePreference to wire the
 * enable/disable dependencies. While the advanced flag from SettingUtils is off, an extra unlock
 * checkbox heads the wallpaper category and greys out the rest until 50 points are spent through
 * Points; a successful spend saves the flag and rebuilds the screen. The ad helper AdsParts is
 * told about this activity in onCreate, onResume and onPause.
 */
package bighead.wallpaper.beauty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.Window;

import bighead.wallpaper.data.Points;
import bighead.wallpaper.data.Points.OnGetPointListener;
import bighead.wallpaper.data.Points.OnSpendPointListener;

import cn.elrimex.activities.AboutActivity;
import cn.elrimex.activities.App;
import cn.elrimex.activities.OtherActivity;
import cn.elrimex.activities.SettingUtils;
import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.katong.miqi.R;
import cn.elrimex.utils.PreferenceUtils;

import com.umeng.fb.UMFeedbackService;

/**
 * Settings activity whose preference tree is built entirely in code rather than from XML.
 */
public class WallpaperSettings extends PreferenceActivity {

	/**
	 * Keys shared with other code that reads these settings; COMMON and OPTION_ENABLE are also
	 * used here to find the wallpaper category and the unlock checkbox again after the tree is
	 * installed.
	 */
	public static final String FLOWER_ENABLE = "setting_enable_flowers";
	public static final String WATER_ENABLE = "setting_enable_water";
	public static final String OPTION_ENABLE = "option_enable";
	public static final String COMMON = "common";
	public static final String Flower_NUM = "flowerNum";
	public static final String Flower_Size = "flowerSize";
	public static final String Flower_SPEED = "flowerSpeed";
	public static final String WATER_NUM = "waterNum";
	public static final String WATER_Size = "waterSize";
	public static final String WATER_SPEED = "waterSpeed";
	/**
	 * Static, and replaced with a new Handler each time onCreate runs.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle icicle) {
		// Window features have to be requested before any content is attached, so this comes ahead
		// of super.onCreate and the later setPreferenceScreen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);

		handler = new Handler();

		// Must run before initPreferences: preferences created afterwards take their stored values
		// and defaults from this named file rather than the default one.
		getPreferenceManager().setSharedPreferencesName("wallpaper");

		initPreferences(handler);

		// Paired with onDestroyActivity in onPause, which runs only when the activity is
		// finishing.
		AdsParts.getInstance().onInitActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AdsParts.getInstance().initKuzai(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Undoes the initKuzai call made in onResume, so the two stay balanced on each
		// pause/resume cycle.
		AdsParts.getInstance().destroyKuzai(this);
		if(isFinishing()) {
		    AdsParts.getInstance().onDestroyActivity(this);
		}
	}

	@SuppressWarnings("deprecation")
	private void initPreferences(Handler handler) {
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
				this);
		root.addPreference(SettingUtils.rateUs(this));

		PreferenceCategory common = new PreferenceCategory(this);
		common.setKey(COMMON);
		common.setTitle(R.string.setting_wallpaper);
		root.addPreference(common);

		// Added before anything else in the category so that it sits at index 0, which
		// updatePreference depends on when it skips that index.
		if(!SettingUtils.isAdvanceEnabled()) {
			CheckBoxPreference enableOption = new CheckBoxPreference(this);
			enableOption.setKey(OPTION_ENABLE);
			enableOption.setTitle(R.string.setting_enable_option);
			// The 50 passed into the summary is the same price checked and spent below; all three
			// must change together.
			String summary = getString(R.string.setting_enable_option_summary, 50);
			enableOption.setSummary(summary);
			enableOption.setDefaultValue(false);
			enableOption.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {	
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					boolean handled = true;
					// Already unlocked, for example by another path, so only the dependencies are
					// rewired and updateOptionEnable removes this checkbox.
					if(SettingUtils.isAdvanceEnabled()) {
						updatePreference();
					} else {
						Points.tryGetPoint(WallpaperSettings.this, new OnGetPointListener() {
							@Override
							public boolean onGetPoint(float point) {
								// With a balance of 50 or more the spend is tried; with 49.5, say,
								// no spend is attempted and the dialog offering free points is
								// shown instead.
								if (point >= 50) {
									Points.trySpendPoint(WallpaperSettings.this, 50f, new OnSpendPointListener() {
										@Override
										public boolean onSpendPoint(float point) {
											// The flag is saved first so that the rebuild on the
											// next line, which checks
											// SettingUtils.isAdvanceEnabled, can see the unlocked
											// state.
											PreferenceUtils.saveBoolean(App.getInstance(), "isAdvanceEnabled", true);
											initPreferences(handler);
											return false;
										}
										@Override
										public boolean onSpendPointFail(String err) {
											// A failed spend leaves everything as it was, so the
											// checkbox stays unchecked and the settings stay
											// greyed out.
											return false;
										}
									});
								} else {
									// A single button both opens the offer wall and closes the
									// dialog; dismissing the dialog any other way does nothing.
									new AlertDialog.Builder(WallpaperSettings.this)
									.setTitle("壁纸设置功能")
									.setMessage("您需要50积分打开设置功能， 是否免费获取积分？")
									.setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											AdsParts.getInstance().showOffer(WallpaperSettings.this);
											dialog.dismiss();
										}
									})
									.show();
								}
								return false;
							}
							@Override
							public boolean onGetPointFail(String err) {
								new AlertDialog.Builder(WallpaperSettings.this)
								.setTitle("获取积分失败")
								.setMessage("获取积分失败(" + err + ")。是否免费获取积分？")
								.setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										AdsParts.getInstance().showOffer(WallpaperSettings.this);
										dialog.dismiss();
									}
								})
								.show();
								return true;
							}
						});
						// The point check only reports back through the listener callbacks, so
						// this call itself never unlocks anything.
						handled = false;
					}
					return handled;
				}
			});
			common.addPreference(enableOption);
		}

		PreferenceScreen chooseGirl = getPreferenceManager()
				.createPreferenceScreen(this);
		chooseGirl.setKey("setting_choose_pics");
		chooseGirl.setTitle(R.string.setting_choose);
		chooseGirl.setSummary(R.string.setting_choose_summary);
		common.addPreference(chooseGirl);
		chooseGirl.setIntent(new Intent(this, ChooseGirlActivity.class));
		
		// Interval value stored as a string under "setting_time_gap2", defaulting to "60".
		EditTextPreference p = new EditTextPreference(this);
		p.setDialogTitle(R.string.setting_time_gap_summary);
		p.setKey("setting_time_gap2");
		p.setTitle(R.string.setting_time_gap);
		p.setSummary(R.string.setting_time_gap_summary);
		p.setDefaultValue("60");
		// Accepting only the ten digits rules out a minus sign or decimal point, but the field can
		// still be saved empty.
		p.getEditText().setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '1', '2', '3', '4', '5', '6', '7', '8',
						'9', '0' };
			}
			public int getInputType() {
				// Asks for the phone-style keypad, since the digit filter above already limits
				// what is accepted.
				return InputType.TYPE_CLASS_PHONE;
			}
		});
		common.addPreference(p);

		CheckBoxPreference pFlowers = new CheckBoxPreference(this);
		pFlowers.setKey(FLOWER_ENABLE);
		pFlowers.setTitle(R.string.setting_enable_flowers);
		pFlowers.setSummary(R.string.setting_enable_flowers_summary);
		pFlowers.setDefaultValue(true);
		common.addPreference(pFlowers);

		// List values are stored as the strings from speedValue, with "1" as the default; the
		// water speed list below uses the same arrays.
		ListPreference pFlowerSpeed = new ListPreference(this);
		pFlowerSpeed.setKey(Flower_SPEED);
		pFlowerSpeed.setTitle(R.string.setting_flowersSpeed);
		pFlowerSpeed.setSummary(R.string.setting_flowersSpeed_summary);
		pFlowerSpeed.setEntries(R.array.speed);
		pFlowerSpeed.setEntryValues(R.array.speedValue);
		pFlowerSpeed.setDefaultValue("1");
		common.addPreference(pFlowerSpeed);

		ListPreference pFlowerNumber = new ListPreference(this);
		pFlowerNumber.setKey(Flower_NUM);
		pFlowerNumber.setTitle(R.string.setting_flowersNum);
		pFlowerNumber.setSummary(R.string.setting_flowersNum_summary);
		pFlowerNumber.setEntries(R.array.num);
		pFlowerNumber.setEntryValues(R.array.numValue);
		pFlowerNumber.setDefaultValue("1");
		common.addPreference(pFlowerNumber);

		ListPreference pFlowerSize = new ListPreference(this);
		pFlowerSize.setKey(Flower_Size);
		pFlowerSize.setTitle(R.string.setting_flowersSize);
		pFlowerSize.setSummary(R.string.setting_flowersSize_summary);
		pFlowerSize.setEntries(R.array.size);
		pFlowerSize.setEntryValues(R.array.sizeValue);
		pFlowerSize.setDefaultValue("1");
		common.addPreference(pFlowerSize);

		CheckBoxPreference pWater = new CheckBoxPreference(this);
		pWater.setKey(WATER_ENABLE);
		pWater.setTitle(R.string.setting_enable_water);
		pWater.setSummary(R.string.setting_enable_water_summary);
		pWater.setDefaultValue(true);
		common.addPreference(pWater);

		ListPreference pWaterSpeed = new ListPreference(this);
		pWaterSpeed.setKey(WATER_SPEED);
		pWaterSpeed.setTitle(R.string.setting_waterSpeed);
		pWaterSpeed.setSummary(R.string.setting_waterSpeed_summary);
		pWaterSpeed.setEntries(R.array.speed);
		pWaterSpeed.setEntryValues(R.array.speedValue);
		pWaterSpeed.setDefaultValue("1");
		common.addPreference(pWaterSpeed);

		ListPreference pWaterNumber = new ListPreference(this);
		pWaterNumber.setKey(WATER_NUM);
		pWaterNumber.setTitle(R.string.setting_waterNum);
		pWaterNumber.setSummary(R.string.setting_waterNum_summary);
		pWaterNumber.setEntries(R.array.num);
		pWaterNumber.setEntryValues(R.array.numValue);
		pWaterNumber.setDefaultValue("1");
		common.addPreference(pWaterNumber);
		
		ListPreference pWaterSize = new ListPreference(this);
		pWaterSize.setKey(WATER_Size);
		pWaterSize.setTitle(R.string.setting_waterSize);
		pWaterSize.setSummary(R.string.setting_waterSize_summary);
		pWaterSize.setEntries(R.array.size);
		pWaterSize.setEntryValues(R.array.sizeValue);
		pWaterSize.setDefaultValue("1");
		common.addPreference(pWaterSize);

		// This checkbox and the battery one get no dependency on the flower or water switches;
		// while locked, they are greyed out by the index loop in updatePreference like every other
		// entry.
		CheckBoxPreference pSprite = new CheckBoxPreference(this);
		pSprite.setKey("setting_enable_sprite");
		pSprite.setTitle(R.string.setting_enable_sprite);
		pSprite.setSummary(R.string.setting_enable_sprite_summary);
		pSprite.setDefaultValue(true);
		common.addPreference(pSprite);
		
		CheckBoxPreference pBattery = new CheckBoxPreference(this);
		pBattery.setKey("setting_battery_protect");
		pBattery.setTitle(R.string.battery_protect);
		pBattery.setSummary(R.string.battery_protect_summary);
		pBattery.setDefaultValue(false);
		common.addPreference(pBattery);

		PreferenceCategory others = new PreferenceCategory(this);
		others.setTitle(R.string.setting_more);
		root.addPreference(others);

		PreferenceScreen pAbout = getPreferenceManager()
				.createPreferenceScreen(this);
		pAbout.setKey("setting_about");
		pAbout.setTitle(R.string.setting_about);
		pAbout.setSummary(R.string.setting_about_summary);
		others.addPreference(pAbout);
		pAbout.setIntent(new Intent(this, AboutActivity.class));
		
		// Exactly one "more apps" entry is added: the ad helper's own list if it has one,
		// otherwise OtherActivity, and that only when PreferenceUtils.isFirstDayInstalled is
		// false; otherwise none.
		if (AdsParts.getInstance().hasSelfList(this)) {
			PreferenceScreen pAdParts = getPreferenceManager().createPreferenceScreen(this);
			pAdParts.setTitle(R.string.setting_moreApp);
			pAdParts.setSummary(R.string.setting_moreApp_summary);
			others.addPreference(pAdParts);
			pAdParts.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					AdsParts.getInstance().showSelfList(WallpaperSettings.this);
					return true;
				}
			});
		} else if(!PreferenceUtils.isFirstDayInstalled(this)){
			PreferenceScreen pMore = getPreferenceManager().createPreferenceScreen(this);
			pMore.setTitle(R.string.setting_moreApp);
			pMore.setSummary(R.string.setting_moreApp_summary);
			others.addPreference(pMore);
			pMore.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(WallpaperSettings.this, OtherActivity.class);
					startActivity(intent);
					return true;
				}
			});
		}
		
		// Uses the same first-day test as the "more apps" fallback, so both entries appear or stay
		// hidden together when no self list exists.
		if (!PreferenceUtils.isFirstDayInstalled(this)) {
			others.addPreference(SettingUtils.moreOnGooglePlay(this));
		}
		
		if(AdsParts.getInstance().hasOffer()) {
			PreferenceScreen pOffer = getPreferenceManager().createPreferenceScreen(this);
			pOffer.setTitle(R.string.setting_offer);
			pOffer.setSummary(R.string.setting_offer_summary);
			others.addPreference(pOffer);
			pOffer.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					AdsParts.getInstance().showOffer(WallpaperSettings.this);
					return true;
				}
			});
		}

		PreferenceScreen pFeedback = getPreferenceManager()
				.createPreferenceScreen(this);
		pFeedback.setKey("setting_feedback");
		pFeedback.setTitle(R.string.setting_feedback);
		pFeedback.setSummary(R.string.setting_feedback_summary);
		others.addPreference(pFeedback);
		pFeedback.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				UMFeedbackService.openUmengFeedbackSDK(WallpaperSettings.this);
				return true;
			}
		});

		// updatePreference finds entries through getPreferenceScreen(), so it must run after the
		// new root is installed.
		setPreferenceScreen(root);
		updatePreference();
	}
	
	/**
	 * Removes the unlock checkbox once it is no longer needed; safe to call repeatedly because a
	 * missing checkbox is skipped.
	 */
	private void updateOptionEnable() {
		Preference p = getPreferenceScreen().findPreference(OPTION_ENABLE);
		if(p != null) {
			// the checkbox sits in the wallpaper category, not in the root
			((PreferenceCategory)getPreferenceScreen().findPreference(COMMON)).removePreference(p);
		}
	}
	
	/**
	 * Locked: every wallpaper entry depends on the unchecked unlock box and is therefore disabled.
	 * Unlocked: each flower list follows the flower switch, each water list follows the water
	 * switch, and the unlock box is removed.
	 */
	private void updatePreference() {
		if(!SettingUtils.isAdvanceEnabled()) {
			// every wallpaper setting after the unlock checkbox depends on it
			PreferenceCategory common = (PreferenceCategory)getPreferenceScreen().findPreference(COMMON);
			int size = common.getPreferenceCount();
			// Starts at 1 to skip the unlock checkbox, which sits at index 0 whenever this branch
			// runs; with, say, 12 entries, indices 1 to 11 are linked.
			for(int i = 1; i < size; i++) {
				common.getPreference(i).setDependency(OPTION_ENABLE);
			}
		} else {
			// These lookups assume the keys exist in the current tree, which holds because
			// initPreferences always adds all six list preferences.
			getPreferenceScreen().findPreference(Flower_NUM).setDependency(FLOWER_ENABLE);
			getPreferenceScreen().findPreference(Flower_Size).setDependency(FLOWER_ENABLE);
			getPreferenceScreen().findPreference(Flower_SPEED).setDependency(FLOWER_ENABLE);
			getPreferenceScreen().findPreference(WATER_NUM).setDependency(WATER_ENABLE);
			getPreferenceScreen().findPreference(WATER_Size).setDependency(WATER_ENABLE);
			getPreferenceScreen().findPreference(WATER_SPEED).setDependency(WATER_ENABLE);
			updateOptionEnable();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
