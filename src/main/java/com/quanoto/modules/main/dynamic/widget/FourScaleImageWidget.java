/*
 * Home-feed widget built on MultiImageWidget that shows four images in one four-column row.
 * postBindView takes the FourScaleImageV313Model cached on the cell, or parses one and caches it,
 * then stores it through setData, which redraws with updateView. The click listener installed in
 * cellInited reads mFourScaleImageModel at click time, so it acts on whatever the latest bind
 * stored. A click maps the tapped column to one of the four image items, reports the click, builds
 * a tracked action and sends the jump through HomeEventHandler.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.model.spring.FourScaleImageV313Model;
import com.quanoto.modules.main.model.spring.ImageSubModule;
import com.quanoto.modules.track.BaseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;

import app.util.DensityUtils;
import app.common.modules.home.ImageRatioUtils;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import support.core.biz.home.tangram.cell.TangramComponent;
import com.quanoto.modules.main.widget.BannerStyleHelper;
import trackinfo.TrackInfoBinder;

import java.util.ArrayList;
import java.util.List;

public class FourScaleImageWidget extends MultiImageWidget {
    static {
        ReportUtil.addClassCallTime(60623287);
    }

    /**
     * Model from the latest bind. It is null until then, and both clicks and updateView do nothing
     * while it is null.
     */
    private FourScaleImageV313Model mFourScaleImageModel;

    public FourScaleImageWidget(Context context) {
        super(context);
    }

    public FourScaleImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FourScaleImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (!(cell instanceof TangramComponent)) {
            return;
        }
        TangramComponent tangramComponent = (TangramComponent) cell;
        Object obj = tangramComponent.model;
        // Parsing happens once per cell: the result is stored back in the component's model, so a
        // rebind takes this instanceof branch.
        if (obj instanceof FourScaleImageV313Model) {
            setData((FourScaleImageV313Model) obj);
        } else {
            FourScaleImageV313Model model = CellModelParser.parseModel(cell, FourScaleImageV313Model.class);
            tangramComponent.model = model;
            setData(model);
        }
        DynamicTrackHelper.bindCellExposure(this, cell);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    @Override
    public void cellInited(BaseCell cell) {
        // The lambda keeps this cell but reads the current model field on each click, not a model
        // captured here.
        setImageClickListener((view, itemPosition) -> {
            handleImageClick(cell, view, itemPosition);
        });
    }

    private void handleImageClick(BaseCell cell, View view, int itemPosition) {
        if (cell == null || mFourScaleImageModel == null) {
            return;
        }

        // Positions above 3 fall through to the fourth item and negative ones stay on the first;
        // for example, 2 picks the third.
        ImageSubModule imageSubModule = mFourScaleImageModel.getFirstImgItem();
        if (itemPosition >= 1) {
            imageSubModule = mFourScaleImageModel.getSecondImgItem();
        }
        if (itemPosition >= 2) {
            imageSubModule = mFourScaleImageModel.getThirdImgItem();
        }
        if (itemPosition >= 3) {
            imageSubModule = mFourScaleImageModel.getFourthImgItem();
        }
        // A null item ends the click before any tracking is sent.
        if (imageSubModule == null) {
            return;
        }

        DynamicTrackHelper.trackClick(view, imageSubModule.trackInfo);
        // Passes the cell's position plus one and the tapped column plus one, so cell 0, column 2
        // gives "1" and "3". The item's own track info is then bound onto the action.
        BaseAction action = DynamicTrackHelper.buildClickAction("tab1-推荐", mFourScaleImageModel.bizName,
                String.valueOf(cell.position + 1), String.valueOf(itemPosition + 1),
                "pictureR1C4Unlimited", null, mFourScaleImageModel.getBiMark(), mFourScaleImageModel.getScmInfo());
        TrackInfoBinder.bindTrackInfo(action, imageSubModule.trackInfo);
        HomeEventHandler.sendJumpEvent(cell, action, imageSubModule.getLinkUrl());
    }

    /**
     * Replaces the model and redraws at once. A null model leaves the current view unchanged,
     * because updateView returns early.
     */
    public void setData(FourScaleImageV313Model fourScaleImageModel) {
        mFourScaleImageModel = fourScaleImageModel;
        updateView();
    }

    @Override
    public void updateView() {
        if (mFourScaleImageModel == null) {
            return;
        }
        mMultiImageWidget.setNumColumns(4);

        List<ImageSubModule> imageSubModules = new ArrayList<>();
        imageSubModules.add(mFourScaleImageModel.getFirstImgItem());
        imageSubModules.add(mFourScaleImageModel.getSecondImgItem());
        imageSubModules.add(mFourScaleImageModel.getThirdImgItem());
        imageSubModules.add(mFourScaleImageModel.getFourthImgItem());

        // Height follows from the screen width and the combined ratio. With width 1080 and ratio
        // 4.0 the row is 1080 by 270; the int cast truncates any fraction.
        float imageRatio = ImageRatioUtils.computeRatio(mFourScaleImageModel.getFirstImgItem(),
                mFourScaleImageModel.getSecondImgItem(),
                mFourScaleImageModel.getThirdImgItem(), mFourScaleImageModel.getFourthImgItem());
        int width = DensityUtils.getScreenWidth();
        mMultiImageWidget.setWidthHeight(width, (int) (width / imageRatio));
        mMultiImageWidget.setData(imageSubModules);
        BannerStyleHelper.updateSeparator(mSeparateLine, 1, mFourScaleImageModel.getStyleType());
    }
}
