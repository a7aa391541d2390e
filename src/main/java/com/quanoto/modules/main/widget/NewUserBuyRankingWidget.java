/*
 * Shows one NewUserExclusiveModel cell with a title, a selling-point line and two square goods
 * images. Sizing is done once at construction: initView clears children, inflates the layout,
 * binds the views and computes the image size from the screen width. setData then fills the texts
 * and loads the first two goods images at that stored size.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;

import java.util.List;

public class NewUserBuyRankingWidget extends RelativeLayout {

    private TextView mTitleTxt;
    private TextView mDescriptionTxt;
    private QuanotoImageView mLeftImage;
    private QuanotoImageView mRightImage;
    private NewUserExclusiveModel.CellModel mBuyRankingModel;
    private int mImageWidth;
    private int mImageHeight;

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
     * Clearing children first leaves the inflated layout as the only content, whichever
     * constructor ran.
     */
    private void initView() {
        removeAllViews();
        inflateView();
        bindView();
        updateLayoutParams();
    }

    private void inflateView() {
        inflate(getContext(), R.layout.a79, this);
    }

    private void bindView() {
        mTitleTxt = (TextView) findViewById(R.id.cnu);
        mDescriptionTxt = (TextView) findViewById(R.id.cnv);
        mLeftImage = (QuanotoImageView) findViewById(R.id.cnw);
        mRightImage = (QuanotoImageView) findViewById(R.id.cnx);
    }

    private void updateLayoutParams() {
        float leftPadding = DensityUtils.dpToPx(15);
        float columnSpace = DensityUtils.dpToPx(10);
        // Example: on a 1080-px screen where dpToPx gives 45 for 15, 30 for 10 and 15 for 5, the
        // width is ((1080−90)/2 − 60 − 15)/2 = 210. The height copies it, so the images stay
        // square.
        mImageWidth = (int) (((DensityUtils.getScreenWidth() - leftPadding * 2) / 2.0f - columnSpace * 2 - DensityUtils.dpToPx(5)) / 2.0f);
        mImageHeight = mImageWidth;
        updateImageLayoutParams(mLeftImage);
        updateImageLayoutParams(mRightImage);
    }

    private void updateImageLayoutParams(QuanotoImageView image) {
        // The cast requires the image's parent in the layout to be a LinearLayout. New params are
        // built only when the view has none.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        if (params != null) {
            params.width = mImageWidth;
            params.height = mImageHeight;
        } else {
            params = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
        }
        image.setLayoutParams(params);
    }

    public void setData(NewUserExclusiveModel.CellModel buyRankingModel) {
        mBuyRankingModel = buyRankingModel;
        updateView();
    }

    private void updateView() {
        if (mBuyRankingModel != null) {
            updateTxtContent(mTitleTxt, mBuyRankingModel.title);
            updateTxtContent(mDescriptionTxt, mBuyRankingModel.sellPoint);
            List<NewUserExclusiveModel.GoodsModel> goodsItemList = mBuyRankingModel.goodsItemList;
            // A null or empty goods list leaves both images with their previous content. With one
            // item, the right image is requested with an empty URL. Items after the second are
            // ignored.
            if (!CollectionUtils.isEmpty(goodsItemList)) {
                int size = goodsItemList.size();
                NewUserExclusiveModel.GoodsModel leftGoods = null;
                if (size > 0) {
                    leftGoods = goodsItemList.get(0);
                }
                NewUserExclusiveModel.GoodsModel rightGoods = null;
                if (size >= 2) {
                    rightGoods = goodsItemList.get(1);
                }
                ImageLoader.loadWithSize(new ImageRequest(mLeftImage, leftGoods != null ? leftGoods.imgUrl : ""), mImageWidth, mImageHeight);
                ImageLoader.loadWithSize(new ImageRequest(mRightImage, rightGoods != null ? rightGoods.imgUrl : ""), mImageWidth, mImageHeight);
            }
        }
    }

    private void updateTxtContent(TextView txt, String content) {
        // Empty or null text becomes INVISIBLE, so the view keeps its space. Other text is parsed
        // as HTML, so markup in the model shows as styled text.
        if (TextUtils.isEmpty(content)) {
            txt.setVisibility(INVISIBLE);
        } else {
            txt.setVisibility(VISIBLE);
            Spanned text = Html.fromHtml(content);
            txt.setText(text);
        }
    }
}
