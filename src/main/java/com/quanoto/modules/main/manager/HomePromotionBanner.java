/*
 * Shows a promotion background image from a HomeV7ConfigModel behind the top of the home page and
 * shifts it as the page scrolls. bind must run first, because it finds the image view and hides
 * it; before that, updateBanner and onScroll do nothing. Content counts as valid only with both
 * background urls and a nonzero height. Otherwise the image is hidden and translation calls are
 * ignored.
 */
package com.quanoto.modules.main.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.model.HomeV7ConfigModel;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.scroll2.TitleBarMetrics;
import app.scroll2.ToolbarMetrics;

public class HomePromotionBanner {

    public Context context;

    public FrameLayout container;

    public QuanotoImageView bannerImage;

    // 当前配置信息
    public HomeV7ConfigModel config;

    /**
     * The last offset is kept, so updateBanner reapplies it when the config changes.
     */
    public int translationY = 0;


    /**
     * 判断是否能展示
     */
    public boolean isContentValid(HomeV7ConfigModel model) {
        // Requires both the content and corner backgrounds, although only promotionContentBg is
        // loaded here, and a nonzero height.
        if (model == null) {
            return false;
        }

        return !TextUtils.isEmpty(model.promotionContentBg)
                && !TextUtils.isEmpty(model.promotionCornerBg)
                && model.promotionContentBgHeight != 0;
    }


    public void bind(FrameLayout container) {
        this.context = container.getContext();
        this.container = container;
        bannerImage = container.findViewById(R.id.main_page_background_iv);
        bannerImage.setTag(R.id.performance_ignore, "invalid_view");

        // Starting with a null config hides the image and clears its image tags.
        setConfig(null);
    }


    public void reset() {
    }

    public void setTranslation(int translation) {
        if (!isContentValid(config)) {
            return;
        }
        this.translationY = translation;
        bannerImage.setTranslationY(translationY);
    }

    public void onScroll(int dy) {
        if (container == null) {
            return;
        }

        if (!isContentValid(config)) {
            return;
        }

        // The image moves up by the scroll offset; for example, dy 120 gives a translation of
        // -120.
        translationY = -dy;
        bannerImage.setTranslationY(translationY);
    }

    /**
     * 更新活动内容
     *
     * @param config
     */
    public void setConfig(HomeV7ConfigModel config) {
        this.config = config;
        updateBanner(this.config);
    }


    /**
     * 更新活动或者标题栏状态
     *
     * @param config
     */
    public final void updateBanner(HomeV7ConfigModel config) {
        if (null == container || null == bannerImage) {
            return;
        }

        if (!isContentValid(config)) {
            bannerImage.setVisibility(View.INVISIBLE);
            bannerImage.setTag(R.id.tag_quanoto_img_info, "");
            bannerImage.setTag(R.id.has_cache_img, false);
            return;
        }

        bannerImage.setTranslationY(translationY);
        bannerImage.setVisibility(View.VISIBLE);

        if (null != bannerImage.getLayoutParams() && bannerImage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // bannerType 1 sits below the header height, 2 gets no top offset, and any other value
            // uses the tab bar offset.
            int bannerType = config.bannerType;
            int navHeight = 0;
            if (bannerType == 1) {
                navHeight = TitleBarMetrics.getHeaderHeight();
            } else if (bannerType != 2) {
                navHeight = ToolbarMetrics.getTabBarOffset();
            }

            ((ViewGroup.MarginLayoutParams) bannerImage.getLayoutParams()).topMargin = navHeight;
            ((ViewGroup.MarginLayoutParams) bannerImage.getLayoutParams()).height = getBannerHeight();
            bannerImage.setLayoutParams(bannerImage.getLayoutParams());
        }

        // 加载bg
        ImageLoadHelper.loadImage(bannerImage, config.promotionContentBg, dpToPx(375), getBannerHeight());
    }

    public final int dpToPx(int size) {
        return DXScreenTool.ap2px(context, size);
    }

    /**
     * 获取活动间高度
     */
    public final int getBannerHeight() {
        // Scales a height from a 960-wide design to 375 ap. For example, a height of 960 gives 375
        // ap, and 480 gives 187 ap after int truncation of 187.5.
        return dpToPx((int) (config.promotionContentBgHeight * 375f / 960f));
    }

}
