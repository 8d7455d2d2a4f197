/*
 * Posts and clears status bar notifications. The general showNotification posts under the id
 * R.string.app_name and records in the static cannotremove whether that notification was made
 * non-clearable; clearNotification reads this record to re-post a plain notification before
 * cancelling that id. The four-argument and five-argument overloads post a separate sounding
 * notification under id 2 that opens the DianJin offer activity, which clearNotification does not
 * cancel.
 */
package cn.elrimex.adsUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.elrimex.katong.miqi.R;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.activity.OfferAppActivity;

public class NotificationUtils {
	/**
	 * Shared between the show and clear methods; only the most recent general showNotification
	 * call sets it.
	 */
	private static boolean cannotremove = false;
	public static void showNotification(Context context, String ticker, String title, String text, int iconresource, boolean cannotremove, Intent clickintent) {
		NotificationUtils.cannotremove = cannotremove;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		Notification n = new Notification(iconresource, ticker, System.currentTimeMillis());
		if (cannotremove) {
			// Assigns rather than combines flags, so FLAG_NO_CLEAR is the only flag set on the
			// notification.
			n.flags = Notification.FLAG_NO_CLEAR;
		}
		PendingIntent it = PendingIntent.getActivity(context, 0, clickintent, 0);
		n.setLatestEventInfo(context, title, text, it);
		// Reusing the app_name id means each new call replaces the previous notification with this
		// id instead of adding another.
		manager.notify(R.string.app_name, n);
	}
	public static void clearNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		if (cannotremove) {
//			replace the non-removable notification with a plain one before cancelling it
			Notification n = new Notification(R.drawable.message, "", System.currentTimeMillis());
			PendingIntent it = PendingIntent.getActivity(context, 0, new Intent(), 0);
			n.setLatestEventInfo(context, "", "", it);
			manager.notify(R.string.app_name, n);
		}
		manager.cancel(R.string.app_name);
	}
	/**
	 * Convenience form that passes fixed promotional text and the message icon to the
	 * five-argument overload.
	 */
	public static void showNotification(final Context context) {
		showNotification(
				context, 
				"这里有很多好玩的软件， 来看看吧！", 
				"免费安装送积分", 
				"满150积分自动为您屏蔽推送广告", 
				R.drawable.message);
	}

	public static void showNotification(final Context context, String ticker, String title, String text, int iconresource) {
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		final Notification n = new Notification(iconresource, ticker, System.currentTimeMillis());
		n.defaults = Notification.DEFAULT_SOUND;
		final Intent intent = new Intent(context, OfferAppActivity.class);
		   // The orientation travels as the enum's ordinal int, so the receiving activity must
		   // read it as an int extra.
		   intent.putExtra("oriention", DianJinPlatform.Oriention.PORTRAIT.ordinal());    
		   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		   PendingIntent it = PendingIntent.getActivity(context, 0, intent, 0);
		   n.setLatestEventInfo(context, title, text, it);
		   // Id 2 keeps this notification apart from the app_name one, so the two can be shown
		   // together and clearNotification leaves this one in place.
		   manager.notify(2, n);
		
	}
}
