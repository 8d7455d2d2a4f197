/*
 * Builds one advert row: a 46-unit icon on the left, with a text column to its right holding a
 * title, a line with the version and size, and a one-line description. The constructor builds
 * every child view. The public setters only change the text or image, so a row can be reused for
 * another advert.
 */
package com.android.fe.appdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.fe.data.AdvertUtils;

public class AdItemView extends LinearLayout {
	/**
	 * Public, so callers may set the image directly as well as through setIcon.
	 */
	public ImageView icon;
	private TextView titleView;
	private TextView sizeView;
	private TextView versionView;
	private TextView descView;
	private Context context;

	public AdItemView(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		// Every side gets the same AdvertUtils.dp(context, 6) value.
		setPadding(AdvertUtils.dp(context, 6), AdvertUtils.dp(context, 6),
				AdvertUtils.dp(context, 6), AdvertUtils.dp(context, 6));

		// The fixed-size icon sits centred inside this wrapper, and the wrapper is centred in the
		// row.
		FrameLayout layout = new FrameLayout(context);
		icon = new ImageView(context);

		// The platform's default app icon shows until setIcon supplies the advert's own drawable.
		icon.setImageResource(android.R.drawable.sym_def_app_icon);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				AdvertUtils.dp(context, 46), AdvertUtils.dp(context, 46));
		flp.gravity = Gravity.CENTER;
		layout.addView(this.icon, flp);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addView(layout, lp);

		LinearLayout rightLayout = new LinearLayout(context);
		// This left gap of 10 is in raw pixels and is not passed through AdvertUtils.dp like the
		// other sizes.
		rightLayout.setPadding(10, 0, 0, 0);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setTextColor(0xff1b80b9);
		titleView.setTextSize(16.0f);
		rightLayout.addView(titleView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		versionView = new TextView(context);
		versionView.setTextColor(0xff888888);
		versionView.setTextSize(14.0f);
		// The width cap and single line stop a long version string from pushing the size label out
		// of the row.
		versionView.setMaxWidth(AdvertUtils.dp(context, 100));
		versionView.setSingleLine(true);
		infoLayout.addView(versionView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		sizeView = new TextView(context);
		sizeView.setTextColor(0xff888888);
		sizeView.setTextSize(14.0f);
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 10;
		infoLayout.addView(sizeView, lp);

		rightLayout.addView(infoLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		descView = new TextView(this.context);
		descView.setTextColor(0xff888888);
		descView.setTextSize(14.0f);
		descView.setSingleLine();
		// The description is kept to one line and cut with an ellipsis at the end.
		descView.setEllipsize(TextUtils.TruncateAt.END);
		rightLayout.addView(descView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the text column all the width left after the icon.
		lp.weight = 1;
		addView(rightLayout, lp);
	}

	/**
	 * Values up to 1024 are rounded up and labelled K. Larger values are divided by 1024, cut to
	 * two decimals and labelled M. For example, 300 gives "300K", 1024 gives "1024K", 2000 gives
	 * 1.953… → 195 → "1.95M", and 3072 gives "3.0M".
	 */
	private String formatSize(float size) {
		return (size > 1024) ? (((int) ((size / (float) 1024) * 100)) / 100F)
				+ "M" : (int) Math.ceil(size) + "K";
	}

	public void setSize(int size) {
		// The size is shown with the label "Size:" in front.
		sizeView.setText("大小：" + formatSize(size));
	}

	public void setIcon(Drawable icon) {
		this.icon.setImageDrawable(icon);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setDescription(String description) {
		descView.setText(description);
	}

	public void setVersion(String version) {
		// The version is shown with the label "Version:" in front. String concatenation turns a
		// null version into the text "null".
		versionView.setText("版本：" + version);
	}
}
