/*
 * Stand-in for the DianJin SDK's offer-wall screen (com.nd.dianjin), which cannot be had here. It
 * shows no offers; it stays in portrait, the one orientation the app opens it with.
 */
package com.nd.dianjin.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class OfferAppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
