/*
 * Lays out six advertisement images in two rows, two wide ones on top and four narrow ones below,
 * and each opens its advertisement's link when tapped. initView inflates the layout, sizes both
 * rows from the screen width and makes this view the click listener for all six images.
 * setThemePavilionItem then stores the item and loads the images. Loading and clicks both read the
 * list by fixed index and do nothing unless it holds at least six entries. A tap opens the link
 * without recording a tracking event.
 */
package com.quanoto.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.common.utils.LinkUtil;
import app.util.DensityUtils;
import com.quanoto.image.ImageLoadHelper;
import com.quanoto.meta.AdvertiseItem;
import com.quanoto.meta.home.HomeThemePavilionItem;

import java.util.List;

public class HomeThemePavilionStyleSix extends LinearLayout implements View.OnClickListener {

    private ImageView firstLeftImage;
    private ImageView firstRightImage;
    private ImageView secondLeftImage;
    private ImageView secondMiddle1Image;
    private ImageView secondMiddle2Image;
    private ImageView secondRightImage;

    private HomeThemePavilionItem themePavilionItem;

    /**
     * Placeholders shown while loading and on failure. The setters only affect later loads, so
     * they must be called before setThemePavilionItem to apply.
     */
    private int defaultLargeImage = R.drawable.default_icon_480_420; //默认的大图显示
    private int defaultNormalImage = R.drawable.default_icon_240_300; //默认的小图显示

    private int position;

    public HomeThemePavilionStyleSix(Context context) {
        this(context, null);
    }

    public HomeThemePavilionStyleSix(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeThemePavilionStyleSix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Row heights follow the screen width. On a 1080-pixel screen the top row is 472 pixels
     * (0.4375 × 1080 = 472.5, truncated) and the bottom row is 337.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_theme_pavilion_style_six_layout, this, true);
        int screenWidth = DensityUtils.getScreenWidth();
        LinearLayout firstLine = (LinearLayout)findViewById(R.id.first_line);
        LinearLayout secondLine = (LinearLayout)findViewById(R.id.second_line);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(screenWidth, (int)(0.4375f * screenWidth));
        firstLine.setLayoutParams(param1);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(screenWidth, (int)(0.3125f * screenWidth));
        secondLine.setLayoutParams(param2);
        firstLeftImage = (ImageView)findViewById(R.id.first_left_image);
        firstRightImage = (ImageView)findViewById(R.id.first_right_image);
        secondLeftImage = (ImageView)findViewById(R.id.second_left_image);
        secondMiddle1Image = (ImageView)findViewById(R.id.second_middle_1_image);
        secondMiddle2Image = (ImageView)findViewById(R.id.second_middle_2_image);
        secondRightImage = (ImageView)findViewById(R.id.second_right_image);
        firstLeftImage.setOnClickListener(this);
        firstRightImage.setOnClickListener(this);
        secondLeftImage.setOnClickListener(this);
        secondMiddle1Image.setOnClickListener(this);
        secondMiddle2Image.setOnClickListener(this);
        secondRightImage.setOnClickListener(this);
    }

    private void openLink(String url) {
        LinkUtil.openUrl(getContext(), url);
    }

    private void loadImages() {
        if (null == themePavilionItem) {
            return ;
        }
        List<AdvertiseItem> items = themePavilionItem.getAdvertiseList();
        // With fewer than six advertisements no image is loaded, because indices 0 to 5 are read
        // below.
        if (null == items || 6 > items.size()) {
            return ;
        }
        //计算图片尺寸
        int screenWidth = DensityUtils.getScreenWidth();
        // On a 1080-pixel screen the top images are requested at 540 × 472 and the bottom ones at
        // 270 × 337, matching the row heights set in initView.
        int firstHeight = (int) (0.4375f * screenWidth);
        int firstWidth = screenWidth / 2;
        int secondHeight = (int) (0.3125f * screenWidth);
        int secondWidth = screenWidth / 4;

        ImageLoadHelper.displayUrl(items.get(0).getImageUrl(), firstWidth, firstHeight, false, firstLeftImage, defaultLargeImage, defaultLargeImage);
        ImageLoadHelper.displayUrl(items.get(1).getImageUrl(), firstWidth, firstHeight, false, firstRightImage, defaultLargeImage, defaultLargeImage);
        ImageLoadHelper.displayUrl(items.get(2).getImageUrl(), secondWidth, secondHeight, false, secondLeftImage, defaultNormalImage, defaultNormalImage);
        ImageLoadHelper.displayUrl(items.get(3).getImageUrl(), secondWidth, secondHeight, false, secondMiddle1Image, defaultNormalImage, defaultNormalImage);
        ImageLoadHelper.displayUrl(items.get(4).getImageUrl(), secondWidth, secondHeight, false, secondMiddle2Image, defaultNormalImage, defaultNormalImage);
        ImageLoadHelper.displayUrl(items.get(5).getImageUrl(), secondWidth, secondHeight, false, secondRightImage, defaultNormalImage, defaultNormalImage);
    }

    @Override
    public void onClick(View view) {
        String url = null;
        if (null == themePavilionItem) {
            return ;
        }
        List<AdvertiseItem> items = themePavilionItem.getAdvertiseList();
        if (null == items || 6 > items.size()) {
            return ;
        }
        // Indices follow left-to-right order: the top images take 0 and 1, and the bottom images
        // take 2, 3, 4 and 5. The right image is 5 even though its case comes before the middle
        // ones. An id outside these six leaves url null, which is still passed to openLink.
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
            case R.id.second_right_image:
                url = items.get(5).getLinkUrl();
                break;
            case R.id.second_middle_1_image:
                url = items.get(3).getLinkUrl();
                break;
            case R.id.second_middle_2_image:
                url = items.get(4).getLinkUrl();
                break;
            default:
                break;
        }
        openLink(url);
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

    public void setThemePavilionItem(HomeThemePavilionItem themePavilionItem) {
        this.themePavilionItem = themePavilionItem;
        loadImages();
    }


}
