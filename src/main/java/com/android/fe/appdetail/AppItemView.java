/*
 * Builds one grid cell in code: an icon followed by a vertical stack holding the app name and
 * size. Both text lines are single-line grey 12sp text cut off with an ellipsis. The adapter
 * writes into the package-visible iconView, nameView and sizeView fields when it binds an item and
 * when a downloaded icon arrives.
 */
package com.android.fe.appdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.fe.data.AdvertUtils;

public class AppItemView extends LinearLayout{
	final AppGridAdapter adapter;
	ImageView iconView;
	TextView sizeView;
	TextView nameView;
	
	public AppItemView(AppGridAdapter adapter, Context context){
		super(context);
		this.adapter = adapter;
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(ll,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
		LinearLayout right = new LinearLayout(context);
		right.setOrientation(LinearLayout.HORIZONTAL);		
		LayoutParams paramRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets this row take the spare width of the outer row, and its 7 dp top and
		// bottom margins space the cells vertically.
		paramRight.weight = 1.0f;
		paramRight.bottomMargin = paramRight.topMargin = AdvertUtils.dpToPx(context, 7);
		ll.addView(right, paramRight);
		
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These 5 dp side margins apply only to the icon.
		params2.rightMargin = params2.leftMargin = AdvertUtils.dpToPx(context, 5);

		iconView = new ImageView(context);
		right.addView(iconView, params2);
		LinearLayout mid = new LinearLayout(context);
		mid.setOrientation(LinearLayout.VERTICAL);
		
		LayoutParams paramMid = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramMid.leftMargin = AdvertUtils.dpToPx(context, 2);
		// Centers the text stack against the icon's height.
		paramMid.gravity = Gravity.CENTER_VERTICAL;
		right.addView(mid, paramMid);		
		
		nameView = new TextView(context);
		nameView.setGravity(Gravity.CENTER);	
		nameView.setTextSize(12);
		nameView.setTextColor(0xff666666);
		nameView.setSingleLine();
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams param3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mid.addView(nameView, param3);
		// A fresh params object for the size line, so it doesn't share the name line's params.
		param3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		sizeView = new TextView(context);
		sizeView.setGravity(Gravity.CENTER);
		sizeView.setTextSize(12);
		sizeView.setTextColor(0xff666666);
		sizeView.setSingleLine();
		sizeView.setEllipsize(TextUtils.TruncateAt.END);	
		mid.addView(sizeView, param3);	
		
	}
}
