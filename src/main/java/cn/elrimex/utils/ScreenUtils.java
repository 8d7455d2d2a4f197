package cn.elrimex.utils;

public class ScreenUtils {
	public static int getScreenWidthAccordingOrientation() {
		return 0;
	}

	public static int getScreenHeightAccordingOrientation() {
		return 0;
	}
}
