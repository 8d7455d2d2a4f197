package cn.elrimex.utils.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryReceiver extends BroadcastReceiver {
	public static void setBatteryListener(BatteryListener listener) {
	}

	public static void register(Context context) {
	}

	public static void unregister(Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
