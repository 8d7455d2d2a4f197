package bighead.wallpaper.beauty;

import android.content.Context;
import android.widget.ImageView;

public class AnimationView extends ImageView {
	public AnimationView(Context context, int resId) {
		super(context);
	}
}
