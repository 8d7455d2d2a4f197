package cn.elrimex.wallpaper.actors;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Flowers {
	public void init() {
	}

	public void update() {
	}

	public void draw(Canvas canvas, Paint paint) {
	}
}
