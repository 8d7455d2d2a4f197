package cn.elrimex.ui;

import android.content.Context;
import android.preference.Preference;

public class IconPreferenceScreen extends Preference {
	public IconPreferenceScreen(Context context) {
		super(context);
	}

	public void setIcon(Context context, int drawableId) {
	}
}
