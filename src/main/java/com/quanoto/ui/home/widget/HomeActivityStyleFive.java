/*
 * Lays out five advertisement images in two rows, two on top and three below, and each image opens
 * its advertisement's link when tapped. initView inflates the layout, sizes both rows from the
 * screen width and registers this view as the click listener for all five images. setActivityItem
 * then stores the item and loads the images. Loading and clicks both read the item's advertisement
 * list by fixed index, and both do nothing unless the list holds at least five entries.
 */
package com.quanoto.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.LinkUtil;
import app.util.DensityUtils;
import com.quanoto.image.ImageLoadHelper;
import com.quanoto.meta.AdvertiseItem;
import com.quanoto.meta.home.HomeActivityItem;
import com.quanoto.stats.TrackConstants;

import java.util.List;

public class HomeActivityStyleFive extends LinearLayout implements View.OnClickListener {

    private ImageView firstLeftImage;
    private ImageView firstRightImage;
    private ImageView secondLeftImage;
    private ImageView secondMiddleImage;
    private ImageView secondRightImage;

    private HomeActivityItem activityItem;

    /**
     * Placeholders shown while loading and on failure. The setters only affect later loads, so
     * they must be called before setActivityItem to take effect.
     */
    private int defaultLargeImage = R.drawable.default_icon_480_300; //默认的大图显示
    private int defaultNormalImage = R.drawable.default_icon_320_450; //默认的小图显示
    private int position;

    public HomeActivityStyleFive(Context context) {
        this(context, null);
    }

    public HomeActivityStyleFive(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeActivityStyleFive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Row heights are fixed ratios of the screen width. On a 1080-pixel screen the top row is 337
     * pixels tall (0.3125 × 1080 = 337.5, truncated) and the bottom row is 506.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_activity_style_five_layout, this, true);
        int screenWidth = DensityUtils.getScreenWidth();
        LinearLayout firstLine = (LinearLayout)findViewById(R.id.first_line);
        LinearLayout secondLine = (LinearLayout)findViewById(R.id.second_line);
        LinearLayout.LayoutParams param1 = new LayoutParams(screenWidth, (int)(0.3125f * screenWidth));
        firstLine.setLayoutParams(param1);
        LinearLayout.LayoutParams param2 = new LayoutParams(screenWidth, (int)(0.46875f * screenWidth));
        secondLine.setLayoutParams(param2);
        firstLeftImage = (ImageView)findViewById(R.id.first_left_image);
        firstRightImage = (ImageView)findViewById(R.id.first_right_image);
        secondLeftImage = (ImageView)findViewById(R.id.second_left_image);
        secondMiddleImage = (ImageView)findViewById(R.id.second_middle_image);
        secondRightImage = (ImageView)findViewById(R.id.second_right_image);
        firstLeftImage.setOnClickListener(this);
        firstRightImage.setOnClickListener(this);
        secondLeftImage.setOnClickListener(this);
        secondMiddleImage.setOnClickListener(this);
        secondRightImage.setOnClickListener(this);
    }

    private void loadImages() {
        if (null == activityItem) {
            return ;
        }
        List<AdvertiseItem> items = activityItem.getAdvertiseList();
        // With fewer than five advertisements every image is left unchanged, because indices 0 to
        // 4 are read below.
        if (null == items || 5 > items.size()) {
            return ;
        }
        //计算图片尺寸
        int screenWidth = DensityUtils.getScreenWidth();
        // Requested decode sizes on a 1080-pixel screen are 540 × 405 for the top images and 360 ×
        // 506 for the bottom ones. The top height uses 0.375 of the width, while the top row
        // itself is 0.3125.
        int firstHeight = (int) (0.375f * screenWidth);
        int firstWidth = screenWidth / 2;
        int secondHeight = (int) (0.46875f * screenWidth);
        int secondWidth = screenWidth / 3;

        ImageLoadHelper.displayUrl(items.get(0).getImageUrl(), firstWidth, firstHeight, false, firstLeftImage, defaultLargeImage, defaultLargeImage);
        ImageLoadHelper.displayUrl(items.get(1).getImageUrl(), firstWidth, firstHeight, false, firstRightImage, defaultLargeImage, defaultLargeImage);
        ImageLoadHelper.displayUrl(items.get(2).getImageUrl(), secondWidth, secondHeight, false, secondLeftImage, defaultNormalImage, defaultNormalImage);
        ImageLoadHelper.displayUrl(items.get(3).getImageUrl(), secondWidth, secondHeight, false, secondMiddleImage, defaultNormalImage, defaultNormalImage);
        ImageLoadHelper.displayUrl(items.get(4).getImageUrl(), secondWidth, secondHeight, false, secondRightImage, defaultNormalImage, defaultNormalImage);
    }

    @Override
    public void onClick(View view) {
        String url = null;
        if (null == activityItem) {
            return ;
        }
        List<AdvertiseItem> items = activityItem.getAdvertiseList();
        if (null == items || 5 > items.size()) {
            return ;
        }
        // Maps each view id to the advertisement at the same index that loadImages used for that
        // image. An id outside the five leaves url null, and that null is still tracked and passed
        // to openUrl.
        switch (view.getId()) {
            case R.id.first_left_image:
                url = items.get(0).getLinkUrl();
                break;
            case R.id.first_right_image:
                url = items.get(1).getLinkUrl();
                break;
            case R.id.second_left_image:
                url = items.get(2).getLinkUrl();
                break;
            case R.id.second_middle_image:
                url = items.get(3).getLinkUrl();
                break;
            case R.id.second_right_image:
                url = items.get(4).getLinkUrl();
                break;
            default:
                break;
        }
        // Records the click under the group-click counter, with the target link, before
        // navigating.
        TrackUtils.trackEvent(TrackConstants.groupClickCount, "组合区点击", url);
        LinkUtil.openUrl(getContext(), url);
    }

    public void setActivityItem(HomeActivityItem activityItem) {
        this.activityItem = activityItem;
        loadImages();
    }

    public void setDefaultLargeImage(int defaultLargeImage) {
        this.defaultLargeImage = defaultLargeImage;
    }

    public void setDefaultNormalImage(int defaultNormalImage) {
        this.defaultNormalImage = defaultNormalImage;
    }

    /**
     * Only stored; nothing in this view reads it.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
