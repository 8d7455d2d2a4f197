/*
 * Runs a live wallpaper that draws a full-screen background picture and, when the effects are
 * switched on, falling flowers, water drops and a floating sprite view over it. The service reads
 * its settings from the "wallpaper" preferences into static fields in onCreate, and each engine
 * listens for later changes to those preferences. Because the bitmap, its matrix, its scale and
 * the actors are static, every engine the service creates shares them. An engine picks and decodes
 * a picture in loadResource, sizes it in createScaleBitmap, and drawFrame paints it shifted by the
 * home-screen offset. While effects are enabled and the engine is visible, drawFrame reposts
 * itself on the handler so the actors animate.
 */
package bighead.wallpaper.beauty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import bighead.wallpaper.data.Animations;
import bighead.wallpaper.data.Backgrounds;

import cn.elrimex.adsUtils.MyService;
import cn.elrimex.adsUtils.ads.UmengPart;
import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.animation.frame.FrameAnimation;
import cn.elrimex.katong.miqi.R;
import cn.elrimex.utils.FloatUtils;
import cn.elrimex.utils.MyLog;
import cn.elrimex.utils.PreferenceUtils;
import cn.elrimex.utils.ScreenUtils;
import cn.elrimex.utils.battery.BatteryListener;
import cn.elrimex.utils.battery.BatteryReceiver;
import cn.elrimex.wallpaper.actors.Flowers;
import cn.elrimex.wallpaper.actors.WaterDrops;

import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;

/**
 * Also receives battery callbacks, which set the static low-battery flag that shallDisableAnim
 * reads.
 */
public class Wallpaper extends WallpaperService implements BatteryListener {

    private static final String TAG = "wallpaper";
    /**
     * Floating sprite view made by the latest showAnimation call; each visible period replaces it.
     */
    private AnimationView mAnimationView;

    /**
     * Only a non-preview engine updates the flag, so a preview opening or closing does not change
     * the answer.
     */
    public static boolean isVisible() {
        return sIsVisible;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The settings are read before any engine exists, because the engines only read these
        // static fields.
        timeGap = getTimeGap();
        MyService.startService(this, true);
        Backgrounds.init(this);

        mAnimations.init(this);
        initFlowerSwitch();
        initWaterDropSwitch();
        initSpriteSwitch();
        initBatteryProtect();
        // The listener is set before the receiver is registered, and onDestroy unregisters the
        // receiver again.
        BatteryReceiver.setBatteryListener(this);
        BatteryReceiver.register(this);

        AdsParts.getInstance().onInitService(this);
        MyLog.i(TAG, "on create wallpaper service");
    }

    private void initBatteryProtect() {
        mBatteryProtect = getSharedPreferences("wallpaper", Context.MODE_PRIVATE).getBoolean("setting_battery_protect", false);
        MyLog.i(TAG, "mBatteryProtect is " + mBatteryProtect);
    }

    @Override
    public void onDestroy() {
        BatteryReceiver.unregister(this);
        AdsParts.getInstance().onDestroyService(this);
        super.onDestroy();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        Log.v(TAG, "create engine");
        // Either failed check logs an analytics event. An error engine is returned only after the
        // first install day, so on that day the normal engine still runs.
        if (!CheckPackageUtils.vervifyPackagename(this)
                || !AdsParts.getInstance().vervify(this)) {
            UmengPart.event(this, "decode");
            if (!PreferenceUtils.isFirstDayInstalled(this)) {
                CheckPackageUtils.remindUserReinstall(this);
                return new ErrorEngine();
            }
        }

        return new WallPaperEngine();
    }

    /**
     * Supplies the sprite animation resources that showAnimation picks from.
     */
    private Animations<FrameAnimation> mAnimations = new Animations<FrameAnimation>();
    /**
     * Created on the service's thread. Every scheduled frame is posted here, so the
     * removeCallbacks calls in the engine stop the draw loop.
     */
    private final Handler mHandler = new Handler();
    private static float scale = 1.0f;
    /**
     * Shared draw matrix. createScaleBitmap replaces it, and drawWallpaper resets it on every
     * frame.
     */
    private static Matrix mMatrix;
    private static Bitmap mBitmap;
    /**
     * Static lock, so loadResource calls from several engines cannot swap or recycle the shared
     * bitmap at the same time.
     */
    static private Object mLock = new Object();
    /**
     * Width of the picture as drawn, in surface pixels. drawWallpaper uses it to work out how far
     * the picture can pan.
     */
    private static float mImageWidth;

