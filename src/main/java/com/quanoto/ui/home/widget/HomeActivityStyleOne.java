/*
 * Shows one full-width advertisement image whose height follows the size embedded in its URL, and
 * opens the advertisement's link on tap. The three-argument constructor sizes the view to the
 * screen width with a default half-width height. It also registers the click listener, and only
 * then does setActivityItem load the item's first advertisement.
 */
package com.quanoto.ui.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.LinkUtil;
import app.util.DensityUtils;
import com.quanoto.image.ImageLoadHelper;
import com.quanoto.meta.AdvertiseItem;
import com.quanoto.meta.home.HomeActivityItem;
import com.quanoto.stats.TrackConstants;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeActivityStyleOne extends ImageView implements View.OnClickListener{

    private int defaultImage = R.drawable.default_icon_200_200;

    private int position;
    private int imageWidth; //图片的宽度
    private int imageHeight; //图片的高度
    private HomeActivityItem activityItem;

    public HomeActivityStyleOne(Context context) {
        super(context);
    }

    /**
     * initSize must run before setActivityItem, because loadImage sizes the view from imageWidth
     * and imageHeight. The one-argument constructor alone leaves both at zero and sets no click
     * listener.
     */
    public HomeActivityStyleOne(Context context, HomeActivityItem item, int p) {
        this(context);
        initSize();
        setPosition(p);
        setActivityItem(item);
    }

    private void initSize() {
        imageWidth = DensityUtils.getScreenWidth();
        imageHeight = imageWidth / 2;
        this.setOnClickListener(this);
        this.setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Takes the first "digits x digits" run in the URL as width and height, then scales the height
     * to the screen width. For example, "640x320" on a 1080-pixel screen gives 320 / 640 × 1080 =
     * 540. With no match or a parse failure, imageHeight keeps its previous value.
     */
    private void parseImageRatio(String url) {
        if (!TextUtils.isEmpty(url)) {
            Pattern pattern = Pattern.compile("(\\d+)x(\\d+)");
            Matcher matcher = pattern.matcher(url);
            try {
                if (matcher.find() && matcher.groupCount() >= 1) {
                    String size = matcher.group(0);
                    String[] array = size.split("x");
                    if (array.length >= 2) {
                        int width = Integer.parseInt(array[0]);
                        int height = Integer.parseInt(array[1]);
                        imageHeight = (int)((float) height / width * DensityUtils.getScreenWidth());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadImage() {
        if (activityItem == null) {
            return ;
        }

        List<AdvertiseItem> items = activityItem.getAdvertiseList();
        if (items == null || items.size() <= 0) {
            return ;
        }

        String imageUrl = items.get(0).getImageUrl();
        parseImageRatio(imageUrl);
        // AbsListView.LayoutParams are the kind a list-type parent expects for its children.
        this.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageHeight));
        // Everything from the last "?" is dropped before loading, so "a.jpg?w=1" loads "a.jpg". A
        // "?" at index 0, or no "?" at all, leaves the URL whole.
        int index = imageUrl.lastIndexOf("?");
        if (index > 0) {
            String subUrl = imageUrl.substring(0, index); //裁掉图片的参数
            ImageLoadHelper.displayUrl(subUrl, imageWidth, imageHeight, false, this, defaultImage, defaultImage);
        } else {
            ImageLoadHelper.displayUrl(imageUrl, imageWidth, imageHeight, false, this, defaultImage, defaultImage);
        }
    }

    @Override
    public void onClick(View view) {
        if (activityItem == null) {
            return ;
        }
        List<AdvertiseItem> items = activityItem.getAdvertiseList();
        if (items == null || items.isEmpty()) {
            return ;
        }
        // Only clicks on this view itself navigate, and they use the first advertisement's link.
        if (view == this) {
            String url = items.get(0).getLinkUrl();
            TrackUtils.trackEvent(TrackConstants.groupClickCount, "组合区点击", url);
            LinkUtil.openUrl(getContext(), url);
        }
    }

    public void setActivityItem(HomeActivityItem activityItem) {
        this.activityItem = activityItem;
        loadImage();
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
