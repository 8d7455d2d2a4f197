/*
 * Stand-in for the DianJin SDK's offer-wall screen (com.nd.dianjin), which cannot be had here. It
 * shows no offers; it only takes the orientation it is opened with.
 */
package com.nd.dianjin.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.nd.dianjin.DianJinPlatform;

public class OfferAppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int oriention = getIntent().getIntExtra("oriention", DianJinPlatform.Oriention.PORTRAIT.ordinal());
		if (oriention == DianJinPlatform.Oriention.LANDSCAPE.ordinal()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
