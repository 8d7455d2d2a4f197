/*
 * Builds a single text view from the about_text string, filled with the app name and the package's
 * version name.
 */
package cn.elrimex.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.elrimex.katong.miqi.R;

/**
 * Shows the app's name and version, nothing else.
 */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays empty if the package lookup fails, so the text still shows with a blank version.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView text = new TextView(this);
		text.setText(getString(R.string.about_text, getString(R.string.app_name), version));
		setContentView(text);
	}
}
