/*
 * Told when the battery turns low and when it is okay again.
 */
package cn.elrimex.utils.battery;

public interface BatteryListener {
	void onBatteryLow();

	void onBatteryOk();
}
