package cn.elrimex.wallpaper.actors;

import android.graphics.Canvas;
import android.graphics.Paint;

import bighead.wallpaper.beauty.Wallpaper;

import cn.elrimex.utils.ScreenUtils;

import java.util.Random;

/**
 * Drops falling straight down, each drawn as a short vertical line. Wallpaper's water levels (1 to
 * 3) set how many there are, how long and how fast they fall.
 */
public class WaterDrops {
	private final Random mRandom = new Random();
	private float[] mX, mY, mLength, mSpeed;
	private int mWidth, mHeight;

	/**
	 * Builds the drops spread over the whole screen; called again after a level changes.
	 */
	public void init() {
		mWidth = ScreenUtils.getScreenWidthAccordingOrientation();
		mHeight = ScreenUtils.getScreenHeightAccordingOrientation();
		int count = Wallpaper.mWaterNum * 10;
		mX = new float[count];
		mY = new float[count];
		mLength = new float[count];
		mSpeed = new float[count];
		for (int i = 0; i < count; i++) {
			mX[i] = mRandom.nextInt(mWidth);
			mY[i] = mRandom.nextInt(mHeight);
			mLength[i] = Wallpaper.mWaterSize * 6 + mRandom.nextInt(6);
			mSpeed[i] = Wallpaper.mWaterSpeed * 4 + mRandom.nextFloat() * Wallpaper.mWaterSpeed * 4;
		}
	}

	/**
	 * Moves each drop down one frame. A drop below the screen starts again above it at a new
	 * place.
	 */
	public void update() {
		for (int i = 0; i < mX.length; i++) {
			mY[i] += mSpeed[i];
			if (mY[i] > mHeight) {
				mY[i] = -mLength[i];
				mX[i] = mRandom.nextInt(mWidth);
			}
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		for (int i = 0; i < mX.length; i++) {
			canvas.drawLine(mX[i], mY[i], mX[i], mY[i] + mLength[i], paint);
		}
	}
}
