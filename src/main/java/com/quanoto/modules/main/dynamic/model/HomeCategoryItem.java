/*
 * Describes one icon of the home category navigation, with its image, its title and subtitle each
 * with its own color string, a link, and tracking fields. HomeCategoryModel keeps a list of these
 * in iconList.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.TrackInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 首页分类导航icon 模型
 */

public class HomeCategoryItem implements Serializable {
    private static final long serialVersionUID = -5606279151340097232L;
    public String imgUrl;
    public String title;
    public String titleColor;
    public String subTitle;
    public String subTitleColor;
    public String link;
    public String biMark;
    public String bizName;
    public String scmInfo;
    public TrackInfo trackInfo;

    static {
        ReportUtil.addClassCallTime(-1225252411);
    }
}
