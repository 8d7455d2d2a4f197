/*
 * Sends toolbar clicks to the matching WebPageView handler by the clicked view's Integer tag,
 * using the same tags as WebPageView's constants. Any other tag is ignored, and a view without a
 * tag throws on unboxing.
 */
package com.android.fe.appdetail;

import android.view.View;

class WebToolbarClickListener implements View.OnClickListener {

	final WebPageView page;

	WebToolbarClickListener(WebPageView page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		switch (((Integer) view.getTag()).intValue()) {
		case 1: {
			page.onBackClick(view);
		}
			break;
		case 2: {
			page.onForwardClick(view);
		}
			break;
		case 3: {
			page.onRefreshClick(view);
		}
			break;
		case 4: {
			page.onCloseClick(view);
		}
			break;
		default:
			break;
		}
	}

}
