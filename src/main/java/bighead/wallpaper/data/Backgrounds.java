package bighead.wallpaper.data;

import android.content.Context;

import cn.elrimex.katong.miqi.R;
import cn.elrimex.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The wallpaper's pictures and the user's selection of them. The selection is kept as picture
 * indexes, ascending, under "girls" in the "wallpaper" preferences; with nothing stored, every
 * picture is selected.
 */
public class Backgrounds {
	private static final int[] GIRLS = { R.drawable.girl1, R.drawable.girl2, R.drawable.girl3,
			R.drawable.girl4, R.drawable.girl5 };

	private static List<Integer> sSelected = new ArrayList<Integer>();
	private static final Random sRandom = new Random();

	public static void init(Context context) {
		sSelected = loadSelection(context);
	}

	private static List<Integer> loadSelection(Context context) {
		List<Integer> selected = StoreUtils.loadIntArray(
				context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE), "girls");
		if (selected.isEmpty()) {
			for (int i = 0; i < GIRLS.length; i++) {
				selected.add(i);
			}
		}
		return selected;
	}

	public static int getGirlResId(int index) {
		return GIRLS[index];
	}

	/**
	 * A random selected index other than current when more than one is selected; otherwise the
	 * only one.
	 */
	public static int getNextRandomIndex(int current) {
		List<Integer> candidates = new ArrayList<Integer>(sSelected);
		if (candidates.size() > 1) {
			candidates.remove(Integer.valueOf(current));
		}
		return candidates.get(sRandom.nextInt(candidates.size()));
	}

	/**
	 * The selected index before current, wrapping from the first to the last.
	 */
	public static int getPreIndex(int current) {
		for (int i = sSelected.size() - 1; i >= 0; i--) {
			if (sSelected.get(i) < current)
				return sSelected.get(i);
		}
		return sSelected.get(sSelected.size() - 1);
	}

	/**
	 * The selected index after current, wrapping from the last to the first.
	 */
	public static int getNextIndex(int current) {
		for (int i = 0; i < sSelected.size(); i++) {
			if (sSelected.get(i) > current)
				return sSelected.get(i);
		}
		return sSelected.get(0);
	}

	/**
	 * Every picture, in index order, marked as the stored selection says.
	 */
	public static List<ResItem> loadGirlArrayList(Context context) {
		List<Integer> selected = loadSelection(context);
		List<ResItem> items = new ArrayList<ResItem>();
		for (int i = 0; i < GIRLS.length; i++) {
			ResItem item = new ResItem();
			item.isSelected = selected.contains(i);
			items.add(item);
		}
		return items;
	}

	public static List<Integer> selectedGirlIndexes(List<ResItem> items) {
		List<Integer> selected = new ArrayList<Integer>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isSelected)
				selected.add(i);
		}
		return selected;
	}
}
