package com.android.fe.appdetail;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fe.data.AdListCallback;
import com.android.fe.data.AdvertAdapter;
import com.android.fe.data.AdvertUtils;
import com.android.fe.image.ResourceBitmaps;
import com.android.fe.view.LoadMoreListView;

import java.util.ArrayList;

public class AdListView extends LinearLayout implements AdListCallback {
	LoadMoreListView adList;
	Context context;
	ArrayList adverts;
	private AdvertAdapter adapter;
	AdPanelView host;
	volatile boolean loading = false;
	int pageNumber = 0;
	int nextPage = 1;
	boolean loaded = false;
	int category;
	private LinearLayout content;

	LinearLayout loadingLayout;
	Handler handler;

	public AdListView(Context context, int category, AdPanelView host) {
		super(context);
		this.context = context;
		adverts = new ArrayList();

		this.category = category;
		this.host = host;
		handler = new Handler();
		buildLayout();
	}

	@Override
	public void refresh() {
		if ((!loading) && isFirstPage()) {
			loadAds(1);
		}
	}

	public void loadAds(int type) {
		loading = true;
		new Thread(new AdListLoader(this, type)).start();
	}

	@Override
	public boolean isFirstPage() {
		return (nextPage == 1);
	}

	public void buildLayout() {
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { -16342556, -16477987, -16482088 });
		setBackgroundColor(-1);
		setOrientation(1);

		RelativeLayout parent = new RelativeLayout(context);
		addView(parent, -1, -1);

		content = new LinearLayout(context);
		content.setBackgroundColor(-1);
		content.setOrientation(1);
		parent.addView(content, -1, -1);

		FrameLayout titleLayout = new FrameLayout(context);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-2, -2);
		flp.gravity = 19;
		flp.leftMargin = AdvertUtils.dp(context, 3);
		titleLayout.setBackgroundDrawable(gd);
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(ResourceBitmaps
				.getDrawable(context, "BackBitmapMore_Key"));

		imageView.setOnClickListener(new AdListBackListener(this));
		titleLayout.addView(imageView, flp);

		flp = new FrameLayout.LayoutParams(-1, -1);
		flp.gravity = 17;
		TextView titleView = new TextView(context);
		titleLayout.addView(titleView, flp);
		titleView.setPadding(0, AdvertUtils.dp(context, 10), 0,
				AdvertUtils.dp(context, 10));
		titleView.setText("更多推荐");
		titleView.setTextColor(-1);
		titleView.setTextSize(22.0F);
		titleView.setGravity(17);
		content.addView(titleLayout, -1, -2);

		loadingLayout = new LinearLayout(context);
		loadingLayout.setGravity(17);
		content.addView(loadingLayout, -1, -1);

		ProgressBar pb = new ProgressBar(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		loadingLayout.addView(pb, lp);

		adList = new LoadMoreListView(context, this);
		adList.setCacheColorHint(0);
		adList.init();

		adapter = new AdvertAdapter(context, adverts, adList);
		adList.setAdapter(adapter);
		content.addView(adList, -1, -1);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, 1);
		ImageView iv = new ImageView(context);
		iv.setBackgroundColor(0);
		rlp.addRule(11);
		rlp.addRule(12);
		parent.addView(iv, rlp);

		adList.setVisibility(8);

		adList.setOnItemClickListener(new AdListItemClickListener(this));
	}

	public void loadMore() {
		if ((!loaded) && (!loading) && isFirstPage())
			loadAds(0);
	}

	public void showLoadError() {
		handler.post(new AdListErrorTask(this));
	}
}
