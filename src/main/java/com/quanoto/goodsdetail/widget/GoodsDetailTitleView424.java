/*
 * Shows the goods title, optionally prefixed by the goods number label and by an image tag loaded
 * asynchronously from the first title tag's content. setData builds the plain title, then either
 * renders it at once or waits for the image load, whose callbacks render the tagged or the plain
 * title. A fresh token per bind lets late callbacks detect that the view was rebound. Text goes
 * through setMaxLinesEllipsize, which after the next layout can trim to a line limit and append an
 * ellipsis.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.image.TextCenterImageSpan;
import com.quanoto.goodsdetail.model.GoodsDetail;

import app.image2.ImageLoaderManager;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

public class GoodsDetailTitleView424 extends FrameLayout {
    private TextView mTitleTv;
    /**
     * Identity token of the latest setData call; image callbacks compare it against the token they
     * captured.
     */
    private Object mBindToken;

    public GoodsDetailTitleView424(Context context) {
        this(context, null);
    }

    public GoodsDetailTitleView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTitleView424(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ahu, this);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitleTv = findViewById(R.id.gah);
    }

    private void setMaxLinesEllipsize(CharSequence text) {
        // The default limit is Integer.MAX_VALUE, so the line-count check cannot pass and the text
        // is shown in full.
        setMaxLinesEllipsize(text, Integer.MAX_VALUE);
    }

    private void setMaxLinesEllipsize(CharSequence text, int maxLines) {
        mTitleTv.setText(text);

        // This one-shot layout listener removes itself on its first call, so the line count is
        // read once the new text has been laid out.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mTitleTv.getLineCount() > maxLines) {
                    // Text that is too long is cut just before the end of the last allowed line,
                    // and "…" is appended. With maxLines 2 and the second line ending at offset
                    // 40, characters 0 to 38 are kept and the ellipsis follows.
                    int lineEndIndex = mTitleTv.getLayout().getLineEnd(maxLines - 1);
                    String etc = "…";
                    SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
                    ssbuilder
                            .append(text.subSequence(0, lineEndIndex - 1))
                            .append(etc);
                    mTitleTv.setText(ssbuilder);
                }
            }
        });
    }

    public void setData(GoodsDetail goodsDetail) {
        setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(10.0F), getPaddingBottom());
        // The token is replaced before the null check, so even a null bind makes pending image
        // callbacks from an earlier bind drop their result.
        final Object bindToken = new Object();
        mBindToken = bindToken;
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        final String sTitle;
        final String goodsNumLabel = goodsDetail.goodsNumLabel;
        StringBuilder titleBuild = new StringBuilder();
        // A non-empty number label is placed directly before the title with no separator.
        if (!TextUtils.isEmpty(goodsNumLabel)) {
            titleBuild.append(goodsNumLabel);
            titleBuild.append(goodsDetail.title);
        } else {
            titleBuild.append(goodsDetail.title);
        }
        sTitle = titleBuild.toString();
        // Only the first tag is used, and only when its content is not blank; otherwise the plain
        // title is shown right away.
        if (!ListUtils.isEmptyCollection(goodsDetail.goodsTitleTagList) && !StringHelper.isBlank(goodsDetail.goodsTitleTagList.get(0).content)) {
            ImageLoaderManager.loadImage(goodsDetail.goodsTitleTagList.get(0).content, new ImageLoaderManager.ImageLoadCallback() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // The load is asynchronous, and results arriving after the activity is gone
                    // are dropped, as are results for an item that is no longer bound.
                    if (ActivityStack.isActivityAlive(getContext()) && mBindToken == bindToken) {
                        if (bitmap != null) {
                            // The image span replaces the first of the two leading spaces, and the
                            // second space separates the image from the title.
                            SpannableString sub = new SpannableString("  ");
                            if (StringHelper.isValidString(sTitle)) {
                                sub = new SpannableString("  " + sTitle);
                            }
                            final Drawable drawable = new BitmapDrawable(bitmap);
                            final int height = DensityUtils.dpToPx(15.0F);
                            // The bitmap is scaled to a 15dp height, keeping its aspect ratio. A
                            // 60x30 bitmap with a 45px target height gives a ratio of 1.5 and
                            // bounds of 90 by 45.
                            float radio = (float) height / bitmap.getHeight();
                            drawable.setBounds(0, 0, (int) (bitmap.getWidth() * radio), height);

                            TextCenterImageSpan vspan = new TextCenterImageSpan(drawable);
                            sub.setSpan(vspan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            setMaxLinesEllipsize(sub);
                        } else {
                            // A successful load that returns a null bitmap falls back to the plain
                            // title.
                            setMaxLinesEllipsize(sTitle);
                        }
                    }
                }

                @Override
                public void onLoadFailed() {
                    if (ActivityStack.isActivityAlive(getContext()) && mBindToken == bindToken) {
                        setMaxLinesEllipsize(sTitle);
                    }
                }
            });
        } else {
            setMaxLinesEllipsize(sTitle);
        }
    }

    public void setPreViewData(String previewTip) {
        setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(10.0F), getPaddingBottom());
        // An empty tip leaves the current title unchanged; visibility and the bind token are never
        // touched here.
        if (StringHelper.isNotEmpty(previewTip)) {
            setMaxLinesEllipsize(previewTip);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // GONE sets the height to 0 and other values set WRAP_CONTENT, so a hidden title collapses
        // in its list.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
