/*
 * Lays out a horizontal row of equal-size images spanning the screen width minus 30 dp of side
 * padding. setData adds one rounded image view per non-null item, sizes every image from the first
 * non-null item's ratio, and starts loading each at that size. setOnEachItemClickListener attaches
 * handlers only to the children present at that moment, so it has to be called after setData.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.List;

public class MultiplePictureBannerContainerView extends LinearLayout {
    public MultiplePictureBannerContainerView(Context context) {
        this(context, null);
    }

    public MultiplePictureBannerContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MultiplePictureBannerContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MultiplePictureBannerContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setPadding(DensityUtils.dpToPx(15.0f), 0, DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(15.0f));
    }

    public void setData(List<PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean> itemData) {
        if (!CollectionUtils.isEmpty(itemData)) {
            int size = itemData.size();
            int first = 0;
            // Leading null items are skipped to find the item whose image gives the ratio; an
            // all-null list adds nothing.
            while (first < size && itemData.get(first) == null) {
                first++;
            }
            if (first == size) {
                return;
            }
            float ratio = StringUtils.getRatio(itemData.get(first).getImage());
            // Divides by the full list size, nulls included, so skipped items still take a share
            // of the width. For example, if the screen is 1080 px and 30 dp is 90 px, three items
            // get 330 px each.
            int imageWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0f)) / size;
            // The ratio is width over height: 330 px with a ratio of 1.5 gives 220 px.
            int imageHeight = (int) (imageWidth / ratio);
            for (int i = 0; i < size; i++) {
                if (itemData.get(i) == null) {
                    continue;
                }
                QuanotoImageView itemView = newImageView(imageWidth, imageHeight);
                ImageRequest request = new ImageRequest(itemView, itemData.get(i).getImage());
                RoundingParams params = new RoundingParams();
                // only the outer corners of the first and last image are rounded
                int bottomLeftRadius = i == 0 ? DensityUtils.dpToPx(4.0f) : 0;
                int bottomRightRadius = i == size - 1 ? DensityUtils.dpToPx(4.0f) : 0;
                int topLeftRadius = i == 0 ? DensityUtils.dpToPx(4.0f) : 0;
                int topRightRadius = i == size - 1 ? DensityUtils.dpToPx(4.0f) : 0;
                // Fresco's argument order is top-left, top-right, bottom-right, bottom-left.
                params.setCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
                request.setRoundingParams(params);
                // Requests the image at the view's exact pixel size.
                ImageLoader.load(request, imageWidth, imageHeight);
                addView(itemView);
            }
        }
    }

    private QuanotoImageView newImageView(int w, int h) {
        QuanotoImageView imageView = new QuanotoImageView(getContext());
        LayoutParams params = new LayoutParams(w, h);
        // Fixed pixel size from setData, with a white background sitting behind each image.
        imageView.setLayoutParams(params);
        imageView.setBackgroundColor(Color.WHITE);
        return imageView;
    }

    public void setOnEachItemClickListener(final OnEachItemClickListener listener) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The reported position is the child index, which counts only the items that were
            // added.
            final int finalI = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    // The click is tracked even when no listener was given.
                    ClickTracker.trackClick(v);
                    if (listener != null) {
                        listener.onClick(finalI, v);
                    }
                }
            });
        }
    }

    public interface OnEachItemClickListener {
        void onClick(int pos, View view);
    }
}
