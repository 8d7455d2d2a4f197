/*
 * Receives each finished screenshot download and posts it to the owner's Handler as an
 * IconLoadTask, so the view update runs on the Handler's thread instead of the thread the
 * downloader calls from.
 */
package com.android.fe.appdetail;

import android.os.Handler;

import com.android.fe.loader.DownloadCallback;

import java.io.File;

class IconLoadCallback implements DownloadCallback {


    final AppDetailView owner;
    final Handler handler;
    IconLoadCallback(AppDetailView _owner,Handler _handler)
    {
        owner=_owner;
        handler=_handler;
    }

    @Override
    public void onDownloaded(int index, File file) {
        Runnable task = new IconLoadTask(this, file, index);
        handler.post(task);
    }

}
