package bighead.wallpaper.beauty;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Plays one frame animation (an animation-list drawable) over and over; a click listener set on
 * it takes the clicks.
 */
public class AnimationView extends ImageView {
	public AnimationView(Context context, int resId) {
		super(context);
		setImageResource(resId);
		((AnimationDrawable) getDrawable()).start();
	}
}
