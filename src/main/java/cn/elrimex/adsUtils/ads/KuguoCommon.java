/*
 * Base verification for Kuguo parts, which always passes and is inherited by KuguoPushPart.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.CommonPart;

public class KuguoCommon  implements CommonPart {
	@Override
	public boolean vervify(Context context) {
		return true;
	}
}
