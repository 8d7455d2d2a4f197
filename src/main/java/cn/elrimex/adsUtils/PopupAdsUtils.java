package cn.elrimex.adsUtils;

import android.content.Context;

public class PopupAdsUtils {
	public static boolean isPopupAnyTimeConditionOk(Context context) {
		return false;
	}
}
