package bighead.wallpaper.data;

/**
 * One picture in the choice grid; its index is its place in the list.
 */
public class ResItem {
	public boolean isSelected;
}
