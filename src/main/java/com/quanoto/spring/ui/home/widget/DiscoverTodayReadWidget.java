/*
 * Shows a header with a full-width image and two lines of text. The constructor sizes the image to
 * the screen width by half that width. setData loads the label's image URL into the image and
 * fills the title and sub-title views.
 */
package com.quanoto.spring.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import app.util.DensityUtils;
import com.quanoto.spring.model.home.NewDiscoverTopLabel;

/** 发现上面的今日阅读例行公告
 */
public class DiscoverTodayReadWidget extends FrameLayout {

    private int imageHeight;
    private float scrollFactor;

    private QuanotoImageView image;
    private TextView title;
    private TextView subTitle;

    private NewDiscoverTopLabel topLabel;

    public DiscoverTodayReadWidget(Context context) {
        this(context, null);
    }

    public DiscoverTodayReadWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverTodayReadWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.widget_discover_today_read, this , true);
        // image
        int viewWidth = DensityUtils.getScreenWidth();
        // Gives a two-to-one image box; on a 1080px screen the image is 1080 by 540.
        imageHeight = viewWidth / 2;

        image = (QuanotoImageView) findViewById(R.id.discover_today_read_image);
        title = (TextView) findViewById(R.id.discover_today_read_title);
        subTitle = (TextView) findViewById(R.id.discover_today_read_sub_title);

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, imageHeight);
        image.setLayoutParams(params);

        scrollFactor = ViewConfiguration.getScrollFriction() + 1.0f;
    }

    public void setData(NewDiscoverTopLabel label) {
        topLabel = label;

        // A null label leaves whatever was shown before untouched.
        if (topLabel != null) {
            // 图片
            String imageUrl = topLabel.getImageUrl();

            ImageRequest imageRequest = new ImageRequest();
            imageRequest.url = imageUrl;
            imageRequest.view = image;
            // No resize is requested here, so only the URL and the target view go to the loader.
            ImageLoader.load(imageRequest);

            // 标题文案
            title.setText(topLabel.getNotice());
            // The label's notice fills the title view, and its title fills the sub-title view.
            subTitle.setText(topLabel.getTitle());
        }
    }

}
