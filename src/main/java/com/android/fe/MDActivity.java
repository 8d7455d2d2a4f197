package com.android.fe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.fe.inter.JavaInterCallback;

public class MDActivity extends Activity implements JavaInterCallback {
	public static void open(Context context, int mode, String target) {
	}

	public static Intent buildIntent(Context context, int mode, String action) {
		return new Intent(context, MDActivity.class);
	}

	@Override
	public void download(String url, String title, String packageName, int advertId, String iconUrl,
			int from, int position) {
	}

	@Override
	public void exit() {
	}

	@Override
	public void updateClickState(int tab, int advertId, int state) {
	}
}
