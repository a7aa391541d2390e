/*
 * Horizontal bar showing an avatar next to a message. setData either hides the bar for null input
 * or shows it and redraws from the model. Orientation, padding, gravity and background are set
 * once in initView, before the layout is inflated into this view.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brands.branddetail.model.BrandDetailBarrageModel;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;

public class BrandDetailBarrageWidget extends LinearLayout {
    private QuanotoImageView mAvatarImg;
    private TextView mDescriptionTxt;
    private BrandDetailBarrageModel mBarrageModel;

    public BrandDetailBarrageWidget(Context context) {
        super(context);
        initView();
    }

    public BrandDetailBarrageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BrandDetailBarrageWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Three scaled units of padding at the top and bottom, and none at the sides.
        int padding = DensityUtils.scaleInt(3);
        setPadding(0, padding, 0, padding);
        setBackgroundResource(R.drawable.brand_detail_barrage_widget_img_1);
        View.inflate(getContext(), R.layout.brand_detail_barrage_widget, this);
        mAvatarImg = (QuanotoImageView) findViewById(R.id.avatar_img);
        mDescriptionTxt = (TextView) findViewById(R.id.description_txt);
    }

    private void updateView() {
        mDescriptionTxt.setText(mBarrageModel.getMessage());
        ImageOptions2 options2 = new ImageOptions2(mAvatarImg, mBarrageModel.getHeadIcon());
        // The avatar is requested at a square size of 24 scaled units.
        ImageLoaderManager.displayImageSized(options2, DensityUtils.scaleInt(24), DensityUtils.scaleInt(24));
    }

    public void setData(BrandDetailBarrageModel barrageModel) {
        // Null hides the whole widget and keeps the old model. A later non-null call makes it
        // visible again before redrawing.
        if (barrageModel == null) {
            setVisibility(View.GONE);
            return;
        }
        mBarrageModel = barrageModel;
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        updateView();
    }
}
