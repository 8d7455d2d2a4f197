/*
 * A push part: a daily push limit, a gap limit, and getAPush requests one.
 */
package cn.elrimex.adsUtils.adsparts;

import android.content.Context;

public interface PushPart {
	int getPushTimesLimit();

	long getPushGapLimit();

	void getAPush(Context context, int times);
}
