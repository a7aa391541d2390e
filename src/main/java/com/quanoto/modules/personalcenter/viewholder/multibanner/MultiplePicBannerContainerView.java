/*
 * Lays out one horizontal row of equal-width banner images, sized from the screen width and the
 * first item's image ratio. Construction sets the orientation and reads the corner radius and
 * horizontal padding. setData then creates, loads and adds one image view per non-null item, and
 * reports each one to the bind listener if one is set. Callers must set the bind listener before
 * setData. Click handlers must be attached after setData, because setOnEachItemClickListener only
 * reaches children that already exist.
 */
package com.quanoto.modules.personalcenter.viewholder.multibanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;

import java.util.List;

/**
 * 我的排版：活动图
 */
public class MultiplePicBannerContainerView extends LinearLayout {
    /**
     * Radius in pixels for the row's outer corners, read once in initViews.
     */
    private int mRadius;
    /**
     * Left plus right item padding in pixels, removed from the screen width before it is split
     * among the items.
     */
    private int mParentPaddingLR;
    private OnBindDataListener mOnBindDataListener;

    static {
        ReportUtil.addClassCallTime(15637893);
    }

    public MultiplePicBannerContainerView(Context context) {
        this(context, null);
    }

    public MultiplePicBannerContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so each of those paths runs initViews
     * exactly once.
     */
    public MultiplePicBannerContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MultiplePicBannerContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        mRadius = (int) getContext().getResources().getDimension(R.dimen.pc_multiple_item_radius);
        // Both dimensions are floats; their sum is truncated to int once, not each one separately.
        mParentPaddingLR = (int) (getContext().getResources().getDimension(R.dimen.pc_multi_banner_item_padding_left) + getContext().getResources().getDimension(R.dimen.pc_multiple_item_padding_right));
    }

    private QuanotoImageView newImageView(int width, int height) {
        QuanotoImageView imageView = new QuanotoImageView(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(width, height);
        imageView.setLayoutParams(params);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        return imageView;
    }

    public void setData(List<PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean> itemList) {
        // A null or empty list returns early and adds no views.
        if (CollectionUtils.isEmpty(itemList)) {
            return;
        }
        int itemSize = itemList.size();
        String firstItemImage = itemList.get(0) != null ? itemList.get(0).getImage() : null;
        // One ratio, from the first item only, sets the height of every image in the row; a null
        // first item passes null here.
        float ratio = StringUtils.getImageRatio(firstItemImage);
        // Example: screen 1080 px, padding 48 px, 3 items gives (1080 - 48) / 3 = 344 px each; a
        // ratio of 2.0 then gives a height of 172 px. Leftover pixels from integer division are
        // dropped.
        int width = (DensityUtils.getScreenWidth() - mParentPaddingLR) / itemSize;
        int height = (int) (width / ratio);
        for (int index = 0; index < itemSize; index++) {

            // A null item adds no view but still counts in itemSize, so the other items keep their
            // width.
            if (itemList.get(index) != null) {
                QuanotoImageView imageView = newImageView(width, height);
                ImageRequest imageRequest = new ImageRequest(imageView, itemList.get(index).getImage());
                RoundingParams roundingParams = new RoundingParams();
                // only the outer corners of the first and last image are rounded
                int leftTopRadius = 0, rightTopRadius = 0, rightBottomRadius = 0, leftBottomRadius = 0;
                if (index == 0) {
                    leftTopRadius = mRadius;
                    leftBottomRadius = mRadius;
                }

                // With a single item, index 0 is also the last index, so all four corners get the
                // radius.
                if (index == itemSize - 1) {
                    rightTopRadius = mRadius;
                    rightBottomRadius = mRadius;
                }

                roundingParams.setCornersRadii(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
                imageRequest.setRoundingParams(roundingParams);
                ImageLoader.loadImage(imageRequest, width, height);
                addView(imageView);

                // The listener runs after addView, so the view it receives is already a child of
                // this row.
                if (mOnBindDataListener != null) {
                    mOnBindDataListener.onBindData(imageView, index, itemList.get(index));
                }
            }
        }
    }

    public interface OnBindDataListener {
        void onBindData(View childView, int index, PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean itemData);
    }

    public void setOnBindDataListener(OnBindDataListener onBindDataListener) {
        this.mOnBindDataListener = onBindDataListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, View childView);
    }

    /**
     * Only children present at this moment get a handler, and the index passed on is the child's
     * position in this layout. A null listener still installs handlers, but they do nothing.
     */
    public void setOnEachItemClickListener(final OnItemClickListener listener) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final int postion = i;
            getChildAt(i).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(postion, v);
                }
            });
        }
    }
}
