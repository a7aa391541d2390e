/*
 * Shows a new-user buy-ranking card with a title, a selling-point line and two square goods images
 * side by side. Each constructor inflates the layout, finds the views and sizes both images from
 * the screen width. setData then stores the model and fills the texts and images. The images are
 * sized only at construction.
 */
package com.quanoto.modules.main.dynamic.widget.newuser;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class NewUserBuyRankingWidget extends RelativeLayout  {

    /**
     * Dimensions in dp, converted with DensityUtils.dpToPx in updateLayoutParams.
     */
    private final static int ITEM_PADDING = 10;
    private final static int COLOMN_PADDING = 15;
    private final static int IMAGE_MARGIN = 5;

    private int mImageWidth;
    private int mImageHeight;

    private NewUserExclusiveModel.CellModel mBuyRankingModel;
    private TextView mTitleTxt;
    private TextView mDescriptionTxt;
    private QuanotoImageView mLeftImage;
    private QuanotoImageView mRightImage;

    static {
        ReportUtil.addClassCallTime(130396703);
    }

    /**
     * removeAllViews runs first so that inflating again never stacks a second copy of the layout.
     * Layout parameters are set only after bindView has found the images.
     */
    private void initView() {
        removeAllViews();
        inflateView();
        bindView();
        updateLayoutParams();
    }

    private void inflateView() {
        inflate(getContext(), AppResources.LayoutRes.new_user_buy_ranking_widget, this);
    }

    private void bindView() {
        mTitleTxt = findViewById(AppResources.IdRes.buy_ranking_title);
        mDescriptionTxt = findViewById(AppResources.IdRes.buy_ranking_description);
        mLeftImage = findViewById(AppResources.IdRes.buy_ranking_left);
        mRightImage = findViewById(AppResources.IdRes.buy_ranking_right);
    }

    private void updateLayoutParams() {
        int screenWidth = DensityUtils.getScreenWidth();
        // Half the screen, less 15dp page padding on each side, gives one column. Removing 10dp
        // item padding on each side and a 5dp gap between images leaves room for two images. At
        // 1080 pixels with dpToPx multiplying by 3, (1080 - 90) / 2 - 60 - 15 = 420, so each image
        // is 210 by 210.
        float usefulWidth = (screenWidth - DensityUtils.dpToPx(COLOMN_PADDING) * 2) / 2.0F - DensityUtils.dpToPx(ITEM_PADDING) * 2 - DensityUtils.dpToPx(IMAGE_MARGIN);
        mImageWidth = (int) ((usefulWidth) / (2f));
        mImageHeight = mImageWidth;
        updateImageLayoutParams(mLeftImage);
        updateImageLayoutParams(mRightImage);
    }

    private void updateImageLayoutParams(QuanotoImageView image) {
        // The cast expects the images to sit inside a LinearLayout in the inflated layout. An
        // image with no parameters yet gets new ones of the computed size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;
        } else {
            layoutParams = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
        }
        image.setLayoutParams(layoutParams);
    }

    private void updateView() {
        // With no model nothing changes. The texts are set before the goods list is checked, so an
        // empty list updates the texts but leaves the images as they were. The first two goods
        // fill the left and right images; with only one item, the right image is requested with an
        // empty address instead of being skipped.
        if (null == mBuyRankingModel) {
            return;
        }
        updateTxtContent(mTitleTxt, mBuyRankingModel.title);
        updateTxtContent(mDescriptionTxt, mBuyRankingModel.sellPoint);

        List<NewUserExclusiveModel.GoodsModel> goodsList = mBuyRankingModel.goodsItemList;
        if (CollectionUtils.isEmpty(goodsList)) {
            return;
        }
        int size = goodsList.size();
        NewUserExclusiveModel.GoodsModel leftGoods = size > 0 ? goodsList.get(0) : null;
        NewUserExclusiveModel.GoodsModel rightGoods = (size >= 2) ? goodsList.get(1) : null;
        ImageLoader.loadImage(new ImageRequestBuilder(mLeftImage, (null != leftGoods) ? leftGoods.imgUrl : ""), mImageWidth, mImageHeight);
        ImageLoader.loadImage(new ImageRequestBuilder(mRightImage, (null != rightGoods) ? rightGoods.imgUrl : ""), mImageWidth, mImageHeight);
    }

    private void updateTxtContent(TextView textView, String txt) {
        // Empty text makes the view INVISIBLE rather than GONE so it keeps its space. Other text
        // is parsed as HTML, so markup in the model is rendered.
        if (TextUtils.isEmpty(txt)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(txt));
        }
    }

    public NewUserBuyRankingWidget(Context context) {
        super(context);
        initView();
    }

    public NewUserBuyRankingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserBuyRankingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The model reference is kept and the view is refreshed at once; passing null leaves the
     * current content in place.
     */
    public void setData(NewUserExclusiveModel.CellModel cell) {
        mBuyRankingModel = cell;
        updateView();
    }
}
