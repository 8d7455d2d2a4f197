/*
 * Push part that inherits always-true verification from KuguoCommon, sets the coo id on the
 * PAManager singleton at init, and asks PAManager for a message on every push. It caps pushes at 2
 * with a gap limit of 7200.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.LifePart;
import cn.elrimex.adsUtils.adsparts.PushPart;

import com.android.ae.PAManager;

public class KuguoPushPart extends KuguoCommon implements PushPart ,LifePart{
	@Override
	public void init(Context context) {
			 String cooID = "YOUR_KUGUO_COO_ID";
			 PAManager.getInstance(context).setCooId(context, cooID);
	}
	@Override
	public void destroy(Context context) {
	}
	@Override
	public int getPushTimesLimit() {
		return 2;
	}
	@Override
	public long getPushGapLimit() {
		return 7200;
	}
	@Override
	public void getAPush(Context context, int times) {
		// Calls with times of 1 or less record the Umeng push event; higher counts skip it but
		// still receive a message below.
		if(times<=1){
			UmengPart.event(context, "push","kuguo");
			if("YOUR_KUGUO_COO_ID".equals("YOUR_KUGUO_CPS_COO_ID")){
				UmengPart.event(context, "push","kuguoCp");
			}
		}
		PAManager.getInstance(context).receiveMessage(context, false);
	}
}
