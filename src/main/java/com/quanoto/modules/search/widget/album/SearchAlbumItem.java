/*
 * Displays one activity image in a RelativeLayout tile sized for two columns, each tile half the
 * screen width minus 18 dp. Every constructor calls init, which inflates the layout into this view
 * and sets the image height to the tile width plus 88 dp. For activity type 0 only, setData raises
 * that height to the tile width plus 142.5 dp and loads the image with rounded corners at that
 * size.
 */
package com.quanoto.modules.search.widget.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.model.ActivityRecommend;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;

public class SearchAlbumItem extends RelativeLayout {
    private QuanotoImageView mActivityImage;
    /**
     * Example: a 1080 px screen at 3x density gives (1080 - 54) / 2 = 513 px.
     */
    private int mImageWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(18)) / 2;
    /**
     * Declared after mImageWidth because field initialisers run in order and this one reads that
     * value.
     */
    private int mImageHeight = mImageWidth + DensityUtils.convertDpToPx(88.0f);

    static {
        ReportUtil.addClassCallTime(-1215567873);
    }

    private static final int LEFT_TRANS = DensityUtils.convertDpToPx(5.0f);
    private static final int RIGHT_TRANS = DensityUtils.convertDpToPx(2.5f);

    public SearchAlbumItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mActivityImage = (QuanotoImageView) LayoutInflater.from(context).inflate(R.layout.layout_id_23, this).findViewById(R.id.activity_image);
        // This is the starting height; setData replaces it for type 0 items.
        mActivityImage.getLayoutParams().height = mImageHeight;
    }

    /**
     * 填充数据
     */
    public void setData(ActivityRecommend activityData) {
        // A null model is ignored and the tile keeps its previous image.
        if (activityData == null) {
            return;
        }
        if (activityData.getActivityType() == 0) {
            // Type 0 overrides the height set in init. The same height is passed to the loader, so
            // the decoded image matches the view.
            int imageHeight = mImageWidth + DensityUtils.convertDpToPx(142.5f);
            mActivityImage.getLayoutParams().height = imageHeight;
            mActivityImage.setVisibility(View.VISIBLE);
            ImageRequest builder = new ImageRequest();
            builder.setImageView(mActivityImage);
            builder.setSize(mImageWidth, imageHeight);
            // Rounded corners with a 4 dp radius are applied to the loaded image.
            builder.setRoundCorners(true);
            builder.setCornerRadius(DensityUtils.convertDpToPx(4.0f));
            builder.setImageUrl(activityData.getActivityImageUrl());
            ImageLoader.load(builder);
        }
    }

    public SearchAlbumItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchAlbumItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
