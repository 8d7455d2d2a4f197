package com.android.fe.data;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Asks the ad server (Constants.SERVER_URL) for adverts. Every request is an AdvertPacket whose
 * extra data holds the request's parameters.
 */
public class DownloadManager {

	private Context context;

	private DownloadManager(Context context) {
		this.context = context;
	}

	public static DownloadManager getInstance(Context context) {
		return new DownloadManager(context);
	}

	/**
	 * The adverts of one type and category from offset page on, null when the request fails.
	 */
	public AdvertInfo[] queryAdverts(String key, int type, String category, int page) {
		return parseAdverts(request("/adverts", "type=" + type + "&category="
				+ encode(category) + "&page=" + page, key));
	}

	/**
	 * The first page of adverts of a type whose category is id, with the caller's JSON params.
	 */
	public AdvertInfo[] fetchAdvertList(String params, int type, String id) {
		return queryAdverts(params, type, id, 0);
	}

	/**
	 * Posts a packet carrying params and key to the server's path; the answer's text, or null
	 * when there is no network or the server does not answer 200.
	 */
	String request(String path, String params, String key) {
		HttpClient client = NetworkUtils.createHttpClient(context);
		if (client == null)
			return null;
		RequestPacket packet = new RequestPacket(context, params, key);
		packet.prepare();
		HttpPost post = new HttpPost(Constants.SERVER_URL + path);
		post.setEntity(new ByteArrayEntity(packet.buildPacket()));
		try {
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() != 200)
				return null;
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	private static AdvertInfo[] parseAdverts(String text) {
		if (text == null)
			return null;
		try {
			JSONArray array = new JSONArray(text);
			AdvertInfo[] adverts = new AdvertInfo[array.length()];
			for (int i = 0; i < adverts.length; i++) {
				adverts[i] = AdvertInfo.parse(array.getJSONObject(i).toString());
			}
			return adverts;
		} catch (JSONException e) {
			return null;
		}
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * The request packet: its extra data is the request's parameters, the second extra data the
	 * caller's key or params.
	 */
	static class RequestPacket extends AdvertPacket {
		private final String params;
		private final String key;

		RequestPacket(Context context, String params, String key) {
			super(context);
			this.params = params;
			this.key = key;
		}

		@Override
		protected void prepare() {
			extraData = params;
			extraData2 = key;
		}
	}
}
