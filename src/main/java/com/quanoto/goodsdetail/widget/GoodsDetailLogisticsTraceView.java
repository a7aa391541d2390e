/*
 * Shows a shipping-progress strip of three or four steps, each an icon plus prefix text and an
 * optional suffix, as a RecyclerView row. setData hides the view for an empty list. Otherwise it
 * posts applyContentWithWidth, so the view's own width is read on a later main-thread turn.
 * setContent then fills the slots and sizes and shifts the text containers from that width. Slot 1
 * takes item 0 and slot 2 item 1, slot 4 takes the rightmost shown item, and slot 3 with its line
 * appears only for four or more items.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.image2.ImageLoaderManager;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.StringUtils;

import java.util.List;

public class GoodsDetailLogisticsTraceView extends LinearLayout {
    /**
     * setContent rewrites the left margin and width of this container on every bind so that the
     * first icon's center sits over the middle of text container 1.
     */
    private LinearLayout mLogisticsIvContainer;
    private FrameLayout mLogisticsTvContainer;
    private LinearLayout mLogisticsTvContainer1;
    private TextView mLogisticsTv1;
    private TextView mLogisticsSuffixTv1;
    private QuanotoImageView mLogisticsIv1;
    private LinearLayout mLogisticsTvContainer2;
    private TextView mLogisticsTv2;
    private TextView mLogisticsSuffixTv2;
    private QuanotoImageView mLogisticsIv2;
    private LinearLayout mLogisticsTvContainer3;
    private TextView mLogisticsTv3;
    private TextView mLogisticsSuffixTv3;
    private QuanotoImageView mLogisticsIv3;
    private LinearLayout mLogisticsTvContainer4;
    private TextView mLogisticsTv4;
    private TextView mLogisticsSuffixTv4;
    private QuanotoImageView mLogisticsIv4;
    /**
     * Hidden together with mLogisticsIv3 and mLogisticsTvContainer3 when the list has fewer than
     * four items and shown again otherwise, so a reused view can switch between three and four
     * steps.
     */
    private View mLogisticsLine3;

    static {
        ReportUtil.addClassCallTime(1069817546);
    }

    public GoodsDetailLogisticsTraceView(Context context) {
        this(context, null);
    }

    public GoodsDetailLogisticsTraceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView inflates and binds the child views however
     * the view is created.
     */
    public GoodsDetailLogisticsTraceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.uv, this);
        setOrientation(VERTICAL);
        // The view gets RecyclerView.LayoutParams with match-parent width and wrap-content height,
        // so it can be added directly as a row; the 50dp minimum gives it height before any
        // content is bound.
        setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setMinimumHeight(DensityUtils.dpToPx(50f));

        // Each field is bound once here. setContent calls methods on these views without null
        // checks, so every id must exist in R.layout.uv.
        mLogisticsIvContainer = (LinearLayout) findViewById(R.id.c21);
        mLogisticsTvContainer = (FrameLayout) findViewById(R.id.c2h);
        mLogisticsTvContainer1 = (LinearLayout) findViewById(R.id.c2i);
        mLogisticsTvContainer2 = (LinearLayout) findViewById(R.id.c2j);
        mLogisticsTvContainer3 = (LinearLayout) findViewById(R.id.c2k);
        mLogisticsTvContainer4 = (LinearLayout) findViewById(R.id.c2l);

        mLogisticsTv1 = (TextView) findViewById(R.id.c2d);
        mLogisticsTv2 = (TextView) findViewById(R.id.c2e);
        mLogisticsTv3 = (TextView) findViewById(R.id.c2f);
        mLogisticsTv4 = (TextView) findViewById(R.id.c2g);

        mLogisticsSuffixTv1 = (TextView) findViewById(R.id.c29);
        mLogisticsSuffixTv2 = (TextView) findViewById(R.id.c2_);
        mLogisticsSuffixTv3 = (TextView) findViewById(R.id.c2a);
        mLogisticsSuffixTv4 = (TextView) findViewById(R.id.c2b);

        mLogisticsIv1 = (QuanotoImageView) findViewById(R.id.c1x);
        mLogisticsIv2 = (QuanotoImageView) findViewById(R.id.c1y);
        mLogisticsIv3 = (QuanotoImageView) findViewById(R.id.c1z);
        mLogisticsIv4 = (QuanotoImageView) findViewById(R.id.c20);
        mLogisticsLine3 = findViewById(R.id.c22);
    }

    /**
     * A non-empty list must hold at least three items, because setContent reads indexes 0, 1 and 2
     * unconditionally and index 3 when the size is four or more. Items past index 3 are never
     * shown.
     */
    public void setData(List<GoodsDelivery.TraceItem> newTraceList) {
        if (CollectionUtils.isEmpty(newTraceList)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            ExposureTracker.track(this, "logistics_trace", "logistics_trace", null);
        }

        // The layout work is posted because getWidth() returns 0 until the view has been laid out;
        // running it later lets the column widths come from the real width. If the view is still
        // unmeasured when the runnable runs, containerWidth is 0 and every column cap becomes 0.
        post(new Runnable() {
            @Override
            public void run() {
                applyContentWithWidth(newTraceList);
            }
        });
    }

    private void applyContentWithWidth(List<GoodsDelivery.TraceItem> newTraceList) {
        int containerWidth = getWidth();
        setContent(containerWidth, newTraceList);
    }

    /**
     * Binds the text, icons and colors for each slot first, then derives the widths and offsets
     * from the measured strings. The measurement needs the final prefix-plus-suffix text of slots
     * 1, 2, 4 and, with four items, slot 3.
     */
    private void setContent(int containerWidth, List<GoodsDelivery.TraceItem> newTraceList) {
        // 图标大小
        int iconSize = DensityUtils.dpToPx(24);
        // 外边距
        int outerMargin = 0;
        // 文字容器左右间距
        int marginLR = 0;
        // 图片左边宽度
        int iconMarginLeft = 0;
        // 图片右边宽度
        int iconMarginRight = 0;
        // 文字容器和图标容器
        int itemWidth1;
        int itemWidth2;
        int itemWidth3;
        int itemWidth3X;

        GoodsDelivery.TraceItem first = newTraceList.get(0);

        ImageOptions2 logisticsIvParams1 = new ImageOptions2(mLogisticsIv1, first.icon);
        logisticsIvParams1.autoPlay = true;
        ImageLoaderManager.displayImageSized(logisticsIvParams1, iconSize, iconSize);
        mLogisticsTv1.setText(first.contentPrefix);
        // showTxt1 collects the prefix plus any non-blank suffix, so the width measured later
        // covers both strings.
        String showTxt1 = first.contentPrefix;
        // A blank suffix hides the suffix view, so stale text from an earlier bind is not left
        // showing, and the suffix is kept out of the measured string.
        if (StringUtils.isNotBlank(first.contentSuffix)) {
            mLogisticsSuffixTv1.setVisibility(View.VISIBLE);
            mLogisticsSuffixTv1.setText(first.contentSuffix);
            showTxt1 += first.contentSuffix;
        } else {
            mLogisticsSuffixTv1.setVisibility(View.GONE);
        }

        setLogisticsTextColor(mLogisticsTv1, first.type);
        setLogisticsTextColor(mLogisticsSuffixTv1, first.type);

        GoodsDelivery.TraceItem second = newTraceList.get(1);
        ImageOptions2 logisticsIvParams2 = new ImageOptions2(mLogisticsIv2, second.icon);
        logisticsIvParams2.autoPlay = true;
        ImageLoaderManager.displayImageSized(logisticsIvParams2, iconSize, iconSize);
        mLogisticsTv2.setText(second.contentPrefix);
        String showTxt2 = second.contentPrefix;
        if (StringUtils.isNotBlank(second.contentSuffix)) {
            mLogisticsSuffixTv2.setVisibility(View.VISIBLE);
            mLogisticsSuffixTv2.setText(second.contentSuffix);
            showTxt2 += second.contentSuffix;
        } else {
            mLogisticsSuffixTv2.setVisibility(View.GONE);
        }

        setLogisticsTextColor(mLogisticsTv2, second.type);
        setLogisticsTextColor(mLogisticsSuffixTv2, second.type);

        // With fewer than four items, index 2 goes to slot 4 and slot 3 is hidden, so slot 4
        // always holds the rightmost step. With four or more items, index 2 fills slot 3 and index
        // 3 fills slot 4.
        GoodsDelivery.TraceItem third = null;
        String showTxt3 = null;
        int deliveryCount = newTraceList.size();
        if (deliveryCount < 4) {
            mLogisticsIv3.setVisibility(GONE);
            mLogisticsLine3.setVisibility(GONE);
            mLogisticsTvContainer3.setVisibility(GONE);

            third = newTraceList.get(2);
        } else {
            mLogisticsIv3.setVisibility(VISIBLE);
            mLogisticsLine3.setVisibility(VISIBLE);
            mLogisticsTvContainer3.setVisibility(VISIBLE);

            GoodsDelivery.TraceItem thirdTemp = newTraceList.get(2);
            ImageOptions2 logisticsIvParams3 = new ImageOptions2(mLogisticsIv3, thirdTemp.icon);
            logisticsIvParams3.autoPlay = true;
            ImageLoaderManager.displayImageSized(logisticsIvParams3, iconSize, iconSize);
            mLogisticsTv3.setText(thirdTemp.contentPrefix);
            showTxt3 = thirdTemp.contentPrefix;
            if (StringUtils.isNotBlank(thirdTemp.contentSuffix)) {
                mLogisticsSuffixTv3.setVisibility(View.VISIBLE);
                mLogisticsSuffixTv3.setText(thirdTemp.contentSuffix);
                showTxt3 += thirdTemp.contentSuffix;
            } else {
                mLogisticsSuffixTv3.setVisibility(View.GONE);
            }

            setLogisticsTextColor(mLogisticsTv3, thirdTemp.type);
            setLogisticsTextColor(mLogisticsSuffixTv3, thirdTemp.type);

            third = newTraceList.get(3);
        }

        // third is set on both branches above, from index 2 or index 3.
        ImageOptions2 logisticsIvParams4 = new ImageOptions2(mLogisticsIv4, third.icon);
        logisticsIvParams4.autoPlay = true;
        ImageLoaderManager.displayImageSized(logisticsIvParams4, iconSize, iconSize);
        mLogisticsTv4.setText(third.contentPrefix);
        String showTxt4 = third.contentPrefix;
        if (StringUtils.isNotBlank(third.contentSuffix)) {
            mLogisticsSuffixTv4.setVisibility(View.VISIBLE);
            mLogisticsSuffixTv4.setText(third.contentSuffix);
            showTxt4 += third.contentSuffix;
        } else {
            mLogisticsSuffixTv4.setVisibility(View.GONE);
        }

        setLogisticsTextColor(mLogisticsTv4, third.type);
        setLogisticsTextColor(mLogisticsSuffixTv4, third.type);

        // Each text column gets an equal share of the width. For example, containerWidth 1080
        // gives 1080 / 3 = 360 px for three items and 270 px for four. The margin terms are all 0
        // here.
        if (deliveryCount < 4) {
            itemWidth1 = (containerWidth + outerMargin - outerMargin - iconMarginLeft - iconMarginRight) / 3;
            itemWidth2 = itemWidth1;
            itemWidth3X = itemWidth3 = itemWidth1;
        } else {
            itemWidth1 = (containerWidth + outerMargin - outerMargin - iconMarginLeft - iconMarginRight) / 4;
            itemWidth2 = itemWidth1;
            itemWidth3X = itemWidth3 = itemWidth1;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLogisticsTvContainer.getLayoutParams();
        layoutParams.leftMargin = marginLR;
        layoutParams.rightMargin = marginLR;
        mLogisticsTvContainer.setLayoutParams(layoutParams);

        // Text container 1 is as wide as its text but capped at one column: text measuring 200 px
        // in a 360 px column gets 200, and text measuring 400 px gets 360. The whole combined
        // string is measured with mLogisticsTv1's paint.
        float textWidth1 = mLogisticsTv1.getPaint().measureText(showTxt1);
        float showTv1 = Math.min(itemWidth1, textWidth1);
        ViewGroup.LayoutParams layoutParams1 = mLogisticsTvContainer1.getLayoutParams();
        layoutParams1.width = (int) showTv1;
        mLogisticsTvContainer1.setLayoutParams(layoutParams1);

        // Slot 4 is sized the same way, with its own paint and the itemWidth2 cap.
        float textWidth4 = mLogisticsTv4.getPaint().measureText(showTxt4);
        float showTv4 = Math.min(itemWidth2, textWidth4);
        ViewGroup.LayoutParams layoutParams4 = mLogisticsTvContainer4.getLayoutParams();
        layoutParams4.width = (int) showTv4;
        mLogisticsTvContainer4.setLayoutParams(layoutParams4);

        float cutWidth = outerMargin + outerMargin + iconMarginLeft + iconMarginRight;
        // The icon row spans from the center of text 1 to the center of text 4, with iconSize
        // added so half an icon overhangs each end. Take iconSize 72 px (24dp at density 3),
        // containerWidth 1080, showTv1 200 and showTv4 160: iconSpace = 1080 - 0 - 100 - 80 + 72 =
        // 972.
        float iconSpaceTemp = (containerWidth - cutWidth - showTv1 / 2 - showTv4 / 2);

        int iconSpace = (int) (iconSpaceTemp + iconSize);

        LinearLayout.LayoutParams iconContainerLp = (LinearLayout.LayoutParams) mLogisticsIvContainer.getLayoutParams();
        // With the same numbers, leftMargin = 0 + 100 - 36 = 64, so the first icon's center lands
        // at 100, half of showTv1. The row's right end minus half an icon is 64 + 972 - 36 = 1000,
        // which is 80 px (half of showTv4) from the right edge.
        iconContainerLp.leftMargin = (int) (outerMargin + showTv1 / 2 - iconSize / 2);
        iconContainerLp.width = iconSpace;
        mLogisticsIvContainer.setLayoutParams(iconContainerLp);

        // marginW is the gap between neighbouring icon centers: the span between the first and
        // last centers, iconSpace - iconSize, is split into 2 gaps for three steps or 3 gaps for
        // four. The division is done on ints before widening to float, e.g. (972 - 72) / 2 = 450.
        if (deliveryCount < 4) {
            float marginW = (iconSpace - iconSize) / 2;
            float textWidth2 = mLogisticsTv2.getPaint().measureText(showTxt2);
            float showTv2 = Math.min(itemWidth3, textWidth2);
            ViewGroup.LayoutParams layoutParams2 = mLogisticsTvContainer2.getLayoutParams();
            layoutParams2.width = (int) showTv2;
            mLogisticsTvContainer2.setLayoutParams(layoutParams2);
            // Shifts text 2 so its center lies one gap right of text 1's center. With showTv2 120
            // the shift is 100 + 450 - 60 = 490, putting its center 550 px from its untranslated
            // left edge, midway between 100 and 1000.
            mLogisticsTvContainer2.setTranslationX(showTv1 / 2 + marginW - showTv2 / 2);
        } else {
            float marginW = (iconSpace - iconSize) / 3;
            float textWidth2 = mLogisticsTv2.getPaint().measureText(showTxt2);
            float showTv2 = Math.min(itemWidth3X, textWidth2);
            ViewGroup.LayoutParams layoutParams2 = mLogisticsTvContainer2.getLayoutParams();
            layoutParams2.width = (int) showTv2;
            mLogisticsTvContainer2.setLayoutParams(layoutParams2);
            mLogisticsTvContainer2.setTranslationX(marginW + showTv1 / 2 - showTv2 / 2);

            // showTxt3 is assigned only in the four-or-more branch above. Text 3 is shifted so its
            // center lies two gaps right of text 1's center.
            if (showTxt3 != null) {
                float textWidth3 = mLogisticsTv3.getPaint().measureText(showTxt3);
                float showTv3 = Math.min(itemWidth3X, textWidth3);
                ViewGroup.LayoutParams layoutParams3 = mLogisticsTvContainer3.getLayoutParams();
                layoutParams3.width = (int) showTv3;
                mLogisticsTvContainer3.setLayoutParams(layoutParams3);
                mLogisticsTvContainer3.setTranslationX(showTv1 / 2 + marginW * 2 - showTv3 / 2);
            }
        }
    }

    /**
     * Called for both the prefix and the suffix view of a step, so the two strings share one
     * color; a null view is ignored.
     */
    private void setLogisticsTextColor(TextView textView, int type) {
        if (textView == null) {
            return;
        }
        if (type == 4 || type == 5) {
            textView.setTextColor(ColorUtils.getColor(R.color.t_));
        } else {
            textView.setTextColor(ColorUtils.getColor(R.color.t_));
        }
    }
}
