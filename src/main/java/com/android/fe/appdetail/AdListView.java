/*
 * Shows the "more adverts" screen: a gradient title bar with a back image, a spinner, and a list
 * that is hidden until the first page arrives. Pages are fetched on background threads by
 * AdListLoader. Their results, and any errors, are posted back through the handler this view
 * creates. The view also serves as the list's load-more callback. offset, nextPage, loading and
 * loaded together decide whether another fetch may start.
 */
package com.android.fe.appdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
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
	/**
	 * Filled only by AdListLoadedTask on the handler's thread. The adapter and the item-click
	 * listener share this same list.
	 */
	ArrayList adverts;
	private AdvertAdapter adapter;
	AdPanelView host;
	/**
	 * Volatile because the loader thread clears it while the handler's thread reads it. It is set
	 * before the thread starts, so a second request in the meantime is refused.
	 */
	volatile boolean loading = false;
	int offset = 0;
	/**
	 * Starts at 1 so the first load is allowed. Each page then overwrites it with the value
	 * carried by its first advert.
	 */
	int nextPage = 1;
	/**
	 * Becomes true once the first page is shown, and stays false after a failed first load so it
	 * can be retried.
	 */
	boolean loaded = false;
	int category;
	private LinearLayout content;

	LinearLayout loadingLayout;
	/**
	 * Created in the constructor, so it is bound to the constructing thread's Looper. Loader
	 * results are run there.
	 */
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
	public void loadNextPage() {
		if ((!loading) && hasMorePages()) {
			// Type 1 marks a later page, which appends to the list without touching the spinner or
			// loaded.
			loadAds(1);
		}
	}

	/**
	 * This method has no guard of its own. Callers inside this class check loading and
	 * hasMorePages first.
	 */
	public void loadAds(int type) {
		loading = true;
		new Thread(new AdListLoader(this, type)).start();
	}

	@Override
	public boolean hasMorePages() {
		return (nextPage == 1);
	}

	public void buildLayout() {
		// The gradient is used as the title bar's background.
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { -16342556, -16477987, -16482088 });
		setBackgroundColor(Color.WHITE);
		setOrientation(VERTICAL);

		RelativeLayout parent = new RelativeLayout(context);
		// The RelativeLayout root lets the 1-pixel strip at the end overlay the bottom edge of the
		// content.
		addView(parent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		content = new LinearLayout(context);
		content.setBackgroundColor(Color.WHITE);
		content.setOrientation(VERTICAL);
		parent.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		FrameLayout titleLayout = new FrameLayout(context);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		flp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		flp.leftMargin = AdvertUtils.dp(context, 3);
		titleLayout.setBackgroundDrawable(gd);
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(ResourceBitmaps
				.getDrawable(context, "BackBitmapMore_Key"));

		imageView.setOnClickListener(new AdListBackListener(this));
		titleLayout.addView(imageView, flp);

		flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		flp.gravity = Gravity.CENTER;
		TextView titleView = new TextView(context);
		titleLayout.addView(titleView, flp);
		titleView.setPadding(0, AdvertUtils.dp(context, 10), 0,
				AdvertUtils.dp(context, 10));
		titleView.setText("更多推荐");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(22.0F);
		titleView.setGravity(Gravity.CENTER);
		content.addView(titleLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The spinner fills the area below the title until AdListLoadedTask hides it for the first
		// page.
		loadingLayout = new LinearLayout(context);
		loadingLayout.setGravity(Gravity.CENTER);
		content.addView(loadingLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		ProgressBar pb = new ProgressBar(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		loadingLayout.addView(pb, lp);

		// The list receives this view as its load-more callback. init runs before the adapter is
		// attached.
		adList = new LoadMoreListView(context, this);
		adList.setCacheColorHint(Color.TRANSPARENT);
		adList.init();

		// The adapter is built over the same adverts list that AdListLoadedTask appends to.
		adapter = new AdvertAdapter(context, adverts, adList);
		adList.setAdapter(adapter);
		content.addView(adList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// A transparent strip, one pixel tall and full width, pinned to the bottom right of the
		// root.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		ImageView iv = new ImageView(context);
		iv.setBackgroundColor(Color.TRANSPARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parent.addView(iv, rlp);

		// The list stays hidden so that only the spinner shows until the first page has loaded.
		adList.setVisibility(GONE);

		adList.setOnItemClickListener(new AdListItemClickListener(this));
	}

	public void loadFirstPage() {
		// Does nothing once the first page is loaded or while a fetch is running, so repeated
		// opens of the list tab do not refetch.
		if ((!loaded) && (!loading) && hasMorePages())
			loadAds(0);
	}

	public void showLoadError() {
		// This is called from the loader thread. Posting moves the toast and the list update onto
		// the handler's thread.
		handler.post(new AdListErrorTask(this));
	}
}
