package bighead.wallpaper.data;

import android.content.Context;

public class Animations<T> {
	public void init(Context context) {
	}

	public int getNextAnimationIndex(int current) {
		return 0;
	}

	public int getAnimationResId(int index) {
		return 0;
	}
}
