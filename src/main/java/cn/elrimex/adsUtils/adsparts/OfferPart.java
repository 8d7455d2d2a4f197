/*
 * A part that opens its offer list or wall for a context.
 */
package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

public interface OfferPart {
	void showOffer(Context context);
}
