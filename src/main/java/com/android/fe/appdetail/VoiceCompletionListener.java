/*
 * When playback ends, replays it after 2000 ms through VoiceRestartTask if loopPlay is 1;
 * otherwise sets playState 3, after which playVoice plays nothing.
 */
package com.android.fe.appdetail;

import android.media.MediaPlayer;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener{
	
	final AdPanel panel;

	VoiceCompletionListener(AdPanel panel){
		this.panel = panel;
	}	
	
	@Override
	public void onCompletion(MediaPlayer player) {
		if(panel.advert.loopPlay==1){	
			panel.handler.postDelayed(new VoiceRestartTask(VoiceCompletionListener.this), 2000);
		}else{
			panel.playState = 3;
		}
	}
}
