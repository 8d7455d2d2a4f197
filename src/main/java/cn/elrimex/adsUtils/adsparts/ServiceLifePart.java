/*
 * Paired hooks given a service: initS starts with it, destroyS stops.
 */
package cn.elrimex.adsUtils.adsparts;

import android.app.Service;

public interface ServiceLifePart {
	void initS(Service service);

	void destroyS(Service service);
}
