/*
 * Shows one advert as an overlay panel, in one of two layouts chosen by advert.layoutType: type 2
 * puts the advert image in a dark border above a voice toggle and a close button, and type 1 adds
 * download and more buttons, a spinning indicator and density-scaled spacing. The constructor
 * resolves the advert's data folder, checks for its voice file, builds the layout and posts
 * AdPanelShowTask for 500 ms later, which puts the frame animation behind the image. Button clicks
 * reach AdPanelClickListener through integer view tags. Voice playback is tracked in playState,
 * which VoiceCompletionListener and VoiceRestartTask also read and change from the handler.
 */
package com.android.fe.appdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.fe.MDActivity;
import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertNotifier;
import com.android.fe.data.Constants;
import com.android.fe.data.StateListener;
import com.android.fe.image.BitmapLoader;

import java.io.File;
import java.util.HashMap;

public class AdPanel extends FrameLayout{
	
	Context context;
	
	AdvertInfo advert;

	Handler handler;

	/**
	 * Maps key 1 (boxed to Integer by get(1)) to the file name of the advert image inside dataDir;
	 * no other key is read here.
	 */
	private HashMap resourceNames;
	
	/**
	 * Frame animation shown as the image view's background; refreshBackground restarts it and
	 * setAlpha applies the panel alpha to it.
	 */
	AnimationDrawable frames = null;
	
	/**
	 * Per-advert folder holding the image and the optional vol.dat voice file, filled in by the
	 * constructor.
	 */
	private String dataDir = "";
	
	/**
	 * Pixel width of the frame around the image; buildDownloadLayout overwrites it with a
	 * density-scaled value.
	 */
	private int padding = 2;
	
	/**
	 * Replaced in buildDownloadLayout by 51*density/240 and used there as bottom padding that
	 * keeps the image clear of the button row.
	 */
	private int bottomPadding = 59;
	
	/**
	 * Tags 0 to 4 are stored on the buttons and must stay equal to the case labels in
	 * AdPanelClickListener.onClick.
	 */
	private final int tagClose = 0;
	
	private final int tagDownload = 1;
	
	private final int tagMore = 2;
	
	private final int tagVoiceOn = 3;//voice is here
	
	private final int tagVoiceOff = 4;//voice is gone
	
	private WindowManager windowManager = null;
	
	private WindowManager.LayoutParams layoutParams;
	
	private ImageView voiceView = null;	
	
	/**
	 * Range 0 to 255; applied to the frame animation and, in the download layout, to the advert
	 * image.
	 */
	private int alpha = 255;
	
	/**
	 * Turned into the mode values passed to AdvertNotifier.report and MDActivity.open.
	 */
	boolean expanded = false;
	
	private FrameLayout root;
	
	private StateListener listener;
	
	boolean hasVoice = false;
	
	/**
	 * Shared folder of UI icon files, separate from the per-advert dataDir.
	 */
	private String resDir = Environment.getExternalStorageDirectory() +
	"/"+Constants.CACHE_DIR+"/ui/"+Constants.ICON_DIR+"/";
	
	ImageView imageView;
	
	/**
	 * The close button sends 1 or 0 here, and the download button always sends 1.
	 */
	public void notifyClosed(int code){
		listener.onClosed(code);
	}

	MediaPlayer player;
	
	/**
	 * 0 never played, 1 playing, 2 paused by pauseSound, 3 finished with looping off, after which
	 * playVoice plays nothing.
	 */
	int playState = 0;
	
	public AdPanel(Context context,
			AdvertInfo advert,
			Handler handler,
			HashMap resourceNames,
			WindowManager.LayoutParams layoutParams,
			StateListener listener,
			AnimationDrawable frames,
			int alpha,
			boolean isExpanded) {
		super(context);
		
		setBackgroundColor(Color.TRANSPARENT);
		
		this.context = context;
		this.handler = handler;
		this.alpha = alpha;
		this.expanded = isExpanded;
		this.listener = listener;
		this.advert = advert;

		// Built by plain concatenation, with no separator between CACHE_DIR and the advert id.
		this.dataDir = Environment.getExternalStorageDirectory() +
		"/"+Constants.CACHE_DIR+advert.id+"/"+advert.folder+"/dt/";

		this.resourceNames = resourceNames;
		
		imageView = new ImageView(context);
		this.frames = frames;
		
		// Must run before buildLayout, because the initial voice icon is chosen from hasVoice.
		checkVoiceFile();
		
		windowManager = (WindowManager)context.getApplicationContext()
		  .getSystemService(Context.WINDOW_SERVICE);

		this.layoutParams = layoutParams;
		
		buildLayout();
		
		// The task runs on the handler's thread half a second later and ends in refreshBackground.
		handler.postDelayed(new AdPanelShowTask(this), 500);
	}
	
