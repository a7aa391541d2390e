/*
 * Shows a personalized entry on a white background: an image, a title, a selling-point line and an
 * action label with a rounded background. The image size is worked out from the screen width
 * before layout aab is inflated, so bindView can apply it to the inflated image's params. setData
 * then fills the texts and colours, builds the action background and starts the image load at the
 * same size. Null texts become empty strings rather than hiding their views.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.PersonalizeSubmModel;

public class PersonalizeLeftRightWidget extends RelativeLayout {

    private QuanotoImageView mImageView;
    private TextView mTitle;
    private TextView mSalePoint;
    private TextView mAction;
    private PersonalizeSubmModel mPersonalizeModel;

    private int mImageWidth;
    private int mImageHeight;

    public PersonalizeLeftRightWidget(Context context) {
        super(context);
        initView(context);
    }

    public PersonalizeLeftRightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonalizeLeftRightWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void inflateView(Context context) {
        inflate(context, getLayoutResId(), this);
    }

    private int getLayoutResId() {
        return R.layout.aab;
    }

    private void bindView() {
        mTitle = findViewById(R.id.d3b);
        mSalePoint = findViewById(R.id.d3c);
        mAction = findViewById(R.id.d3d);
        mImageView = findViewById(R.id.d3a);
        // The size is applied only when the inflated image already has RelativeLayout params. It
        // relies on initView having set mImageWidth and mImageHeight beforehand.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;
        }
        mImageView.setLayoutParams(layoutParams);
    }

    private void initView(Context context) {
        // The image is about 18.7% of the screen width, truncated. A 1080px screen gives 201px,
        // and the height is set equal to make a square.
        mImageWidth = (int) (0.18666667F * DensityUtils.getScreenWidth());
        mImageHeight = mImageWidth;
        setBackgroundColor(Color.WHITE);
        inflateView(context);
        bindView();
    }

    private void updateImage() {
        ImageLoader.loadImage(new ImageRequest(mImageView, mPersonalizeModel.goodsImageUrl), mImageWidth, mImageHeight);
    }

    private void updateTitle() {
        // A null title writes an empty string, so text from an earlier model is cleared. The
        // colour string is parsed with R.color.nv passed alongside it.
        mTitle.setText(mPersonalizeModel.mainTitle != null ? mPersonalizeModel.mainTitle : "");
        mTitle.setTextColor(ColorUtils.parseColor(mPersonalizeModel.mainTitleColor, R.color.nv));
    }

    private void updateSalePoint() {
        mSalePoint.setText(mPersonalizeModel.sellPoint != null ? mPersonalizeModel.sellPoint : "");
        mSalePoint.setTextColor(ColorUtils.parseColor(mPersonalizeModel.sellPointColor, R.color.nv));
    }

    private void updateAction() {
        // Non-null action text gets " >" appended, so "Shop" becomes "Shop >". A null value gives
        // an empty label.
        mAction.setText(mPersonalizeModel.actionPoint != null ? (mPersonalizeModel.actionPoint + " >") : "");
        mAction.setTextColor(ColorUtils.parseColor(mPersonalizeModel.actionPointColor, R.color.nv));
        // All four radius entries are 20dp. The parsed background colour, with R.color.dq passed
        // alongside it, is used in both colour positions.
        float angle = DensityUtils.dpToPx(20);
        int color = ColorUtils.parseColor(mPersonalizeModel.actionPointBackgroundColor, R.color.dq);
        Drawable drawable = ViewUtils3.createRoundedBackground(color,
                0, color,
                new float[]{angle, angle, angle, angle});
        mAction.setBackground(drawable);
    }

    private void updateView() {
        // A null model skips every update, and the image load needs a model for its URL.
        if (mPersonalizeModel != null) {
            updateTitle();
            updateSalePoint();
            updateAction();
            updateImage();
        }
    }

    public void setData(PersonalizeSubmModel model) {
        mPersonalizeModel = model;
        updateView();
    }
}
