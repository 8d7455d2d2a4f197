package com.android.fe.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One advert as the ad server sends it. id and advertId hold the same value; size is in KB,
 * fileSize in bytes.
 */
public class AdvertInfo {
	public int id;
	public int advertId;
	public int notifyId;
	public int channelId;
	public String title;
	public String name;
	public String subtitle;
	public String summary;
	public String introduction;
	public String version;
	public int size;
	public int fileSize;
	public int type;
	public int style;
	public int layoutType;
	public String url;
	public String iconUrl;
	public String screenshots;
	public String packageName;
	public String folder;
	public int closeMode;
	public int status;
	public int source;
	public int autoPlay;
	public int loopPlay;
	public int nextPage;

	/**
	 * The JSON object the advert was built from; intents carry it to rebuild the advert.
	 */
	private String json;

	/**
	 * One advert from its JSON object text, or null when the text is not a JSON object. Absent
	 * numbers are 0, absent texts null; notifyId defaults to the advert's id.
	 */
	public static AdvertInfo parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			AdvertInfo advert = new AdvertInfo();
			advert.json = json;
			advert.id = advert.advertId = o.optInt("id");
			advert.notifyId = o.optInt("notifyId", advert.id);
			advert.channelId = o.optInt("channelId");
			advert.title = o.optString("title", null);
			advert.name = o.optString("name", null);
			advert.subtitle = o.optString("subtitle", null);
			advert.summary = o.optString("summary", null);
			advert.introduction = o.optString("introduction", null);
			advert.version = o.optString("version", null);
			advert.size = o.optInt("size");
			advert.fileSize = o.optInt("fileSize");
			advert.type = o.optInt("type");
			advert.style = o.optInt("style");
			advert.layoutType = o.optInt("layoutType");
			advert.url = o.optString("url", null);
			advert.iconUrl = o.optString("iconUrl", null);
			advert.screenshots = o.optString("screenshots", null);
			advert.packageName = o.optString("packageName", null);
			advert.folder = o.optString("folder", null);
			advert.closeMode = o.optInt("closeMode");
			advert.status = o.optInt("status");
			advert.source = o.optInt("source");
			advert.autoPlay = o.optInt("autoPlay");
			advert.loopPlay = o.optInt("loopPlay");
			advert.nextPage = o.optInt("nextPage");
			return advert;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getAction() {
		return json;
	}

	public String getTarget() {
		return json;
	}
}
