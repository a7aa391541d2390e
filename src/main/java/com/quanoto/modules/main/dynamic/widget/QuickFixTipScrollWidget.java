/*
 * Full-width Tangram banner that shows one background image from a QuickFixTipModel. The
 * constructors create the image view with a height of 0.19791667 times the screen width. setData
 * loads the model's label background image at that same size, or hides the widget when the model
 * is null. postBindView supplies the model, parsing it from the cell and caching it there when
 * needed. The cell init and unbind hooks do nothing.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.model.spring.QuickFixTipModel;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class QuickFixTipScrollWidget extends FrameLayout implements ITangramViewLifeCycle {
    private QuanotoImageView mLabelImage;

    static {
        ReportUtil.addClassCallTime(724063624);
        ReportUtil.addClassCallTime(507218651);
    }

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
        // Clears any existing children, so the widget holds exactly one image child.
        removeAllViews();
        int displayWidth = DensityUtils.getScreenWidth();
        mLabelImage = new QuanotoImageView(context);
        // The height is truncated to an int; a 1080 px screen gives 1080 × 0.19791667 = 213.75, so
        // 213 px.
        LayoutParams layoutParams = new LayoutParams(displayWidth, (int) (0.19791667f * displayWidth));
        mLabelImage.setLayoutParams(layoutParams);
        addView(mLabelImage, layoutParams);
    }

    public void setData(QuickFixTipModel tipModel) {
        if (tipModel == null) {
            setVisibility(View.GONE);
            return;
        }
        // Shows the widget again if an earlier null model hid it.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // The load size uses the same formula as the layout params, so the decoded image matches
        // the view.
        int displayWidth = DensityUtils.getScreenWidth();
        ImageRequestBuilder builder = new ImageRequestBuilder(mLabelImage, tipModel.getLabelBackgroundImage());
        ImageLoader.load(builder, displayWidth, (int) (0.19791667f * displayWidth));
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            if (dynamicCell.model instanceof QuickFixTipModel) {
                setData((QuickFixTipModel) dynamicCell.model);
            } else {
                // The parsed model is cached on the cell for later binds; a null result hides the
                // widget through setData.
                QuickFixTipModel model = CellModelParser.parseModel(cell, QuickFixTipModel.class);
                dynamicCell.model = model;
                setData(model);
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
