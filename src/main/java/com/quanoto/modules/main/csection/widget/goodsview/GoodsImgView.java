/*
 * Builds the product picture card: the main image, an optional top-right promotion icon and at
 * most one label over the image. setData fills the two images and then calls setLabels. setLabels
 * first hides all three label views held in mLabelsList, then shows one by priority: benefit text,
 * then a valid promotion, then a valid notice promotion. A null model leaves the view exactly as
 * the previous call left it.
 */
package com.quanoto.modules.main.csection.widget.goodsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.csection.widget.goodsview.model.CoreGoodsModel;
import com.quanoto.modules.main.csection.widget.goodsview.model.GoodsViewModel;
import com.bradelor.shape.ShapeFrameLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 商品图
 */
public class GoodsImgView extends ShapeFrameLayout {

    private QuanotoImageView mIvGoods;
    private QuanotoImageView mIvIconPromotion;

    private BenefitPointView mBenefitPointView;
    private NoticePromotionView mNoticePromotionView;
    private PromotionView mPromotionView;
    private View[] mLabelsList;

    static {
        ReportUtil.addClassCallTime(813008003);
    }

    public GoodsImgView(Context context) {
        this(context, null);
    }

    public GoodsImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.xi, this);
        mIvGoods = (QuanotoImageView) findViewById(R.id.c71);
        mIvIconPromotion = (QuanotoImageView) findViewById(R.id.c75);

        mBenefitPointView = (BenefitPointView) findViewById(R.id.c72);
        mNoticePromotionView = (NoticePromotionView) findViewById(R.id.c73);
        mPromotionView = (PromotionView) findViewById(R.id.c74);

        // Groups the three labels so resetLabels can hide each of them in one loop, whatever
        // setLabels shows afterwards.
        mLabelsList = new View[3];
        mLabelsList[0] = mBenefitPointView;
        mLabelsList[1] = mNoticePromotionView;
        mLabelsList[2] = mPromotionView;

    }

    public void setData(GoodsViewModel viewModel) {
        if (viewModel != null) {
            // 核心信息需要保证数据
            if (viewModel.mCoreGoodsModel != null) {
                mIvGoods.setVisibility(VISIBLE);
                CoreGoodsModel coreGoods = viewModel.mCoreGoodsModel;
                // The image is decoded at the model's own width and height, with its corner radii
                // applied to the request.
                ImageLoader.load(new ImageRequest()
                        .target(mIvGoods)
                        .url(coreGoods.imageUrl)
                        .setCornerRadii(coreGoods.raduis), coreGoods.width, coreGoods.height);
            } else {
                mIvGoods.setVisibility(GONE);
            }

            //有值才展示
            if (StringUtils.isNotBlank(viewModel.upRightImgUrl)) {
                mIvIconPromotion.setVisibility(VISIBLE);
                // The same drawable serves as placeholder, error and default image, so the icon
                // slot never shows empty while it loads or after a failure.
                ImageRequest imageRequest =
                        new ImageRequest(mIvIconPromotion, viewModel.upRightImgUrl)
                                .placeholder(R.drawable.fb)
                                .error(R.drawable.fb)
                                .setDefaultImage(R.drawable.fb);
                // The icon is requested at a fixed 45dp square, whatever its source size.
                ImageLoader.load(imageRequest,
                        DensityUtils.dpToPxFloat(45), DensityUtils.dpToPxFloat(45));
            } else {
                mIvIconPromotion.setVisibility(GONE);
            }

            //labels
            setLabels(viewModel);
        }
    }

    /**
     * Exactly one label, or none, ends up visible. A non-blank benefit point wins even when both
     * promotion models are valid, and the notice promotion shows only when there is no benefit
     * text and no valid promotion.
     */
    private void setLabels(GoodsViewModel viewModel) {
        //所有Label在优先级队列里设置一遍
        resetLabels();

        //1.利益点
        if (StringUtils.isNotBlank(viewModel.benefitPoint)) {
            mBenefitPointView.setVisibility(VISIBLE);
            mBenefitPointView.setData(viewModel.benefitPoint);

        } else {
            // A promotion model that exists but fails isValidity is treated like a missing one,
            // and the choice falls through to the notice promotion.
            if (viewModel.mPromotionModel != null && viewModel.mPromotionModel.isValidity()) {
                mPromotionView.setVisibility(VISIBLE);
                mPromotionView.setData(viewModel.mPromotionModel);

            } else {
                if (viewModel.mNoticePromotionViewModel != null && viewModel.mNoticePromotionViewModel.isValidity()) {
                    mNoticePromotionView.setVisibility(VISIBLE);
                    mNoticePromotionView.setData(viewModel.mNoticePromotionViewModel);
                }
            }
        }
    }

    private void resetLabels() {
        for (View label : mLabelsList) {
            label.setVisibility(GONE);
        }
    }

}
