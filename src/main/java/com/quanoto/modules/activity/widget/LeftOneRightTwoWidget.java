/*
 * Shows three tappable images as one large left image and two stacked right images inside a box
 * sized to screen width by half that width. When the layout framework binds a cell, postBindView
 * takes or parses the model, then setData and updateView load the three images and style the
 * separator. cellInited installs the item listener that sends jump events. onClick maps each image
 * to an item index, calls that listener, and then writes position and structure attributes into a
 * shared static tracking map.
 */
package com.quanoto.modules.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.track.BiTrackBuilder;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.SpringManager;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.main.model.spring.ImageModule2;
import com.quanoto.modules.main.model.spring.LeftOneRightTwoImgModel;
import com.quanoto.modules.main.widget.BannerStyleHelper;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * 一左两右组件
 */
public class LeftOneRightTwoWidget extends LinearLayout implements View.OnClickListener, ITangramViewLifeCycle {
    private View mSeparatorView;
    private QuanotoImageView mHotSaleImage;
    private QuanotoImageView mNationalPavilionImage;
    private QuanotoImageView mTodayNewImage;
    private ItemClickListener mItemClickListener;
    private LeftOneRightTwoImgModel mEverydayNew;
    /**
     * Read by updateView for the separator, so setShowLocation must come before setData to affect
     * a given bind.
     */
    private int mShowLocation;

    public LeftOneRightTwoWidget(Context context) {
        this(context, null);
    }

    public LeftOneRightTwoWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftOneRightTwoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.ao0, this, true);

        mSeparatorView = findViewById(R.id.e7z);
        int width = DensityUtils.getScreenWidth();
        View container = findViewById(R.id.e7v);
        // The box is screen width by half of it, for example 1080 x 540. The left image fills half
        // the width as a square, and each right image gets half of that height.
        LinearLayout.LayoutParams containerParams = new LayoutParams(width, width / 2);
        container.setLayoutParams(containerParams);

        mTodayNewImage = (QuanotoImageView) findViewById(R.id.e7w);
        mNationalPavilionImage = (QuanotoImageView) findViewById(R.id.e7x);
        mHotSaleImage = (QuanotoImageView) findViewById(R.id.e7y);

        mTodayNewImage.setOnClickListener(this);
        mNationalPavilionImage.setOnClickListener(this);
        mHotSaleImage.setOnClickListener(this);
    }

    private void updateView() {
        if (mEverydayNew == null) {
            return;
        }

        List<ImageModule2> itemList = mEverydayNew.getItemList();
        // Exactly three items are required. Any other count, or a null list, leaves the images as
        // they were.
        if (itemList == null || 3 != itemList.size()) {
            return;
        }

        int width = DensityUtils.getScreenWidth();
        ImageRequest request = new ImageRequest();
        request.imageView = mTodayNewImage;
        ImageRequest todayNewRequest = request.resize(width / 2, width / 2);
        todayNewRequest.mImgUrl = itemList.get(0).getImageUrl();
        ImageLoader.load(todayNewRequest);

        request.imageView = mNationalPavilionImage;
        ImageRequest nationalPavilionRequest = request.resize(width / 2, width / 4);
        nationalPavilionRequest.mImgUrl = itemList.get(1).getImageUrl();
        ImageLoader.load(nationalPavilionRequest);

        request.imageView = mHotSaleImage;
        ImageRequest hotSaleRequest = request.resize(width / 2, width / 4);
        hotSaleRequest.mImgUrl = itemList.get(2).getImageUrl();
        ImageLoader.load(hotSaleRequest);

        // The separator style depends on both where the module is shown and the model's style
        // type.
        BannerStyleHelper.updateSeparator(mSeparatorView, mShowLocation, mEverydayNew.getStyleType());
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // Tracking positions are 1-based, while the listener gets 0-based indexes. An unknown
            // view id still writes position -1.
            int position = -1;
            switch (v.getId()) {
                case R.id.e7w:
                    position = 1;
                    mItemClickListener.onItemClick(v, 0);
                    break;

                case R.id.e7x:
                    position = 2;
                    mItemClickListener.onItemClick(v, 1);
                    break;

                case R.id.e7y:
                    position = 3;
                    mItemClickListener.onItemClick(v, 2);
                    break;

                default:
                    break;
            }
            /* 埋点参数补充 */
            BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position));
            if (mEverydayNew != null) {
                BaseDotBuilder.jumpAttributeMap.put("Structure", "pictureL1R2-" + mEverydayNew.getModuleId());
            }
        }
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The index is bounds-checked against the current model, so a click with a missing or
        // short list sends nothing. Tracking uses the 1-based cell position and the 1-based item
        // position.
        this.setOnItemClickListener((v, position) -> {
            if (mEverydayNew != null && !CollectionUtils.isEmpty(mEverydayNew.getItemList())
                    && position >= 0 && position < mEverydayNew.getItemList().size()) {
                ImageModule2 item = mEverydayNew.getItemList().get(position);
                if (item != null) {
                    String linkUrl = item.getLinkUrl();
                    HomeEventHandler.sendJumpEvent(cell,
                            new SkipAction().startBuild().buildExtKeys(BiTrackBuilder.build("tab1-推荐",
                                    mEverydayNew.bizName, String.valueOf(cell.position + 1), String.valueOf(position + 1), "pictureL1R2", null, mEverydayNew.getBiMark(), mEverydayNew.getScmInfo()))
                                    .buildNextUrl(linkUrl).commit(),
                            linkUrl);
                }
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Only DynamicCell carries a model. Other cell types bind nothing and track nothing.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            if (dynamicCell.model instanceof LeftOneRightTwoImgModel) {
                setData((LeftOneRightTwoImgModel) dynamicCell.model);
            } else {
                // The parsed model is stored back on the cell, so later binds of the same cell
                // skip parsing.
                LeftOneRightTwoImgModel data = CellModelParser.parseModel(cell, LeftOneRightTwoImgModel.class);
                dynamicCell.model = data;
                setData(data);
            }
            SpringManager.ExposureTracker exposureTracker = SpringManager.Companion;
            // Exposure is tracked after setData, so it sees the model just bound.
            SpringManager.ExposureTracker.trackExposure(this, mEverydayNew, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setData(LeftOneRightTwoImgModel data) {
        this.mEverydayNew = data;
        updateView();
    }

    public void setShowLocation(int displayPosition) {
        this.mShowLocation = displayPosition;
    }
}
