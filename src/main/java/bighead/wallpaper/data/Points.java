/*
 * Fetches or spends the user's points through the ads library's point offer and reports the result
 * to the caller. Each request builds a fresh MyPointOfferListener, installs it on the shared offer
 * part, shows a progress dialog, then starts the call; the listener dismisses the dialog, caches
 * the latest total in mTotalPoint and calls the caller's listener, falling back to an alert on
 * failure. If no point offer is available, nothing happens and no callback is ever made.
 */
package bighead.wallpaper.data;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.adsUtils.adsparts.PointListener;
import cn.elrimex.adsUtils.adsparts.PointsOfferPart;
import cn.elrimex.katong.miqi.R;

public class Points {
	/**
	 * Last known point balance, overwritten by every successful get, spend or give callback and
	 * shared across all requests.
	 */
	public static float mTotalPoint = 0;
	
	public interface OnGetPointListener {
		public boolean onGetPoint(float pointTotal);
		public boolean onGetPointFail(String status);
	}
	
	public interface onGivePointListener {
		public boolean onGivePoint(float pointTotal);
		public boolean onGivePointFail(String status);
	}
	public interface OnSpendPointListener {
		public boolean onSpendPoint(float pointLeft);
		public boolean onSpendPointFail(String err);
	}
	
	/**
	 * The listener is set on the offer part before getPoint, so it replaces any listener left by
	 * an earlier request on the same part.
	 */
	public static void tryGetPoint(Context context, OnGetPointListener onGetPointListener) {
//		尝试获取服务器积分
		if (AdsParts.getInstance().hasPointOffer()) {
			PointsOfferPart op = AdsParts.getInstance().getPointOffer();
			MyPointOfferListener myPointOfferListener = new MyPointOfferListener(onGetPointListener);
			op.setListener(myPointOfferListener);
			// The dialog is shown before the request starts, because every callback dismisses it
			// and would fail if it did not exist yet.
			myPointOfferListener.onStart(context, "正在连接服务器");
			op.getPoint();
		}
	}
	
	public static void trySpendPoint(Context context, float point, OnSpendPointListener onSpendPointListener) {
//		 尝试消费服务器积分
		if (AdsParts.getInstance().hasPointOffer()) {
			PointsOfferPart op = AdsParts.getInstance().getPointOffer();
			MyPointOfferListener myPointOfferListener = new MyPointOfferListener(onSpendPointListener);
			op.setListener(myPointOfferListener);
			myPointOfferListener.onStart(context, "正在连接服务器");
			op.spendPoint(point);
		}
	}
	
	
	
	/**
	 * Serves a single request: the constructor used decides which one of the two caller listener
	 * fields is set, and the other stays null.
	 */
	static class MyPointOfferListener implements PointListener {
		private OnGetPointListener mOnGetPointListener;
		private OnSpendPointListener mOnSpendPointListener;
		private Context mContext;
		private ProgressDialog mProgressDialog;
		
		public MyPointOfferListener(OnGetPointListener onGetPointListener) {
			super();
			mOnGetPointListener = onGetPointListener;
		}
		
		public MyPointOfferListener(OnSpendPointListener onSpendPointListener) {
			super();
			mOnSpendPointListener = onSpendPointListener;
		}

		/**
		 * Must run before any callback arrives, since the callbacks dismiss mProgressDialog and
		 * build their alerts from mContext.
		 */
		public void onStart(Context context, String string) {
			mContext = context;
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage(string);
			mProgressDialog.show();
		}

		@Override
		public void onGetTotalPoint(String status, float pointTotal) {
			mTotalPoint = pointTotal;
			mProgressDialog.dismiss();
			if (mOnGetPointListener != null) {
				mOnGetPointListener.onGetPoint(pointTotal);
			}
		}

		@Override
		public void onGetTotalPointFail(String err) {
			mProgressDialog.dismiss();
			// The caller's return value means "handled": an alert is shown only when there is no
			// listener or onGetPointFail returns false.
			if (mOnGetPointListener == null || !mOnGetPointListener.onGetPointFail(err)) {
				new AlertDialog.Builder(mContext) 
				.setTitle("获取积分失败")
				.setMessage("获取积分失败，请检查网络或稍后重试。("+err+")")
				.setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {  
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		}

		@Override
		public void onSpendPointSucess(float pointLeft) {
			mTotalPoint = pointLeft;
			mProgressDialog.dismiss();
			mOnSpendPointListener.onSpendPoint(pointLeft);
			
		}

		@Override
		public void onSpendPointFail(String err) {
			mProgressDialog.dismiss();
			// As with get failures, returning false from onSpendPointFail asks for the default
			// alert that includes the error text.
			if (!mOnSpendPointListener.onSpendPointFail(err)) {
				new AlertDialog.Builder(mContext) 
				.setTitle("消费积分失败")
				.setMessage("消费积分失败，请检查网络或稍后重试。("+err+")")
				.setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {  
					@Override
					public void onClick(DialogInterface dialog, int which) {  
						dialog.dismiss();
					}  
				}).show();
			}
			
		}

		/**
		 * The cached total is updated here, but no caller listener is notified of a give.
		 */
		@Override
		public void onGivePointSucess(float pointTotal) {
			mTotalPoint = pointTotal;
			mProgressDialog.dismiss();
		}

		@Override
		public void onGivePointFail(String err) {
			mProgressDialog.dismiss();
			new AlertDialog.Builder(mContext) 
			.setTitle("赠送积分失败")
			.setMessage("赠送积分失败，请检查网络或稍后重试。("+err+")")
			.setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {  
				@Override
				public void onClick(DialogInterface dialog, int which) {  
					dialog.dismiss();
				}  
			}).show();
		}
	}
}
