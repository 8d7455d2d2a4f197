package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.KuzaiPart;

import com.android.ae.KuzaiManager;

/**
 * Inherits the always-true vervify. AdsParts starts it when the wallpaper shows or the settings
 * resume, and stops it when they hide or pause.
 */
public class KuguoKuzaiPart extends KuguoCommon implements KuzaiPart {
	@Override
	public void initKuzai(Context context) {
		String cooID = "YOUR_KUGUO_COO_ID";
		KuzaiManager.getInstance(context).showKuzai(context, cooID);
	}
	@Override
	public void destroyKuzai(Context context) {
		KuzaiManager.getInstance(context).closeKuzai(context);
	}
}
