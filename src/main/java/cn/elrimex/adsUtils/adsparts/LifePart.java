/*
 * Paired init and destroy hooks for a part, each given a context.
 */
package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

public interface LifePart {
	void init(Context context);

	void destroy(Context context);
}
