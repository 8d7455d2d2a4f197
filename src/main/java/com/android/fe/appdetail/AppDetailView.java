/*
 * Builds and drives one app's detail page in code: a header with icon, title, subtitle and a star
 * row, a scrolling body with summary, screenshot strip, a badge row, metadata rows, an
 * introduction and, in mode 0, a related-app list, and a footer with three buttons. The buttons
 * share one caller-supplied click listener, which tells them apart by their integer tags. A hidden
 * full-screen ImageGallery sits over the page in the same RelativeLayout; showGallery swaps it in,
 * and onBack or a tap on an image swaps it out. The constructor only builds empty widgets.
 * loadContent, run once per advert and again through bind, fills them from appInfo, reads cached
 * screenshots from external storage or starts downloads whose results come back through
 * IconLoadCallback and IconLoadTask, and finally sets the download button through updateStatus.
 * setDownloadState can be called later with progress and ignores calls for any other advert id.
 */
package com.android.fe.appdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertUtils;
import com.android.fe.data.Constants;
import com.android.fe.loader.FileDownloader;
import com.android.fe.image.BitmapLoader;
import com.android.fe.image.ResourceBitmaps;
import com.android.fe.view.GalleryListener;
import com.android.fe.view.IconView;
import com.android.fe.view.ImageGallery;
import com.android.fe.view.ScreenshotStrip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both interfaces. The strip is given this object as its gallery listener, so a tap on
 * a thumbnail arrives in showGallery.
 */
public class AppDetailView extends LinearLayout implements WebPanel, GalleryListener {
    /**
     * Package-private so DetailDrawables and IconLoadTask can reach it through their owner
     * reference. It must be set before DetailDrawables is created.
     */
    Context context;

    private TextView introView, typeView, versionView, sizeView, categoryView, sourceView;

    private IconView iconView;

    /**
     * The advert being shown, replaced by bind. IconLoadTask reads its id when a download
     * finishes, so late files are checked against whichever advert is current.
     */
    public AdvertInfo appInfo = null;

    private ScreenshotStrip screenshotStrip;

    private TextView titleView, subtitleView, summaryView;

    private Button downloadButton;

    /**
     * The whole detail page. It is hidden while screenshotGallery is shown and restored by onBack
     * or by a tap in the gallery.
     */
    LinearLayout contentLayout;

    /**
     * True once loadContent has filled the page for the current appInfo. bind clears it so the
     * next loadContent runs again.
     */
    private boolean loaded;

    /**
     * Last state accepted by setDownloadState: 0 not downloaded, 1 downloading, 2 package file on
     * disk, 3 package installed, following updateStatus and the button labels.
     */
    private int status = 0;

    /**
     * Mode 0 adds the related-app list and tags the third footer button 3. Any other mode leaves
     * out the list and tags that button 0.
     */
    private int mode;

    /**
     * Created only in mode 0 and null otherwise, which loadContent checks before calling loadApps.
     */
    private AppListView appList=null;

    /**
     * Gradient backgrounds for the header, the badge row and the footer, built from this view's
     * context.
     */
    private DetailDrawables drawables;

    /**
     * Set by setClickListener. The footer buttons are wired to the constructor's _clickListener
     * instead.
     */
    private View.OnClickListener clickListener;

    /**
     * Full-screen screenshot viewer stacked over contentLayout. It is package-private for
     * GalleryItemClickListener.
     */
    ImageGallery screenshotGallery;

