/*
 * A part whose showList opens its list of apps.
 */
package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

public interface SelfListPart {
	void showList(Context context);
}
