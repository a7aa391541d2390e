/*
 * Bean for a row of icons with a scrolling bullet banner: the icon items, their tracking location,
 * and color and background settings, each behind a plain getter and setter with no checks.
 * currentIndex is the only mutable display state, tracking which icon is currently shown, and
 * getQuanotoType returns a fixed code.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class HomeIconModel extends SpringModule implements Serializable {

    private static final long serialVersionUID = 633813846247639577L;

    private List<ImageSubModule> itemList;
    private SpringTrackLocationInfo locationInfo;

    /**
     * Defaults to 0 until set; setCurrentIndex stores any int without clamping, so callers must
     * keep it below itemList's size and handle a null or empty list.
     */
    private int currentIndex;//当前滚动显示的icon索引
    /**
     * The color fields hold the raw strings as received; nothing here parses or checks the
     * rgb(...) format, so code converting them must handle null or malformed values.
     */
    private String bulletColor;//弹幕字体颜色,格式为rgb(238,147,71);
    private String moduleId;
    private String bgColor;//整个带icon的背景色
    private String scrollColor; //滚动弹幕背景色,格式为rgb(238,147,71);
    private String titleColor;//弹幕,格式为rgb(238,147,71);
    private String iconBgColor;//icon的背景色配置
    private String bgImgUrl;//背景图地址

    static {
        ReportUtil.addClassCallTime(1610504724);
    }

    public List<ImageSubModule> getItemList() {
        return itemList;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list are seen through
     * getItemList.
     */
    public void setItemList(List<ImageSubModule> itemList) {
        this.itemList = itemList;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getBulletColor() {
        return bulletColor;
    }

    public void setBulletColor(String bulletColor) {
        this.bulletColor = bulletColor;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getScrollColor() {
        return scrollColor;
    }

    public void setScrollColor(String scrollColor) {
        this.scrollColor = scrollColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getIconBgColor() {
        return iconBgColor;
    }

    public void setIconBgColor(String iconBgColor) {
        this.iconBgColor = iconBgColor;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    @Override
    public int getQuanotoType() {
        return 57;
    }
}
