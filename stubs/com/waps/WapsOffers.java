/*
 * Stand-in for the Waps points-wall SDK (com.waps), which cannot be had here. It keeps the user's
 * points as the points server would: 0 at every start, answers on the main thread, refuses to
 * spend past the balance and fails without a network. Only earn() raises the balance, and nothing
 * in the app calls it: it stands for points earned on the wall, which here only a test can give.
 * The other calls are recorded.
 */
package com.waps;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class WapsOffers {
	public static final List<String> calls = new ArrayList<String>();
	private static WapsOffers instance;
	private static float balance = 0;
	private Context mContext;

	public interface PointsCallback {
		void onPoints(String unit, float balance);

		void onPointsFailed(String error);
	}

	public static WapsOffers getInstance(Context context) {
		if (instance == null) {
			instance = new WapsOffers();
		}
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	public void connect(Activity activity, String appId) {
		calls.add("connect " + appId);
	}

	public void disconnect(Activity activity) {
		calls.add("disconnect");
	}

	public void showOffers(Context context) {
		calls.add("showOffers");
	}

	public void getPoints(final PointsCallback callback) {
		final boolean online = isOnline();
		answer(new Runnable() {
			@Override
			public void run() {
				if (online) {
					callback.onPoints("积分", balance);
				} else {
					callback.onPointsFailed("网络不可用");
				}
			}
		});
	}

	public void spendPoints(final float points, final PointsCallback callback) {
		final boolean online = isOnline();
		answer(new Runnable() {
			@Override
			public void run() {
				if (!online) {
					callback.onPointsFailed("网络不可用");
				} else if (points > balance) {
					callback.onPointsFailed("积分不足");
				} else {
					balance -= points;
					callback.onPoints("积分", balance);
				}
			}
		});
	}

	/**
	 * Points earned on the wall. Tests only.
	 */
	public static void earn(float points) {
		balance += points;
	}

	private boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static void answer(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
