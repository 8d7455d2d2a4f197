package com.android.fe.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module's reports to the ad server (its /report address), each sent on its own thread so
 * no caller waits on the network.
 */
public class AdvertNotifier {
	public static void report(Context context, int advertId, int action, int value, int extra) {
		post(context, "kind=report&advertId=" + advertId + "&action=" + action + "&value="
				+ value + "&extra=" + extra);
	}

	public static void send(Context context, int advertId, String extra, int action, int channelId) {
		post(context, "kind=send&advertId=" + advertId + "&action=" + action + "&channelId="
				+ channelId + "&extra=" + DownloadManager.encode(extra));
	}

	/**
	 * Reports which of the module's screens is loading (2: the advert list).
	 */
	public static void setState(Context context, int state) {
		post(context, "kind=state&state=" + state);
	}

	/**
	 * The key a request of this type carries to the server.
	 */
	public static String getKey(Context context, int type) {
		return context.getPackageName() + "." + type;
	}

	/**
	 * Reports that a request of this type begins (1: the apps also downloaded).
	 */
	public static void beginRequest(Context context, int type) {
		post(context, "kind=begin&type=" + type);
	}

	/**
	 * The JSON params a request of this type carries to the server.
	 */
	public static String buildRequestParams(Context context, int type) {
		try {
			JSONObject params = new JSONObject();
			params.put("type", type);
			params.put("key", getKey(context, type));
			params.put("time", System.currentTimeMillis());
			return params.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	static void post(Context context, final String params) {
		final DownloadManager manager = DownloadManager.getInstance(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				manager.request("/report", params, null);
			}
		}).start();
	}
}
