/*
 * Popup part that, only while the network is on, records a Umeng event and starts the media ad; it
 * reports a fixed gap of 1800 between popups and does nothing on close.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.PopUpPart;
import cn.elrimex.utils.NetUtils;

import com.android.fe.MediaManager;

public class KuguoPopUp implements PopUpPart {
	@Override
	public void popUp(Context context) {
		String cooID = "YOUR_KUGUO_COO_ID";
		if (NetUtils.isNetOn(context)) {
			UmengPart.event(context, "kuguoM");
			MediaManager.startAd(context, 4, cooID, "all");
		}
	}
	@Override
	public void close(Context context) {
	}
	@Override
	public long getPopGap() {
		return 1800;
	}
	
}
