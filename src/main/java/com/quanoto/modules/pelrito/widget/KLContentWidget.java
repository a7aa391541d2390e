/*
 * Shows content text, optionally led by a tag image loaded from a URL, followed by a click area
 * that opens a URL through the router. Callers first call bindContent, which stores the values in
 * public fields, hides the click area and fills plain text. Once the width is known, buildView
 * rebuilds the text as a spannable and then calls buildClickView. buildClickView puts the click
 * area after the end of the last text line, or at the start of the next line when it does not fit
 * there. With a tag URL, this second stage runs inside the image loader callback.
 */
package com.quanoto.modules.pelrito.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.main.pelrito.widget.OffsetImageSpan;
import com.quanoto.modules.track.SkipAction;

import app.util.ActivityStack;
import app.util.DensityUtils;

import app.track.util.TrackUtils;

import app.garrarex.PelritoImageLoader;

import router.RouterInitializer;

public class KLContentWidget extends FrameLayout {

    /**
     * Two spaces are inserted before the content for the tag image. The image span covers only the
     * first (length / 2 = 1), so the second space is a gap before the text.
     */
    public final static int STRING_IMAGE_SPACE_LENGTH = 2;

    private TextView tvContent;
    private LinearLayout llClick;
    private TextView tvClick;

    public String tagUrl;
    public String tagString;
    public String contentStr;
    public String clickStr;
    public String clickUrl;
    public TrackInfo trackInfo;

    /**
     * Width of the most recently scaled tag bitmap, written by reSizeBitmap.
     */
    public int imageWidth;
    /**
     * Target height for the tag image in reSizeBitmap. reSizeBitmap overwrites it with the source
     * height when it is not positive.
     */
    public int imageHeight = DensityUtils.dpToPx(15);

    public KLContentWidget(Context context) {
        super(context);
        initView();
    }

