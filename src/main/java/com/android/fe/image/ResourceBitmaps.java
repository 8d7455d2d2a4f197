/*
 * Draws small UI images in code on request by string key and caches them. getBitmap and
 * getDrawable each keep a static map from key to SoftReference, so the system may reclaim an entry
 * under memory pressure and the next request draws it again. loadBitmap matches the key against a
 * fixed set of names, each bound to a drawing method and colour; unknown keys and an
 * OutOfMemoryError both yield null, which neither cache stores. toDrawable sizes the result for
 * the screen, reading the display density once into a static field.
 */
package com.android.fe.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ResourceBitmaps {

	private static Map bitmapCache = new HashMap();

	/**
	 * Kept apart from bitmapCache: getDrawable draws its own bitmap, so one key requested both
	 * ways is drawn twice.
	 */
	private static Map drawableCache = new HashMap();
	
	/**
	 * 0 means not read yet; toDrawable fills it on its first call and never reads the display
	 * again.
	 */
	private static int density = 0;
	
	/**
	 * A 229 by 342 white placeholder with a grey caption in 18 px text, its baseline starting at
	 * (80, 170).
	 */
	private static Bitmap emptyBitmap(){
		Bitmap bitmap = Bitmap.createBitmap(229, 342, Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas(bitmap);
		can.drawColor(Color.WHITE);
		Paint p = new Paint();
		float size = 18;
		p.setTextSize(size);
		int color = Color.GRAY;
		p.setColor(color);
		String text = "图片加载...";
		can.drawText(text, 80, 170, p);
		can.save(Canvas.ALL_SAVE_FLAG);
		can.restore();
		return bitmap;
	}
	
	/**
	 * A key whose soft reference has been cleared falls through and is drawn again, replacing the
	 * stale entry; a null result is not stored, so a failing key is retried on every call.
	 */
	public static Bitmap getBitmap(Context context,String resource){
		Bitmap bitmap = null;
		if(bitmapCache.containsKey(resource)){
			bitmap = (Bitmap)((SoftReference) bitmapCache.get(resource)).get();
			if(bitmap!=null){
				return bitmap;
			}
		}
		
		bitmap = loadBitmap(context,resource);
		if(bitmap!=null){
			bitmapCache.put(resource, new SoftReference(bitmap));
		}
		return bitmap;
	}
	
	public static Drawable getDrawable(Context context,String resource){
		Drawable drawable = null;
		if(drawableCache.containsKey(resource)){
			drawable = (Drawable)((SoftReference) drawableCache.get(resource)).get();
			if(drawable!=null){
				return drawable;
			}
		}
		
		Bitmap bitmap = loadBitmap(context,resource);
		if(bitmap==null){
			// drawable is still null here, so an unknown key or a failed draw returns null.
			return drawable;
		}
		
		drawable = toDrawable(context,bitmap);
		drawableCache.put(resource, new SoftReference(drawable));
		return drawable;
	}
	
	public static Drawable toDrawable(Context context,Bitmap bitmap){
		if(density==0){
	    	DisplayMetrics dm = new DisplayMetrics();
	    	
	    	WindowManager windowManager = (WindowManager) context.
	    		getSystemService(Context.WINDOW_SERVICE);
	    	windowManager.getDefaultDisplay().getMetrics(dm);
	    	density = dm.densityDpi;
		}
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		// The target density grows with the square of the screen density over 240: 480 dpi gives
		// 960, 240 gives 240, and 160 gives 106 after the int cast.
		drawable.setTargetDensity((int) (density *(density*1.0f/240)));
		return drawable;
	}
	
	/**
	 * A 12 by 12 filled, anti-aliased circle of radius 6 centred in the bitmap.
	 */
	private static Bitmap spotBitmap(int color){
		Bitmap bitmap = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas(bitmap);
		Paint p = new Paint();
		float size = 18;
		p.setTextSize(size);
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		can.drawCircle(6, 6, 6, p);
		can.save(Canvas.ALL_SAVE_FLAG);
		can.restore();
		return bitmap;
	}
	
	/**
	 * Draws a five-pointed star on a 25 by 25 bitmap as one filled path that crosses itself,
	 * through (0,8), (25,8), (4,25), (13,0) and (21,25); each 25*(n/25) term equals n.
	 */
	private static Bitmap satrBitmap(int color){
		Bitmap bitmap = Bitmap.createBitmap(25, 25, Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas(bitmap);
		Paint p = new Paint();
		float size = 18;
		p.setTextSize(size);
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		Path path = new Path();
		path.moveTo(25*0, 8);
		path.lineTo(25, 8);
		path.lineTo(25*(4f/25), 25);
		path.lineTo(25*(13f/25), 0);
		path.lineTo(25*(21f/25), 25);
		path.lineTo(25*0, 8);
		can.drawPath(path, p);
		can.save(Canvas.ALL_SAVE_FLAG);
		can.restore();
		return bitmap;
	}
	
	/**
	 * A white check mark filled as one polygon on a 36 by 36 bitmap: a short arm on the left
	 * meets, near (17,30), a long arm that rises to the top right.
	 */
	private static Bitmap tickBitmap(){
		Bitmap bitmap = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas(bitmap);
		Paint p = new Paint();
		float size = 18;
		p.setTextSize(size);
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		Path path = new Path();
		path.moveTo((5), 20);
		path.lineTo((8), 16);
		path.lineTo((15), 20);
		path.lineTo((30), 3);
		path.lineTo((32), 6);
		path.lineTo((17), 30);
		path.lineTo((5), 20);
		can.drawPath(path, p);
		can.save(Canvas.ALL_SAVE_FLAG);
		can.restore();
		return bitmap;
	}
	
	/**
	 * On a 60 by 60 bitmap, an 8 px arc on the circle of radius 20 around (30,30) starts 60
	 * degrees clockwise from the right and sweeps 300 degrees, ending at (50,30); a filled
	 * triangle at that end, with its tip at (50,40), points down into the gap.
	 */
	private static Bitmap freshBitmap(int color){
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas(bitmap);
		
		Paint p = new Paint();
		p.setColor(color);
		p.setAntiAlias(true);
		
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(8);
		RectF rectf = new RectF(10,10,50,50);
		can.drawArc(rectf, 60, 300, false, p);
		
		Paint p2 = new Paint();
		p2.setColor(color);
		p2.setAntiAlias(true);
		Path path = new Path();
		path.moveTo(60 *( (float) 59 / 60), 30);
		path.lineTo(60 *( (float) 50 / 60), 40);
		path.lineTo(60 *( (float) 41 / 60), 30);
		path.lineTo(60 *( (float) 50 / 60), 30);
		
		can.drawPath(path, p2);
		can.save(Canvas.ALL_SAVE_FLAG);
		can.restore();
		return bitmap;
	} 
	
	/**
	 * A filled left-pointing arrow on 60 by 60: tip at (3,30), head base at x 30 from y 10 to 50,
	 * and a shaft from y 20 to 40 out to x 58.
	 */
	private static Bitmap backBitmap(int color){
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas(bitmap);

		Paint p2 = new Paint();
		p2.setColor(color);
		p2.setAntiAlias(true);
		Path path = new Path();
		
		path.moveTo(60 *( (float) 3 / 60), 30);
		path.lineTo(60 *( (float) 30 / 60), 50);
		path.lineTo(60 *( (float) 30 / 60), 40);
		path.lineTo(60 *( (float) 58 / 60), 40);
		path.lineTo(60 *( (float) 58 / 60), 20);
		path.lineTo(60 *( (float) 30 / 60), 20);
		path.lineTo(60 *( (float) 30/ 60 ), 10);
		path.lineTo(60 *( (float) 3 / 60), 30);
	
		can.drawPath(path, p2);
		can.save(Canvas.ALL_SAVE_FLAG);
		can.restore();
		return bitmap;
	}
	
	/**
	 * The same arrow as backBitmap, mirrored to point right: tip at (57,30), shaft back to x 3.
	 */
	private static Bitmap forwardBitmap(int color){
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas(bitmap);

		Paint p2 = new Paint();
		p2.setColor(color);
		p2.setAntiAlias(true);
		Path path = new Path();
		
		path.moveTo(60 *( (float) 57 / 60), 30);
		path.lineTo(60 *( (float) 30 / 60), 50);
		path.lineTo(60 *( (float) 30 / 60), 40);
		path.lineTo(60 *( (float) 3 / 60), 40);
		path.lineTo(60 *( (float) 3 / 60), 20);
		path.lineTo(60 *( (float) 30 / 60), 20);
		path.lineTo(60 *( (float) 30/ 60 ), 10);
		path.lineTo(60 *( (float) 57 / 60), 30);
	
		can.drawPath(path, p2);
		can.save(Canvas.ALL_SAVE_FLAG);
		can.restore();
		return bitmap;
	}
	
	/**
	 * A cross of two lines, (12,12)-(49,49) and (12,49)-(49,12); drawLine uses the stroke width,
	 * so each line is 10 px wide.
	 */
	private static Bitmap closeBitmap(int color){
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas(bitmap);
		
		Paint p2 = new Paint();
		p2.setColor(color);
		p2.setAntiAlias(true);
		p2.setStrokeWidth(10);
		
		can.drawLine(12, 12, 49, 49, p2);
		can.drawLine(12, 49, 49, 12, p2);
		can.save(Canvas.ALL_SAVE_FLAG);
		can.restore();
		return bitmap;
	}
	
	/**
	 * Returns null for any key not listed; only OutOfMemoryError is caught, printed and also
	 * turned into null, so callers see the same result for both cases.
	 */
	private static Bitmap loadBitmap(Context context,String resource){
		Bitmap bitmap = null;
		try{
			if("EmptyBitmap_Key".equals(resource)){
				bitmap = emptyBitmap();
			}else if("WhiteSpotBitmap_Key".equals(resource)){
				bitmap =  spotBitmap(Color.WHITE);
			}else if("BlueSpotBitmap_Key".equals(resource)){
				bitmap = spotBitmap(0xff0490dd);
			}else if("YellowSatrBitmap_Key".equals(resource)){
				bitmap = satrBitmap(Color.YELLOW);
			}else if("GraySatrBitmap_Key".equals(resource)){
				bitmap = satrBitmap(Color.GRAY);
			}else if("TickBitmap_Key".equals(resource)){
				bitmap = tickBitmap();
			}else if("FreshBitmapRecom_Key".equals(resource)){
				bitmap = freshBitmap(0xff06a1e4);//推荐刷新
			}else if("FreshBitmapWeb1_Key".equals(resource)){
				bitmap = freshBitmap(0xff9c9a9c);//网页刷新1
			}else if("FreshBitmapWeb2_Key".equals(resource)){
				bitmap = freshBitmap(0xffefebef);//网页刷新2
			}else if("BackBitmapMore_Key".equals(resource)){
				bitmap = backBitmap(Color.WHITE);//菜单广告后退按钮
			}else if("BackBitmapWeb1_Key".equals(resource)){
				bitmap = backBitmap(0xff9c9a9c);//网页后退1
			}else if("BackBitmapWeb2_Key".equals(resource)){
				bitmap = backBitmap(0xffefebef);//网页后退2
			}else if("ForwardBitmapWeb1_Key".equals(resource)){
				bitmap = forwardBitmap(0xff9c9a9c);//网页前进1
			}else if("ForwardBitmapWeb2_Key".equals(resource)){
				bitmap = forwardBitmap(0xffefebef);//网页前进2
			}else if("CloseBitmapWeb1_Key".equals(resource)){
				bitmap = closeBitmap(0xff9c9a9c);//网页关闭1
			}else if("CloseBitmapWeb2_Key".equals(resource)){
				bitmap = closeBitmap(0xffefebef);
			}
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		return bitmap;
	}
}
