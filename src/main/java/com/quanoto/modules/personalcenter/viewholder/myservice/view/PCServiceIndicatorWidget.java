/*
 * Shows an indicator strip for a row split into four equal cells: an arrow pointing at one cell,
 * an icon fetched asynchronously, a label and a button caption. setData stores the model and
 * redraws through updateView, which places the arrow, starts the icon load and sets both texts.
 * The cell width is computed once at construction and drives the arrow offset.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.ServiceIndicatorModel;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.modules.image.ImageLoader;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PCServiceIndicatorWidget extends RelativeLayout {

    static {
        ReportUtil.addClassCallTime(1271242010);
    }

    /**
     * Held so the async icon callback can check against whichever model is current when it fires;
     * setData is its only writer.
     */
    private ServiceIndicatorModel indicatorModel;

    /**
     * Width of one of four equal cells across the screen minus 12dp per side; at 1080px and
     * density 3 that is (1080 - 72) / 4 = 252px.
     */
    private int cellWidth;

    /**
     * The fourth argument works as a bit mask: bit 2 replaces attrs with null and bit 4 replaces
     * defStyleAttr with 0. The one-argument constructor passes 6, clearing both, while the
     * two-argument one passes 4 and keeps attrs.
     */
    public PCServiceIndicatorWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, DefaultConstructorMarker defaultsMarker) {
        this(context, (defStyleRes & 2) != 0 ? null : attrs, (defStyleRes & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void showIndicatorArrow() {
        ServiceIndicatorModel serviceIndicatorModel = indicatorModel;
        int indicatorPosition = serviceIndicatorModel == null ? -1 : serviceIndicatorModel.getIndicatorPosition();
        // A missing model or a negative indicator position hides the arrow, but as INVISIBLE it
        // keeps its layout space.
        if (indicatorPosition < 0) {
            ImageView arrowView = (ImageView) findViewById(R.id.bsy);
            arrowView.setVisibility(View.INVISIBLE);
            return;
        }
        ImageView arrowView = (ImageView) findViewById(R.id.bsy);
        arrowView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = null;
        ImageView paramsArrowView = (ImageView) findViewById(R.id.bsy);
        if (paramsArrowView != null) {
            params = paramsArrowView.getLayoutParams();
        }
        ViewGroup.LayoutParams rawParams = params;
        RelativeLayout.LayoutParams layoutParams = rawParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) rawParams : null;
        // If the arrow's params are not RelativeLayout ones, the arrow stays visible at its old
        // offset.
        if (layoutParams == null) {
            return;
        }
        float half = this.cellWidth / 2.0f;
        int arrowOffset = DensityUtils.dpToPx(15.0f);
        int cellWidth = this.cellWidth;
        ServiceIndicatorModel currentModel = indicatorModel;
        // Centers the arrow on the chosen cell, minus 15dp: with cellWidth 252, density 3 and
        // position 2, this gives 126 - 45 + 504 = 585px.
        layoutParams.leftMargin = (int) (half - arrowOffset + (cellWidth * (currentModel != null ? currentModel.getIndicatorPosition() : 0)));
    }

    private final void showIndicatorIcon(final String icon) {
        // A null or empty URL hides the icon and skips loading; a failed load leaves the icon as
        // it was.
        if (TextUtils.isEmpty(icon)) {
            QuanotoImageView quanotoImageView = (QuanotoImageView) findViewById(R.id.bt0);
            quanotoImageView.setVisibility(View.INVISIBLE);
            return;
        }
        ImageLoader.loadBitmap(icon, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(final Bitmap bitmap) {
                // A bitmap that arrives after the hosting activity is gone is discarded.
                if (bitmap == null || !ActivityUtils.isActivityAlive(PCServiceIndicatorWidget.this.getContext())) {
                    return;
                }
                // A result for an icon the current model no longer shows is dropped.
                if (indicatorModel == null || !TextUtils.equals(icon, indicatorModel.getIconUrl())) {
                    return;
                }
                try {
                    QuanotoImageView iconView = (QuanotoImageView) PCServiceIndicatorWidget.this.findViewById(R.id.bt0);
                    iconView.setVisibility(View.VISIBLE);
                    final int iconHeight = DensityUtils.dpToPxInt(21);
                    // Height is fixed at 21dp and width follows the bitmap's aspect ratio, capped
                    // at 99dp. At density 3 a 200x50 bitmap gets 63 x 252px, and a 400x50 one gets
                    // 297px wide instead of 504.
                    int width = (int) (iconHeight * ((float) bitmap.getWidth() / bitmap.getHeight()));
                    int maxWidth = DensityUtils.dpToPxInt(99);
                    if (width > maxWidth) {
                        width = maxWidth;
                    }
                    ViewGroup.LayoutParams widthParams = ((QuanotoImageView) PCServiceIndicatorWidget.this.findViewById(R.id.bt0)).getLayoutParams();
                    if (widthParams != null) {
                        widthParams.width = width;
                    }
                    ViewGroup.LayoutParams heightParams = ((QuanotoImageView) PCServiceIndicatorWidget.this.findViewById(R.id.bt0)).getLayoutParams();
                    if (heightParams != null) {
                        heightParams.height = iconHeight;
                    }
                    ((QuanotoImageView) PCServiceIndicatorWidget.this.findViewById(R.id.bt0)).setImageBitmap(bitmap);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    private final void updateView() {
        // setData(null) returns here, so the views keep the previous model's arrow, icon and
        // texts.
        if (this.indicatorModel == null) {
            return;
        }
        showIndicatorArrow();
        ServiceIndicatorModel serviceIndicatorModel = indicatorModel;
        showIndicatorIcon(serviceIndicatorModel == null ? null : serviceIndicatorModel.getIconUrl());
        TextView textView = (TextView) findViewById(R.id.bsz);
        ServiceIndicatorModel labelModel = indicatorModel;
        String buttonText = "";
        String interestLabel = labelModel == null ? null : labelModel.getInterestLabel();
        // A missing label or button title is shown as an empty string rather than left unchanged.
        if (interestLabel == null) {
            interestLabel = "";
        }
        textView.setText(interestLabel);
        ShapeTextView shapeTextView = (ShapeTextView) findViewById(R.id.bsx);
        ServiceIndicatorModel buttonModel = indicatorModel;
        if (buttonModel != null) {
            String buttonTitle = buttonModel.getButtonTitle();
            if (buttonTitle != null) {
                buttonText = buttonTitle;
            }
        }
        shapeTextView.setText(buttonText);
    }

    public final void setData(ServiceIndicatorModel data) {
        this.indicatorModel = data;
        updateView();
    }

    public PCServiceIndicatorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout.inflate(context, R.layout.goodsdetail_banner_view, this);
        // Uses the screen width at construction time, and nothing later recomputes it.
        this.cellWidth = ((int) ((DensityUtils.getScreenWidth() - (DensityUtils.dpToPx(12.0f) * 2)) / 4.0f));
    }

    public PCServiceIndicatorWidget(Context context) {
        this(context, null, 0, 6, null);
    }

    public PCServiceIndicatorWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }
}
