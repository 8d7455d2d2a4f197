/*
 * Launcher entry that toasts a hint naming the app, opens the system live wallpaper chooser and
 * finishes immediately, so no screen of its own remains on the back stack.
 */
package cn.elrimex.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.elrimex.katong.miqi.R;

public class MainActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, String.format(getString(R.string.select_lwp),
				getString(R.string.app_name)), Toast.LENGTH_LONG).show();

		Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		startActivity(intent);
		finish();
	}
}
