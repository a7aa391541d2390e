/*
 * Describes one bottom navigation tab: its images, link, numeric type, title and display flags.
 * The static helpers fill in what the data leaves out: getTabTitle falls back from the given title
 * to a default string for the tab's type, and getTabIconResource maps a type to a bundled
 * drawable. Both read resources through the global AppContextHolder.context, so that context must
 * be set before they are called. equals compares the visual and behaviour fields listed in it.
 */
package com.quanoto.modules.main.model.spring;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.util.StringHelper;

import com.quanoto.R;
import java.io.Serializable;

import app.util.AppContextHolder;

public class MainBottomGuidanceView implements Serializable {

    private static final long serialVersionUID = 450134255789608191L;
    /**
     * 默认的tab对应的图片
     */
    private String inactiveImg;
    /**
     * 选中状态对应的图片
     */
    private String activeImg;
    /**
     * 需要链接到的地址
     */
    private String link;
    /**
     * type selects the default title and icon in the static helpers; the recognised values are 1
     * to 6, 9, 10 and 11.
     */
    protected int type;
    /**
     * tab对应的文字描述
     */
    protected String title;
    /**
     * 是否隐藏红点，默认值是true
     */
    public boolean hideRedPoint = true;
    /**
     * 是否特殊化icon
     */
    public boolean bigImage;

    /**
     * scmInfo and trackInfo are left out of equals, so tabs that differ only in tracking data
     * compare equal.
     */
    public String scmInfo;

    public TrackInfo trackInfo;

    /**
     * 是否强制隐藏
     */
    public boolean hideTab;

    /**
     * 获取首页中tab对应的默认文字
     */
    public static String getDefaultTitle(int nType) {
        // Unlisted types, such as 0, 7 or 8, fall through the switch and get an empty string.
        Resources ctx = AppContextHolder.context.getResources();
        switch (nType) {
            case 1:
                return ctx.getString(R.string.main_bottom_guidance_view_text_5);
            case 2:
                return ctx.getString(R.string.main_bottom_guidance_view_text_9);
            case 3:
                return ctx.getString(R.string.main_bottom_guidance_view_text_4);
            case 4:
                return ctx.getString(R.string.main_bottom_guidance_view_text_1);
            case 5:
                return ctx.getString(R.string.main_bottom_guidance_view_text_3);
            case 6:
                return ctx.getString(R.string.main_bottom_guidance_view_text_8);
            case 9:
                return ctx.getString(R.string.main_bottom_guidance_view_text_7);
            case 10:
                return ctx.getString(R.string.main_bottom_guidance_view_text_2);
            case 11:
                return ctx.getString(R.string.main_bottom_guidance_view_text_6);
        }
        return "";
    }

    /**
     * 获取首页中tab对应的 图片资源
     */
    public static Drawable getTabIconResource(int type) {
        // Types 2, 3 and 4 share one drawable, and any unlisted type falls back to the same
        // drawable as type 1, so unknown types still get the type-1 icon.
        switch (type) {
            case 1:
                return AppContextHolder.context.getResources().getDrawable(R.drawable.main_bottom_guidance_view_img_3);
            case 2:
                return AppContextHolder.context.getResources().getDrawable(R.drawable.main_bottom_guidance_view_img_7);
            case 3:
                return AppContextHolder.context.getResources().getDrawable(R.drawable.main_bottom_guidance_view_img_7);
            case 4:
                return AppContextHolder.context.getResources().getDrawable(R.drawable.main_bottom_guidance_view_img_7);
            case 5:
                return AppContextHolder.context.getResources().getDrawable(R.drawable.main_bottom_guidance_view_img_2);
            case 6:
                return AppContextHolder.context.getResources().getDrawable(R.drawable.main_bottom_guidance_view_img_6);
            case 9:
                return AppContextHolder.context.getResources().getDrawable(R.drawable.main_bottom_guidance_view_img_5);
            case 10:
                return AppContextHolder.context.getResources().getDrawable(R.drawable.main_bottom_guidance_view_img_1);
            case 11:
                return AppContextHolder.context.getResources().getDrawable(R.drawable.main_bottom_guidance_view_img_4);
        }
        return AppContextHolder.context.getResources().getDrawable(R.drawable.main_bottom_guidance_view_img_3);
    }

    public static String getTabTitle(MainBottomGuidanceView model) {
        // A null model gives an empty string, and a null or empty title uses the type default:
        // type 9 with title "" yields the default text for 9, while type 7 yields "" because
        // getDefaultTitle has no case for it.
        if (model == null) {
            return "";
        }
        return !TextUtils.isEmpty(model.title) ? model.title : getDefaultTitle(model.type);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, returning false; string fields are compared through
        // isSameString.
        if (!(o instanceof MainBottomGuidanceView)) {
            return false;
        }
        MainBottomGuidanceView model = (MainBottomGuidanceView) o;
        return StringHelper.isSameString(inactiveImg, model.inactiveImg)
                && StringHelper.isSameString(activeImg, model.activeImg)
                && StringHelper.isSameString(link, model.link)
                && (type == model.type)
                && StringHelper.isSameString(title, model.title)
                && (bigImage == model.bigImage)
                && (hideRedPoint == model.hideRedPoint)
                && (hideTab == model.hideTab);
    }

    public String getActiveImg() {
        return activeImg;
    }

    public String getInactiveImg() {
        return inactiveImg;
    }

    public String getLink() {
        return link;
    }

    /**
     * A null title reads back as empty; getTabTitle checks the raw field instead, so it can
     * substitute the default.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getType() {
        return type;
    }

    public void setActiveImg(String activeImg) {
        this.activeImg = activeImg;
    }

    public void setInactiveImg(String inactiveImg) {
        this.inactiveImg = inactiveImg;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
