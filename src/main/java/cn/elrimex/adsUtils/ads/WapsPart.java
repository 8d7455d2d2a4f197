package cn.elrimex.adsUtils.ads;

import android.app.Activity;
import android.content.Context;

import cn.elrimex.activities.App;
import cn.elrimex.adsUtils.adsparts.ActivityLifePart;
import cn.elrimex.adsUtils.adsparts.CommonPart;
import cn.elrimex.adsUtils.adsparts.PointListener;
import cn.elrimex.adsUtils.adsparts.PointsOfferPart;

import com.waps.WapsOffers;

/**
 * The points offer: Points reads and spends the user's points through it, and its wall is where
 * they are earned. The SDK connects when an activity is created and disconnects when it ends.
 * Each answer goes to the listener that was set when its request was made.
 */
public class WapsPart implements CommonPart, PointsOfferPart, ActivityLifePart {
	private PointListener mListener;

	@Override
	public boolean vervify(Context context) {
		return true;
	}
	@Override
	public void initA(Activity activity) {
		WapsOffers.getInstance(activity).connect(activity, "YOUR_WAPS_APP_ID");
	}
	@Override
	public void destroyA(Activity activity) {
		WapsOffers.getInstance(activity).disconnect(activity);
	}
	@Override
	public void showOffer(Context context) {
		WapsOffers.getInstance(context).showOffers(context);
	}
	@Override
	public void setListener(PointListener listener) {
		mListener = listener;
	}
	@Override
	public void getPoint() {
		final PointListener listener = mListener;
		WapsOffers.getInstance(App.getInstance()).getPoints(new WapsOffers.PointsCallback() {
			@Override
			public void onPoints(String unit, float balance) {
				listener.onGetTotalPoint(unit, balance);
			}
			@Override
			public void onPointsFailed(String error) {
				listener.onGetTotalPointFail(error);
			}
		});
	}
	@Override
	public void spendPoint(float point) {
		final PointListener listener = mListener;
		WapsOffers.getInstance(App.getInstance()).spendPoints(point, new WapsOffers.PointsCallback() {
			@Override
			public void onPoints(String unit, float balance) {
				listener.onSpendPointSucess(balance);
			}
			@Override
			public void onPointsFailed(String error) {
				listener.onSpendPointFail(error);
			}
		});
	}
}
