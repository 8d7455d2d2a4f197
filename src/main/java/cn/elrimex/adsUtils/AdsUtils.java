/*
 * Holds the app's ad hooks and the paid option to hide ads. The banner, float and video hooks have
 * empty bodies and hasVideo returns false. tryHideAds checks the DianJin coin balance, spends
 * dianjin_point coins when the balance is enough, and stores the hideAds flag in the "wallpaper"
 * preferences, which isAdsHide reads back.
 */
package cn.elrimex.adsUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import cn.elrimex.activities.App;
import cn.elrimex.utils.UiUtils;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;

public class AdsUtils {
	public static final String TAG = "AdsUtils";
	/**
	 * Price in coins for hiding ads; the toast text repeats the same number.
	 */
	private static final int dianjin_point = 120;
	private static final String HIDE_ADS = "hideAds";
	
	public static void playFloatVideo(Activity activity) {
		
	}
	
	public static boolean hasVideo() {
		return false;
	}
	
	public static void stopFloatVideo(Activity activity) {
		
	}
	
	public static void addFloatAds(Activity activity) {
		
	}
	
	public static void initBannerAds(Activity context, boolean isMainMenu) {
		
	}
	public static void destroyBannerAds() {
		
	}
	
	/**
	 * Defaults to false, so ads count as shown until a successful purchase writes the flag.
	 */
	public static boolean isAdsHide() {
		SharedPreferences sp = App.getInstance().getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
		boolean hideAds = sp.getBoolean(HIDE_ADS, false);
		Log.i(TAG, "disable the ads = " + hideAds);
		return hideAds;
	}
	
	public static void tryHideAds(final Activity activity) {
		DianJinPlatform.getBalance(activity, new WebServiceListener<Float>() {
			@Override
			public void onResponse(int code, Float val) {
				switch (code) {
				// request succeeded
				case 0:
					// For example, a balance of 150 passes and 120 coins are consumed; a balance
					// of 80 fails, so the user gets the current balance and the offer wall
					// instead.
					if (val >= dianjin_point) {
						DianJinPlatform.consume(activity, (float) dianjin_point, new WebServiceListener<Integer>() {

							@Override
							public void onResponse(int code, Integer val) {
								switch (code) {
								case 0:
									SharedPreferences sp = App.getInstance().getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
									Editor editor = sp.edit();
									editor.putBoolean(HIDE_ADS, true);
									// commit writes the flag synchronously; the toast notes the
									// change only takes effect after the app restarts.
									editor.commit();
									UiUtils.toast(activity, "屏蔽广告成功， 感谢您的支持(重启应用后生效)");
									break;
								default:
									UiUtils.toast(activity, "消费积分失败，请稍后重试。");
									break;
								}
								
							}
							
						});
					} else {
						UiUtils.toast(activity, "免费下载推荐应用获取120金币，即可永久屏蔽广告。"+"您当前拥已有"+val+"金币。");
						DianJinPlatform.showOfferWall(activity, DianJinPlatform.Oriention.PORTRAIT);
					}
					break;
				// request failed
				case -1:
					UiUtils.toast(activity, "免费下载推荐应用获取120金币，即可永久屏蔽广告。当前连接服务器失败， 请稍候再试。");
					break;
				// Other response codes are ignored without any message.
				default:
					break;
				}
			}
		});
	}
}
