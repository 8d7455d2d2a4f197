/*
 * Runs 500 ms after AdPanel is built: clears the image, puts the frame animation behind it and
 * restarts it.
 */
package com.android.fe.appdetail;

final class AdPanelShowTask implements Runnable{
	
	final AdPanel panel;

	AdPanelShowTask(AdPanel panel){
		this.panel = panel;
	}
	
	public void run() {
		panel.imageView.setImageDrawable(null);
		panel.imageView.setBackgroundDrawable(panel.frames);
		panel.refreshBackground();
	}
}