    /**
     * Builds the full view tree but leaves texts, icon and screenshots empty until loadContent
     * runs. _clickListener receives all three footer buttons and tells them apart by getTag: close
     * is 2, download starts at 1, and the third button is 3 in mode 0 and 0 otherwise. _host is
     * only passed on to the related-app list in mode 0.
     */
    @SuppressWarnings({"deprecation"})
    public AppDetailView(Context context, AdvertInfo appInfo, int _mode, View.OnClickListener _clickListener, AdPanelView _host) {

        super(context);
        // Assigned before DetailDrawables is built on the next lines, because that class reads
        // owner.context to size its rounded corners.
        this.context = context;
        mode = _mode;
        drawables = new DetailDrawables(this, 1);
        this.appInfo = appInfo;
        setOrientation(LinearLayout.VERTICAL);
        // A RelativeLayout lets the gallery, added near the end, occupy the same space as
        // contentLayout and draw over it.
        RelativeLayout mainLayout = new RelativeLayout(context);
        addView(mainLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayoutParams.weight = 1;
        mainLayout.addView(contentLayout, contentLayoutParams);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        int bottomColor = Color.parseColor("#5297be");
        // Header row: icon, a weighted title column that takes the free width, then the star row
        // at the right edge.
        titleLayout.setBackgroundDrawable(drawables.headerGradient);
        contentLayout.addView(titleLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        iconView = new IconView(context);
        iconView.setDefaultIcon(android.R.drawable.sym_def_app_icon);
        LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconViewParams.gravity = Gravity.CENTER_VERTICAL;
        iconViewParams.setMargins(AdvertUtils.dipToPx(context, 5), AdvertUtils.dipToPx(context, 5)
                , AdvertUtils.dipToPx(context, 3), AdvertUtils.dipToPx(context, 5));
        titleLayout.addView(iconView, iconViewParams);
        LinearLayout titleLayout2 = new LinearLayout(context);
        titleLayout2.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 makes the title column absorb spare width, so long titles ellipsize instead of
        // pushing the stars off screen.
        LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        titleLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        titleLayoutParam.leftMargin = (5);
        titleLayout.addView(titleLayout2, titleLayoutParam);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleLayout2.addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subtitleView = new TextView(context);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTextSize(16);
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        titleLayout2.addView(subtitleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout scoreLayout = new LinearLayout(context);
        scoreLayout.setPadding(0, AdvertUtils.dipToPx(context, 10), AdvertUtils.dipToPx(context, 2), 0);
        // The rating shown is random: either five yellow stars or four yellow and one gray
        double score = Math.random();
        Drawable starIcon = ResourceBitmaps.toDrawable(context, ResourceBitmaps
                .getBitmap(context, "YellowSatrBitmap_Key"));
        // Math.random is in [0, 1), so roughly half of the views get five yellow stars. For
        // example, 0.73 gives five yellow stars, while 0.31 gives four yellow stars followed by
        // one gray one.
        if (score > 0.5) {
            for (int i = 0; i < 5; i++) {
                ImageView starView = new ImageView(context);
                starView.setImageDrawable(starIcon);
                scoreLayout.addView(starView);
            }
        } else {
            Drawable grayStarIcon = ResourceBitmaps.toDrawable(context, ResourceBitmaps
                    .getBitmap(context, "GraySatrBitmap_Key"));
            for (int i = 0; i < 4; i++) {
                ImageView starView = new ImageView(context);
                starView.setImageDrawable(starIcon);
                scoreLayout.addView(starView);
            }
            ImageView grayStarView = new ImageView(context);
            grayStarView.setImageDrawable(grayStarIcon);
            scoreLayout.addView(grayStarView);
        }
        titleLayout.addView(scoreLayout);
        // A one-pixel gray rule under the header.
        ImageView v = new ImageView(context);
        v.setBackgroundColor(0xFFB9BCBD);
        LinearLayout.LayoutParams dividerLine = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        contentLayout.addView(v, dividerLine);
        // Only the middle section scrolls. Weight 1 gives it the height left between the header
        // and the footer, which keeps the footer pinned at the bottom.
        ScrollView detailViewFrame = new ScrollView(context);
        LinearLayout.LayoutParams detailViewFrameParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        contentLayout.addView(detailViewFrame, detailViewFrameParams);
        LinearLayout detailLayout = new LinearLayout(context);
        detailLayout.setOrientation(LinearLayout.VERTICAL);
        detailLayout.setPadding(0, 0, 0, AdvertUtils.dipToPx(context, 15));
        detailViewFrame.addView(detailLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        summaryView = new TextView(context);
        summaryView.setTextSize(16);
        summaryView.setTextColor(0xFF34424B);
        // This params object was already passed to addView, but the margins still apply because no
        // layout pass has run yet.
        detailViewFrameParams.leftMargin = detailViewFrameParams.rightMargin = AdvertUtils.dipToPx(context, 5);
        LinearLayout.LayoutParams summaryViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        summaryViewParams.topMargin = (AdvertUtils.dipToPx(context, 4));
        detailLayout.addView(summaryView, summaryViewParams);
        screenshotStrip = new ScreenshotStrip(context);
        LinearLayout.LayoutParams screenshotStripParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        detailLayout.addView(screenshotStrip, screenshotStripParams);
        // Taps on strip thumbnails come back to showGallery with the tapped index.
        screenshotStrip.setGalleryListener(this);
        LinearLayout statusLayout = new LinearLayout(context);
        // Badge row: three tick-and-label pairs centered on the rounded blue gradient.
        statusLayout.setBackgroundDrawable(drawables.buttonGradient);
        statusLayout.setGravity(Gravity.CENTER);
        Drawable tickIcon = ResourceBitmaps.toDrawable(context, ResourceBitmaps
                .getBitmap(context, "TickBitmap_Key"));
        ImageView tickView1 = new ImageView(context);
        tickView1.setImageDrawable(tickIcon);
        ImageView tickView2 = new ImageView(context);
        tickView2.setImageDrawable(tickIcon);
        ImageView tickView3 = new ImageView(context);
        tickView3.setImageDrawable(tickIcon);
        TextView statusView1 = new TextView(context);
        statusView1.setTextColor(Color.WHITE);
        statusView1.setText("已安全认证  ");
        TextView statusView2 = new TextView(context);
        statusView2.setTextColor(Color.WHITE);
        statusView2.setText("无广告  ");
        TextView statusView3 = new TextView(context);
        statusView3.setTextColor(Color.WHITE);
        statusView3.setText("无暗扣");
        LinearLayout tipLayout1 = new LinearLayout(context);
        tipLayout1.addView(tickView1);
        tipLayout1.addView(statusView1);
        LinearLayout tipLayout2 = new LinearLayout(context);
        tipLayout2.addView(tickView2);
        tipLayout2.addView(statusView2);
        LinearLayout tipLayout3 = new LinearLayout(context);
        tipLayout3.addView(tickView3);
        tipLayout3.addView(statusView3);
        statusLayout.addView(tipLayout1);
        statusLayout.addView(tipLayout2);
        statusLayout.addView(tipLayout3);
        // Reuses the strip's params object; both need full width and wrap-content height.
        detailLayout.addView(statusLayout, screenshotStripParams);
        LinearLayout typeLayout = new LinearLayout(context);
        typeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams typeLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        typeLayoutParams.setMargins(AdvertUtils.dipToPx(context, 5),
                AdvertUtils.dipToPx(context, 10), 0, 0);
        detailLayout.addView(typeLayout, typeLayoutParams);
        typeView = new TextView(context);
        typeView.setTextSize(14);
        typeView.setTextColor(0xFF666666);
        LinearLayout.LayoutParams typeViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        typeViewParams.weight = 1;
        typeLayout.addView(typeView, typeViewParams);
        // Each metadata field starts GONE, so an empty row takes no space; setType, setVersion and
        // setSize make theirs visible when loadContent supplies a value.
        typeView.setVisibility(View.GONE);
        LinearLayout versionLayout = new LinearLayout(context);
        versionLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams versionLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        versionLayoutParams.setMargins(AdvertUtils.dipToPx(context, 5),
                AdvertUtils.dipToPx(context, 5), 0, 0);
        detailLayout.addView(versionLayout, versionLayoutParams);
        versionView = new TextView(context);
        versionView.setTextColor(0xFF666666);
        LinearLayout.LayoutParams versionViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        versionViewParams.weight = 1;
        versionLayout.addView(versionView, versionViewParams);
        versionView.setVisibility(View.GONE);
        sizeView = new TextView(context);
        sizeView.setTextColor(0xFF666666);
        LinearLayout.LayoutParams sizeViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sizeViewParams.weight = 1;
        versionLayout.addView(sizeView, sizeViewParams);
        sizeView.setVisibility(View.GONE);
        LinearLayout updateLayout = new LinearLayout(context);
        updateLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams updateLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        updateLayoutParams.setMargins(AdvertUtils.dipToPx(context, 5),
                AdvertUtils.dipToPx(context, 5), 0, AdvertUtils.dipToPx(context, 5));
        detailLayout.addView(updateLayout, updateLayoutParams);
        categoryView = new TextView(context);
        categoryView.setTextColor(0xFF666666);
        LinearLayout.LayoutParams categoryViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        categoryViewParams.weight = 1;
        updateLayout.addView(categoryView, categoryViewParams);
        categoryView.setVisibility(View.GONE);
        sourceView = new TextView(context);
        sourceView.setTextColor(0xFF666666);
        LinearLayout.LayoutParams sourceViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sourceViewParams.weight = 1;
        updateLayout.addView(sourceView, sourceViewParams);
        sourceView.setVisibility(View.GONE);
        LinearLayout introLayout = new LinearLayout(context);
        introLayout.setOrientation(LinearLayout.VERTICAL);
        detailLayout.addView(introLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        introLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView dividerLine2 = new ImageView(context);
        dividerLine2.setBackgroundColor(0xFFB9BCBD);
        introLayout.addView(dividerLine2, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView introTitle = new TextView(context);
        introTitle.setText("软件介绍");
        introTitle.setTextSize(16);
        introTitle.setTextColor(0xFF0490DD);
        introTitle.setPadding(AdvertUtils.dipToPx(context, 5), 0, 0, 0);
        introLayout.addView(introTitle, layoutParams);
        introView = new TextView(context);
        introView.setTextSize(15);
        // Adds 5dp of extra space between lines at a normal line-height multiplier.
        introView.setLineSpacing(AdvertUtils.dipToPx(context, 5), 1);
        introView.setTextColor(0xFF666666);
        LinearLayout.LayoutParams introViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        introViewParams.leftMargin = introViewParams.rightMargin = AdvertUtils.dipToPx(context, 5);
        introLayout.addView(introView, introViewParams);
        // The related-app list goes at the end of the scrolling body, below the introduction.
        if (mode == 0) {
            appList = new AppListView(context, appInfo, _host);
            LinearLayout.LayoutParams appListParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            detailLayout.addView(appList, appListParams);
        }
        ImageView v1 = new ImageView(context);
        v1.setBackgroundColor(0xFFB9BCBD);
        LinearLayout.LayoutParams dividerLine3 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        // A one-pixel rule between the scrolling body and the footer.
        contentLayout.addView(v1, dividerLine3);
        FrameLayout bottomParent = new FrameLayout(context);
        bottomParent.setBackgroundColor(bottomColor);
        LinearLayout.LayoutParams bottomParentParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParentParams.gravity = Gravity.BOTTOM;
        contentLayout.addView(bottomParent, bottomParentParams);
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setGravity(Gravity.CENTER);
        bottomParent.addView(bottomLayout);
        bottomParent.setBackgroundDrawable(drawables.footerGradient);
        LinearLayout.LayoutParams cancelViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cancelViewParams.gravity = Gravity.CENTER;
        cancelViewParams.setMargins(AdvertUtils.dipToPx(context, 5), AdvertUtils
                .dipToPx(context, 7), AdvertUtils.dipToPx(context, 5), AdvertUtils.dipToPx
                (context, 5));
        Button cancelView = new Button(context);
        cancelView.setText("关闭");
        // Tag 2 marks the close button for _clickListener. Background resource 0 removes the
        // default button frame, so only the text shows.
        cancelView.setTag(2);
        cancelView.setBackgroundResource(0);
        bottomLayout.addView(cancelView, cancelViewParams);
        cancelView.setOnClickListener(_clickListener);
        // One set of blue stops is used for both button states. The pressed state runs top to
        // bottom and the normal state bottom to top, so pressing swaps light and dark.
        int[] color1 = new int[]{0xFF0480D8, 0xFF0490DD, 0xFF06A1E4};
        GradientDrawable stateContent1;
        stateContent1 = new GradientDrawable(GradientDrawable.Orientation
                .TOP_BOTTOM, color1);
        stateContent1.setCornerRadius(AdvertUtils.dipToPx(context, 5));
        stateContent1.setSize(AdvertUtils.dipToPx(context, 30), AdvertUtils.dipToPx(context, 40));
        stateContent1.setState(new int[]{android.R.attr.state_enabled});
        GradientDrawable stateContent2;
        stateContent2 = new GradientDrawable(GradientDrawable.Orientation
                .BOTTOM_TOP, color1);
        stateContent2.setCornerRadius(AdvertUtils.dipToPx(context, 5));
        stateContent2.setSize(AdvertUtils.dipToPx(context, 30), AdvertUtils.dipToPx(context, 40));
        stateContent2.setState(new int[]{android.R.attr.state_pressed});
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match. Pressed is added first
        // because a pressed button is also enabled and would otherwise always match the enabled
        // entry.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, stateContent1);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, stateContent2);
        LinearLayout.LayoutParams downloadBtnParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downloadBtnParams.setMargins(AdvertUtils.dipToPx(context, 5),
                AdvertUtils.dipToPx(context, 5), AdvertUtils.dipToPx(context, 5), AdvertUtils.dipToPx(context, 5));
        downloadBtnParams.gravity = Gravity.CENTER;
        downloadBtnParams.weight = 1;
        downloadButton = new Button(context);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setText("免费下载");
        downloadButton.setTextColor(Color.WHITE);
        downloadButton.setTextSize(20);
        downloadButton.setBackgroundDrawable(stateListDrawable);
        // Tag 1 is the starting download action. setDownloadState later swaps both the label and
        // this tag to 6, 4 or 5.
        downloadButton.setTag(1);
        bottomLayout.addView(downloadButton, downloadBtnParams);
        downloadButton.setOnClickListener(_clickListener);
        LinearLayout.LayoutParams confirmViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        confirmViewParams.setMargins(AdvertUtils.dipToPx(context, 5), AdvertUtils.dipToPx(context, 7),
                AdvertUtils.dipToPx(context, 5), AdvertUtils.dipToPx(context, 5));
        confirmViewParams.gravity = Gravity.CENTER;
        Button confirmView = new Button(context);
        // The third button is "more" with tag 3 in mode 0, and "share" with tag 0 in any other
        // mode.
        if (mode == 0) {
            confirmView.setText("更多");
            confirmView.setTag(3);
        } else {
            confirmView.setText("分享");
            confirmView.setTag(0);
        }
        confirmView.setBackgroundResource(0);
        bottomLayout.addView(confirmView, confirmViewParams);
        confirmView.setOnClickListener(_clickListener);
        // The full-screen viewer shows the same Drawables as the strip. White and blue spot
        // bitmaps serve as its page indicators.
        screenshotGallery = new ImageGallery(context, -1);
        screenshotGallery.setSpacing(10);
        screenshotGallery.setBackgroundColor(0xd0000000);
        screenshotGallery.setPadding(0, 10, 0, 20);
        screenshotGallery.setUnselectedAlpha(1.1f);
        screenshotGallery.setIndicatorBitmaps(ResourceBitmaps.getBitmap(context, "WhiteSpotBitmap_Key")
                ,ResourceBitmaps.getBitmap(context, "BlueSpotBitmap_Key"));
        RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        galleryParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        galleryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        mainLayout.addView(screenshotGallery, galleryParams);
        // The viewer starts hidden; showGallery makes it visible over the page.
        screenshotGallery.setVisibility(View.GONE);
        screenshotGallery.setFadingEdgeLength(0);
        // A tap on any image closes the viewer again.
        screenshotGallery.setOnItemClickListener(new GalleryItemClickListener(this));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        // A transparent one-pixel strip pinned to the bottom-right of mainLayout.
        ImageView spacer = new ImageView(context);
        spacer.setBackgroundColor(0);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(spacer, layoutParams2);
    }

    /**
     * Asks the shared FileDownloader to fetch url into target, tagged with index. The callback
     * posts the finished file through handler, so setScreenshot runs on the thread that created
     * the Handler.
     */
    private void fetchScreenshot(String url, int index, Handler handler, File target) {
        FileDownloader.getInstance().download(context, url, index, new IconLoadCallback(this, handler), target);

    }

    /**
     * Treats t as kilobytes. Values up to 1024 are rounded up to whole K; larger values become
     * megabytes truncated, not rounded, to two decimals.
     */
    private String formatSize(float t) {
        if (t > 1024) {
            // For example, 1536.9 / 1024 = 1.5008…, times 100 is 150.08, cast to 150, then divided
            // by 100f gives "1.5M". Exactly 1024 is not greater than 1024, so it falls through to
            // "1024K".
            return ((int) ((t / 1024) * 100)) / (float) 100 + "M";
        }
        // For example, 300.2 rounds up to "301K", and 0 gives "0K".
        return (int) Math.ceil(t) + "K";
    }

    @Override
    public void loadContent() {
        if (!loaded) {
            String[] snapshots = null;
            int l=0;
            // A null split result leaves l at 0, so no placeholders are set and the download loop
            // is skipped.
            snapshots = AdvertUtils.split(appInfo.screenshots, ";");
            if (snapshots != null) {
                // Placeholders come first so that every index already has a slot in both the strip
                // and the gallery before any image arrives.
                initScreenshots(snapshots.length);
                l=snapshots.length;
            }

            String dir = Constants.CACHE_DIR + appInfo.id;
            // Without mounted external storage the screenshots keep their placeholders, but the
            // text fields below are still filled.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                for (int i = 0; i < l; i++) {
                    // The cache name is the URL's last path segment plus ".dat"; for example,
                    // ".../shots/a1.jpg" becomes "a1.jpg.dat". A URL with no "/" gives lastIndexOf
                    // of -1, so the whole URL is used as the name.
                    String targetFile = snapshots[i].substring(snapshots[i].lastIndexOf("/") + 1) +
                            ".dat";
                    File parent = Environment.getExternalStorageDirectory();
                    File target = AdvertUtils.getFile(context, parent + "/" + dir + "/", targetFile);
                    // A cached file is shown at once. A cached file that fails to decode keeps the
                    // placeholder and is not fetched again.
                    if (target.exists()) {
                        Drawable screenshot = BitmapLoader.loadDrawable(context, target.getAbsolutePath());
                        if (screenshot != null) {
                            setScreenshot(screenshot, i);
                        }

                    } else {
                        // A fresh Handler per screenshot, bound to this thread's Looper.
                        // loadContent must therefore run on a thread that has one, normally the UI
                        // thread.
                        fetchScreenshot(snapshots[i], i, new Handler(), target);
                    }


                }
            }
            setIntroduction(appInfo.introduction);
            setTitle(appInfo.title);
            setSummary(appInfo.summary);
            setSubtitle(appInfo.subtitle);
            setClickListener(clickListener);
            setType(String.valueOf(appInfo.type));
            setVersion(appInfo.version);
            setSize(appInfo.size);
            File parent = Environment.getExternalStorageDirectory();
            // The icon uses the same naming scheme as the screenshots, in the same per-advert
            // directory.
            String filename = appInfo.iconUrl.substring(appInfo.iconUrl.lastIndexOf("/") + 1);
            File target = AdvertUtils.getFile(context, parent + "/" + dir + "/", filename + ".dat");
            setIcon(appInfo.iconUrl, target);
            loaded = true;
            if (mode == 0 && appList != null)
                appList.loadApps();

            // Runs last, after the list, so the download button reflects what is on disk and
            // installed right now.
            updateStatus(context);
        }
    }

    public void setSize(float t) {
        // For example, a size of 2048 shows "2.0M" after the label.
        sizeView.setText("大小: " + formatSize(t));
        sizeView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the strip and the gallery with count references to one shared placeholder Drawable, so
     * indices 0 through count-1 exist before setScreenshot replaces them. A count of 0 gives empty
     * lists.
     */
    public void initScreenshots(int count) {
        Drawable bitmapEmpty = ResourceBitmaps.getDrawable(context, "EmptyBitmap_Key");
        List<Drawable> screenshots = new ArrayList<Drawable>(count);
        for (int i = 0; i < count; i++) {
            screenshots.add(bitmapEmpty);
        }
        setScreenshots(screenshots);

    }

    /**
     * Decides the download button from local state only; no download progress is involved.
     */
    public void updateStatus(Context context) {
        String dir = Constants.CACHE_DIR + appInfo.id + "/";
        File parent = Environment.getExternalStorageDirectory();
        String file = AdvertUtils.getApkFileName(appInfo);
        File target = AdvertUtils.getFile(context, parent + "/" + dir, file);

        // A downloaded package file takes precedence: the state is 2 even if the package is also
        // installed. State 3 is used only when no file exists and the package is installed.
        if (target.exists()) {
            // The progress text is only shown for state 1, so an empty string is passed here.
            setDownloadState("", 2, appInfo.id);
        } else {
            if (AdvertUtils.isAppInstalled(context, appInfo.packageName)) {
                setDownloadState("", 3, appInfo.id);
            } else {
                setDownloadState("", 0, appInfo.id);
            }
        }
    }

    /**
     * Writes the same Drawable into the gallery and the strip at the same index to keep both views
     * in step.
     */
    public void setScreenshot(Drawable screenshot, int index) {
        screenshotGallery.setImage(screenshot, index);
        screenshotStrip.setScreenshot(screenshot, index);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Reuses this view for another advert: clears the strip, resets the icon to the default, then
     * forces a full reload.
     */
    public void bind(AdvertInfo _appInfo) {
        appInfo = _appInfo;
        screenshotStrip.clear();
        iconView.setDefaultIcon(android.R.drawable.sym_def_app_icon);
        // Must be cleared before loadContent, which otherwise returns without doing anything.
        loaded = false;
        loadContent();
    }

    public void setSummary(String summary) {
        summaryView.setText(summary);
    }

    /**
     * Maps a state to the button label and to the tag that _clickListener reads. Calls for any
     * advert other than the one shown are ignored, so callers can report progress for several
     * downloads through one method.
     */
    public void setDownloadState(String progress, int state, int appId) {
        if (appInfo.id == appId) {
            if (state == 0) {
                downloadButton.setText("免费下载");
                downloadButton.setTag(1);
            } else if (state == 1) {
                // For example, progress "42" shows the downloading label followed by "42 %", with
                // tag 6.
                downloadButton.setText("正在下载    " + progress + " %");
                downloadButton.setTag(6);
            } else if (state == 2) {
                downloadButton.setText("点击安装");
                downloadButton.setTag(4);
            } else if (state == 3) {
                downloadButton.setText("点击打开");
                downloadButton.setTag(5);
            }
            // Stored for any state once the id matches, including values that leave the button
            // unchanged.
            this.status = state;
        }
    }

    public void setIcon(String url,File _icoFile)
    {
         iconView.loadIcon(url, _icoFile);
    }

    /**
     * The same list goes to both views, so their indices match one to one.
     */
    public void setScreenshots(List<Drawable> screenshots) {
        screenshotStrip.setScreenshots(screenshots);
        screenshotGallery.setImages(screenshots);
    }

    @Override
    public void showGallery(int position) {
        contentLayout.setVisibility(View.GONE);
        screenshotGallery.setVisibility(View.VISIBLE);
        screenshotGallery.setSelection(position);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public boolean onBack() {
        if (screenshotGallery != null
                && screenshotGallery.getVisibility() == View.VISIBLE) {
            screenshotGallery.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public AdvertInfo getAdvert() {
        return appInfo;
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public void onRelease() {

    }

    public void setType(String _type) {
        typeView.setText("类型：" + _type);
        // Made visible only here, so the row appears once a value is set.
        typeView.setVisibility(View.VISIBLE);
    }

    public void setVersion(String _version) {
        versionView.setText("版本：" + _version);
        versionView.setVisibility(View.VISIBLE);
    }

    public void setIntroduction(String introduction) {
        // The text is parsed as HTML, so markup in the introduction formats the text instead of
        // appearing literally.
        introView.setText(Html.fromHtml(introduction));
    }
}
