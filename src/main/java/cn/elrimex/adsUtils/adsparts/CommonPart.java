/*
 * A single check, vervify, on whether a part is usable in a context.
 */
package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

public interface CommonPart {
	boolean vervify(Context context);
}
