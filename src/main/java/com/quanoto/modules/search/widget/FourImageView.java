/*
 * Fills a two by two grid of square images from a list of URLs, with optional rounded corners.
 * setWidth must run first, since it sets the side of every cell and the size each image is
 * requested at; setNeedCorners decides whether loadImage applies the radius passed with each
 * image. setData shows one to four images and hides the unused cells, while setNoDividerData needs
 * four images, hides the three dividers and rounds only the top corners.
 */
package com.quanoto.modules.search.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util2.ListUtils;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import java.util.List;

/**
 * Shows up to four images in a two by two grid.
 */
public class FourImageView extends LinearLayout {
    /**
     * Each array sets one of four radius entries to 4 dp and goes to setCornersRadii for the image
     * at that grid position; NO_RADIUS leaves all four at 0.
     */
    private static final float LEFT_TOP_RADIUS[] = {DensityUtils.dpToPx((float) 4), 0, 0, 0};
    private static final float RIGHT_TOP_RADIUS[] = {0, DensityUtils.dpToPx((float) 4), 0, 0};
    private static final float LEFT_BOTTOM_RADIUS[] = {0, 0, 0, DensityUtils.dpToPx((float) 4)};
    private static final float RIGHT_BOTTOM_RADIUS[] = {0, 0, DensityUtils.dpToPx((float) 4), 0};
    private static final float NO_RADIUS[] = {0, 0, 0, 0};

    // Side length of each image
    private int mWidth;
    /**
     * False by default, so setData draws square corners unless setNeedCorners(true) ran first;
     * setNoDividerData turns it on and it stays on for later calls.
     */
    private boolean mNeedCorners;
    private QuanotoImageView mOneIv;
    private QuanotoImageView mThreeIv;
    private QuanotoImageView mTwoIv;
    private QuanotoImageView mFourIv;
    private View mDividerOne;
    private View mDividerTwo;
    private View mDividerThree;

    public FourImageView(Context context) {
        this(context, null);
    }

    public FourImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * This constructor needs API 21, where the four-argument LinearLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FourImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.search_four_image_view, this);
        setOrientation(VERTICAL);
        mOneIv = (QuanotoImageView) findViewById(R.id.ahf);
        mTwoIv = (QuanotoImageView) findViewById(R.id.ah1);
        mThreeIv = (QuanotoImageView) findViewById(R.id.ah5);
        mFourIv = (QuanotoImageView) findViewById(R.id.aht);
        mDividerOne =  findViewById(R.id.ahg);
        mDividerTwo =  findViewById(R.id.ah3);
        mDividerThree =  findViewById(R.id.ah6);
    }

    /**
     * Requests the image at mWidth by mWidth, which is 0 until setWidth runs; the radius is
     * ignored when corners are off.
     */
    private void loadImage(String imgUrl, QuanotoImageView draweeView, float[] cornerRadius) {
        ImageOptions2 options = new ImageOptions2(draweeView, imgUrl);
        if (mNeedCorners) {
            options.setCornersRadii(cornerRadius);
        }
        ImageLoaderManager.displayImageSized(options, mWidth, mWidth);
    }

    /**
     * A null or empty list leaves all cells as they were.
     */
    public void setData(List<String> imgList) {
        if (ListUtils.isEmptyCollection(imgList)) {
            return;
        }

        mOneIv.setVisibility(VISIBLE);
        loadImage(imgList.get(0), mOneIv, LEFT_TOP_RADIUS);

        // Only visibility and images change here; dividers hidden by setNoDividerData stay hidden.
        switch (imgList.size()) {
            case 1:
                mTwoIv.setVisibility(GONE);
                mThreeIv.setVisibility(GONE);
                mFourIv.setVisibility(GONE);
                break;
            case 2:
                mTwoIv.setVisibility(VISIBLE);
                mThreeIv.setVisibility(GONE);
                mFourIv.setVisibility(GONE);
                loadImage(imgList.get(1), mTwoIv, RIGHT_TOP_RADIUS);
                break;
            case 3:
                mTwoIv.setVisibility(VISIBLE);
                mThreeIv.setVisibility(VISIBLE);
                mFourIv.setVisibility(GONE);
                loadImage(imgList.get(1), mTwoIv, RIGHT_TOP_RADIUS);
                loadImage(imgList.get(2), mThreeIv, LEFT_BOTTOM_RADIUS);
                break;
            // Four or more URLs fill all cells; entries past the fourth are ignored.
            default:
                mTwoIv.setVisibility(VISIBLE);
                mThreeIv.setVisibility(VISIBLE);
                mFourIv.setVisibility(VISIBLE);
                loadImage(imgList.get(1), mTwoIv, RIGHT_TOP_RADIUS);
                loadImage(imgList.get(2), mThreeIv, LEFT_BOTTOM_RADIUS);
                loadImage(imgList.get(3), mFourIv, RIGHT_BOTTOM_RADIUS);
                break;
        }
    }

    public void setNoDividerData(List<String> imgList) {
        // Fewer than four URLs change nothing.
        if (ListUtils.isEmptyCollection(imgList) || imgList.size() < 4) {
            return;
        }
        setNeedCorners(true);
        mDividerOne.setVisibility(GONE);
        mDividerTwo.setVisibility(GONE);
        mDividerThree.setVisibility(GONE);
        mOneIv.setVisibility(VISIBLE);
        mTwoIv.setVisibility(VISIBLE);
        mThreeIv.setVisibility(VISIBLE);
        mFourIv.setVisibility(VISIBLE);
        loadImage(imgList.get(0), mOneIv, LEFT_TOP_RADIUS);
        loadImage(imgList.get(1), mTwoIv, RIGHT_TOP_RADIUS);
        // The bottom row gets no rounding, so only the grid's two top corners are rounded.
        loadImage(imgList.get(2), mThreeIv, NO_RADIUS);
        loadImage(imgList.get(3), mFourIv, NO_RADIUS);
    }

    public void setNeedCorners(boolean needCorners) {
        mNeedCorners = needCorners;
    }

    public void setWidth(int width) {
        mWidth = width;
        // One LayoutParams instance is shared by all four cells, so each is a width by width
        // square.
        LayoutParams param = new LayoutParams(width, width);
        mOneIv.setLayoutParams(param);
        mTwoIv.setLayoutParams(param);
        mThreeIv.setLayoutParams(param);
        mFourIv.setLayoutParams(param);
    }
}
