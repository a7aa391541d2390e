/*
 * Shows a card with a title, a selling-point line and one square image taken from the first goods
 * item. Construction sets vertical orientation, inflates the layout, binds the three views and
 * sizes the image from the screen width. setData stores the model and refreshes the texts and the
 * image, and does nothing for a null model.
 */
package com.quanoto.modules.main.dynamic.widget.newuser;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 新人礼独占图
 */
public class NewUserSingleImageWidget extends LinearLayout {
    private NewUserExclusiveModel.CellModel mDataModel;

    private TextView mTitleTxt;
    private TextView mDescription;
    private QuanotoImageView mImageView;

    private int mImageWidth;
    private int mImageHeight;

    static {
        ReportUtil.addClassCallTime(-1476796788);
    }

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

    private void initView() {
        removeAllViews();
        setOrientation(VERTICAL);
        inflateView();
        bindView();
        updateLayoutParams();
    }

    private void inflateView() {
        inflate(getContext(), AppResources.LayoutRes.new_user_single_image_widget, this);
    }

    private void bindView() {
        mTitleTxt = (TextView) findViewById(AppResources.IdRes.single_image_title);
        mDescription = (TextView) findViewById(AppResources.IdRes.single_image_description);
        mImageView = (QuanotoImageView) findViewById(AppResources.IdRes.single_image_image);
    }

    private void updateLayoutParams() {
        // Halves the screen width less 15 dp twice, subtracts 10 dp twice and 5 dp, then halves
        // again. With a 1080 px screen and dpToPx giving 45, 30 and 15 for 15, 10 and 5: (1080 -
        // 90) / 2 = 495, minus 60 is 435, minus 15 is 420, halved to 210.
        mImageWidth = (int) ((((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) * 2) / 2.0f)
                - DensityUtils.dpToPx(10) * 2
                - DensityUtils.dpToPx(5)) / 2.0f);
        mImageHeight = mImageWidth;

        // The cast reads the image's params as LinearLayout.LayoutParams, so the image's parent in
        // the inflated layout must supply that type.
        LayoutParams goodsImageLp = (LayoutParams)mImageView.getLayoutParams();

        if (goodsImageLp != null) {
            goodsImageLp.width = mImageWidth;
            goodsImageLp.height = mImageHeight;
        } else {
            goodsImageLp = new LayoutParams(mImageWidth, mImageHeight);
        }

        mImageView.setLayoutParams(goodsImageLp);
    }

    private void updateView() {
        if (mDataModel == null) {
            return;
        }

        // title
        updateTxtContent(mTitleTxt, mDataModel.title);
        // description
        updateTxtContent(mDescription, mDataModel.sellPoint);

        String imageUrl = null;
        // The URL comes from the first goods entry only when the list is non-empty and that entry
        // is not null; otherwise null is passed to the loader with the stored size.
        if (!CollectionUtils.isEmpty(mDataModel.goodsItemList) && mDataModel.goodsItemList.get(0) != null) {
            imageUrl = mDataModel.goodsItemList.get(0).imgUrl;
        }
        ImageLoader.bindImage(new ImageRequestBuilder(mImageView, imageUrl),mImageWidth, mImageHeight);
    }

    private void updateTxtContent(TextView txt, String content) {
        // Null or empty text hides the view but keeps its space; other text is parsed with
        // Html.fromHtml.
        if (TextUtils.isEmpty(content)) {
            txt.setVisibility(INVISIBLE);
        } else {
            txt.setVisibility(VISIBLE);
            txt.setText(Html.fromHtml(content));
        }
    }

    public void setData(NewUserExclusiveModel.CellModel dataModel) {
        mDataModel = dataModel;
        updateView();
    }
}
