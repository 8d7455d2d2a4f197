/*
 * Turns clicks on AdPanel's buttons into panel actions, chosen by the integer tag each button
 * carries.
 */
package com.android.fe.appdetail;

import android.view.View;

import com.android.fe.data.AdvertNotifier;
import com.android.fe.data.NetworkUtils;

public class AdPanelClickListener implements View.OnClickListener{

	final AdPanel panel;

	public AdPanelClickListener(AdPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		int tag = (Integer)v.getTag();
		switch(tag){
		case 0: //close
			// Example: closeMode 0 with status 3 gives code 1; closeMode 0 with any other status
			// gives 0.
			int closeCode = (panel.advert.closeMode==1||panel.advert.status==3)?1:0;
			panel.notifyClosed(closeCode);
			break;
		case 1: //download
			// The panel is closed with code 1 before the click is reported and the download
			// starts; an expanded panel also sets advert.source to 3 first.
			panel.notifyClosed(1);		
			AdvertNotifier.report(panel.context,
				panel.advert.id, 3, -33, (panel.expanded==true)?3:0);
			if(panel.expanded){
				panel.advert.source=3;
			}
			NetworkUtils.startAdvertDownload(panel.context,panel.advert,panel.handler,false);
			break;
		case 2: //more
			AdvertNotifier.report(panel.context, panel.advert.id, 4, 3+1, (panel.expanded==true)?3:0);
			panel.openAdvert();
			break;
		case 3:
			panel.updateVoiceIcon(false);
			panel.pauseSound();
			break;
		case 4:
			// Without a voice file the click changes nothing, so the icon stays off.
			if(panel.hasVoice){
				panel.updateVoiceIcon(true);
				panel.playVoice(true);
			}
			break;
		}
	}	
}
