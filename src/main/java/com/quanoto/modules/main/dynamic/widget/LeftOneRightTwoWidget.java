/*
 * Renders a home-page cell with one large image on the left and two stacked images on the right,
 * each sized from the screen width. postBindView takes the cell's model, parsing it into
 * LeftOneRightTwoImgModel when it is not one yet, and passes it to setData, which loads the three
 * images only when the item list holds exactly three entries. A tap on any image goes to onClick,
 * which passes that image's index to the listener installed in cellInited; the listener builds a
 * tracking action for the matching item and sends a jump event with its link. The stored model is
 * shared by the render path and the click path.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.base.ui.listener.OnItemClickListener;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.resources.AppResources.IdRes;
import com.quanoto.resources.AppResources.LayoutRes;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.action.ActionBuilder;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicBindHelper;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.model.spring.ImageModule2;
import com.quanoto.modules.main.model.spring.LeftOneRightTwoImgModel;
import com.quanoto.modules.main.widget.BannerStyleHelper;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * 左1右2
 */
public class LeftOneRightTwoWidget extends LinearLayout implements View.OnClickListener,
        ITangramViewLifeCycle {
    /**
     * Left image, bound to item 0; the top and bottom images below take items 1 and 2, the same
     * indexes onClick reports for them.
     */
    private QuanotoImageView mTodayNewImage;
    private QuanotoImageView mNationalPavilionImage;
    private QuanotoImageView mHotSaleImage;
    private View mSeparatorView;
    /**
     * Current model; while it is null, updateView draws nothing and the click listener does
     * nothing.
     */
    private LeftOneRightTwoImgModel mEverydayNew;
    private OnItemClickListener mItemClickListener;
    /**
     * Read by updateView only, so it must be set before setData for a render to use it.
     */
    private int mShowLocation;

    static {
        ReportUtil.addClassCallTime(246519447);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(507218651);
    }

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

    /**
     * With a 1080 px wide screen the root becomes 1080×540, which the 540×540 left image and the
     * two 540×270 right images requested in updateView fill exactly.
     */
    private void initView(Context context) {
        setBackgroundColor(0);
        LayoutInflater.from(context).inflate(LayoutRes.widget_activity_today_new, this, true);

        mSeparatorView = findViewById(IdRes.activity_today_new_bottom_line);

        final int screenWidth = DensityUtils.getScreenWidth();
        findViewById(IdRes.activity_today_new_root)
                .setLayoutParams(new LayoutParams(screenWidth, screenWidth / 2));
        mTodayNewImage = (QuanotoImageView) this.findViewById(IdRes.activity_today_new_left_image);
        mNationalPavilionImage = (QuanotoImageView) this.findViewById(IdRes.activity_today_new_top_image);
        mHotSaleImage = (QuanotoImageView) this.findViewById(IdRes.activity_today_new_bottom_image);

        // All three images share one handler, and onClick tells them apart by view id.
        mTodayNewImage.setOnClickListener(this);
        mNationalPavilionImage.setOnClickListener(this);
        mHotSaleImage.setOnClickListener(this);
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        // The click is tracked before the listener check, so it is recorded even when no listener
        // is set.
        ClickTracker.trackClick(v);
        if (mItemClickListener != null) {
            int id = v.getId();
            int position = -1;
            // Each branch passes the 0-based index to the listener and then raises position by
            // one, so the jump attribute holds a 1-based value: tapping the top image calls
            // onItemClick(v, 1) and stores "2". An id that matches no branch leaves -1.
            if (id == IdRes.activity_today_new_left_image) {
                position = 0;
                mItemClickListener.onItemClick(v, position);
                position = 1;
            } else if (id == IdRes.activity_today_new_top_image) {
                position = 1;
                mItemClickListener.onItemClick(v, position);
                position = 2;
            } else if (id == IdRes.activity_today_new_bottom_image) {
                position = 2;
                mItemClickListener.onItemClick(v, position);
                position = 3;
            }

            // jumpAttributeMap is static and shared, and these entries are written after the
            // listener has returned.
            BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position));
            if (mEverydayNew != null) {
                BaseDotBuilder.jumpAttributeMap.put("Structure", "pictureL1R2-" + mEverydayNew.getModuleId());
            }
        }
    }

    private void updateView() {
        if (mEverydayNew != null) {
            List<ImageModule2> itemList = mEverydayNew.getItemList();

            // Any other count, for example two items, returns early and leaves the images and
            // separator from the previous render unchanged.
            if (itemList == null || 3 != itemList.size()) {
                return;
            }
            final int screenWidth = DensityUtils.getScreenWidth();

            ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder();
            // The left image is requested as a half-width square and each right image as half
            // width by quarter width.
            ImageLoader.load(imageRequestBuilder.setImageView(mTodayNewImage).setWidthHeight(screenWidth / 2, screenWidth / 2).setImageUrl(itemList.get(0).getImageUrl()));
            ImageLoader.load(imageRequestBuilder.setImageView(mNationalPavilionImage).setWidthHeight(screenWidth / 2, screenWidth / 4).setImageUrl(itemList.get(1).getImageUrl()));
            ImageLoader.load(imageRequestBuilder.setImageView(mHotSaleImage).setWidthHeight(screenWidth / 2, screenWidth / 4).setImageUrl(itemList.get(2).getImageUrl()));
            BannerStyleHelper.updateSeparator(mSeparatorView, mShowLocation, mEverydayNew.getStyleType());
        }
    }

    public void setShowLocation(int showLocation) {
        this.mShowLocation = showLocation;
    }

    /**
     * Stores the model and renders it at once; passing null keeps whatever is currently shown.
     */
    public void setData(LeftOneRightTwoImgModel todayNew) {
        this.mEverydayNew = todayNew;
        updateView();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The listener captures the cell, so the action carries cell.position + 1 and position + 1
        // as 1-based positions. An index outside the item list, such as -1, is dropped.
        setOnItemClickListener((view, position) -> {
            if (mEverydayNew != null && !CollectionUtils.isEmpty(mEverydayNew.getItemList())) {
                if (position >= 0 && position < mEverydayNew.getItemList().size()) {
                    ImageModule2 imageItem = mEverydayNew.getItemList().get(position);
                    if (imageItem != null) {
                        String url = imageItem.getLinkUrl();
                        DynamicTrackHelper.setViewTrackInfo(view, imageItem.trackInfo);

                        BaseAction action = ActionBuilder.buildAction("tab1-推荐", mEverydayNew.bizName, String.valueOf(cell.position + 1), String.valueOf(position + 1), "pictureL1R2", null, mEverydayNew.getBiMark(), mEverydayNew.getScmInfo());
                        DynamicTrackHelper.appendTrackInfo(action, imageItem.trackInfo);
                        HomeEventHandler.sendJumpEvent(cell, action, url);
                    }
                }
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells that are not DynamicCell are ignored. A model of the wrong type is parsed once and
        // written back into the cell, so later binds reuse it.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            if (dynamicCell.model instanceof LeftOneRightTwoImgModel) {
                setData((LeftOneRightTwoImgModel) dynamicCell.model);
            } else {
                dynamicCell.model = CellModelParser.parseModel(cell, LeftOneRightTwoImgModel.class);
                setData((LeftOneRightTwoImgModel) dynamicCell.model);
            }
            // These bindings run after setData, so they see the new model.
            ExposureManager.Companion.bindExposure(this, mEverydayNew, cell);
            DynamicBindHelper.bindCell(this, cell, this);
            DynamicTrackHelper.bindTrackInfo(this, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

}
