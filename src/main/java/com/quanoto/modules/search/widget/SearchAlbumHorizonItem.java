/*
 * Shows one full-width promotional image whose height is a third of the screen width, and loads it
 * only for records of activity type 0.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.search.model.ActivityRecommend;

public class SearchAlbumHorizonItem extends LinearLayout {

    private QuanotoImageView mActivityImage;
    private int mScreenWidth;

    public SearchAlbumHorizonItem(Context context) {
        super(context);
        init(context);
    }

    public SearchAlbumHorizonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchAlbumHorizonItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        View rootView = LayoutInflater.from(context).inflate(R.layout.ace, this);
        mActivityImage = (QuanotoImageView) rootView.findViewById(R.id.da8);
        // The screen width is read once here. On a 1080px screen the image is set to 360px tall,
        // and setData requests it at 1080 by 360 to match.
        mScreenWidth = DensityUtils.getScreenWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mActivityImage.getLayoutParams();
        layoutParams.height = mScreenWidth / 3 ;
        mActivityImage.setLayoutParams(layoutParams);
    }

    /**
     * A null record, or any activity type other than 0, leaves the view unchanged, including any
     * image from an earlier call.
     */
    public void setData(ActivityRecommend albumItem) {
        if (albumItem == null) {
            return;
        }


        if (albumItem.getActivityType() == 0) {
            mActivityImage.setVisibility(View.VISIBLE);
            ImageRequest build = new ImageRequest();
            build.mImageView = mActivityImage;
            // Uses getActivityOnePaiOneImageUrl, not getActivityImageUrl as SearchAlbumItem does.
            build.mImgUrl = albumItem.getActivityOnePaiOneImageUrl();
            ImageLoader.load(build.pxSize(mScreenWidth, mScreenWidth / 3));
        }
    }
}
