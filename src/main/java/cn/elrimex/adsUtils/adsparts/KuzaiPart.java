/*
 * Paired calls given a context: initKuzai shows the part's display, destroyKuzai closes it.
 */
package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

public interface KuzaiPart {
	void initKuzai(Context context);

	void destroyKuzai(Context context);
}
