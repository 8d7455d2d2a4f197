package bighead.wallpaper.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Backgrounds {
	public static void init(Context context) {
	}

	public static int getGirlResId(int index) {
		return 0;
	}

	public static int getNextRandomIndex(int current) {
		return 0;
	}

	public static int getPreIndex(int current) {
		return 0;
	}

	public static int getNextIndex(int current) {
		return 0;
	}

	public static List<ResItem> loadGirlArrayList(Context context) {
		return new ArrayList<ResItem>();
	}

	public static List<Integer> loadSelectedGirlIndexArray(List<ResItem> items) {
		return new ArrayList<Integer>();
	}
}
