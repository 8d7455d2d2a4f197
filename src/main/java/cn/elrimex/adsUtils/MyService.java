package cn.elrimex.adsUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.utils.PreferenceUtils;

import java.util.Calendar;

/**
 * Runs the push schedule: a push through the AdsParts rotation at most
 * getPushTimesLimitEveryDay() times a day and at least getPushGapLimit() seconds apart, never on
 * the first install day and never once ads are hidden. It checks on every start and then once
 * every gap while it runs.
 */
public class MyService extends Service {
	private static final String PUSH_DAY = "pushDay";
	private static final String PUSH_TIMES = "pushTimes";
	private static final String LAST_PUSH_TIME = "lastPushTime";

	private final Handler mHandler = new Handler();
	private final Runnable mCheckPush = new Runnable() {
		@Override
		public void run() {
			checkPush();
		}
	};

	/**
	 * True starts the service and its schedule, false stops them.
	 */
	public static void startService(Context context, boolean start) {
		Intent intent = new Intent(context, MyService.class);
		if (start) {
			context.startService(intent);
		} else {
			context.stopService(intent);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		checkPush();
		return START_STICKY;
	}

	private void checkPush() {
		AdsParts parts = AdsParts.getInstance();
		if (!parts.hasPush() || AdsUtils.isAdsHide()) {
			stopSelf();
			return;
		}
		if (!PreferenceUtils.isFirstDayInstalled(this)) {
			SharedPreferences sp = getSharedPreferences("push", Context.MODE_PRIVATE);
			int today = today();
			// The count starts again from 0 on a new day, and it is passed on as times.
			int times = sp.getInt(PUSH_DAY, 0) == today ? sp.getInt(PUSH_TIMES, 0) : 0;
			long now = System.currentTimeMillis();
			long last = sp.getLong(LAST_PUSH_TIME, 0);
			if (times < parts.getPushTimesLimitEveryDay()
					&& now - last >= parts.getPushGapLimit() * 1000) {
				parts.getAPush(this, times);
				sp.edit().putInt(PUSH_DAY, today).putInt(PUSH_TIMES, times + 1)
						.putLong(LAST_PUSH_TIME, now).commit();
			}
		}
		mHandler.removeCallbacks(mCheckPush);
		mHandler.postDelayed(mCheckPush, parts.getPushGapLimit() * 1000);
	}

	private static int today() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mCheckPush);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
