/*
 * Shows one downloaded screenshot in its slot, running on the Handler's thread, but only if the
 * file still belongs to the advert the view now shows.
 */
package com.android.fe.appdetail;

import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.android.fe.data.Constants;
import com.android.fe.image.BitmapLoader;

import java.io.File;

class IconLoadTask implements Runnable {
    final IconLoadCallback owner;
    final File file;
    final int index;

   IconLoadTask(IconLoadCallback _owner, File _file, int _index)
    {
        owner=_owner;
        file=_file;
        index=_index;
    }

    @Override
    public void run() {
        String cacheDir =
                Environment.getExternalStorageDirectory() + "/" + Constants.CACHE_DIR + owner.owner.appInfo.id;
        // The file's parent path must equal this advert's cache directory as plain strings. After
        // bind switches from advert 7 to advert 9, a late file under the directory for 7 fails to
        // match and is dropped.
        if (file != null && file.exists() && cacheDir.equals(file.getParent())) {
            Drawable drawable = BitmapLoader.loadDrawable(owner.owner.context, file.getAbsolutePath());
            if (drawable != null) {
                owner.owner.setScreenshot(drawable, index);
            }
        }
    }
}
