/*
 * Lays out one live video card at half the screen width with a 16:9 cover, then fills the cover
 * image, title, click count and goods count from setData. Card and cover sizes are fixed once in
 * init, and the image loader is asked for a picture of those same dimensions.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;

/**
 * 网络直播 直播视频Item
 */

public class LiveVideoView extends RelativeLayout {
    private QuanotoImageView mVideoImg;
    private TextView mTitle;
    private TextView mClickNum;
    private TextView mGoodsNum;
    /**
     * Half the screen after 10dp is removed; for a 1080px screen at 3x density, (1080 - 30) / 2 =
     * 525px.
     */
    private static final int COVER_WIDTH = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10)) / 2;
    /**
     * 16:9 with integer division: 525 * 9 / 16 = 295px.
     */
    private static final int COVER_HEIGHT = COVER_WIDTH * 9 / 16;

    public LiveVideoView(Context context) {
        super(context);
        init(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.aub, this);
        RelativeLayout mCoverLayout = (RelativeLayout) findViewById(R.id.ekg);
        mVideoImg = findViewById(R.id.ekh);
        mTitle = findViewById(R.id.eki);
        mClickNum = findViewById(R.id.ekj);
        mGoodsNum = findViewById(R.id.ekk);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so only the width is fixed.
        setLayoutParams(new ViewGroup.LayoutParams(COVER_WIDTH, -2));
        setPadding(0, 0, DensityUtils.dpToPx(10), 0);
        // Changes the cover's existing layout params in place, which takes effect because this
        // runs in the constructor, before the first layout pass.
        mCoverLayout.getLayoutParams().height = COVER_HEIGHT;
    }

    public void setData(String imgUrl, String title, String clickNum, int goodsNum) {
        ImageLoader.loadImage(new ImageRequestBuilder(mVideoImg, imgUrl), COVER_WIDTH, COVER_HEIGHT);
        mTitle.setText(title);
        mClickNum.setText(clickNum);
        // The count is turned into a String first, since passing an int to setText would be read
        // as a string resource id.
        mGoodsNum.setText(String.valueOf(goodsNum));
    }
}
