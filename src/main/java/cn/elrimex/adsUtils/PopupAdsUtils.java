package cn.elrimex.adsUtils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.elrimex.adsUtils.adsparts.AdsParts;

public class PopupAdsUtils {
	private static final String LAST_POPUP_TIME = "lastPopupTime";

	/**
	 * False while ads are hidden, or sooner than the popup part's gap after the last popup let
	 * through. Each popup it lets through has its time stored, so the gap holds across restarts.
	 */
	public static boolean isPopupAnyTimeConditionOk(Context context) {
		if (AdsUtils.isAdsHide()) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences("popup", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		long last = sp.getLong(LAST_POPUP_TIME, 0);
		if (now - last < AdsParts.getInstance().getPopGap() * 1000) {
			return false;
		}
		sp.edit().putLong(LAST_POPUP_TIME, now).commit();
		return true;
	}
}
