package com.android.fe.data;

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

	public String getAction() {
		return null;
	}

	public String getTarget() {
		return null;
	}
}
