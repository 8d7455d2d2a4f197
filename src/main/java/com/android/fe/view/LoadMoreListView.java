package com.android.fe.view;

import android.content.Context;
import android.widget.ListView;

import com.android.fe.data.AdListCallback;

public class LoadMoreListView extends ListView {
	public LoadMoreListView(Context context, AdListCallback callback) {
		super(context);
	}

	public void init() {
	}

	public void onLoadSuccess() {
	}

	public void onLoadComplete() {
	}
}
