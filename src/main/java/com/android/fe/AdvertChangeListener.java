/*
 * Told with the new AdvertInfo when an advert changes.
 */
package com.android.fe;

import com.android.fe.data.AdvertInfo;

public interface AdvertChangeListener {
	void onAdvertChanged(AdvertInfo info);
}
