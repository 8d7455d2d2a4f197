package bighead.wallpaper.data;

import android.content.Context;

import cn.elrimex.katong.miqi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The sprite's animations, kept as the resource ids of their animation-list drawables. T names
 * the kind of animation they are.
 */
public class Animations<T> {
	private final List<Integer> mResIds = new ArrayList<Integer>();
	private final Random mRandom = new Random();

	public void init(Context context) {
		mResIds.clear();
		mResIds.add(R.drawable.sprite1);
		mResIds.add(R.drawable.sprite2);
	}

	/**
	 * A random index other than current when there is more than one animation.
	 */
	public int getNextAnimationIndex(int current) {
		int index = mRandom.nextInt(mResIds.size());
		if (mResIds.size() > 1 && index == current) {
			index = (index + 1) % mResIds.size();
		}
		return index;
	}

	public int getAnimationResId(int index) {
		return mResIds.get(index);
	}
}
