/*
 * A single promotion banner entry: a vertical layout inflated in the constructor and filled from a
 * PromotionBannerIconModel. setData stores the model, and updateView repaints the title and its
 * color, the tag, the colored round background and the remote image. updateTagView hides the tag
 * when the benefit text is empty. Otherwise it gives the tag a rounded background colored from the
 * model (red by default), widens the tag to the measured text plus padding, and sets its left
 * margin by text length.
 */
package com.quanoto.modules.personalcenter.viewholder.promotionbanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.quanoto.R;
import com.quanoto.base.ui.image.CircleImageView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.PromotionBannerIconModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.util.ColorUtils;
import app.util.ViewUtils3;
import app.util.DensityUtils;

/**
 * 个人中心推广 banner 的单个条目
 */
public final class PCPromotionBannerItemWidget extends LinearLayout {
    /**
     * Half of one quarter-width banner plus 5dp: on a 1080 px screen at density 3, (1080 - 72 -
     * 60) / 4 = 237, so this is 118 + 15 = 133.
     */
    private int tagMarginLeft;
    private PromotionBannerIconModel dataModel;

    static {
        ReportUtil.addClassCallTime(1488479736);
    }

    public PCPromotionBannerItemWidget(Context context) {
        this(context, null);
    }

    public PCPromotionBannerItemWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PCPromotionBannerItemWidget(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setOrientation(VERTICAL);
        // Turning off child clipping lets children draw past this layout's bounds.
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.item_personal_center_promotion_banner_item_v2, this);
        int bannerWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(12.0f) * 2 - DensityUtils.dpToPx(10.0f) * 2) / 4.0D);
        tagMarginLeft = bannerWidth / 2 + DensityUtils.dpToPx(5.0f);
    }

    private final void updateTagView() {
        // A null model is treated the same as an empty benefit, and the tag is hidden.
        if (TextUtils.isEmpty(dataModel == null ? null : dataModel.getBenefit())) {
            TextView bannerTagTv = this.findViewById(R.id.banner_tag);
            bannerTagTv.setVisibility(View.INVISIBLE);
        } else {
            int defaultTagColor = Color.parseColor("#FF0000");
            // The model's benefit background string is parsed as a color, with the red default
            // passed in as the fallback.
            int color = ColorUtils.parseColor(dataModel == null ? null : dataModel.getBenefitBgImg(), defaultTagColor);
            float corner = DensityUtils.dpToPx(20.0f);
            // Of the four radius values, the first three are 20dp and the last is 0.
            Drawable tagDrawable = ViewUtils3.createRoundedBackground(color, 0, color, new float[]{corner, corner, corner, 0.0f});

            TextView bannerTagTv = this.findViewById(R.id.banner_tag);
            bannerTagTv.setVisibility(View.VISIBLE);

            TextView bannerTagTv1 = this.findViewById(R.id.banner_tag);
            bannerTagTv1.setText(dataModel == null ? null : dataModel.getBenefit());

            TextView bannerTagTv2 = this.findViewById(R.id.banner_tag);
            bannerTagTv2.setText(dataModel == null ? null : dataModel.getBenefit());

            TextView bannerTagTv3 = this.findViewById(R.id.banner_tag);
            bannerTagTv3.setBackground(tagDrawable);

            TextView bannerTagTv4 = this.findViewById(R.id.banner_tag);
            TextPaint tagPaint = bannerTagTv4.getPaint();
            float tagTextWidth = 0.0f;
            if (tagPaint != null) {
                String tagText = dataModel == null ? null : dataModel.getBenefit();
                // measureText gives the benefit text's width in pixels with the tag's current
                // paint.
                tagTextWidth = tagPaint.measureText(tagText);
            }

            TextView bannerTagTv5 = this.findViewById(R.id.banner_tag);
            ViewGroup.LayoutParams tagParams = bannerTagTv5.getLayoutParams();
            if (tagParams != null) {
                // Width is the truncated text width plus 10dp, for example 90.6 px of text at
                // density 3 gives 90 + 30 = 120.
                tagParams.width = (int) tagTextWidth + DensityUtils.dpToPx(10.0f);
            }
            String benefit = dataModel == null ? null : dataModel.getBenefit();
            int benefitLength;
            if (benefit == null) {
                benefitLength = 0;
            } else {
                benefitLength = benefit.length();
            }
            // Longer benefit text starts closer to the left edge
            if (benefitLength >= 6) {
                TextView bannerTagTv6 = this.findViewById(R.id.banner_tag);
                ViewGroup.LayoutParams layoutParams = bannerTagTv6 != null ? bannerTagTv6.getLayoutParams() : null;
                ViewGroup.MarginLayoutParams marginParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                        ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                if (marginParams != null) {
                    marginParams.leftMargin = DensityUtils.dpToPxInt(32);
                }
            } else {
                // Benefit text shorter than 6 characters, including a null benefit counted as
                // length 0, gets a 40dp left margin; "abcdef" would take the 32dp branch.
                TextView bannerTagTv6 = this.findViewById(R.id.banner_tag);
                ViewGroup.LayoutParams layoutParams = bannerTagTv6 != null ? bannerTagTv6.getLayoutParams() : null;
                ViewGroup.MarginLayoutParams marginParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                        ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                if (marginParams != null) {
                    marginParams.leftMargin = DensityUtils.dpToPxInt(40);
                }
            }
        }
    }

    @SuppressLint({"ResourceType"})
    private final void updateView() {
        // With a null model the previous content stays on screen unchanged.
        if (this.dataModel == null) {
            return;
        }
        ((TextView) this.findViewById(R.id.banner_title)).setTextColor(ColorUtils.parseColorWithDefaultRes(this.dataModel == null ? null : this.dataModel.getTitleColor(), R.color.personal_center_banner_title));
        TextView titleView = (TextView) this.findViewById(R.id.banner_title);

        String title;
        // The labeled block resolves the title: a missing model or a null title both fall through
        // to the empty string.
        resolveTitle: {
            PromotionBannerIconModel model = this.dataModel;
            if (model != null) {
                String modelTitle = model.getTitle();
                if (modelTitle != null) {
                    title = modelTitle;
                    break resolveTitle;
                }
            }

            title = "";
        }

        titleView.setText(title);
        this.updateTagView();
        int defaultColor = Color.parseColor("#f0f0f0");
        int color = ColorUtils.parseColor(this.dataModel == null ? null : this.dataModel.getIconBgColor(), defaultColor);
        // A 200dp corner radius rounds the background far beyond what the corners of a small icon
        // background need.
        Drawable backBg = ViewUtils3.createRoundedBackground(color, 0, color, (float) DensityUtils.dpToPxInt(200));
        CircleImageView backImageView = this.findViewById(R.id.banner_back);
        backImageView.setBackground(backBg);

        int mImgWidth = DensityUtils.dpToPxInt(44);
        // The image is requested at a 44dp square; a null model passes a null image address to the
        // request.
        ImageLoader.load(new ImageRequest((QuanotoImageView) findViewById(R.id.banner_image), dataModel == null?null : dataModel.getPromotionImg()), mImgWidth, mImgWidth);
        QuanotoImageView imageView = this.findViewById(R.id.banner_image);
        // This drawable is shown in place of the promotion image when loading it fails.
        imageView.getHierarchy().setFailureImage(getResources().getDrawable(R.drawable.iv_personal_center_default_default));
    }

    public final void setData(PromotionBannerIconModel data) {
        // Each call replaces the model and repaints everything at once; passing null leaves the
        // old content visible.
        this.dataModel = data;
        this.updateView();
    }
}
