/*
 * Shows a row of up to three square images from a HomeThreeImageModel and turns taps into tracked
 * jump events inside a Tangram list. Tangram calls cellInited to install the click listener, and
 * postBindView to bind the cell's model, which is parsed once and cached on the DynamicCell.
 * setData stores the model and redraws the images and the separator. Image taps carry their slot
 * index through the view tag to the listener, which builds tracking extensions and sends a jump to
 * that item's link.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.SpringManager;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.main.model.spring.HomeThreeImageModel;
import com.quanoto.modules.main.model.spring.ImageModule;
import com.quanoto.modules.main.model.spring.ImageSubModule;
import com.quanoto.modules.main.track.BiTrackBuilder;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;
import java.util.Map;

public class HomeThreeImageWidget extends LinearLayout implements View.OnClickListener, ITangramViewLifeCycle {
    private final static int FIRST_IMAGE =  0;
    private final static int SECOND_IMAGE = 1;
    private final static int THIRD_IMAGE =  2;

    private QuanotoImageView mFirstImage;
    private QuanotoImageView mSecondImage;
    private QuanotoImageView mThirdImage;
    private View mSeparatorView;
    private int mImageWidth;
    private int mImageHeight;
    private ItemClickListener mItemClickListener;

    private HomeThreeImageModel mThreeImageModel;
    private int mShowLocation;

    public HomeThreeImageWidget(Context context) {
        super(context);
        initView(context);
    }

    public HomeThreeImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeThreeImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Clears existing children before inflating, so the layout's views are the only children
        // of this widget.
        removeAllViews();
        this.setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Each slot is a square one third of the screen width; a 1080 px screen gives 360 by 360.
        // The same size is used for layout and for image loading.
        mImageWidth = (int) (DensityUtils.getScreenWidth() / 3f);
        mImageHeight = mImageWidth;
        LayoutInflater.from(context).inflate(R.layout.za, this, true);
        mSeparatorView = findViewById(R.id.c2w);
        mFirstImage = findViewById(R.id.c2t);
        mSecondImage = findViewById(R.id.c2u);
        mThirdImage = findViewById(R.id.c2v);

        initImageParams(mFirstImage, FIRST_IMAGE);
        initImageParams(mSecondImage, SECOND_IMAGE);
        initImageParams(mThirdImage, THIRD_IMAGE);
    }

    /**
     * Tags each view with its slot index, which onClick reads back to tell the three images apart.
     */
    private void initImageParams(QuanotoImageView quanotoImageView, final int lcoation) {
        quanotoImageView.setTag(lcoation);
        quanotoImageView.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = quanotoImageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;
        }
        quanotoImageView.setLayoutParams(layoutParams);
    }

    public void setData(HomeThreeImageModel homeThreeImageModel, int showLocation) {
        mThreeImageModel = homeThreeImageModel;
        mShowLocation = showLocation;
        updateView();
    }

    private void updateView() {
        // A missing model or an empty list hides the whole widget, and a later bind with items
        // shows it again.
        if (mThreeImageModel == null || CollectionUtils.isEmpty(mThreeImageModel.getItemList())) {
            setVisibility(GONE);
            return;
        }

        if (this.getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        List<ImageSubModule> imageSubModuleList = mThreeImageModel.getItemList();
        displayImage(mFirstImage, imageSubModuleList, FIRST_IMAGE);
        displayImage(mSecondImage, imageSubModuleList, SECOND_IMAGE);
        displayImage(mThirdImage, imageSubModuleList, THIRD_IMAGE);
        BannerStyleHelper.updateSeparator(mSeparatorView, mShowLocation, mThreeImageModel.getStyleType());
    }

    private void displayImage(QuanotoImageView imageView, List<ImageSubModule> imageSubModuleList, int location) {
        // With fewer than three items the remaining slots are hidden, e.g. two items load only
        // the first two slots. Items past index 2 are never shown.
        if (location >= imageSubModuleList.size()) {
            // INVISIBLE rather than GONE keeps the slot's space, so the remaining images keep
            // their positions.
            imageView.setVisibility(INVISIBLE);
            return;
        }
        imageView.setVisibility(VISIBLE);

        ImageModule imageModule = imageSubModuleList.get(location);
        // A null item leaves the slot visible without loading a new image.
        if (imageModule == null) {
            return;
        }
        ImageRequest imageRequest = new ImageRequest(imageView, imageModule.getImgUrl());
        ImageLoader.load(imageRequest, mImageWidth, mImageHeight);
    }


    @Override
    public void onClick(View v) {
        Object location = v.getTag();
        // Before cellInited installs a listener, taps do nothing.
        if (location instanceof Integer && mItemClickListener != null) {
            switch ((Integer) location) {
                case FIRST_IMAGE:
                    mItemClickListener.onItemClick(v, 0);
                    break;
                case SECOND_IMAGE:
                    mItemClickListener.onItemClick(v, 1);
                    break;
                case THIRD_IMAGE:
                    mItemClickListener.onItemClick(v, 2);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells other than DynamicCell are ignored. A parsed model is stored back on the cell so
        // later binds skip parsing, and the show location is always 1.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            if (dynamicCell.model instanceof HomeThreeImageModel) {
                setData((HomeThreeImageModel) dynamicCell.model, 1);
            } else {
                HomeThreeImageModel model = CellModelParser.parseModel(cell, HomeThreeImageModel.class);
                dynamicCell.model = model;
                setData(model, 1);
            }
            // Exposure is tracked on every bind, after setData has set mThreeImageModel.
            SpringManager.ExposureTracker.track(this, mThreeImageModel, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }


    // 点击图片后发送跳转事件
    @Override
    public void cellInited(BaseCell cell) {
        // Bounds are checked again at tap time, so an index at or past the current list size is
        // dropped.
        setOnItemClickListener((view, location) -> {
            if (cell == null || mThreeImageModel == null || CollectionUtils.isEmpty(mThreeImageModel.getItemList())
                    || location >= mThreeImageModel.getItemList().size()) {
                return;
            }

            ImageSubModule imageModule = mThreeImageModel.getItemList().get(location);
            if (imageModule == null) {
                return;
            }
            String trackKey = "tab1-推荐";
            // cell.position is zero-based, so 4 becomes "5". The same value is passed to
            // BiTrackBuilder as both the position and the local position.
            String positionStr = String.valueOf(cell.position + 1);
            String localPosition = positionStr;
            String position = "activityR1C3-null-" + mThreeImageModel.getModuleId();
            String eventOpt = mThreeImageModel.getBiMark();
            String trackId = null;
            String scm = mThreeImageModel.getScmInfo();
            String s = mThreeImageModel.bizName;
            Map<String, String> extension = BiTrackBuilder.build(trackKey, s, positionStr, localPosition, position, trackId, eventOpt, scm);
            // The item's link is passed both as the SkipAction's next URL and as the jump target.
            HomeEventHandler.sendJumpEvent(cell, new SkipAction().startBuild().buildExtKeys(extension)
                    .buildNextUrl(imageModule.getLinkUrl()).commit(), imageModule.getLinkUrl());
        });
    }

    /**
     * Replaces any earlier listener. cellInited calls this on each cell init, so the newest cell's
     * listener wins.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
