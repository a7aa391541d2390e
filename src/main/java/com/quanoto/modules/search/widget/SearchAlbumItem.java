/*
 * Shows one promotional image sized for a two-column grid with rounded corners, and shifts itself
 * right after layout by an amount that depends on where its left edge falls. Only records of
 * activity type 0 load an image.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.search.model.ActivityRecommend;

public class SearchAlbumItem extends RelativeLayout {

    /**
     * Horizontal offsets applied in onLayout: 5dp for an item at its parent's left edge and 2.5dp
     * for any other.
     */
    private static final int LEFT_TRANS = DensityUtils.floatDpToPx(5);
    private static final int RIGHT_TRANS = DensityUtils.floatDpToPx(2.5f);

    private int mImageWidth ;
    private int mImageHeight;

    private QuanotoImageView mActivityImage;

    public SearchAlbumItem(Context context) {
        super(context);
        init(context);
    }

    public SearchAlbumItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchAlbumItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // Two columns share the screen width minus 15dp. With a 1080px screen and dpToPx(15)
        // returning 45, this gives (1080 - 45) / 2 = 517 after integer division, and the height is
        // 517 plus 88dp.
        mImageWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15))/2;
        mImageHeight = mImageWidth + DensityUtils.floatDpToPx(88);

        View rootView = LayoutInflater.from(context).inflate(R.layout.acg, this);
        mActivityImage = (QuanotoImageView) rootView.findViewById(R.id.dai);

        // The height is written into the params object the inflated image already holds, without a
        // setLayoutParams call, before the first layout pass.
        ViewGroup.LayoutParams layoutParams = mActivityImage.getLayoutParams();
        layoutParams.height = mImageHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // An item whose left edge is under LEFT_TRANS, such as l = 0, shifts by 5dp; one starting
        // further right, such as mid-screen, shifts by 2.5dp. Translation moves only the drawing,
        // not the layout bounds.
        if (l < LEFT_TRANS) {
            setTranslationX(LEFT_TRANS);
        } else {
            setTranslationX(RIGHT_TRANS);
        }
    }

    /**
     * A null record or any non-zero type leaves the view unchanged.
     */
    public void setData(ActivityRecommend albumItem) {
        if (albumItem == null) {
            return;
        }
        if (albumItem.getActivityType() == 0) {
            mActivityImage.setVisibility(View.VISIBLE);
            ImageRequest build = new ImageRequest();
            build.mImageView = mActivityImage;
            // The request returned by pxSize replaces build, so the corner radius and URL are set
            // on that returned object.
            build = build.pxSize(mImageWidth, mImageHeight);
            build.mCornerRadius = DensityUtils.floatDpToPx(4);
            build.mImgUrl = albumItem.getActivityImageUrl();
            ImageLoader.load(build);
        }
    }
}
