/*
 * An offer part whose vervify always passes; showOffer opens the imported SDK's wall for the given
 * context.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.CommonPart;
import cn.elrimex.adsUtils.adsparts.OfferPart;

import com.zhuamob.ZhuamobWall;

public class ZhuamobWallPart implements CommonPart, OfferPart {
	@Override
	public boolean vervify(Context context) {
		return true;
	}
	@Override
	public void showOffer(Context context) {
		ZhuamobWall.showWall(context, "YOUR_ZHUAMOB_APP_ID");
	}
}
