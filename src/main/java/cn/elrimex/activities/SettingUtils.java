/*
 * Builds preference entries for a settings PreferenceActivity. Each factory creates a screen from
 * the activity's preference manager, sets its title, attaches a click listener that launches an
 * intent, and returns the entry for the caller to place; initSettingForOffer instead adds its
 * entry to the given category itself. isAdvanceEnabled decides whether the advanced feature is
 * available, depending on whether a point offer exists.
 */
package cn.elrimex.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.katong.miqi.R;
import cn.elrimex.ui.IconPreferenceScreen;
import cn.elrimex.utils.PreferenceUtils;

public class SettingUtils {
	public static final String TAG = "SettingUtils";

	/**
	 * The offer entry is added only when both checks pass, on the first install day and with an
	 * offer present; otherwise the category is left unchanged.
	 */
	public static void initSettingForOffer(final PreferenceActivity context, PreferenceCategory category) {
		if (PreferenceUtils.isFirstDayInstalled(context) && AdsParts.getInstance().hasOffer()) {
			PreferenceScreen offerScreen = context.getPreferenceManager().createPreferenceScreen(context);
			offerScreen.setTitle(R.string.setting_offer);
			offerScreen.setSummary(R.string.setting_offer_summary);
			category.addPreference(offerScreen);
			offerScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					AdsParts.getInstance().showOffer(context);
					// Returning true marks the click as consumed, so no default preference
					// handling follows; every listener here does the same.
					return true;			
				}
			});
		}
	}
	
	public static PreferenceScreen rateUs(final PreferenceActivity settingActivity) {
		PreferenceScreen rateUsScreen = settingActivity.getPreferenceManager().createPreferenceScreen(settingActivity);
		rateUsScreen.setTitle(R.string.setting_rateUs);
		rateUsScreen.setSummary(R.string.setting_rateUs_summary);
		rateUsScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {   
			@Override  
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + settingActivity.getPackageName()));
				settingActivity.startActivity(intent);
				return true;
			}
			
		});
		return rateUsScreen;
	}

	public static PreferenceScreen moreOnGooglePlay(final PreferenceActivity settingActivity) {
		PreferenceScreen moreOnGooglePlayScreen = settingActivity.getPreferenceManager().createPreferenceScreen(settingActivity);
		moreOnGooglePlayScreen.setTitle(R.string.setting_more_on_googleplay);
		moreOnGooglePlayScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {   
			@Override  
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				// Searches the store by publisher rather than opening a single app.
				intent.setData(Uri.parse("market://search?q=pub:bigheadroid")); 
				settingActivity.startActivity(intent);
				return true;
			}
			
		});
		
		return moreOnGooglePlayScreen;
	}
	public static PreferenceScreen shareThisApp(final PreferenceActivity settingActivity) {
		PreferenceScreen shareThisAppScreen = settingActivity.getPreferenceManager().createPreferenceScreen(settingActivity);
		shareThisAppScreen.setTitle(R.string.setting_share);
		shareThisAppScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {   
			@Override  
			public boolean onPreferenceClick(Preference preference) {
				
				Intent intent = new Intent(Intent.ACTION_SEND);  
				intent.setType("text/plain");  
				intent.putExtra(Intent.EXTRA_SUBJECT, settingActivity.getString(R.string.app_name));  
				// The shared text is the web store link for this package, so it also works for
				// recipients without a store client.
				intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + settingActivity.getPackageName());  
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				  
				// Wrapping the send intent in a chooser lets the user pick the target app every
				// time, with the share string as the chooser title.
				settingActivity.startActivity(Intent.createChooser(intent, settingActivity.getString(R.string.setting_share)));
				return true;
			}
			
		});
		return shareThisAppScreen;
	}
	/**
	 * Opens AboutActivity inside this app through an explicit intent.
	 */
	public static PreferenceScreen about(final PreferenceActivity settingActivity) {
		PreferenceScreen aboutScreen = settingActivity.getPreferenceManager().createPreferenceScreen(settingActivity);
		aboutScreen.setTitle(R.string.setting_about);
		aboutScreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {   
			@Override  
			public boolean onPreferenceClick(Preference preference) {
				Intent i = new Intent(settingActivity, AboutActivity.class);
				settingActivity.startActivity(i);
				return true;
			}
			
		});
		return aboutScreen;
	}
	/**
	 * Builds an icon entry that advertises another package: title, summary and icon come from the
	 * given resource ids, and a click opens packagename's store page.
	 */
	public static Preference suggestApp(final PreferenceActivity settingActivity, int titleId, int summaryId, final String packagename, int iconId) {
		IconPreferenceScreen ipf = new IconPreferenceScreen(settingActivity);
		ipf.setIcon(settingActivity, iconId);
		ipf.setTitle(titleId);
		ipf.setSummary(summaryId);
		ipf.setOnPreferenceClickListener(new OnPreferenceClickListener() {   
			@Override  
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + packagename));
				settingActivity.startActivity(intent);
				return true;
			}
			
		});
		
		return ipf;
	}
	
	/**
	 * With no point offer the feature is always enabled; otherwise it follows the stored
	 * "isAdvanceEnabled" flag, which reads false until something writes it, so a fresh install
	 * with a point offer returns false.
	 */
	public static boolean isAdvanceEnabled() {
		if (AdsParts.getInstance().hasPointOffer()) {
			return PreferenceUtils.getBoolean(App.getInstance(), "isAdvanceEnabled", false);
		} else {
			return true;
		}
	}
}
