/*
 * A popup part: popUp shows it, close hides it, getPopGap gives its gap.
 */
package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

public interface PopUpPart {
	void popUp(Context context);

	void close(Context context);

	long getPopGap();
}
