/*
 * Wraps the DianJin platform as an ads part that serves as a common, offer and life part: it
 * always passes verification, initializes the SDK with a fixed app id and key, and opens the offer
 * wall in portrait orientation, while destroy does nothing.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.CommonPart;
import cn.elrimex.adsUtils.adsparts.LifePart;
import cn.elrimex.adsUtils.adsparts.OfferPart;

import com.nd.dianjin.DianJinPlatform;

public class DianjingPart  implements CommonPart ,OfferPart,LifePart {
	@Override
	public boolean vervify(Context context) {
		return true;
	}
	@Override
	public void init(Context context) {
		DianJinPlatform.initialize(context, 3194,
                "YOUR_DIANJIN_APP_KEY");
	}
	@Override
	public void showOffer(Context context) {
		DianJinPlatform.showOfferWall(context, DianJinPlatform.Oriention.PORTRAIT);
	}
	
	@Override
	public void destroy(Context context) {
	}
}
