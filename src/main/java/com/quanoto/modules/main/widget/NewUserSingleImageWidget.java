/*
 * Shows one vertical cell: a title, a selling-point description and a square image taken from the
 * first goods entry of its cell model. Construction inflates layout a7c, binds the three views and
 * fixes the image size from the screen width. setData then fills both texts and starts an image
 * load at that size. NewUserExclusiveWidget uses two of these as its bottom middle and bottom
 * right cells.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;

import java.util.List;

public class NewUserSingleImageWidget extends LinearLayout {

    private TextView mTitleTxt;
    private TextView mDescription;
    private QuanotoImageView mImageView;

    private NewUserExclusiveModel.CellModel mDataModel;
    private int mImageWidth;
    private int mImageHeight;

    public NewUserSingleImageWidget(Context context) {
        super(context);
        initView();
    }

    public NewUserSingleImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserSingleImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void inflateView() {
        inflate(getContext(), R.layout.a7c, this);
    }

    private void bindView() {
        mTitleTxt = findViewById(R.id.coh);
        mDescription = findViewById(R.id.coi);
        mImageView = findViewById(R.id.coj);
    }

    private void initView() {
        // Clears any children before inflating, so the layout is added only once per instance.
        removeAllViews();
        setOrientation(VERTICAL);
        inflateView();
        bindView();
        updateLayoutParams();
    }

    private void updateLayoutParams() {
        int imageGap = DensityUtils.dpToPx(10);
        int middleGap = DensityUtils.dpToPx(5);
        int margin = DensityUtils.dpToPx(15);
        // With a 1080px screen and 3px per dp, the gaps are 30, 15 and 45px. That gives wide =
        // (1080 - 90) / 2 = 495 and length = (495 - 60 - 15) / 2 = 210, so the image is 210px
        // square.
        float wide = (DensityUtils.getScreenWidth() - margin * 2) / 2f;
        float length = (wide - imageGap * 2 - middleGap) / 2f;
        mImageWidth = (int) length;
        mImageHeight = mImageWidth;
        // The cast expects LinearLayout params from the inflated layout. New params are made only
        // when the image has none.
        LayoutParams imageLayoutParams = (LayoutParams) mImageView.getLayoutParams();
        if (imageLayoutParams != null) {
            imageLayoutParams.width = mImageWidth;
            imageLayoutParams.height = mImageHeight;
        } else {
            imageLayoutParams = new LayoutParams(mImageWidth, mImageHeight);
        }
        mImageView.setLayoutParams(imageLayoutParams);
    }

    private void updateTxtContent(TextView textView, String content) {
        // Null or empty text hides the view with INVISIBLE so the cell keeps its height. Other
        // text is parsed as HTML.
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(content));
        }
    }

    private void updateView() {
        if (mDataModel != null) {
            updateTxtContent(mTitleTxt, mDataModel.title);
            updateTxtContent(mDescription, mDataModel.sellPoint);
            // The URL stays null when goodsItemList is null or empty, or when its first entry is
            // null. In those cases the load is still requested, with a null URL.
            String imageUrl = null;
            List<NewUserExclusiveModel.GoodsModel> goodsItemList = mDataModel.goodsItemList;
            if (!CollectionUtils.isEmpty(goodsItemList) && goodsItemList.get(0) != null) {
                imageUrl = mDataModel.goodsItemList.get(0).imgUrl;
            }
            ImageLoader.loadImage(new ImageRequest(mImageView, imageUrl), mImageWidth, mImageHeight);
        }
    }

    /**
     * Public entry point called by NewUserExclusiveWidget with the fourth and fifth items of its
     * list. A null model leaves the cell unchanged.
     */
    public void setData(NewUserExclusiveModel.CellModel data) {
        mDataModel = data;
        updateView();
    }
}
