/*
 * Builds the three gradient backgrounds AppDetailView uses: a blue top-to-bottom header, the same
 * blue with rounded corners for the badge row, and a flat gray footer.
 */
package com.android.fe.appdetail;

import android.graphics.drawable.GradientDrawable;

import com.android.fe.data.AdvertUtils;

class DetailDrawables {
    final AppDetailView owner;

    public DetailDrawables(AppDetailView _owner, int _mode) {
        owner=_owner;

        int[] colors = new int[]{0xFF06A1E4, 0xFF0490DD, 0xFF0480D8};
        headerGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        int[] colors2 = new int[]{0xFF06A1E4, 0xFF0490DD, 0xFF0480D8};
        buttonGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors2);
        // The corner radius is converted from 4dp through the owner's context, so that context
        // must already be set.
        buttonGradient.setCornerRadius(AdvertUtils.dipToPx(_owner.context, 4));
        int[] colors3 = new int[]{0xFFD9D9D5, 0xFFD9D9D5, 0xFFD9D9D5};
        footerGradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                colors3);
    }
    GradientDrawable headerGradient;

    GradientDrawable buttonGradient;

    GradientDrawable footerGradient;
}
