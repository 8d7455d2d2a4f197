package com.android.fe.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.fe.data.AdListCallback;

/**
 * A list that asks its callback for the next page when its end comes into view, showing a
 * loading row at its foot while pages follow (hasMorePages: the callback's last page said more
 * come) and dropping the row once the last page is in.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	private AdListCallback callback;

	private LinearLayout footer;

	private boolean loading = false;

	public LoadMoreListView(Context context, AdListCallback callback) {
		super(context);
		this.callback = callback;
	}

	public void init() {
		footer = new LinearLayout(getContext());
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 10, 0, 10);
		footer.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(getContext());
		text.setText("正在加载...");
		text.setPadding(10, 0, 0, 0);
		footer.addView(text);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (!loading && callback.hasMorePages() && totalItemCount > getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			callback.loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onLoadSuccess() {
		((BaseAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter())
				.notifyDataSetChanged();
	}

	public void onLoadComplete() {
		loading = false;
		if (!callback.hasMorePages()) {
			removeFooterView(footer);
		}
	}
}
