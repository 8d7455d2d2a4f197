/*
 * Stand-in for the DianJin SDK's offer-wall screen (com.nd.dianjin), which cannot be had here.
 */
package com.nd.dianjin.activity;

import android.app.Activity;

public class OfferAppActivity extends Activity {
}
