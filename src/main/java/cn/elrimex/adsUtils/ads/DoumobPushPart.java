package cn.elrimex.adsUtils.ads;

import android.content.Context;

import cn.elrimex.adsUtils.adsparts.CommonPart;
import cn.elrimex.adsUtils.adsparts.PushPart;

import com.doumob.DoumobPush;

/**
 * One of the push rotation. Its limits are read only if it is the first push part.
 */
public class DoumobPushPart implements CommonPart, PushPart {
	@Override
	public boolean vervify(Context context) {
		return true;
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
		if(times<=1){
			UmengPart.event(context, "push","doumob");
		}
		DoumobPush.requestPush(context, "YOUR_DOUMOB_APP_KEY");
	}
}
