/*
 * Lays out three advertisement images, a tall one on the left and two stacked on the right, and
 * each opens its advertisement's link when tapped. The constructor inflates the layout, sizes the
 * right column and registers this view as the listener for all three images. setActivityItem then
 * stores the item and loads the images. Loading and clicks both read advertisements 0 to 2 by
 * fixed index and do nothing when the list has fewer than three.
 */
package com.quanoto.ui.home.widget;

import android.content.Context;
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

public class HomeActivityStyleThree extends LinearLayout implements View.OnClickListener{

    private ImageView leftImage;

    private ImageView rightTopImage; //右侧上半部分

    private ImageView rightBottomImage; //右侧下半部分

    private int itemHeight; //单个照片的高度

    private int itemWidth; //屏幕宽度

    private HomeActivityItem activityItem;

    private int defaultLargeImage = R.drawable.default_icon_480_540; //默认的大图显示

    private int defaultNormalImage = R.drawable.default_icon_480_270; //默认的小图显示

    private int position;

    public HomeActivityStyleThree(Context context) {
        super(context);
        initView();
    }

    /**
     * The block height is 0.5625 of the screen width. On a 1080-pixel screen that is 607 pixels
     * (607.5, truncated), and the right column is 540 wide.
     */
    private void initView() {
        itemWidth = DensityUtils.getScreenWidth();
        itemHeight = (int)(DensityUtils.getScreenWidth() * 0.5625f);
        LayoutInflater.from(getContext()).inflate(R.layout.home_activity_style_three_layout, this, true);
        LinearLayout layout = (LinearLayout)findViewById(R.id.right_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth / 2, itemHeight);
        layout.setLayoutParams(params);
        leftImage = (ImageView)findViewById(R.id.left_image);
        rightTopImage = (ImageView)findViewById(R.id.right_top_image);
        rightBottomImage = (ImageView)findViewById(R.id.right_bottom_image);
        leftImage.setOnClickListener(this);
        rightTopImage.setOnClickListener(this);
        rightBottomImage.setOnClickListener(this);
    }

    private void openLink(String url) {
        LinkUtil.openUrl(getContext(), url);
    }

    /**
     * activityItem is read without a null check, so setActivityItem must be given a non-null item.
     * On a 1080-pixel screen the left image is requested at 540 × 607 and each right image at 540
     * × 303.
     */
    private void loadImages() {
        List<AdvertiseItem> items = activityItem.getAdvertiseList();
        if (items == null || items.size() < 3) {
            return ;
        }

        ImageLoadHelper.displayUrl(items.get(0).getImageUrl(), itemWidth / 2, itemHeight, false, leftImage, defaultLargeImage, defaultLargeImage);
        ImageLoadHelper.displayUrl(items.get(1).getImageUrl(), itemWidth / 2, itemHeight / 2, false, rightTopImage, defaultNormalImage, defaultNormalImage);
        ImageLoadHelper.displayUrl(items.get(2).getImageUrl(), itemWidth / 2, itemHeight / 2, false, rightBottomImage, defaultNormalImage, defaultNormalImage);
    }

    @Override
    public void onClick(View view) {
        // activityItem is read without a null check here as well, so a click needs setActivityItem
        // to have run first with a non-null item.
        List<AdvertiseItem> items = activityItem.getAdvertiseList();
        if (items == null || items.size() < 3) {
            return ;
        }
        String url = null;
        // An id other than the three leaves url null, and that null is still tracked and opened.
        switch (view.getId()) {
            case R.id.left_image:
                url = items.get(0).getLinkUrl();
                break;
            case R.id.right_top_image:
                url = items.get(1).getLinkUrl();
                break;
            case R.id.right_bottom_image:
                url = items.get(2).getLinkUrl();
                break;
            default:
                break;
        }
        TrackUtils.trackEvent(TrackConstants.groupClickCount, "组合区点击", url);
        openLink(url);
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

    public void setPosition(int position) {
        this.position = position;
    }
}
