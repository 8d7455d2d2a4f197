package cn.elrimex.wallpaper.actors;

import android.graphics.Canvas;
import android.graphics.Paint;

import bighead.wallpaper.beauty.Wallpaper;

import cn.elrimex.utils.ScreenUtils;

import java.util.Random;

/**
 * Petals falling across the screen, each drawn as a circle. Wallpaper's flower levels (1 to 3)
 * set how many there are, how big and how fast they fall.
 */
public class Flowers {
	private final Random mRandom = new Random();
	private float[] mX, mY, mRadius, mSpeed, mSwing;
	private int mWidth, mHeight;
	private int mFrame;

	/**
	 * Builds the petals spread over the whole screen; called again after a level changes.
	 */
	public void init() {
		mWidth = ScreenUtils.getScreenWidthAccordingOrientation();
		mHeight = ScreenUtils.getScreenHeightAccordingOrientation();
		int count = Wallpaper.mFlowerNum * 8;
		mX = new float[count];
		mY = new float[count];
		mRadius = new float[count];
		mSpeed = new float[count];
		mSwing = new float[count];
		for (int i = 0; i < count; i++) {
			mX[i] = mRandom.nextInt(mWidth);
			mY[i] = mRandom.nextInt(mHeight);
			mRadius[i] = Wallpaper.mFlowerSize * 4 + mRandom.nextInt(4);
			mSpeed[i] = Wallpaper.mFlowerSpeed + mRandom.nextFloat() * Wallpaper.mFlowerSpeed;
			mSwing[i] = mRandom.nextFloat() * 6.28f;
		}
	}

	/**
	 * Moves each petal down and sideways one frame. A petal below the screen starts again above
	 * it at a new place; one drifting past a side comes back on the other side.
	 */
	public void update() {
		mFrame++;
		for (int i = 0; i < mX.length; i++) {
			mY[i] += mSpeed[i];
			mX[i] += (float) Math.sin(mSwing[i] + mFrame / 20f) * mSpeed[i] / 2;
			if (mY[i] - mRadius[i] > mHeight) {
				mY[i] = -mRadius[i];
				mX[i] = mRandom.nextInt(mWidth);
			}
			if (mX[i] < -mRadius[i]) {
				mX[i] += mWidth + 2 * mRadius[i];
			} else if (mX[i] > mWidth + mRadius[i]) {
				mX[i] -= mWidth + 2 * mRadius[i];
			}
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		for (int i = 0; i < mX.length; i++) {
			canvas.drawCircle(mX[i], mY[i], mRadius[i], paint);
		}
	}
}
