/*
 * Replays the finished voice from the handler; if pauseSound ran during the 2000 ms wait
 * (playState 2), pauses it again at once. Failures are only printed.
 */
package com.android.fe.appdetail;

final class VoiceRestartTask implements Runnable{
	
	final VoiceCompletionListener listener;

	VoiceRestartTask(VoiceCompletionListener listener){
		this.listener = listener;
	}	
	
	public void run() {
		try {
			listener.panel.player.start();
			if(listener.panel.playState==2){
				listener.panel.player.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
