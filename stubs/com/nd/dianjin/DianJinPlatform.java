/*
 * Stand-in for the DianJin coin-wall SDK (com.nd.dianjin), which cannot be had here.
 */
package com.nd.dianjin;

import android.content.Context;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {
	public enum Oriention {
		PORTRAIT, LANDSCAPE
	}

	public static void initialize(Context context, int appId, String appKey) {
	}

	public static void getBalance(Context context, WebServiceListener<Float> listener) {
	}

	public static void consume(Context context, float amount, WebServiceListener<Integer> listener) {
	}

	public static void showOfferWall(Context context, Oriention oriention) {
	}
}
