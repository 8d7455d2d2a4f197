package bighead.wallpaper.data;

public class ResItem {
	public boolean isSelected;
}
