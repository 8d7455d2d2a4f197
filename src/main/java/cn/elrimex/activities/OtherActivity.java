package cn.elrimex.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * The "more apps" screen used when no ad part offers a self list: more on the store and share
 * this app.
 */
public class OtherActivity extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		root.addPreference(SettingUtils.moreOnGooglePlay(this));
		root.addPreference(SettingUtils.shareThisApp(this));
		setPreferenceScreen(root);
	}
}
