package com.android.fe.appdetail;

import android.content.Context;

import com.android.fe.data.AdvertInfo;
import com.android.fe.inter.JavaInterCallback;

/**
 * The factory used to create view object according to advert configuration
 */
public class ViewFactory {
	/**
	 * create layout according to the specified advert configuration
	 */
	public static WebPanel create(Context context, JavaInterCallback owner, AdvertInfo appInfo){
		WebPanel view = null;
		// Type 2 gives a browser view and type 1 picks by style; any other type returns null, so
		// callers must check.
		if(appInfo.type == 2){
			view = new WebBrowserView(context, owner, appInfo);
		} else if(appInfo.type == 1){
			//choose the view by the specified style
			switch(appInfo.style){
			case 0:
				view = new WebPageView(context, owner, appInfo);
				break;
				
			case 1:
				view = new AdPanelView(context, owner, appInfo);
				break;
				
			default:
				//unsupported style, fall back to the default view
				view = new WebPageView(context, owner, appInfo);
				break;
			}			
		}
		return view;
	}
}
