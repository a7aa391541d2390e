/*
 * Builds a richer membership card from a PopupVipCardModel: background, logo, a styled main
 * benefit line, a plain sub-benefit line and a button label. init inflates a layout and looks up
 * the views once, and setData then fills them. Touch blocking during a link comes from
 * LiveTouchConsumedFrameLayout.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.play.goodslist.model.FontDesc;
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupVipCardModel;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader2;

/**
 * 会员卡片
 */
public class LiveVipCardPlusFloatView extends LiveTouchConsumedFrameLayout {

    /**
     * 会员卡片图片
     */
    private QuanotoImageView mLiveVipCardBgImg;
    /**
     * 会员logo
     */
    private QuanotoImageView mLiveVipCardLogoImg;
    /**
     * 主利益点描述
     */
    private TextView mLiveVipCardMainBenefitDesc;
    /**
     * 副利益点描述
     */
    private TextView mLiveVipCardSecondBenefitDesc;
    /**
     * 动作按钮描述
     */
    private ShapeTextView mLiveVipCardActionDesc;

    static {
        ReportUtil.addClassCallTime(616243268);
    }

    public LiveVipCardPlusFloatView(Context context) {
        super(context);

        init();
    }

    public LiveVipCardPlusFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LiveVipCardPlusFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Each constructor calls this after super, so the child views exist before setData can run.
     * The lookups use literal ids, which must match the ones in the inflated layout.
     */
    private void init() {
        inflate(getContext(), R.layout.way_bill_adapter, this);

        mLiveVipCardBgImg = findViewById(2131299425);
        mLiveVipCardLogoImg = findViewById(2131299426);
        mLiveVipCardMainBenefitDesc = findViewById(2131299427);
        mLiveVipCardSecondBenefitDesc = findViewById(2131299428);
        mLiveVipCardActionDesc = findViewById(2131299424);
    }

    /**
     * A null model returns at once, leaving every view with its previous content.
     */
    public void setData(PopupVipCardModel model) {
        if (model == null) {
            return;
        }

        // 1. 设置背景
        ImageLoader2.load(new ImageRequest(mLiveVipCardBgImg, model.getBaseImgUrl()), DensityUtils.dpToPx(270), DensityUtils.dpToPx(81));

        // 2. 设置图标样式
        mLiveVipCardLogoImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // FIT_CENTER, set just before, scales the logo to fit wholly inside its 81dp square while
        // keeping its aspect ratio.
        ImageLoader2.load(new ImageRequest(mLiveVipCardLogoImg, model.getVipCardImgUrl()), DensityUtils.dpToPx(81), DensityUtils.dpToPx(81));

        // 3. 设置主利益点
        if (!CollectionUtils.isEmpty(model.getMainBenefit())) {
            StringBuilder builder = new StringBuilder();
            // Each FontDesc becomes one font tag carrying its color, wrapped in a bold tag when
            // isBold is true. The pieces are joined with no separator, so a bold part "Save"
            // followed by a plain part "today" renders as "Savetoday".
            for (int index = 0; index < model.getMainBenefit().size(); index++) {
                FontDesc desc = model.getMainBenefit().get(index);
                if (desc.isBold()) {
                    builder.append("<b><font color='").append(desc.getColor()).append("'>").
                            append(desc.getText()).append("</font></b>");
                } else {
                    builder.append("<font color='").append(desc.getColor()).append("'>").
                            append(desc.getText()).append("</font>");
                }
            }

            // Html.fromHtml turns the built markup into styled text, so colors and bold show in
            // the TextView.
            mLiveVipCardMainBenefitDesc.setText(Html.fromHtml(builder.toString()));
        }
        // 4. 设置副利益点
        mLiveVipCardSecondBenefitDesc.setText(model.getSubBenefit());
        // 5. 设置动作文案
        mLiveVipCardActionDesc.setText(model.getButtonText());
    }

}