    public KLContentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KLContentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public KLContentWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pelrito_widget_content, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        llClick = (LinearLayout) findViewById(R.id.ll_content_click);
        tvClick = (TextView) findViewById(R.id.tv_content_click);
    }

    /**
     * An empty contentStr leaves whatever text the view already shows. An empty clickStr hides the
     * click area with GONE. buildClickView also returns early on empty clickStr, so in that case
     * the area stays hidden.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(contentStr)) {
            tvContent.setText(contentStr);
        }
        if (!TextUtils.isEmpty(clickStr)) {
            tvClick.setText(clickStr);
            if (!TextUtils.isEmpty(clickStr)) {
                // 点击跳转
                llClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without tracking data the URL opens bare. With it, a SkipAction built
                        // from the spm and scm travels under the fixed extra key, and the click is
                        // reported after the router opens the URL.
                        if (null == trackInfo) {
                            RouterInitializer.createRouter(getContext())
                                .url(clickUrl).open();
                        } else {
                            RouterInitializer.createRouter(getContext())
                                .url(clickUrl)
                                .withSerializable("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTSpm(trackInfo.getUtSpm()).buildUTScm(trackInfo.getUtScm()).commit())
                                .open();
                            TrackUtils.trackClick(KLContentWidget.this, trackInfo);
                        }
                    }
                });
            }
        } else {
            llClick.setVisibility(GONE);
        }
    }

    /**
     * 给内容模块进行属性赋值，这里还未判断最终widget的宽度，无法进行文字/标签和链接跳转是否折行、换列模式的布局展示
     *
     * @param tagUrl     文字前的标签图片
     * @param tagString  文字前的标签
     * @param contentStr 模块内容文字
     * @param clickStr   点击跳转区域文字
     * @param clickUrl   点击跳转链接
     */
    public void bindContent(String tagUrl, String tagString, String contentStr, String clickStr, String clickUrl, TrackInfo trackInfo) {
        this.tagUrl = tagUrl;
        this.tagString = tagString;
        this.contentStr = contentStr;
        this.clickStr = clickStr;
        this.clickUrl = clickUrl;
        this.trackInfo = trackInfo;

        // INVISIBLE, not GONE, so the area stays hidden until buildClickView sets its margin and
        // makes it VISIBLE. refreshView switches it to GONE when there is no click text.
        llClick.setVisibility(INVISIBLE);
        refreshView();
    }

    /**
     * Estimates where the last text line ends, treating the content as one run of text measured
     * with the content text size. curWidth is expected to be positive, since it is used as the
     * line width in a remainder.
     */
    public void buildClickView(int curWidth) {
        if (!TextUtils.isEmpty(clickStr)) {
            // Paint uses the content view's text size so the measured width matches the rendered
            // text. Set the text size before building.
            Paint textPaint = new Paint();
            textPaint.setTextSize(tvContent.getTextSize());
            float contentWidth = TextUtils.isEmpty(contentStr) ? 0 : textPaint.measureText(contentStr);

            float tagWidth = 0;
            if (!TextUtils.isEmpty(tagUrl)) {
                // Tag width is counted as 12dp per tagString character plus 12dp. It is only added
                // when tagUrl is set.
                tagWidth = DensityUtils.dpToPx(12) * tagString.length() + DensityUtils.dpToPx(12);
            }

            // 点击区域宽度(固定宽度 + 文字宽度)
            Paint clickTextPaint = new Paint();
            clickTextPaint.setTextSize(DensityUtils.dpToPx(12));
            // Click area width is a fixed 42dp plus its label measured at 12dp.
            float clickWidth = DensityUtils.dpToPx(42) + clickTextPaint.measureText(clickStr);

            // 点击左边距
            float clickLeftMargin = (tagWidth + contentWidth) % curWidth;
            // 最后一行宽度不够，将点击区域显示到下一行
            LayoutParams params = (LayoutParams) llClick.getLayoutParams();
            if ((curWidth - clickLeftMargin) < clickWidth) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = (int) clickLeftMargin + DensityUtils.scaleInt(8);
            }
            llClick.setLayoutParams(params);

            // 展示点击模块
            llClick.setVisibility(VISIBLE);
        }
    }

    /**
     * Rebuilds the content as a spannable. With a tagUrl, the text, image and click placement all
     * wait for the loader callback. They never happen if the bitmap is null or the activity is
     * gone.
     */
    public void buildView(int curWidth, int lineHeight) {
        SpannableStringBuilder spannableStringBuilder;

        spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(tagUrl)) {
            PelritoImageLoader.INSTANCE.loadBitmap(tagUrl, bitmap -> {
                if (null != bitmap) {
                    // Returns without touching views once ActivityStack reports the context's
                    // activity is no longer alive.
                    if (!ActivityStack.isActivityAlive(getContext())) {
                        return;
                    }

                    Bitmap newBitmap = reSizeBitmap(bitmap, imageHeight);
                    Drawable drawable = new BitmapDrawable(getContext().getResources(), newBitmap);
                    // ImageSpan draws the drawable within its bounds, so they are set before the
                    // span is attached.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // 间隔STRING_IMAGE_SPACE_LENGTH长度的空格，让图片和文字有间隔
                    SpannableStringBuilder sb = spannableStringBuilder.insert(0, "  ");
                    sb.setSpan(
                        new OffsetImageSpan(drawable, 0,
                            DensityUtils.dpToPx(6)), 0, STRING_IMAGE_SPACE_LENGTH / 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (!TextUtils.isEmpty(contentStr)) {
                        spannableStringBuilder.append(contentStr);
                    }
                    tvContent.setText(spannableStringBuilder);

                    buildClickView(curWidth);
                }
            });
        } else {
            if (!TextUtils.isEmpty(contentStr)) {
                spannableStringBuilder.append(contentStr);
            }
            tvContent.setText(spannableStringBuilder);
            buildClickView(curWidth);
        }
    }

    /**
     * Scales uniformly to newHeight, keeping the aspect ratio. For example, a 60x30 source with
     * newHeight 45 scales by 1.5, sets imageWidth to 90 and returns a 90x45 bitmap. A non-positive
     * newHeight returns the source unchanged and records its size in both fields.
     */
    public Bitmap reSizeBitmap(Bitmap source, int newHeight) {
        if (newHeight > 0) {
            int height = source.getHeight();
            int width = source.getWidth();
            Matrix matrix = new Matrix();
            float scaleheight = (float) newHeight / height;   // 长和宽放大缩小的比例
            matrix.postScale(scaleheight, scaleheight);

            imageWidth = (int) (width * scaleheight);

            return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        } else {
            imageWidth = source.getWidth();
            imageHeight = source.getHeight();
            return source;
        }
    }

    public void setContentTextColor(int color) {
        tvContent.setTextColor(color);
    }

    /**
     * Size is in raw pixels. buildClickView measures with this size, so set it before building.
     */
    public void setContentTextSizePX(int size) {
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setLineHeigth(int lineHeight) {
        tvContent.setLineHeight(lineHeight);
    }
}
