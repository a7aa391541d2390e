/*
 * Renders one product cell: a title, a selling-point label and a product image, inflated from a
 * layout resource into a white vertical LinearLayout. The constructors inflate the layout and look
 * up the three child views once. setData stores the item model and the wanted image size, and
 * updateView then applies the title, the selling point and the image in that order. A null model
 * leaves the views unchanged.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.PersonalizeSubmModel;

public class PersonalizeTopBottomWidget extends LinearLayout {

    private PersonalizeSubmModel mPersonalizeModel;
    private int mImageWidth;
    private int mImageHeight;
    private TextView mTitle;
    private TextView mSalePoint;
    private QuanotoImageView mGoodsImage;

    public PersonalizeTopBottomWidget(Context context) {
        super(context);
        initView();
    }

    public PersonalizeTopBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PersonalizeTopBottomWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * These ids must exist in the inflated layout; bindView runs right after inflateView so the
     * lookups find the new children.
     */
    private void bindView() {
        mTitle = (TextView) findViewById(R.id.d3e);
        mSalePoint = (TextView) findViewById(R.id.d3f);
        mGoodsImage = (QuanotoImageView) findViewById(R.id.d3g);
    }

    private int getLayoutResId() {
        return R.layout.aac;
    }

    private void inflateView() {
        inflate(getContext(), getLayoutResId(), this);
    }

    private void initView() {
        // Clearing first means the widget holds only the inflated layout's children.
        removeAllViews();
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        inflateView();
        bindView();
    }

    private void updateGoodsImage() {
        // 更新图片大小
        LinearLayout.LayoutParams params = (LayoutParams) mGoodsImage.getLayoutParams();
        if (params != null) {
            params.width = mImageWidth;
            params.height = mImageHeight;
        }
        mGoodsImage.setLayoutParams(params);
        // 加载图片
        ImageLoader.load(new ImageRequest(mGoodsImage, mPersonalizeModel.goodsImageUrl), mImageWidth, mImageHeight);
    }

    private void updateSalePoint() {
        // 更新文本信息的颜色
        int txtColor = ColorUtils.parseColor(mPersonalizeModel.sellPointColor, R.color.oe);
        mSalePoint.setTextColor(txtColor);
        // 更新文本信息
        String txt = mPersonalizeModel.sellPoint != null ? mPersonalizeModel.sellPoint : "";
        Spanned spanned = Html.fromHtml(txt);
        mSalePoint.setText(spanned);
        // 更新文本背景色
        float radius = DensityUtils.dpToPx(20);
        int backgroundColor = ColorUtils.parseColor(mPersonalizeModel.sellPointBackgroundColor, 2131624098);
        // Fill and stroke use the same color with stroke width 0, which gives a pill-shaped label
        // with four 20dp corner radii.
        Drawable drawable = ViewUtils3.createRoundedBackground(backgroundColor, 0, backgroundColor, new float[]{ radius, radius, radius, radius });
        mSalePoint.setBackground(drawable);
    }

    private void updateTitle() {
        // 更新标题的颜色
        int color = ColorUtils.parseColor(mPersonalizeModel.mainTitleColor, R.color.nv);
        mTitle.setTextColor(color);
        // 更新标题的文本信息
        String title = mPersonalizeModel.mainTitle != null ? mPersonalizeModel.mainTitle : "";
        Spanned spanned = Html.fromHtml(title);
        mTitle.setText(spanned);
    }

    private void updateView() {
        // 数据为空的情况
        if (mPersonalizeModel == null) {
            return;
        }
        // 更新标题
        updateTitle();
        // 更新卖点
        updateSalePoint();
        // 更新图片
        updateGoodsImage();
    }

    /**
     * Width and height are stored before updateView runs, so updateGoodsImage sizes and loads the
     * image with them.
     */
    public void setData(PersonalizeSubmModel model, int width, int height) {
        mPersonalizeModel = model;
        mImageWidth = width;
        mImageHeight = height;
        updateView();
    }
}
