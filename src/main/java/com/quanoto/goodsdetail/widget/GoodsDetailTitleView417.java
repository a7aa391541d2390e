/*
 * Renders the goods title, optionally prefixed by a goods-number label and led by a tag image, and
 * cuts it to at most two lines ending in an ellipsis character. setData builds the text and the
 * optional image span, and every path ends in setMaxLinesEllipsize. That method sets the full
 * text, then waits for the next global layout to measure the line count and trim the text. Each
 * setData call creates a fresh request token, and image callbacks apply only while their token is
 * still the latest. The most recent layout listener is tracked the same way, so only the newest
 * text is ever trimmed.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.image.ImageLoader;

/**
 * 商品标题
 */

public class GoodsDetailTitleView417 extends AppCompatTextView {
    /**
     * Line cap passed to setMaxLinesEllipsize by the one-argument overload.
     */
    private static final int MAX_LINES = 2;

    /**
     * Token of the latest setData call. A null detail also replaces it, so pending loads for the
     * previous detail are discarded.
     */
    private Object mTitleRequest;

    /**
     * The listener registered last. Older listeners still fire once, remove themselves, and return
     * without changing the text.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mEllipsizeListener;

    public GoodsDetailTitleView417(Context context) {
        this(context, null);
    }

    public GoodsDetailTitleView417(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTitleView417(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setPadding(DensityUtils.dip2px(10), DensityUtils.dip2px(5), DensityUtils.dip2px(10), 0);
        setLineSpacing(DensityUtils.dip2px(6), 1);
        setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black));
        setIncludeFontPadding(false);
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        setTextIsSelectable(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_normal_2));
        // Wrapping must stay on so the text lays out in several lines, which the line count check
        // relies on.
        setHorizontallyScrolling(false);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Preview text is also capped at two lines. It does not replace the request token, so an image
     * load still pending from the latest setData can later overwrite it.
     */
    public void setPreViewData(String str) {
        if (StringUtils.isNotBlank(str)) {
            setMaxLinesEllipsize(str);
        }
    }

    public void setData(GoodsDetail goodsDetail) {
        // A new identity object per call; the callbacks below compare it by reference with
        // mTitleRequest.
        final Object request = new Object();
        mTitleRequest = request;
        if (goodsDetail == null) {
            setVisibility(GONE);
        } else {
            setVisibility(View.VISIBLE);
            // A local variable despite its prefix; this class keeps no reference to the detail.
            GoodsDetail mGoodsDetail = goodsDetail;
            if (mGoodsDetail.isFactoryGoods()) {
                setGravity(Gravity.CENTER);
            } else {
                setGravity(Gravity.CENTER_VERTICAL);
            }
            String goodsNumPrefix = goodsDetail.goodsNumLabel;
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(goodsNumPrefix)) {
                sb.append(goodsNumPrefix).append(mGoodsDetail.title);
            } else {
                sb.append(mGoodsDetail.title);
            }
            final String content = sb.toString();

            // Only the first tag is consulted; an empty list or a blank first URL shows plain text
            // without loading.
            if (CollectionUtils.isEmpty(mGoodsDetail.goodsTitleTagList) || StringUtils.isBlank(mGoodsDetail.goodsTitleTagList.get(0).getContent())) {
                setMaxLinesEllipsize(content);
            } else {
                ImageLoader.load(mGoodsDetail.goodsTitleTagList.get(0).getContent(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (request == mTitleRequest && ActivityUtils.isActivityAlive(getContext())) {
                            if (bitmap != null) {
                                // The first space is replaced by the image span and the second
                                // separates the image from the title.
                                SpannableString spannableString = new SpannableString("  ");
                                if (StringUtils.isNotEmpty(content)) {
                                    spannableString = new SpannableString("  " + content);
                                }
                                Drawable drawable = new BitmapDrawable(bitmap);
                                int height = DensityUtils.dip2px(15);
                                // Scales the image to a 15dp height: at density 3 that is 45px, so
                                // a 60x30 bitmap gets scale 1.5 and bounds of 90x45.
                                float scale = ((float) height) / bitmap.getHeight();
                                drawable.setBounds(0, 0, (int) (scale * bitmap.getWidth()), height);

                                spannableString.setSpan(new CenterImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                setMaxLinesEllipsize(spannableString);
                            } else {
                                setMaxLinesEllipsize(content);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        if (request == mTitleRequest && ActivityUtils.isActivityAlive(getContext())) {
                            setMaxLinesEllipsize(content);
                        }
                    }
                });
            }
        }
    }

    private void setMaxLinesEllipsize(CharSequence sequence) {
        setMaxLinesEllipsize(sequence, MAX_LINES);
    }

    /**
     * The text is set in full first because the line count is only known after layout; the
     * listener then trims it once layout has run.
     */
    private void setMaxLinesEllipsize(final CharSequence text, final int maxLines) {
        setText(text);
        mEllipsizeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before the stale check so each listener runs at most once, even when it
                // has been superseded.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A newer call registered its own listener, so this one must not trim text it no
                // longer matches.
                if (mEllipsizeListener != this) {
                    return;
                }
                if (getLineCount() > maxLines) {
                    // The line end is the offset just past the last character of the last allowed
                    // line. If line two ends at offset 40, subSequence(0, 39) keeps 39 characters
                    // and the ellipsis takes the 40th slot, so the text still fits.
                    // SpannableStringBuilder keeps the image span at index 0. The listener was
                    // already removed, so the relayout caused by setText does not trim again.
                    int lineEndIndex = getLayout().getLineEnd(maxLines - 1);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(text.subSequence(0, lineEndIndex - 1)).append("…");
                    setText(builder);
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(mEllipsizeListener);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
