/*
 * An offer part whose vervify always passes; showOffer opens the imported SDK's offer list for the
 * given context.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.CommonPart;
import cn.elrimex.adsUtils.adsparts.OfferPart;

import com.dianle.Dianle;

public class DianleOfferPart implements CommonPart, OfferPart {
	@Override
	public boolean vervify(Context context) {
		return true;
	}
	@Override
	public void showOffer(Context context) {
		Dianle.showOffers(context, "YOUR_DIANLE_APP_ID");
	}
}
