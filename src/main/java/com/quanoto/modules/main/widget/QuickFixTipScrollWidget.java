/*
 * Shows a full-screen-width tip banner inside a Tangram cell. Each constructor builds one image
 * view through initView. postBindView takes a QuickFixTipModel from the cell, parsing it and
 * caching it on the cell if needed, then passes it to setData. setData hides the widget when there
 * is no model, or shows it and loads the label background image. The other lifecycle callbacks do
 * nothing.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.model.spring.QuickFixTipModel;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class QuickFixTipScrollWidget extends FrameLayout implements ITangramViewLifeCycle {
    private QuanotoImageView mLabelImage;

    public QuickFixTipScrollWidget(Context context) {
        super(context);
        initView(context);
    }

    public QuickFixTipScrollWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuickFixTipScrollWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Clearing the children first leaves the image view as the only child.
        removeAllViews();
        int width = DensityUtils.getScreenWidth();
        mLabelImage = new QuanotoImageView(context);
        // The height is 0.19791667 of the screen width, so a 1080-pixel screen gives a 1080 × 213
        // banner.
        LayoutParams layoutParams = new LayoutParams(width, (int)(width * 0.19791667f));
        mLabelImage.setLayoutParams(layoutParams);
        addView(mLabelImage, layoutParams);
    }

    @Override
    public void cellInited(BaseCell baseCell) {

    }

    @Override
    public void postBindView(BaseCell baseCell) {
        // Cells that are not DynamicCell are ignored, so the view keeps whatever it showed before.
        if (baseCell instanceof DynamicCell) {
            QuickFixTipModel model;
            DynamicCell dynamicCell = (DynamicCell) baseCell;
            if (dynamicCell.model instanceof QuickFixTipModel) {
                model = (QuickFixTipModel) dynamicCell.model;
            } else {
                // Storing the parsed model on the cell lets later binds of the same cell skip
                // parsing.
                model = CellModelParser.parseModel(baseCell, QuickFixTipModel.class);
                dynamicCell.model = model;
            }
            setData(model);
        }
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {

    }

    public void setData(QuickFixTipModel quickFixTipModel) {

        // A null model, for example one the parser failed to produce, hides the banner with GONE
        // so it takes no space.
        if (quickFixTipModel == null) {
            setVisibility(GONE);
            return;
        }

        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        int width = DensityUtils.getScreenWidth();
        // The image is requested at the same width and height the view was given in initView.
        ImageLoader.load(new ImageRequest(mLabelImage, quickFixTipModel.getLabelBackgroundImage()), width, (int)(width * 0.19791667f));
    }

}
