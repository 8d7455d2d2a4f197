/*
 * Closes the full-screen screenshot viewer when any image in it is tapped and shows the detail
 * page again, just as AppDetailView.onBack does.
 */
package com.android.fe.appdetail;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final AppDetailView owner;
    GalleryItemClickListener(AppDetailView _owner)
    {
        owner=_owner;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Acts only while the viewer is actually shown.
        if (owner.screenshotGallery.getVisibility() == View.VISIBLE) {
            owner.screenshotGallery.setVisibility(View.GONE);
            owner.contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
