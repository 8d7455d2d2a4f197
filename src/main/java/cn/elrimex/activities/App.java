package cn.elrimex.activities;

import android.app.Application;

import cn.elrimex.adsUtils.adsparts.AdsParts;

public class App extends Application {
	private static App instance;

	public static App getInstance() {
		return instance;
	}

	/**
	 * Registers the ad parts once per process and starts their life parts.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AdsParts.getInstance().init();
		AdsParts.getInstance().init(this);
	}
}
