package com.android.fe.appdetail;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertUtils;
import com.android.fe.image.ResourceBitmaps;
import com.android.fe.view.AppGridView;

import java.util.ArrayList;

/**
 * The app list view which shows downloadable apps
 */
public class AppListView extends LinearLayout {
	AppGridAdapter gridAdapter = null;
	AppGridView appGrid = null;
	AdvertInfo appInfo = null;
	ProgressBar progressBar = null;
	/**
	 * Shared with the grid adapter by reference, so NotifyAdapterTask refills this list and the
	 * grid shows it after a notify.
	 */
	ArrayList apps = new ArrayList();
	Context context;
	Handler handler;
	AdPanelView host;
	
	//updating state
	boolean loading = false;
	

	public AppListView(Context context, AdvertInfo appInfo, AdPanelView host) {
		super(context);
		this.appInfo = appInfo;
		this.context = context;
		this.host = host;
		// Created on the constructing thread, so runnables posted from the loader thread run
		// there.
		this.handler = new Handler();
		buildLayout();
	}

	private void buildLayout() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		//draw an upper horizontal bar
		ImageView bar = new ImageView(context);
		bar.setBackgroundColor(0xFFB9BCBD);
		// Height 1 px draws a thin divider line across the full width.
		addView(bar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));

		//add title and reload button
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.weight = 1.0f;
		TextView titleView = new TextView(context);
		titleView.setText("下载此软件的用户还下载了：");
		titleView.setTextSize(17);
		titleView.setTextColor(0xFF0490DD);
		titleView.setPadding(AdvertUtils.dpToPx(context, 5), 0,0,0);
		titleLayout.addView(titleView, params2);
		
		ImageView rightIcon = new ImageView(context);
		titleLayout.addView(rightIcon, params2);
		rightIcon.setImageDrawable(ResourceBitmaps.getDrawable(context, "FreshBitmapRecom_Key"));
		rightIcon.setOnClickListener(new RefreshClickListener(this));

		//draw a second horizontal bar
		bar = new ImageView(context);
		bar.setBackgroundColor(0xFFB9BCBD);
		addView(bar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
		
		//add grid view for the simple apps
		LinearLayout panel = new LinearLayout(context);
		addView(panel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT));
		
		appGrid = new AppGridView(context);
		LayoutParams gridParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		panel.addView(appGrid, gridParams);
		// Two apps per grid row.
		appGrid.setNumColumns(2);
		gridAdapter = new AppGridAdapter(context, apps, appGrid);
		appGrid.setAdapter(gridAdapter);
		// The grid stays hidden until a load ends; the progress bar shows in its place.
		appGrid.setVisibility(View.GONE);
		
		//add process bar on the top
		int padding = AdvertUtils.dpToPx(context, 40);
		progressBar = new ProgressBar(context);
		progressBar.setPadding(0,padding, 0,padding);
		// Same params as the grid, so the spinner takes the grid's place in the panel, with 40dp
		// above and below.
		panel.addView(progressBar, gridParams);
		
		//set the click event handler for grid item
		appGrid.setOnItemClickListener(new AppClickListener(this));
	}

	/**
	 * load the app list in a background thread and display them
	 */
	public void loadApps() {
		// The network fetch runs off the calling thread; results come back through handler posts.
		Thread task = new Thread(new LoadAppsTask(this));
		task.start();
	}

	/**
	 * set the loading state for the app list
	 * 
	 * @param loading_
	 */
	public void setLoading(boolean loading_){
		// Posted so the visibility change happens on the handler's thread, whichever thread calls
		// this.
		handler.post(new LoadingStateUpdater(this, loading_));
	}

}
