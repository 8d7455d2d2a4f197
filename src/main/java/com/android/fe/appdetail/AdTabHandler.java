/*
 * The panel's handler, which passes each message it receives to handleDownloadProgress on its
 * Looper thread.
 */
package com.android.fe.appdetail;

import android.os.Handler;
import android.os.Message;

class AdTabHandler extends Handler {

	final AdPanelView host;

	AdTabHandler(AdPanelView host) {
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		host.handleDownloadProgress(msg);
	}
}