	/**
	 * AnimationDrawable.start has no effect while the animation runs, so stopping it first makes
	 * start replay from the first frame; clearing the image drawable lets the animated background
	 * show.
	 */
	final void refreshBackground(){
		if(frames!=null && frames.isRunning()){
			frames.stop();
		}
		imageView.setImageDrawable(null);
		this.setAlpha(AdPanel.this.alpha);
		imageView.setBackgroundDrawable(AdPanel.this.frames);
		frames.start();
	}
	
	/**
	 * Any layoutType other than 1 or 2 adds no children and leaves voiceView null.
	 */
	public void buildLayout(){
		if(advert.layoutType==2){
			this.buildSimpleLayout();
		}else if(advert.layoutType==1){
			this.buildDownloadLayout();				
		}
	}
	
	/**
	 * Swapping the tag with the icon sends the next click to the opposite case in
	 * AdPanelClickListener; type 1 uses the voice1/voice2 icons, type 2 the tra_ variants, and
	 * other types change nothing.
	 */
	public void updateVoiceIcon(boolean on){
		if(advert.layoutType==1){
			if(on){//on
				voiceView.
					setImageDrawable(BitmapLoader.loadDrawable(context,resDir+"voice1.dat"));
				voiceView.setTag(tagVoiceOn);
			}else{//off
				voiceView.
					setImageDrawable(BitmapLoader.loadDrawable(context,resDir+"voice2.dat"));
				voiceView.setTag(tagVoiceOff);
			}
		}else if(advert.layoutType==2){
			if(on){
				voiceView.setImageDrawable(BitmapLoader.
						loadDrawable(context,resDir+"tra_voice1.dat"));
				voiceView.setTag(tagVoiceOn);
				
			}else{
				voiceView.setImageDrawable(BitmapLoader.
					loadDrawable(context,resDir+"tra_voice2.dat"));
				voiceView.setTag(tagVoiceOff);				
			}
		}		
	}
	
	/**
	 * build the ui of type : simple advert
	 */
	public void buildSimpleLayout(){
		
		AdPanelClickListener listener = new AdPanelClickListener(AdPanel.this);
		
		root = new FrameLayout(this.context);
		
		AdPanel.this.addView(root);
		
        LinearLayout subLayout = new LinearLayout(context);		
        subLayout.setOrientation(LinearLayout.VERTICAL);
        subLayout.setGravity(Gravity.CENTER);
        root.addView(subLayout);
        
        LinearLayout.LayoutParams p = 
        	new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        // The padding lets the dark background show as a frame 2 px wide around the image.
        LinearLayout borderLayout = new LinearLayout(context);
		borderLayout.setPadding(padding, padding, padding, padding);
		borderLayout.setBackgroundColor(0xff1b1b1b);
        borderLayout.addView(imageView);
        
        subLayout.addView(borderLayout,p);
        
        String path = this.dataDir+((String)(this.resourceNames.get(1)));
        
        Drawable d = BitmapLoader.loadDrawable(context,path);
		imageView.setImageDrawable(d);
		
        LinearLayout fLayout = new LinearLayout(context);
        fLayout.setGravity(Gravity.CENTER);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        subLayout.addView(fLayout,-1,-2);
        
        voiceView = new ImageView(context);
        // Set before updateVoiceIcon, which replaces it with the tag matching the chosen icon.
        voiceView.setTag(tagVoiceOn);
   	    voiceView.setOnClickListener(listener);

        // The icon starts as on only when vol.dat exists and autoPlay is 1; otherwise it starts
        // off and the user must click to hear the voice.
        if(hasVoice && advert.autoPlay==1){
        	updateVoiceIcon(true);
        }else{
        	updateVoiceIcon(false);
        }
        
        fLayout.addView(voiceView);
        
	    ImageView closeView = new ImageView(context);
	    closeView.setTag(tagClose);
	    closeView.setImageDrawable(BitmapLoader.
	    		loadDrawable(context,this.resDir+"tra_close.dat"));
	    
	    closeView.setOnClickListener(listener);
	    
	    fLayout.addView(closeView);
	}
	