    //flower
    private static boolean mIsFlowerEnable;
    public static int mFlowerSize;
    public static int mFlowerNum;
    public static int mFlowerSpeed;

    private static Flowers mFlowers;

    //water
    private static boolean mIsWaterDropEnable;
    public static int mWaterSize;
    public static int mWaterNum;
    public static int mWaterSpeed;

    private static WaterDrops mWaterDrops;

    //show animation
    private static boolean mIsSpriteEnable;
    private static boolean mBatteryProtect;

    //battery protect
    private static boolean isBatteryLow;

    //time gap to change wallpaper
    public static long timeGap;

    private static boolean sIsVisible;

    static class CheckPackageUtils {
        /**
         * Compares the running package name with the expected one. On a mismatch it reports
         * through the ads helper and returns false.
         */
        public static boolean vervifyPackagename(Context context) {
            if (!context.getPackageName().equals(
                    "cn.elrimex.katong.miqi")) {
                UmengPart.decode(context, null, null);
                return false;
            }
            return true;
        }

        /**
         * Starts the system uninstall screen for this package, then the market page for the
         * expected package, and then shows a long toast message. NEW_TASK is needed because the
         * context is a service, not an activity.
         */
        public static void remindUserReinstall(Context context) {
            String url = "cn.elrimex.katong.miqi";
            String uriString = "package:" + context.getPackageName();
            Uri packageUri = Uri.parse(uriString);
            Intent execIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            execIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(execIntent);

            execIntent = new Intent(Intent.ACTION_VIEW);
            execIntent.setData(Uri.parse("market://details?id=" + url));
            execIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(execIntent);

            Toast.makeText(context,
                    "检测到您正在使用被破解的版本， 为了保障您的利益， 建议您立即下载原版应用，" + " 并卸载当前应用，谢谢您的支持!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Engine with no drawing of its own, returned when verification fails.
     */
    class ErrorEngine extends Engine {
        ErrorEngine() {
            super();
        }
    }

    class WallPaperEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        private final Paint mPaint = new Paint();
        private boolean mVisible;
        private float mOffset;
        private int mWidth, mHeight;

        private long lastImageSwitchTime;
        // Touch
        private float mTouchX = -1;
        private float mTouchY = -1;

        /**
         * Index of the current background. The value -1 means none is chosen yet, so the first
         * pick always counts as a change.
         */
        private int currentGirlIndex = -1;

        private GestureDetector mGestureDetector;

        /**
         * Sets up the white, anti-aliased, two-pixel round-stroke paint shared by the background
         * and the actors. The actors are created only if no earlier engine made them, so all
         * engines share one set.
         */
        WallPaperEngine() {
            mPaint.setColor(0xffffffff);
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(2);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStyle(Paint.Style.STROKE);

            if (mFlowers == null) {
                mFlowers = new Flowers();
                mFlowers.init();
            }

            if (mWaterDrops == null) {
                mWaterDrops = new WaterDrops();
                mWaterDrops.init();
            }

            MyLog.v(TAG, "init engine");
            mGestureDetector = new GestureDetector(Wallpaper.this, new WallpaperGestureListener());
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Only a non-preview engine reports resume and pause to the analytics agent, so
            // previews are not counted.
            if (!isPreview())
                MobclickAgent.onResume(Wallpaper.this);

            getSharedPreferences("wallpaper", Context.MODE_PRIVATE)
                    .registerOnSharedPreferenceChangeListener(this);

            setTouchEventsEnabled(true);

            // These starting sizes only serve the first decode. onSurfaceChanged replaces them
            // with the real surface size.
            mWidth = ScreenUtils.getScreenWidthAccordingOrientation();
            mHeight = ScreenUtils.getScreenHeightAccordingOrientation();
            MyLog.v(TAG, "on create engine " + mWidth + " " + mHeight);

            // The first bitmap is decoded here, so that onVisibilityChanged already has mBitmap to
            // measure.
            loadResource();

            if (isPreview()) {
                Toast.makeText(Wallpaper.this, R.string.preview_gesture, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (!isPreview())
                MobclickAgent.onPause(Wallpaper.this);

            // Stops any pending frame, so the handler does not keep drawing on a destroyed engine.
            mHandler.removeCallbacks(mDrawWallpaper);
            getSharedPreferences("wallpaper", Context.MODE_PRIVATE)
                    .unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (!isPreview()) {
                sIsVisible = visible;
            }
            // When shown, the engine shows the sprite, works out the drawn width again from the
            // current scale, and draws one frame, which also restarts the frame loop if effects
            // are on.
            if (visible) {
                showAnimation();
                mImageWidth = mBitmap.getWidth() * scale;
                drawFrame();
                AdsParts.getInstance().initKuzai(Wallpaper.this);
            } else {
                // While hidden, the engine calls loadResource so a new picture is picked and
                // decoded once timeGap has passed, and it is ready before the next showing.
                loadResource();
                mHandler.removeCallbacks(mDrawWallpaper);
                if (mIsSpriteEnable)
                    FloatUtils.close(Wallpaper.this);
                AdsParts.getInstance().destroyKuzai(Wallpaper.this);
            }
        }

        /**
         * Random pick (op 0). It only takes effect under the conditions in loadResource(int).
         */
        private void loadResource() {
            loadResource(0);
        }

        // 0 is random, -1 is pre, 1 is next;
        private void loadResource(int op) {
            // A new index is picked only when there is no bitmap yet, shallRefresh is set, or
            // timeGap has passed. For example, with timeGap 60000 and the last switch at 10000 ms,
            // a call at 75000 ms gives 65000 > 60000, so a new pick is made.
            synchronized (mLock) {
                if (mBitmap == null || shallRefresh
                        || SystemClock.elapsedRealtime() - lastImageSwitchTime > timeGap) {
                    shallRefresh = false;
                    lastImageSwitchTime = SystemClock.elapsedRealtime();

                    int nextIndex;
                    if (op == 0) {
                        nextIndex = Backgrounds.getNextRandomIndex(currentGirlIndex);
                    } else if (op == -1)
                        nextIndex = Backgrounds.getPreIndex(currentGirlIndex);
                    else {
                        nextIndex = Backgrounds.getNextIndex(currentGirlIndex);
                    }
                    // If the pick returns the same index, the bitmap is kept and nothing is
                    // decoded again. Otherwise the old bitmap is recycled and set to null, so the
                    // block below decodes the new one.
                    if (nextIndex != currentGirlIndex) {
                        currentGirlIndex = nextIndex;
                        if (mBitmap != null) {
                            mBitmap.recycle();
                            System.gc();
                        }
                        mBitmap = null;
                    }

                    MyLog.v(TAG, "current idx" + currentGirlIndex);
                }
                if (mBitmap == null) {
                    mBitmap = createScaleBitmap(Wallpaper.this,
                            Backgrounds.getGirlResId(currentGirlIndex), mWidth, mHeight);
                    Log.v(TAG, "mBitmap.getWidth() " + mBitmap.getWidth());
                    Log.v(TAG, "mImageWidth " + mImageWidth);
                }
            }
        }

        private void showAnimation() {
            // With battery protection on a low battery, or with every effect off, no sprite is
            // shown.
            if (shallDisableAnim())
                return;
            if (mIsSpriteEnable) {

                // Index -1 is passed as the previous animation, the same way loadResource uses -1
                // for no current picture.
                int animationIndex = mAnimations.getNextAnimationIndex(-1);
                final int animResid = mAnimations.getAnimationResId(animationIndex);
                mAnimationView = new AnimationView(Wallpaper.this, animResid);
                FloatUtils.show(Wallpaper.this, mAnimationView);

                // A popup takes priority over an offer. Neither click action is attached on the
                // first day after install.
                if (AdsParts.getInstance().hasPopup()) {
                    if (!PreferenceUtils.isFirstDayInstalled(Wallpaper.this))
                        mAnimationView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdsParts.getInstance()
                                        .showPopup(Wallpaper.this);
                            }
                        });
                } else if (AdsParts.getInstance().hasOffer()) {
                    if (!PreferenceUtils.isFirstDayInstalled(Wallpaper.this))
                        mAnimationView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdsParts.getInstance()
                                        .showOffer(Wallpaper.this);
                            }
                        });
                }
            }
        }

        /**
         * Works in two passes. The first reads only the image bounds. The second decodes with
         * density scaling, so the bitmap comes out already sized to cover the target. Decoding
         * through the resource URI lets the inDensity and inTargetDensity options set the scale.
         */
        private Bitmap createScaleBitmap(Context context, int resourceId, int width, int height) {
            mMatrix = new Matrix();

            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = null;
            String imageUri = "android.resource://" + context.getPackageName() + "/" + resourceId;
            Uri uri = Uri.parse(imageUri);
            options.inJustDecodeBounds = true;
            try {
                bitmap = BitmapFactory.decodeStream(context.getContentResolver()
                        .openInputStream(uri), null, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Log.v(TAG, "target width " + width + " height " + height);
            Log.v(TAG, "bitmap width " + options.outWidth + " height " + options.outHeight);
            float widthRatio = width / (float) options.outWidth;
            float heightRatio = height / (float) options.outHeight;
            // The larger ratio is used so the picture covers both sides. For example, a 1080x1920
            // target and an 800x1200 image give 1.35 and 1.6, so the scale is 1.6.
            float decodeScale = widthRatio > heightRatio ? widthRatio : heightRatio;
            Log.v(TAG, "scale is " + decodeScale);

            options.inJustDecodeBounds = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                options.inPreferQualityOverSpeed = true;
            }
            options.inScaled = true;
            options.inDensity = DisplayMetrics.DENSITY_HIGH;
            // Scaling from DENSITY_HIGH (240) to a target density carries the ratio. With the
            // scale of 1.6, 240*1.6+0.5 = 384.5, which truncates to 384, and the image decodes to
            // about 1280x1920.
            options.inTargetDensity = (int) (DisplayMetrics.DENSITY_HIGH * decodeScale + 0.5f);

            try {
                bitmap = BitmapFactory.decodeStream(context.getContentResolver()
                        .openInputStream(uri), null, options);
                // The bitmap is already scaled here, so mImageWidth is its real width and the
                // draw matrix's Wallpaper.scale is 1.
                mImageWidth = bitmap.getWidth();
                Wallpaper.scale = 1.0f;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Log.v(TAG, "bitmap create scale fail, ori bitmap will create");
                options.inScaled = false;
                try {
                    bitmap = BitmapFactory.decodeStream(context.getContentResolver()
                            .openInputStream(uri), null, options);
                    Wallpaper.scale = fillScale(bitmap);
                    mImageWidth = bitmap.getWidth() * Wallpaper.scale;
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
            return bitmap;
        }

        /**
         * Scales to fill the height first, and scales to the width only if that leaves the width
         * short. For example, on a 1080x1920 surface a 400x1600 bitmap gets 1.2, and since
         * 1.2*400=480 < 1080 it gets 1080/400 = 2.7 instead.
         */
        private float fillScale(Bitmap bitmap) {
            float w = mWidth;
            float h = mHeight;
            float srcWidth = bitmap.getWidth();
            float srcHeight = bitmap.getHeight();

            float scale = h / srcHeight;
            if (scale * srcWidth < w) {
                scale = w / srcWidth;
            }
            return scale;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // A zero size from the system falls back to the screen size for the current
            // orientation.
            if (width != 0) {
                mWidth = width;
            } else {
                mWidth = ScreenUtils.getScreenWidthAccordingOrientation();
            }

            if (height != 0) {
                mHeight = height;
            } else {
                mHeight = ScreenUtils.getScreenHeightAccordingOrientation();
            }

            Log.v("onSurfaceChanged", "w" + width + " h" + height);

            // Forces loadResource to pick again even before timeGap elapses, and clears the index so
            // the pick counts as a change: a size change also redecodes for the new width and
            // height, even when only one picture is selected.
            shallRefresh = true;
            currentGirlIndex = -1;
            loadResource();
            drawFrame();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing mVisible stops drawFrame from scheduling itself again after the surface is
            // gone.
            mVisible = false;
            mHandler.removeCallbacks(mDrawWallpaper);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // xOffset runs from 0 to 1 across the home-screen pages. drawWallpaper maps it onto
            // the part of the picture wider than the surface.
            mOffset = xOffset;
            drawFrame();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Coordinates are kept only while a finger moves and are reset to -1 on every other
            // action.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mTouchX = event.getX();
                mTouchY = event.getY();
            } else {
                mTouchX = -1;
                mTouchY = -1;
            }

            // Passes the event on, so the fling listener can switch pictures in preview.
            mGestureDetector.onTouchEvent(event);

            super.onTouchEvent(event);
        }

        private final Runnable mDrawWallpaper = new Runnable() {

            @Override
            public void run() {
                drawFrame();
            }
        };

        /**
         * Removing the runnable before posting it keeps only one frame pending. Repeated calls
         * from offset changes would otherwise stack up extra loops. The delay of 1000/40 = 25 ms
         * gives about 40 frames per second.
         */
        void drawFrame() {
            if (!shallDisableAnim()) {
                mHandler.removeCallbacks(mDrawWallpaper);
                if (mVisible) {
                    mHandler.postDelayed(mDrawWallpaper, 1000 / 40);
                }
            }

            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lockCanvas can return null when the surface is not ready. The frame is then
                // skipped, and the canvas is unlocked only if a lock was taken.
                c = holder.lockCanvas();
                if (c != null) {
                    drawWallpaper(c);

                    // When effects are disabled, only the background is drawn, and no next frame
                    // was scheduled above.
                    if (!shallDisableAnim()) {
                        drawFlowers(c);
                        drawWaterDrops(c);
                        drawTouchPoint(c);
                    }
                }
            } finally {
                if (c != null)
                    holder.unlockCanvasAndPost(c);
            }
        }

        private void drawWaterDrops(Canvas c) {
            if (mIsWaterDropEnable) {
                mWaterDrops.update();
                mWaterDrops.draw(c, mPaint);
            }
        }

        private void drawFlowers(Canvas c) {
            if (mIsFlowerEnable) {
                mFlowers.update();
                mFlowers.draw(c, mPaint);
            }
        }

        private synchronized void drawWallpaper(Canvas c) {
            // Pans across the extra width. For example, with mOffset 0.5, mImageWidth 1280 and
            // mWidth 1080, the picture shifts 100 pixels left.
            float xOffset = mOffset * (mImageWidth - mWidth);

            // postTranslate applies the shift after the scale, so -xOffset stays in surface
            // pixels, as mImageWidth is.
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(-xOffset, 0);
            c.drawBitmap(mBitmap, mMatrix, mPaint);
        }

        void drawTouchPoint(Canvas c) {

        }

        /**
         * Each key updates only the static values it affects, so all engines see the change on
         * their next frame.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("setting_time_gap2")) {
                MyLog.v(TAG, "update time gap");
                timeGap = getTimeGap();
            } else if (key.equals("girls")) {
                MyLog.v(TAG, "update girls array");
                Backgrounds.init(Wallpaper.this);
                // The picture list has changed, so the next loadResource picks again without
                // waiting for timeGap.
                shallRefresh = true;
            } else if (key.equals("setting_enable_flowers")) {
                initFlowerSwitch();
            } else if (key.equals("flowerNum")
                    || key.equals("flowerSize")
                    || key.equals("flowerSpeed")) {
                initFlowerSwitch();
                // After the static size, count and speed are read again, the shared flower actor
                // is set up again with init.
                mFlowers.init();
            } else if (key.equals("setting_enable_sprite")) {
                initSpriteSwitch();
            } else if (key.equals("setting_battery_protect")) {
                initBatteryProtect();
            } else if (key.equals("setting_enable_water")) {
                initWaterDropSwitch();
            } else if (key.equals("waterNum")
                    || key.equals("waterSize")
                    || key.equals("waterSpeed")) {
                initWaterDropSwitch();
                // Same as the flower case: the values are read first, then the shared water-drop
                // actor is set up again.
                mWaterDrops.init();
            }
        }

        class WallpaperGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                Log.v(TAG, "onFling:" + velocityX + " " + velocityY);
                if (isPreview()) {
                    // Only a mostly horizontal fling in preview changes the picture. Right goes to
                    // the previous one, left to the next. shallRefresh makes the change happen
                    // without waiting for timeGap.
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        if (velocityX > 0) {
                            shallRefresh = true;
                            loadResource(-1);
                        } else if (velocityX < 0) {
                            shallRefresh = true;
                            loadResource(1);
                        } else {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
                return false;
            }
        }
    }

    /**
     * True when battery protection is on and the battery is low, or when the sprite, flowers and
     * water drops are all switched off.
     */
    public static boolean shallDisableAnim() {
        return (mBatteryProtect && isBatteryLow) || (!mIsSpriteEnable && !mIsFlowerEnable && !mIsWaterDropEnable);
    }

    private void initFlowerSwitch() {
        SharedPreferences preference = getSharedPreferences("wallpaper",
                Context.MODE_PRIVATE);
        mIsFlowerEnable = preference.getBoolean("setting_enable_flowers", true);
        mFlowerSize = parseStringToNum(preference, "flowerSize", 1);
        mFlowerNum = parseStringToNum(preference, "flowerNum", 1);
        mFlowerSpeed = parseStringToNum(preference, "flowerSpeed", 1);
        MyLog.i(TAG, "flower is " + mIsFlowerEnable + " size " + mFlowerSize + " num " +
                mFlowerNum + " speed " + mFlowerSpeed);
    }

    /**
     * List preferences are stored as strings, so the default is passed in string form. A missing
     * value gives the default, and an unparsable one such as "abc" also keeps it. For example, "3"
     * gives 3.
     */
    private static int parseStringToNum(SharedPreferences preference, String key, int defaultNum) {
        try {
            String value = preference.getString(key, "" + defaultNum);
            defaultNum = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultNum;
    }

    private void initWaterDropSwitch() {
        SharedPreferences preference = getSharedPreferences("wallpaper",
                Context.MODE_PRIVATE);
        mIsWaterDropEnable = preference.getBoolean("setting_enable_water", true);
        mWaterSize = parseStringToNum(preference, "waterSize", 1);
        mWaterNum = parseStringToNum(preference, "waterNum", 1);
        mWaterSpeed = parseStringToNum(preference, "waterSpeed", 1);
        MyLog.i(TAG, "water is " + mIsWaterDropEnable + " size " + mWaterSize + " num " +
                mWaterNum + " speed " + mWaterSpeed);
    }

    /**
     * The stored value is in seconds and defaults to "60", which gives 60000 ms. A value that
     * cannot be parsed falls back to 1 second, which gives 1000 ms.
     */
    private long getTimeGap() {
        String timeGapStr = getSharedPreferences("wallpaper", Context.MODE_PRIVATE)
                .getString("setting_time_gap2", "60");
        int seconds = 1;
        try {
            seconds = Integer.parseInt(timeGapStr);
        } catch (Exception e) {
        }
        MyLog.v(TAG, "time gap:" + seconds + "sec to change pic.");
        return seconds * 1000;
    }

    /**
     * A service field, so every engine of this service shares it. Any engine can set it to force
     * the next loadResource to pick again.
     */
    private boolean shallRefresh;

    @Override
    public void onBatteryLow() {
        isBatteryLow = true;
    }

    @Override
    public void onBatteryOk() {
        isBatteryLow = false;
    }

    private void initSpriteSwitch() {
        mIsSpriteEnable = getSharedPreferences("wallpaper", Context.MODE_PRIVATE)
                .getBoolean("setting_enable_sprite", true);
    }
}
