package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.CommonPart;
import cn.elrimex.adsUtils.adsparts.SelfListPart;

import com.appjoy.AppjoyList;

/**
 * The self list: the settings' "more apps" entry opens the Appjoy list of apps.
 */
public class AppjoyPart implements CommonPart, SelfListPart {
	@Override
	public boolean vervify(Context context) {
		return true;
	}
	@Override
	public void showList(Context context) {
		AppjoyList.showList(context, "YOUR_APPJOY_APP_KEY");
	}
}
