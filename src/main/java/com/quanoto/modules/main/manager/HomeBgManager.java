package com.quanoto.modules.main.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.base.util.ColorUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.HomeConfigModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The older dynamic home's background behind the top of the list: the upper band (the config's
 * common colour or image) reaches down over the title bar and the cells that report a background
 * height of their own (bgColorMap, their sum is scrolledOffset); it follows the list and the pulled
 * refresh header.
 */
public class HomeBgManager {
    public final Context context;
    public boolean init;
    public View upperBg;
    public QuanotoImageView upperBgImage;
    public View lowerBg;
    /** Each cell's own background height (by its key). */
    public final Map<String, Integer> bgColorMap = new HashMap<>();
    /** The sum of the cells' background heights. */
    public int scrolledOffset;
    public String commonBgColor;
    public String commonBgImg;

    public HomeBgManager(Context context) {
        this.context = context;
    }

    /** The upper band reaches from the top to top plus the cells' background heights. */
    public void reset(int top) {
        int height = top + scrolledOffset;
        setHeight(upperBg, height);
        setHeight(upperBgImage, height);
        if (lowerBg != null) {
            lowerBg.setTranslationY(height);
        }
    }

    private static void setHeight(View view, int height) {
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /** The common colour (white when none parses) and, over it, the common image. */
    public void refresh() {
        if (upperBg != null) {
            upperBg.setBackgroundColor(ColorUtils.parseColor(commonBgColor, Color.WHITE));
        }
        if (upperBgImage != null) {
            if (TextUtils.isEmpty(commonBgImg)) {
                upperBgImage.setVisibility(View.GONE);
            } else {
                upperBgImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(commonBgImg, upperBgImage);
            }
        }
    }

    public void applyConfig(HomeConfigModel config) {
        if (config == null) {
            return;
        }
        commonBgColor = config.promotionBgColorV5;
        commonBgImg = config.commonBgImgV5;
        refresh();
    }

    /** headerOffset: how far the refresh header is pulled; scrolledY: how far the list scrolled. */
    public void onScrolled(int titleBarHeight, int headerOffset, int scrolledY) {
        float translation = headerOffset - scrolledY;
        if (upperBg != null) {
            upperBg.setTranslationY(translation);
        }
        if (upperBgImage != null) {
            upperBgImage.setTranslationY(translation);
        }
    }
}