	/**
	 * An int overload separate from View.setAlpha(float): it stores the value and changes only the
	 * frame animation, not the view.
	 */
	public void setAlpha(int alpha){
		this.alpha = alpha;
		if(frames!=null){
			frames.setAlpha(alpha);
		}
	}
		

	/**
	 * 关闭当前声音
	 */
	public void pauseSound(){
		// playState 2 lets playVoice resume this same player later.
		if(hasVoice && player!=null){//存在声音文件
			player.pause();
			playState = 2;
		}
	}
	
	/**
	 * 播放与停止声音按钮
	 */
	public void playVoice(boolean isClick){
		// The icon's tag gates playback, so nothing plays while the icon shows off.
		int state = (Integer) voiceView.getTag();
		if(hasVoice && playState != 3){//存在声音文件时
			// Resumes the existing player, since playSound ignores the path once a player exists;
			// playSound then sets playState to 1, so the next branch cannot also fire.
			if(playState==2 && state==tagVoiceOn){
				playSound(dataDir+"vol.dat");
			}
			// First play only. Example: with autoPlay 0, a click on the off icon sets the tag to 3
			// through updateVoiceIcon(true), then arrives here with isClick true; the report gets
			// 5 and 3 or 0 as its last two arguments, and the sound starts. With isClick false the
			// report is still sent, but sound plays only when autoPlay is 1.
			if(playState==0 && state==tagVoiceOn){
				AdvertNotifier.report(context, advert.id, 5, tagVoiceOn+2,expanded?2+1:0);
				if(isClick==false && advert.autoPlay==1){
					playSound(dataDir+"vol.dat");
				}else{
					if(isClick){
						playSound(dataDir+"vol.dat");		
					}
				}
			}
		}
	}
	
	/**
	 * The player is created and prepared once; later calls only start() it. Any failure is printed,
	 * drops the player so that the next call builds it again, and leaves playState unchanged.
	 */
	private void playSound(String path){
		try {
			if(this.player==null){
				this.player = new MediaPlayer();
				player.setDataSource(path);
				player.prepare();
				player.setOnCompletionListener(new VoiceCompletionListener(AdPanel.this));
			}
			this.player.start();
			playState = 1;
		} catch (Exception e) {
			e.printStackTrace();
			if(player!=null){
				player.release();
				player = null;
			}
		}		
	}
	
