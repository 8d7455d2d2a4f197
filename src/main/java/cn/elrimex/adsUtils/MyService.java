package cn.elrimex.adsUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class MyService extends Service {
	public static void startService(Context context, boolean flag) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
