/*
 * Renders one brand tile inside a RoundRelativeLayout: a brand image, a logo in a bordered
 * container, a title and a description, inflated from a layout resource. setUIConfig supplies all
 * sizes, margins and text sizes and applies them to the children's layout params. setData then
 * stores a brand model and a corner radius and fills in the images and text. updateView reads
 * mConfig for the image sizes and the title choice, so setUIConfig has to be called before
 * setData. The config type decides whether the title shows the model's title or its brand name.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.modules.brick.RoundRelativeLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.PromotionBrandModel;

public class PromotionBrandCellWidget extends RoundRelativeLayout {

    /**
     * Values for UIConfig.type; only ONE_ROW_THREE is tested, and any other value takes the
     * brand-name branch.
     */
    public static final int ONE_ROW_THREE = 1;
    public static final int ONE_ROW_FOUR = 2;

    private View mInfoContainer;
    private QuanotoImageView mBrandImageImg;
    private TextView mTitleTxt;
    private TextView mDescriptionTxt;
    private View mBrandLogoContainer;
    private QuanotoImageView mBrandLogoImg;

    /**
     * Set by setUIConfig and null until then.
     */
    private UIConfig mConfig;
    private PromotionBrandModel.BrandModel mBrandModel;
    /**
     * Passed to setRadius on every updateView.
     */
    private int mRadius;

    public PromotionBrandCellWidget(Context context) {
        super(context);
        initView();
    }

    public PromotionBrandCellWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromotionBrandCellWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void bindView() {
        mInfoContainer = findViewById(R.id.d4k);
        mTitleTxt = (TextView) findViewById(R.id.d4l);
        mDescriptionTxt = (TextView) findViewById(R.id.d4m);
        mBrandImageImg = (QuanotoImageView) findViewById(R.id.d4j);
        mBrandLogoImg = (QuanotoImageView) findViewById(R.id.d4o);
        mBrandLogoContainer = findViewById(R.id.d4n);
        // The logo container's background is built once at bind time and does not depend on the
        // model.
        mBrandLogoContainer.setBackground(buildLogoContainerBackground());
    }

    private Drawable buildLogoContainerBackground() {
        final int strokeColor = getResources().getColor(R.color.dk);
        final int color = getResources().getColor(R.color.pl);
        float radius = DensityUtils.dpToPx(20);
        // A stroke of width 1 in one resource color surrounds a fill in another, with four 20dp
        // corner radii.
        return ViewUtils3.createRoundedBackground(strokeColor, 1, color, new float[]{radius, radius, radius, radius});
    }

    private void inflateView() {
        inflate(getContext(), R.layout.aau, this);
    }

    private void initView() {
        removeAllViews();
        inflateView();
        bindView();
    }

    private void updateUIConfig() {
        // 更新图片大小
        RelativeLayout.LayoutParams bgImgParams = (RelativeLayout.LayoutParams) mBrandImageImg.getLayoutParams();
        if (bgImgParams != null) {
            bgImgParams.width = mConfig.imageWidth;
            bgImgParams.height = mConfig.imageHeight;
        }
        mBrandImageImg.setLayoutParams(bgImgParams);
        // 更新 Logo 大小
        FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) mBrandLogoImg.getLayoutParams();
        if (logoParams != null) {
            logoParams.width = mConfig.logoWidth;
            logoParams.height = mConfig.logoHeight;
        }
        mBrandLogoImg.setLayoutParams(logoParams);
        // 更新 Logo 容器
        RelativeLayout.LayoutParams logoContainerParams = (RelativeLayout.LayoutParams) mBrandLogoContainer.getLayoutParams();
        if (logoContainerParams != null) {
            logoContainerParams.width = mConfig.logoContainerWidth;
            logoContainerParams.height = mConfig.logoContainerHeight;
            // The top margin is imageHeight minus three quarters of the container's height; e.g.
            // imageHeight 200 and logoContainerHeight 40 give 200 - (int)(40 / 4.0f * 3) = 200 -
            // 30 = 170.
            logoContainerParams.topMargin = mConfig.imageHeight - (int)(mConfig.logoContainerHeight / 4.0f * 3);
        }
        mBrandLogoContainer.setLayoutParams(logoContainerParams);
        // 更新标题文本的外边距
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mTitleTxt.getLayoutParams();
        if (titleParams != null) {
            // The title's margin grows by a quarter of the logo height; e.g. titleMarginTop 8 and
            // logoHeight 32 give 8 + 8 = 16.
            titleParams.topMargin = mConfig.titleMarginTop + (int)(mConfig.logoHeight / 4.0F);
        }
        mTitleTxt.setLayoutParams(titleParams);
        // 更新标题的文本大小
        mTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mConfig.titleTextSize);
        // ---------------------------
        // 更新描述文本的外边距
        LinearLayout.LayoutParams desParams = (LinearLayout.LayoutParams) mDescriptionTxt.getLayoutParams();
        if (desParams != null) {
            desParams.topMargin = mConfig.descriptionTopMargin;
            desParams.bottomMargin = mConfig.descriptionBottomMargin;
        }
        mDescriptionTxt.setLayoutParams(desParams);
        // 更新描述信息的文本大小
        mDescriptionTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mConfig.descriptionTextSize);
    }

    private void updateView() {
        if (mBrandModel == null) {
            return;
        }
        // 更新背景圆弧
        setRadius(mRadius);
        // 更新品牌商图片
        ImageLoader.load(new ImageRequest(mBrandImageImg, mBrandModel.brandImg), mConfig.imageWidth, mConfig.imageHeight);
        // 更新 Logo
        ImageLoader.load(new ImageRequest(mBrandLogoImg, mBrandModel.brandLogo), mConfig.logoWidth, mConfig.logoHeight);
        // 更新标题
        if (mConfig.type == ONE_ROW_THREE) {
            mTitleTxt.setTextColor(ColorUtils.parseColor(mBrandModel.titleColor, R.color.nv));
            mTitleTxt.setText(Html.fromHtml(mBrandModel.title != null ? mBrandModel.title : ""));
        } else {
            mTitleTxt.setTextColor(ColorUtils.parseColor(mBrandModel.brandNameColor, R.color.nv));
            mTitleTxt.setText(Html.fromHtml(mBrandModel.brandName != null ? mBrandModel.brandName : ""));
        }
        // 更新标题背景底色
        mInfoContainer.setBackgroundColor(ColorUtils.parseColor(mBrandModel.titleBgColor, R.color.pl));
        // 更新描述信息
        mDescriptionTxt.setTextColor(ColorUtils.parseColor(mBrandModel.sellPointColor, R.color.nv));
        mDescriptionTxt.setText(Html.fromHtml(mBrandModel.sellPoint != null ? mBrandModel.sellPoint : ""));
    }

    public void setData(PromotionBrandModel.BrandModel model, int radius) {
        mBrandModel = model;
        mRadius = radius;
        updateView();
    }

    /**
     * Applies the sizes at once but does not reload the images or text; call setData afterward so
     * they load at the new sizes.
     */
    public void setUIConfig(UIConfig config) {
        mConfig = config;
        updateUIConfig();
    }

    /**
     * Plain holder of the layout values read by updateUIConfig and updateView; all fields are
     * ints, and the two text sizes are applied in dip units.
     */
    public static final class UIConfig {

        /** 类型 */
        public int type;
        /** 背景图的宽度 */
        public int imageWidth;
        /** 背景图的高度 */
        public int imageHeight;
        /** Logo 宽度 */
        public int logoWidth;
        /** Logo 高度 */
        public int logoHeight;
        /** Logo 容器的宽度 */
        public int logoContainerWidth;
        /** Logo 容器高度 */
        public int logoContainerHeight;
        /** 标题文本的上边距 */
        public int titleMarginTop;
        /** 标题文本大小 */
        public int titleTextSize;
        /** 描述信息的上边距 */
        public int descriptionTopMargin;
        /** 描述信息的下边距 */
        public int descriptionBottomMargin;
        /** 描述信息文本大小 */
        public int descriptionTextSize;
    }
}
