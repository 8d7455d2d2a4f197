/*
 * Stand-in for the DianJin coin-wall SDK (com.nd.dianjin), which cannot be had here. It keeps the
 * user's coins as the coin server would: 0 at every start, answers on the main thread, refuses a
 * consume past the balance and fails without a network. Only credit() raises the balance, and
 * nothing in the app calls it: it stands for coins earned on the wall, which here only a test
 * can give.
 */
package com.nd.dianjin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.webservice.WebServiceListener;

import java.util.ArrayList;
import java.util.List;

public class DianJinPlatform {
	/** The request reached the server and was carried out. */
	public static final int CODE_OK = 0;
	/** The request could not reach the server. */
	public static final int CODE_FAILED = -1;
	/** The server refused to consume more coins than the balance. */
	public static final int CODE_NOT_ENOUGH = 1;

	public static final List<String> calls = new ArrayList<String>();
	private static float balance = 0;

	public enum Oriention {
		PORTRAIT
	}

	public static void initialize(Context context, int appId, String appKey) {
		calls.add("initialize " + appId + " " + appKey);
	}

	public static void getBalance(Context context, final WebServiceListener<Float> listener) {
		final boolean online = isOnline(context);
		answer(new Runnable() {
			@Override
			public void run() {
				if (online) {
					listener.onResponse(CODE_OK, balance);
				} else {
					listener.onResponse(CODE_FAILED, null);
				}
			}
		});
	}

	public static void consume(Context context, final float amount, final WebServiceListener<Integer> listener) {
		final boolean online = isOnline(context);
		answer(new Runnable() {
			@Override
			public void run() {
				if (!online) {
					listener.onResponse(CODE_FAILED, null);
				} else if (amount > balance) {
					listener.onResponse(CODE_NOT_ENOUGH, (int) balance);
				} else {
					balance -= amount;
					listener.onResponse(CODE_OK, (int) balance);
				}
			}
		});
	}

	public static void showOfferWall(Context context, Oriention oriention) {
		Intent intent = new Intent(context, OfferAppActivity.class);
		intent.putExtra("oriention", oriention.ordinal());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Coins earned on the wall. Tests only.
	 */
	public static void credit(float coins) {
		balance += coins;
	}

	private static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static void answer(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
