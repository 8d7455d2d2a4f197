/*
 * Paired hooks given an activity: initA sets up, destroyA tears down.
 */
package cn.elrimex.adsUtils.adsparts;

import android.app.Activity;

public interface ActivityLifePart {
	void initA(Activity activity);

	void destroyA(Activity activity);
}
