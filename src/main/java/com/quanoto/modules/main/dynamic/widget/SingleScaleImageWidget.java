/*
 * Shows one clickable image from a Tangram cell, sized to the screen width minus the parent's
 * horizontal padding and margin, with its height taken from the model's aspect ratio. postBindView
 * stores the cell, parses or reuses the SpringScaleImage cached on it, and passes it to setData,
 * which triggers the size calculation and the image load; it also applies corner radii and
 * exposure tracking. Clicks on the image go through the listener that cellInited installs, which
 * tracks the click and sends a jump event with the model's link.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.modules.brick.RoundLinearLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.model.spring.SpringScaleImage;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import support.core.biz.home.tangram.cell.TangramComponent;
import com.quanoto.modules.main.widget.BannerStyleHelper;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;

public class SingleScaleImageWidget extends RoundLinearLayout implements View.OnClickListener, ITangramViewLifeCycle {

    private QuanotoImageView mImageView;
    //分割线
    private View mSeparatorView;

    private ItemClickListener mItemClickListener;
    private SpringScaleImage mImageModel;
    private TangramComponent mCell;

    static {
        ReportUtil.addClassCallTime(559629785);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(507218651);
    }

    public SingleScaleImageWidget(Context context) {
        super(context);

        init();
    }

    public SingleScaleImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleScaleImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        removeAllViews();
        setOrientation(VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);

        mImageView = new QuanotoImageView(getContext());
        mSeparatorView = new View(getContext());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mImageView, params);

        // The separator starts at zero height; updateView hands it to BannerStyleHelper with the
        // model's style type.
        LayoutParams separatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        addView(mSeparatorView, separatorParams);

        mImageView.setOnClickListener(this);
    }

    private void updateView() {
        // Nothing is sized or loaded until a model is set.
        if (mImageModel == null) {
            return;
        }
        int margin = getCellMargin();

        // A 1080 px screen with 30 px of parent padding and margin gives picWidth 1050; a 700 by
        // 350 image then gets height 1050 * 350 / 700 = 525.
        int picWidth = DensityUtils.getScreenWidth() - margin;
        int height;
        try {
            // If computing the scaled height throws, the ratio parsed from the image URL divides
            // picWidth instead.
            height = picWidth * mImageModel.getImageHeight() / mImageModel.getImageWidth();
        } catch (Exception e) {
            e.printStackTrace();
            height = (int) (picWidth / StringUtils.getImageRatio(mImageModel.getImageUrl()));
        }
        LayoutParams params = new LayoutParams(picWidth, height);
        mImageView.setLayoutParams(params);
        BannerStyleHelper.updateSeparator(mSeparatorView, 1, mImageModel.getStyleType());

        ImageRequest request = new ImageRequest(mImageView, mImageModel.getImageUrl());
        // The image is requested at exactly the size computed above.
        ImageLoader.load(request, picWidth, height);
    }

    private int getCellMargin() {
        int paddingLeft = 0;
        int paddingRight = 0;
        int margingLeft = 0;
        int margingRight = 0;
        try {
            // mCell stays null until postBindView assigns it, so a call before that yields a
            // margin of zero and a full-screen-width image; only indices 1 and 3 of each array are
            // summed.
            Style style = mCell.parent.style;
            paddingLeft = style.padding[1];
            paddingRight = style.padding[3];
            margingLeft = style.margin[1];
            margingRight = style.margin[3];
        } catch (Exception e) {
            // values not read before the failure count as zero
        }

        return paddingLeft + paddingRight + margingLeft + margingRight;
    }


    /**
     * postBindView assigns mCell before calling this, so getCellMargin can see the parent's style.
     */
    public void setData(SpringScaleImage imageModel) {
        mImageModel = imageModel;
        updateView();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }


    @Override
    public void cellInited(BaseCell cell) {
        // The listener keeps the cell passed here; onClick invokes it.
        setItemClickListener((v, position) -> {
            handleItemClick(cell, v, position);
        });
    }

    private void handleItemClick(BaseCell cell, View v, int position) {
        // Clicks that arrive before a model is bound do nothing.
        if (cell == null || mImageModel == null) {
            return;
        }
        // Tracking runs before the jump event, both against the same cell.
        DynamicTrackHelper.trackCellClick(v, cell);
        HomeEventHandler.sendJumpEvent(cell, mImageModel.getLinkUrl());
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells of any other type are ignored and leave the previous image in place.
        if (!(cell instanceof TangramComponent)) {
            return;
        }
        TangramComponent tangramComponent = (TangramComponent) cell;
        mCell = tangramComponent;
        Object cachedData = tangramComponent.data;
        // The parsed model is cached in the cell's data, so later binds of the same cell skip
        // parsing.
        if (cachedData instanceof SpringScaleImage) {
            setData((SpringScaleImage) cachedData);
        } else {
            SpringScaleImage imageModel = CellModelParser.parseModel(cell, SpringScaleImage.class);
            tangramComponent.data = imageModel;
            setData(imageModel);
        }
        float[] radiusArray = CellModelParser.getRadiusArray(cell);
        if (radiusArray != null) {
            setRadiusArray(radiusArray);
        } else {
            // Reset explicitly so corners set by an earlier binding of this view do not carry over
            // when the cell has no radius settings.
            setRadius(0, 0, 0, 0);
        }
        DynamicTrackHelper.bindCellExposure(this, cell);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    @Override
    public void onClick(View v) {
        // The single image always reports position 0.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, 0);
        }
    }

}
