/*
 * Serializable banner carousel module holding image entries with their size, style, color and
 * tracking location; getUrlList extracts the image URLs and getQuanotoType chooses the type code
 * from bannerStyle.
 */
package com.quanoto.modules.main.model.spring;

import android.text.TextUtils;

import com.quanoto.base.util.collections.CollectionUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpringBanner extends SpringModule implements Serializable {

    public static final int STYLE_BANNER = 0;

    public static final int STYLE_WITH_COLOR = 1;

    private static final long serialVersionUID = 4658129473270625764L;

    public int imageWidth;

    public int imageHeight;

    /**
     * 0表示普通样式的banner轮播  1表示带自定义颜色样式的轮播
     */
    public int bannerStyle = STYLE_BANNER;

    public String bigSaleColor;

    public int selectedTabIndex;

    private List<ImageBIModule> bannerList;

    private SpringTrackLocationInfo locationInfo;

    static {
        ReportUtil.addClassCallTime(422949174);
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setBannerList(List<ImageBIModule> bannerList) {
        this.bannerList = bannerList;
    }


    public List<ImageBIModule> getBannerList() {
        return bannerList;
    }

    /**
     * Builds a fresh list on each call, skipping null entries and entries whose URL is null or
     * empty; a null or empty bannerList yields an empty list, never null. For example, entries
     * with URLs "a" and "", plus one null entry, give ["a"].
     */
    public List<String> getUrlList() {
        List<String> tempList = new ArrayList<>();
        if(!CollectionUtils.isEmpty(bannerList)) {
            for (ImageBIModule imageBIModule : bannerList) {
                if (imageBIModule != null && !TextUtils.isEmpty(imageBIModule.getImgUrl())) {
                    tempList.add(imageBIModule.getImgUrl());
                }
            }
        }
        return tempList;
    }

    @Override
    public int getQuanotoType() {
        // Only STYLE_WITH_COLOR gives 90; STYLE_BANNER and any other value, such as 5, fall
        // through to 2.
        if(bannerStyle == 1) {
            return 90;
        }
        return 2;
    }
}
