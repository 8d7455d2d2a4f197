package com.android.fe.view;

import android.content.Context;
import android.widget.GridView;

/**
 * A grid that takes the height of all its rows, so it shows whole inside the detail's ScrollView.
 */
public class AppGridView extends GridView {
	public AppGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
