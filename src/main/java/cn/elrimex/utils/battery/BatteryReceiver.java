/*
 * One static receiver and one static listener are shared: register creates and registers a
 * receiver for the low and okay broadcasts, onReceive forwards each to the listener, and
 * unregister removes that receiver.
 */
package cn.elrimex.utils.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Passes the system's battery low and battery okay broadcasts to one listener.
 */
public class BatteryReceiver extends BroadcastReceiver {
	/**
	 * Must be set before a broadcast arrives, since onReceive calls it directly.
	 */
	private static BatteryListener sListener;
	private static BatteryReceiver sReceiver;

	public static void setBatteryListener(BatteryListener listener) {
		sListener = listener;
	}

	public static void register(Context context) {
		sReceiver = new BatteryReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_BATTERY_OKAY);
		context.registerReceiver(sReceiver, filter);
	}

	/**
	 * Must be called with the context that registered.
	 */
	public static void unregister(Context context) {
		context.unregisterReceiver(sReceiver);
		sReceiver = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, though the filter admits only these two.
		if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
			sListener.onBatteryLow();
		} else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
			sListener.onBatteryOk();
		}
	}
}
