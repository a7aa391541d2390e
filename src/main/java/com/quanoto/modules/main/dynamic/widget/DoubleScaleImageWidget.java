/*
 * Shows two images side by side in a two-column grid, sized to the full screen width with a height
 * derived from the images' aspect ratio, and turns taps on them into tracked jump events.
 * postBindView takes the cell's model, parsing it into DoubleScaleImageV310Model when it is not
 * one already and storing it back on the cell. setData then keeps it in mDoubleScaleImageModel and
 * redraws through updateView. The listener installed in cellInited reads that same field at tap
 * time, so taps before any bind do nothing.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.util.DensityUtils;
import com.quanoto.modules.main.ImageAspectUtil;
import com.quanoto.modules.main.track.ActionBuilder;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicBindHelper;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.model.spring.DoubleScaleImageV310Model;
import com.quanoto.modules.main.model.spring.ImageSubModule;
import com.quanoto.modules.main.widget.BannerStyleHelper;
import com.quanoto.modules.track.BaseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;

public class DoubleScaleImageWidget extends MultiImageWidget {
    /**
     * Model from the last setData. While it is null, updateView draws nothing and the click
     * listener ignores taps.
     */
    private DoubleScaleImageV310Model mDoubleScaleImageModel;

    static {
        ReportUtil.addClassCallTime(-600568990);
    }

    public DoubleScaleImageWidget(Context context) {
        super(context);
    }

    public DoubleScaleImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleScaleImageWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void updateView() {
        if (this.mDoubleScaleImageModel != null) {
            this.mMultiImageWidget.setNumColumns(2);
            // Height is the screen width divided by the combined ratio, truncated to an int. For
            // example, a 1080 px screen with a ratio of 2.0 gives 540 px.
            float ratio = ImageAspectUtil.getAspectRatio(this.mDoubleScaleImageModel.getFirstImgItem(), this.mDoubleScaleImageModel.getSecondImgItem());
            int totalWidth = DensityUtils.getScreenWidth();
            this.mMultiImageWidget.setWidthHeight(totalWidth, (int) (totalWidth / ratio));
            this.mMultiImageWidget.setData(this.mDoubleScaleImageModel.getFirstImgItem(), this.mDoubleScaleImageModel.getSecondImgItem());
            BannerStyleHelper.updateSeparator(this.mSeparateLine, 1, this.mDoubleScaleImageModel.getStyleType());
        }
    }

    public void setData(DoubleScaleImageV310Model doubleScaleImageModel) {
        this.mDoubleScaleImageModel = doubleScaleImageModel;
        updateView();
    }

    @Override
    public void cellInited(final BaseCell cell) {
        // The listener captures the cell given here but reads the model field only when a tap
        // happens, so it always uses the most recently bound model.
        this.setImageClickListener((view, position) -> {
            if (!(cell == null || mDoubleScaleImageModel == null)) {
                ImageSubModule jumpModel = this.mDoubleScaleImageModel.getFirstImgItem();
                // Position 0 maps to the first image and any greater position to the second. A
                // negative position also falls back to the first image.
                if (position > 0) {
                    jumpModel = this.mDoubleScaleImageModel.getSecondImgItem();
                }
                if (jumpModel != null) {
                    DynamicTrackHelper.trackViewClick(view, jumpModel.trackInfo);
                    // Both positions are sent 1-based: the cell's position in the page and the
                    // tapped image within the cell. So the second image of the cell at position 4
                    // reports "5" and "2".
                    BaseAction action = ActionBuilder.buildClickAction("tab1-推荐", this.mDoubleScaleImageModel.bizName, String.valueOf(cell.position + 1),
                        String.valueOf(position + 1), "pictureR1C2Unlimited", null, this.mDoubleScaleImageModel.getBiMark(),
                        this.mDoubleScaleImageModel.getScmInfo());
                    DynamicTrackHelper.attachTrackInfo(action, jumpModel.trackInfo);
                    HomeEventHandler.sendJumpEvent(cell, action, jumpModel.getLinkUrl());
                }
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells that are not DynamicCell are ignored entirely, so nothing is drawn or tracked for
        // them.
        if (cell instanceof DynamicCell) {
            DynamicCell dyanmicCell = (DynamicCell) cell;
            if (((DynamicCell) cell).model instanceof DoubleScaleImageV310Model) {
                setData((DoubleScaleImageV310Model) dyanmicCell.model);
            } else {
                // The parsed model is cached on the cell, so later binds of the same cell take the
                // instanceof branch and skip parsing.
                dyanmicCell.model = CellModelParser.parseModel(cell, DoubleScaleImageV310Model.class);
                setData((DoubleScaleImageV310Model) dyanmicCell.model);
            }
            // Exposure, style and tracking are bound after setData, so exposure receives the
            // freshly stored model.
            ExposureManager.Companion.bindExposure(this, mDoubleScaleImageModel, cell);
            DynamicBindHelper.bindCellStyle(this, cell, this);
            DynamicTrackHelper.bindTrack(this, cell);
        }
    }

    /**
     * Nothing is released on unbind. The listener and model stay until the next bind replaces the
     * model.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
