/*
 * Builds the same three-or-four-step shipping-progress strip as a RecyclerView row, but from a
 * whole GoodsDetail and synchronously. setData lays the strip out at once, using the screen width
 * from DensityUtils and fixed dp margins instead of the view's measured width. It fills the slots
 * and sizes each text container to its text, capped at one column. It then sizes the icon row to
 * span from text 1's center to text 4's center and shifts texts 2 and 3 over evenly spaced icons.
 * The setVisibility override collapses the row to zero height while it is gone.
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
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.image2.ImageLoaderManager;
import com.quanoto.modules.brick.image.ImageOptions2;
import app.util.DensityUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.StringUtils;

import java.util.List;

public class GoodsDetailLogisticsTraceView424 extends LinearLayout {
    private LinearLayout mLogisticsIvContainer;
    private FrameLayout mLogisticsTvContainer;
    private LinearLayout mLogisticsTvContainer1;
    private TextView mLogisticsTv1;
    private TextView mLogisticsSuffixTv1;
    private LinearLayout mLogisticsTvContainer2;
    private TextView mLogisticsTv2;
    private TextView mLogisticsSuffixTv2;
    private LinearLayout mLogisticsTvContainer3;
    private TextView mLogisticsTv3;
    private TextView mLogisticsSuffixTv3;
    private LinearLayout mLogisticsTvContainer4;
    private TextView mLogisticsTv4;
    private TextView mLogisticsSuffixTv4;
    private View mLogisticsLine3;

    private QuanotoImageView mLogisticsIv1;
    private QuanotoImageView mLogisticsIv2;
    private QuanotoImageView mLogisticsIv3;
    private QuanotoImageView mLogisticsIv4;

    static {
        ReportUtil.addClassCallTime(-2017739156);
    }

    public GoodsDetailLogisticsTraceView424(Context context) {
        this(context, null);
    }

    public GoodsDetailLogisticsTraceView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailLogisticsTraceView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.goodsdetail_logistics_trace_view424, this);
        setOrientation(VERTICAL);
        // The RecyclerView.LayoutParams are installed during construction, so the setVisibility
        // override finds non-null params to edit on any later call.
        setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setMinimumHeight(DensityUtils.dpToPx(64));

        // Each view is bound once; setData calls methods on these without null checks, so every id
        // must exist in the inflated layout.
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
     * Called for both the prefix and the suffix view of a step, so the two strings share a color.
     * Steps of type 4 or 5 use R.color.m0 and every other type uses R.color.t_.
     */
    private void setLogisticsTextColor(TextView textView, int type) {
        if (textView == null) {
            return;
        }
        if (type == 4 || type == 5) {
            textView.setTextColor(ColorUtils.getColor(R.color.m0));
        } else {
            textView.setTextColor(ColorUtils.getColor(R.color.t_));
        }
    }

    /**
     * Only goodsDetail and delivery are null-checked, so newTraceList must hold at least three
     * items. Indexes 0, 1 and 2 are read unconditionally, and index 3 when the list has four or
     * more items; later items are not shown.
     */
    public void setData(GoodsDetail goodsDetail) {
        // The 10dp top padding is applied on every call, including calls that then hide the view.
        setPadding(0, DensityUtils.dpToPx(10), 0, 0);
        if (goodsDetail == null || goodsDetail.delivery == null) {
            // This call goes through the override below, which also zeroes the row height.
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        List<GoodsDelivery.TraceItem> newTraceList = goodsDetail.delivery.newTraceList;
        // 图标大小
        final int iconSize = DensityUtils.dpToPx(24);
        // 外边距
        final int outerMargin = DensityUtils.dpToPx(10);
        // innerMargin depends on the step count and is set in the sizing branch below before its
        // first use.
        int innerMargin;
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
        String showTxt1 = first.contentPrefix;
        if (StringUtils.isNotBlank(first.contentSuffix)) {
            mLogisticsSuffixTv1.setVisibility(View.VISIBLE);
            mLogisticsSuffixTv1.setText(first.contentSuffix);
            showTxt1 += first.contentSuffix;
        } else {
            mLogisticsSuffixTv1.setVisibility(View.GONE);
        }

        setLogisticsTextColor(mLogisticsTv1, first.type);
        setLogisticsTextColor(mLogisticsSuffixTv1, first.type);

        // As with slot 1, showTxt2 collects the prefix plus any non-blank suffix so the later
        // measurement covers both strings.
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

        // With fewer than four items, index 2 goes to slot 4 and slot 3 with its line is hidden,
        // so slot 4 always holds the rightmost step. With four or more items, index 2 fills slot 3
        // and index 3 fills slot 4.
        GoodsDelivery.TraceItem third = null;
        String showTxt3 = null;
        final int deliveryCount = newTraceList.size();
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

        // Three steps get wider inner margins than four. Take a 1080 px screen at density 3:
        // outerMargin is 30 and innerMargin 75, giving (1080 - 60 - 150) / 3 = 290 px per column.
        // With four steps innerMargin is 30, giving (1080 - 60 - 60) / 4 = 240 px. The column
        // width comes from the screen, not this view, so it matches the layout only when the row
        // spans the full screen width.
        if (deliveryCount < 4) {
            innerMargin = DensityUtils.dpToPx(25);
            itemWidth1 = (DensityUtils.getScreenWidth() - outerMargin - outerMargin - innerMargin - innerMargin) / 3;
            itemWidth2 = itemWidth1;
            itemWidth3X = itemWidth3 = itemWidth1;
        } else {
            innerMargin = DensityUtils.dpToPx(10);
            itemWidth1 = (DensityUtils.getScreenWidth() - outerMargin - outerMargin - innerMargin - innerMargin) / 4;
            itemWidth2 = itemWidth1;
            itemWidth3X = itemWidth3 = itemWidth1;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLogisticsTvContainer.getLayoutParams();
        // innerMargin becomes the text row's side margins, the same amount subtracted for the
        // columns above.
        layoutParams.leftMargin = innerMargin;
        layoutParams.rightMargin = innerMargin;
        mLogisticsTvContainer.setLayoutParams(layoutParams);

        // Text 1's width is min(column, measured prefix plus suffix): a 200 px string in a 290 px
        // column stays 200, and a 350 px string is cut to 290.
        float textWidth1 = mLogisticsTv1.getPaint().measureText(showTxt1);
        float showTv1 = Math.min(itemWidth1, textWidth1);
        ViewGroup.LayoutParams layoutParams1 = mLogisticsTvContainer1.getLayoutParams();
        layoutParams1.width = (int) showTv1;
        mLogisticsTvContainer1.setLayoutParams(layoutParams1);

        float textWidth4 = mLogisticsTv4.getPaint().measureText(showTxt4);
        float showTv4 = Math.min(itemWidth2, textWidth4);
        ViewGroup.LayoutParams layoutParams4 = mLogisticsTvContainer4.getLayoutParams();
        layoutParams4.width = (int) showTv4;
        mLogisticsTvContainer4.setLayoutParams(layoutParams4);

        float cutWidth = outerMargin + outerMargin + innerMargin + innerMargin;
        // Continuing with three steps on a 1080 px screen, iconSize 72, showTv1 200 and showTv4
        // 160: cutWidth is 210 and iconSpace = 1080 - 210 - 100 - 80 + 72 = 762, so half an icon
        // overhangs each end of the text-center span.
        float iconSpaceTemp = (DensityUtils.getScreenWidth() - cutWidth - showTv1 / 2 - showTv4 / 2);

        int iconSpace = (int) (iconSpaceTemp + iconSize);

        LinearLayout.LayoutParams iconContainerLp = (LinearLayout.LayoutParams) mLogisticsIvContainer.getLayoutParams();
        // The left margin is 75 + 100 - 36 = 139, which puts the first icon's center at 175. That
        // is the same offset as text 1's center inside a text row that starts innerMargin in.
        iconContainerLp.leftMargin = (int) (innerMargin + showTv1 / 2 - iconSize / 2);
        iconContainerLp.width = iconSpace;
        mLogisticsIvContainer.setLayoutParams(iconContainerLp);

        if (deliveryCount < 4) {
            // marginW = (762 - 72) / 2 = 345 px, computed in ints before widening. Text 2 is
            // shifted so its center lies one gap right of text 1's center.
            float marginW = (iconSpace - iconSize) / 2;
            float textWidth2 = mLogisticsTv2.getPaint().measureText(showTxt2);
            float showTv2 = Math.min(itemWidth3, textWidth2);
            ViewGroup.LayoutParams layoutParams2 = mLogisticsTvContainer2.getLayoutParams();
            layoutParams2.width = (int) showTv2;
            mLogisticsTvContainer2.setLayoutParams(layoutParams2);
            mLogisticsTvContainer2.setTranslationX(showTv1 / 2 + marginW - showTv2 / 2);
        } else {
            // Four steps give three gaps between icon centers: text 2 sits one gap and text 3 two
            // gaps right of text 1's center.
            float marginW = (iconSpace - iconSize) / 3;
            float textWidth2 = mLogisticsTv2.getPaint().measureText(showTxt2);
            float showTv2 = Math.min(itemWidth3X, textWidth2);
            ViewGroup.LayoutParams layoutParams2 = mLogisticsTvContainer2.getLayoutParams();
            layoutParams2.width = (int) showTv2;
            mLogisticsTvContainer2.setLayoutParams(layoutParams2);
            mLogisticsTvContainer2.setTranslationX(marginW + showTv1 / 2 - showTv2 / 2);

            // showTxt3 is assigned only in the four-or-more branch.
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
     * GONE sets both the height and the minimum height to 0, so the row reserves no space while
     * hidden. Any other value, INVISIBLE included, restores WRAP_CONTENT and the 64dp minimum used
     * in initView. getLayoutParams must be non-null here, which initView ensures once construction
     * is done.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (visibility == GONE) {
            this.setMinimumHeight(0);
            layoutParams.height = 0;
        } else {
            this.setMinimumHeight(DensityUtils.dpToPx(64));
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        this.setLayoutParams(layoutParams);
    }
}
