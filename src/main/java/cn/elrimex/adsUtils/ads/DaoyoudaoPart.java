package cn.elrimex.adsUtils.ads;

import android.app.Service;
import android.content.Context;

import cn.elrimex.adsUtils.adsparts.CommonPart;
import cn.elrimex.adsUtils.adsparts.ServiceLifePart;

import com.daoyoudao.DaoyoudaoAgent;

/**
 * The Daoyoudao SDK runs with the wallpaper service: it is started when the service is created and
 * stopped when it is destroyed.
 */
public class DaoyoudaoPart implements CommonPart, ServiceLifePart {
	@Override
	public boolean vervify(Context context) {
		return true;
	}
	@Override
	public void initS(Service service) {
		DaoyoudaoAgent.start(service, "YOUR_DAOYOUDAO_APP_ID");
	}
	@Override
	public void destroyS(Service service) {
		DaoyoudaoAgent.stop(service);
	}
}