    /**
     * 初始化带关闭按钮，声音按钮及更多按钮的底层界面 
     *
     */
    public void buildDownloadLayout() {
    	DisplayMetrics dm = new DisplayMetrics();
    	
    	WindowManager windowManager = (WindowManager) context.
    		getSystemService(Context.WINDOW_SERVICE);
    	
    	windowManager.getDefaultDisplay().getMetrics(dm);
    	
    	// Sizes scale against a 240 dpi base with integer division: at 480 dpi padding is 2,
    	// bottomPadding 102 and rp 46; at 160 dpi padding drops to 0, bottomPadding is 34 and rp
    	// 15.
    	int density = dm.densityDpi;
    	
    	padding = (1*density)/240 ;
    	bottomPadding = (51*density)/240;
    	
    	int rp = (23*density)/240;
    	
    	AdPanelClickListener listener = new AdPanelClickListener(AdPanel.this);
    	root = new FrameLayout(this.context);
    	AdPanel.this.addView(root);
    	
    	FrameLayout subLayout = new FrameLayout(context);
    	FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams(
    			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	bp.gravity = Gravity.CENTER_HORIZONTAL;

    	root.addView(subLayout,bp);
    	
        LinearLayout borderLayout = new LinearLayout(context);
		// The rp inset on the left and top leaves room for the close button, which subLayout
		// places at its top-left corner and draws over the image's corner because it is added
		// later.
		borderLayout.setPadding(rp, rp, 0, 0);
		LinearLayout.LayoutParams lpP = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout shadowLayout = new LinearLayout(context);
		shadowLayout.setPadding(padding, padding, padding, padding);
		shadowLayout.addView(imageView);
		borderLayout.addView(shadowLayout,lpP);
        subLayout.addView(borderLayout,lpP);

    	Drawable d= 
    		BitmapLoader.loadDrawable(context,this.dataDir+((String) (resourceNames.get(1))));
    	d.setAlpha(alpha);
		imageView.setImageDrawable(d);
    	
    	ImageView closeView = new ImageView(context);
    	closeView.setTag(tagClose);
	    closeView.setImageDrawable(BitmapLoader.loadDrawable(context,this.resDir+"close.dat"));
	    closeView.setOnClickListener(listener);
	    
	    subLayout.addView(closeView, new FrameLayout.LayoutParams(
	    		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	
    	LinearLayout buttonLayout = new LinearLayout(context);
    	// The same rp inset as the image frame, so the button row is shifted by the same offset as
    	// the image.
    	buttonLayout.setPadding(rp, rp, 0, 0);
    	buttonLayout.setGravity(Gravity.CENTER);

    	ImageView downloadView = new ImageView(context);
    	ImageView moreView = new ImageView(context);
	    voiceView = new ImageView(context);
	    
    	downloadView.setTag(tagDownload);
    	moreView.setTag(tagMore);
	    voiceView.setTag(tagVoiceOn);
	    
        downloadView.setOnClickListener(listener);
        moreView.setOnClickListener(listener);
        voiceView.setOnClickListener(listener);

	    Drawable downLoadImage = 
	    	BitmapLoader.
	    	loadDrawable(context,this.resDir+"download.dat");
	    
	    // Reserves bottomPadding pixels under the image for the button row, which root anchors at
	    // its bottom edge.
	    subLayout.setPadding(0, 0, 0, bottomPadding);
	    
	    downloadView.setImageDrawable(downLoadImage);
	    moreView.setImageDrawable(BitmapLoader.
	    		loadDrawable(context,this.resDir+"more.dat"));
	    
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	    		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    lp.gravity = Gravity.CENTER;
	    
        if(hasVoice && advert.autoPlay==1){
        	updateVoiceIcon(true);
        }else{
        	updateVoiceIcon(false);
        }
	    
	    buttonLayout.addView(voiceView, lp);
	    
	    // Stacks the download icon and the process.dat indicator on the same centre; the indicator
	    // turns a full circle about its own centre every 1500 ms at constant speed, without end.
	    FrameLayout fLayout = new FrameLayout(context);
	    FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(
	    		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    pp.gravity = Gravity.CENTER;
	    ImageView iView = new ImageView(context);
	    iView.setImageDrawable(
	    		BitmapLoader.loadDrawable(context,this.resDir+"process.dat"));
	    fLayout.addView(downloadView, pp);
	    fLayout.addView(iView, pp);
	    RotateAnimation animation =
	    	new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
	    iView.startAnimation(animation);    
	    
	    // Row order left to right: voice, download with indicator, more.
	    buttonLayout.addView(fLayout, lp);
	    buttonLayout.addView(moreView, lp);

		FrameLayout.LayoutParams fp =
			new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    fp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
	    root.addView(buttonLayout,fp);
    }
    
    /**
     * Only ever sets hasVoice, never clears it, and always returns true.
     */
    public boolean checkVoiceFile(){
    	// Same path that playSound opens, so hasVoice means playSound has a file to read.
    	File volFile = new File(dataDir+"vol.dat");
    	if(volFile.exists()){
    		hasVoice = true;
    	}
    	return true;
    }
    
	/**
	 * A VoiceRestartTask still pending afterwards finds no player and its catch prints the
	 * failure; a later resume through playVoice builds a new player in playSound.
	 */
	public void release(){
		if(player!=null){
			player.release();
			player = null;
		}
	}
	     
	/**
	 * Passes 1 when expanded and 0 otherwise, along with the advert's target.
	 */
	public void openAdvert(){
		MDActivity.open(context,
				expanded?1:0,
				advert.getTarget());
	}
}
