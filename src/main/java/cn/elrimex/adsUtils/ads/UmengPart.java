/*
 * Umeng analytics helper: verification compares the UMENG_APPKEY meta-data from the application
 * info that AdsParts fetches against an expected key. The static methods send events through
 * MobclickAgent, including a decode event that carries package and channel fields.
 * getPackageNameForLog strips a trailing channel segment from the package name, so events group
 * under the base package.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.adsUtils.adsparts.CommonPart;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengPart  implements CommonPart {
	
	@Override
	public boolean vervify(Context context) {
		boolean vervified = false;
		// A null info, when the package is not found, leaves the result false.
		ApplicationInfo ai = AdsParts.getApplicationInfo(context);
		if (ai != null) {
			String expectedId = "YOUR_UMENG_APPKEY";
			// Verification passes only when this value equals the expected key exactly.
			String umengId = ai.metaData.getString("UMENG_APPKEY");
			if (umengId.equals(expectedId)) {
				vervified = true;
			}
		}
		return vervified;
	}
	public static final void event(Context context, String eventId ,String label) {
		MobclickAgent.onEvent(context, eventId,label);
	}
	public static final void event(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
	/**
	 * The key is added only when non-null, and it replaces op, np or ext if it uses one of those
	 * names.
	 */
	public static final void decode(Context context, String key,String value) {
		final HashMap<String,String> map=new HashMap<String, String>();
		map.put("op","cn.elrimex.katong.miqi");
		map.put("np",context.getPackageName());
		String channel = "anzhuo";
		if (channel!=null) {
			map.put("ext",channel);
		}
		if(key!=null){
			map.put(key, value);
		}
		MobclickAgent.onEvent(context, "decode", map);
	}
	/**
	 * Example: a.b.appjoy and a.b.a123x both log as a.b, while a.b.app keeps its full name because
	 * app is neither appjoy nor the letter a followed by three digits.
	 */
	public static final String getPackageNameForLog(Context context){
		String s=context.getPackageName();
		String channel=s.substring(s.lastIndexOf('.')+1);
		if(channel.equals("appjoy")){
			s=s.substring(0,s.lastIndexOf('.'));
		}else if(channel.matches("a[0-9][0-9][0-9][a-zA-Z]?")){
			s=s.substring(0,s.lastIndexOf('.'));
		}
		return s;
	}
}
