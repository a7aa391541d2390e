/*
 * Shows one activity banner image whose height is one third of the screen width, inside a vertical
 * LinearLayout. Every constructor calls init, which inflates the item layout into this view,
 * caches the image view and the screen width, and sets the image height. setData then loads the
 * banner URL into that image, but only for activity type 0.
 */
package com.quanoto.modules.search.widget.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.model.ActivityRecommend;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;

public class SearchAlbumHorizonItem extends LinearLayout {

    private QuanotoImageView mActivityImage;
    /**
     * Screen width in pixels, read once in init and used both for the view height and for the
     * decode size in setData.
     */
    private int mScreenWidth;

    static {
        ReportUtil.addClassCallTime(-170777374);
    }

    public SearchAlbumHorizonItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mActivityImage = (QuanotoImageView) LayoutInflater.from(context).inflate(R.layout.search_album_horizon_item, this).findViewById(R.id.activity_image_2);
        mScreenWidth = DensityUtils.getScreenWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mActivityImage.getLayoutParams();
        // Integer division, so a 1080 px screen gives a 360 px tall image.
        layoutParams.height = mScreenWidth / 3;
        mActivityImage.setLayoutParams(layoutParams);
    }

    /**
     * 填充数据
     */
    public void setData(ActivityRecommend activityData) {
        // A null model is ignored and the view keeps whatever it showed before.
        if (activityData == null) {
            return;
        }
        // Only type 0 loads an image; for any other type the view's visibility and content stay as
        // they were.
        if (activityData.getActivityType() == 0) {
            mActivityImage.setVisibility(View.VISIBLE);
            ImageRequest builder = new ImageRequest();
            builder.setImageView(mActivityImage);
            builder.setImageUrl(activityData.getActivityOnePaiOneImageUrl());
            // The decode size is width by width/3, matching the height set in init.
            builder.setSize(mScreenWidth, mScreenWidth / 3);
            ImageLoader.load(builder);
        }
    }

    public SearchAlbumHorizonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchAlbumHorizonItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
