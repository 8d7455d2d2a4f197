package com.android.fe.view;

import android.content.Context;
import android.widget.GridView;

public class AppGridView extends GridView {
	public AppGridView(Context context) {
		super(context);
	}
}
