package com.android.fe.data;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.fe.MDActivity;
import com.android.fe.download.DownloadItem;
import com.android.fe.download.DownloadListener;

import java.io.File;

public class AdvertDownloadListener implements DownloadListener {

	private Context context;
	private Handler mainHandler;
	private AdvertInfo advert;
	private int lastProgress = 0;

	public AdvertDownloadListener(Context context, AdvertInfo advert,
			Handler mainHandler) {
		this.context = context;
		this.advert = advert;
		this.mainHandler = mainHandler;
	}

	private static Handler progressHandler = null;

	private void notifyState(int state) {
		if (progressHandler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			switch (state) {
			case 1:
				bundle.putInt("advertId", advert.advertId);
				bundle.putInt("progress", lastProgress);
				break;
			case 2:
				bundle.putInt("advertId", advert.advertId);
				bundle.putBoolean("dFinish", true);
				break;
			case 3:
				bundle.putInt("advertId", advert.advertId);
				bundle.putBoolean("abort", true);
				break;
			}
			message.setData(bundle);
			progressHandler.sendMessage(message);
		}
	}

	public static void setHandler(Handler handler_) {
		progressHandler = handler_;
	}

	@Override
	public void onStateChanged(DownloadItem item, int state) {
		if (mainHandler != null)
			mainHandler.post(new ReportTask(this, item, state));
		else
			handleState(item, state);
	}

	@Override
	public void onProgress(DownloadItem item, long size) {
		File file = item.getFile();
		if (file != null && file.getName().endsWith(".apk")) {
			int progress = item.getDownloaded() * 100 / item.getTotal();
			if (progress - lastProgress >= 1) {
				lastProgress = progress;
				AdvertUtils
						.showNotification(
								context,
								android.R.drawable.stat_sys_download,
								"\u6B63\u5728\u4E0B\u8F7D...",
								advert.advertId,
								Notification.FLAG_AUTO_CANCEL,
								MDActivity.buildIntent(
										context, 2,
										advert.getAction()), advert.notifyId,
								lastProgress, false);
				notifyState(1);
			}
		}
	}

	public void handleState(DownloadItem item, int state) {
		switch (state) {
		case 4:
			if (item.getFile() != null) {
				AdvertNotifier.send(context, advert.advertId,
						AdvertUtils.createExtra(9, advert.channelId), 9,
						advert.channelId);
				AdvertUtils
						.showNotification(
								context,
								android.R.drawable.stat_sys_download_done,
								"\u4E0B\u8F7D\u5B8C\u6210",
								advert.advertId,
								Notification.FLAG_NO_CLEAR,
								AdvertUtils.getInstallIntent(context,
										item.getFile()), advert.notifyId, -1,
								false);
				notifyState(2);
				AdvertUtils.installApk(context, item.getFile().getPath(),
						advert.packageName, mainHandler);
				AdvertStats
						.record(context, advert.advertId, advert.channelId);
			}
			break;
		case 5:
			String msg = "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u4E0B\u8F7D\u7EC8\u6B62";
			if (item.getErrorCode() == 1)
				msg = "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u4E0B\u8F7D\u6682\u505C";
			AdvertUtils.showNotification(context,
					android.R.drawable.stat_notify_error, msg,
					advert.advertId, Notification.FLAG_AUTO_CANCEL, new Intent(),
					advert.notifyId, -1, false);
			notifyState(3);
			break;
		}
	}

}
