/*
 * Fills a three-column image row from a ThreeScaleImageV313Model and turns image taps into tracked
 * jump events. The row spans the screen width, and its height comes from the three images'
 * combined aspect ratio. postBindView takes the model from the cell, or parses it and caches it
 * there, and setData stores it and redraws. After that, exposure, cell binding and track binding
 * are attached. The listener installed in cellInited reads the same stored model on every tap, so
 * it always acts on the latest bound data.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.util.DensityUtils;
import com.quanoto.modules.main.ImageAspectUtil;
import com.quanoto.modules.main.action.ActionBuilder;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicBindHelper;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.model.spring.ImageSubModule;
import com.quanoto.modules.main.model.spring.ThreeScaleImageV313Model;
import com.quanoto.modules.main.widget.BannerStyleHelper;
import com.quanoto.modules.track.BaseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

public class TripleScaleImageWidget extends MultiImageWidget {

    /**
     * While this is null, updateView does nothing and the row keeps its previous content.
     */
    private ThreeScaleImageV313Model mTripleScaleImageModel;

    static {
        ReportUtil.addClassCallTime(-837426705);
    }

    public TripleScaleImageWidget(Context context) {
        super(context);
    }

    public TripleScaleImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TripleScaleImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void updateView() {
        if (mTripleScaleImageModel != null) {
            mMultiImageWidget.setNumColumns(3);
            // The list order (first, second, third) matches click positions 0, 1 and 2.
            List<ImageSubModule> imageList = new ArrayList<>();
            imageList.add(mTripleScaleImageModel.getFirstImgItem());
            imageList.add(mTripleScaleImageModel.getSecondImgItem());
            imageList.add(mTripleScaleImageModel.getThirdImgItem());
            float aspectRatio = ImageAspectUtil.calculateAspectRatio(mTripleScaleImageModel.getFirstImgItem(), mTripleScaleImageModel.getSecondImgItem(),
                    mTripleScaleImageModel.getThirdImgItem());
            int itemWidth = DensityUtils.getScreenWidth();
            // Height is the screen width divided by the combined ratio: 1080 px with a ratio of
            // 3.0 gives 360 px.
            int itemHeight = (int) (itemWidth / aspectRatio);
            mMultiImageWidget.setWidthHeight(itemWidth, itemHeight);
            mMultiImageWidget.setData(imageList);
            // The separator always uses display position 1, whatever page shows the cell.
            BannerStyleHelper.updateSeparator(mSeparateLine, 1, mTripleScaleImageModel.getStyleType());
        }
    }

    public void setData(ThreeScaleImageV313Model multiImageModel) {
        mTripleScaleImageModel = multiImageModel;
        updateView();
    }

    @Override
    public void cellInited(final BaseCell cell) {
        // Positions map to images: 0 gives the first, 1 the second, and 2 or more the third; a
        // negative position also gives the first. A missing cell, model or item sends nothing.
        setImageClickListener((view, position) -> {
            if (cell == null || mTripleScaleImageModel == null) {
                return;
            }
            ImageSubModule moduleItem = mTripleScaleImageModel.getFirstImgItem();
            if (position > 0) {
                moduleItem = mTripleScaleImageModel.getSecondImgItem();
            }
            if (position >= 2) {
                moduleItem = mTripleScaleImageModel.getThirdImgItem();
            }
            if (moduleItem != null) {
                DynamicTrackHelper.attachTrackInfo(view, moduleItem.trackInfo);
                // Both the cell position and the image position are passed one-based.
                BaseAction baseAction = ActionBuilder.buildClickAction("tab1-推荐", mTripleScaleImageModel.bizName, String.valueOf(cell.position + 1), String.valueOf(position + 1),
                        "pictureR1C3Unlimited", null, mTripleScaleImageModel.getBiMark(), mTripleScaleImageModel.getScmInfo());
                DynamicTrackHelper.fillActionTrackInfo(baseAction, moduleItem.trackInfo);
                HomeEventHandler.sendJumpEvent(cell, baseAction, moduleItem.getLinkUrl());
            }
        });
    }

    @Override
    public void postBindView(final BaseCell cell) {
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            if (dynamicCell.model instanceof ThreeScaleImageV313Model) {
                setData((ThreeScaleImageV313Model) dynamicCell.model);
            } else {
                // The parsed model is cached on the cell so later binds skip parsing. It is passed
                // to setData even if null, which then draws nothing.
                ThreeScaleImageV313Model multiImageModel = CellModelParser.parseModel(cell, ThreeScaleImageV313Model.class);
                dynamicCell.model = multiImageModel;
                setData(multiImageModel);
            }
            // Exposure is bound to the stored model and the cell on every bind.
            ExposureManager.Companion.bindModelExposure(this, mTripleScaleImageModel, cell);
            DynamicBindHelper.bindCell(this, cell, this);
            DynamicTrackHelper.bindCellTrack(this, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
