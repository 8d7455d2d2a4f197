package cn.elrimex.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;

import cn.elrimex.katong.miqi.R;

/**
 * A preference row with an icon before its title and summary. Its own layout holds the icon,
 * because the platform's preferences have none before API 11.
 */
public class IconPreferenceScreen extends Preference {
	private Drawable mIcon;

	public IconPreferenceScreen(Context context) {
		super(context);
		setLayoutResource(R.layout.preference_icon);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		if (imageView != null && mIcon != null) {
			imageView.setImageDrawable(mIcon);
		}
	}

	public void setIcon(Context context, int drawableId) {
		mIcon = context.getResources().getDrawable(drawableId);
		notifyChanged();
	}
}
