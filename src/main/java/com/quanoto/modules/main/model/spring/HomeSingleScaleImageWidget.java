/*
 * Tangram cell view that shows a single image stretched across the screen width, with its height
 * taken from the image's aspect ratio. Every constructor inflates the layout and looks up the
 * container, image and separator views. postBindView gets a HomeSingleScaleImageModel from the
 * DynamicCell, parsing it and caching it on the cell when needed, then hands it to setData.
 * setData stores the model and calls updateView to size and load the image, style the separator
 * and paint the background. cellInited installs a click listener that sends a jump event with
 * tracking data built from the model.
 */
package com.quanoto.modules.main.model.spring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.widget.BannerStyleHelper;
import com.quanoto.modules.track.SkipAction;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class HomeSingleScaleImageWidget extends LinearLayout implements ITangramViewLifeCycle {

    /**
     * Current model; set by setData and read both by updateView and, later, by the click listener.
     */
    private HomeSingleScaleImageModel mModel;

    private View mContainer;
    private QuanotoImageView mImage;
    private View mSeparator;

    public HomeSingleScaleImageWidget(Context context) {
        super(context);
        initView();
    }

    public HomeSingleScaleImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeSingleScaleImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setData(HomeSingleScaleImageModel model) {
        this.mModel = model;
        updateView();
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The listener reads mModel when the click happens, not when it is installed, so it always
        // uses the model from the latest bind. It returns early if there is no model, cell or
        // service manager.
        setOnClickListener((v) -> {
            if (mModel == null || cell == null || cell.serviceManager == null) {
                return;
            }
            // Location is the cell's position as a string, position is the fixed "1", and zone is
            // the model's bizName. The same linkUrl is passed both inside the action and as the
            // jump target.
            HomeEventHandler.sendJumpEvent(cell, new SkipAction()
                            .startBuild()
                            .buildNextUrl(mModel.linkUrl)
                            .buildResId(mModel.getBiMark())
                            .buildScm(mModel.getScmInfo())
                            .buildLocation(String.valueOf(cell.position))
                            .buildPosition("1")
                            .buildZone(mModel.bizName)
                            .commit(), mModel.linkUrl);
        });
    }


    @Override
    public void postBindView(BaseCell cell) {
        // Cells that are not DynamicCell are ignored, so the view keeps whatever data it showed
        // before.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell)cell;
            HomeSingleScaleImageModel model;
            // Reuses a model already parsed for this cell. Otherwise it parses one and stores it
            // back on dynamicCell.model, so later binds of the same cell skip parsing.
            if (dynamicCell.model instanceof HomeSingleScaleImageModel) {
                model = (HomeSingleScaleImageModel)dynamicCell.model;
            } else {
                model = CellModelParser.parseModel(cell, HomeSingleScaleImageModel.class);
                dynamicCell.model = model;
            }
            // If the model is null, updateView does nothing and the previous image and colors stay
            // on screen.
            setData(model);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    private void initView() {
        // Orientation is set first, then the layout is inflated, then child views are looked up.
        // bindView must follow inflateView because findViewById only finds views already added to
        // this layout.
        setOrientation(VERTICAL);
        inflateView();
        bindView();
    }

    private void inflateView() {
        inflate(getContext(), R.layout.z8, this);
    }

    private void bindView() {
        mContainer = findViewById(R.id.c2o);
        mImage = findViewById(R.id.c2p);
        mSeparator = findViewById(R.id.c2q);
    }

    private void updateView() {
        if (mModel != null) {
            // Width is the screen width minus a 14dp margin on each side, and height is width
            // divided by the aspect ratio. Example: a 1080px screen where 14dp is 42px gives width
            // 996; a ratio of 2.0 then gives height 498.
            float ratio = StringUtils.getAspectRatio(mModel.imageUrl);
            int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(14) * 2;
            int height = (int) (width / ratio);
            // The cast assumes the image's parent in the inflated layout is a LinearLayout; a
            // different parent type would throw ClassCastException here.
            LayoutParams layoutParams = (LayoutParams) mImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mImage.setLayoutParams(layoutParams);
            // The image is requested at the same computed size applied to the view above.
            ImageLoader.load(new ImageRequest(mImage, mModel.imageUrl), width, height);
            BannerStyleHelper.updateSeparator(mSeparator, 1, mModel.styleType);
            mContainer.setBackgroundColor(mModel.backgroundColor);
        }
    }
}
