/*
 * The 426 form of a navigation icon. Compared with HomeCategoryItem, it has one characterColor in
 * place of separate title and subtitle colors, and it adds a background image URL.
 * HomeCategoryModelV426 lists these in iconList.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.TrackInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 首页分类导航icon 模型 - 426
 */

public class HomeCategoryItemV426 implements Serializable {
    private static final long serialVersionUID = -2641799680509645619L;
    public String imgUrl;
    public String title;
    public String characterColor;
    public String subTitle;
    public String link;
    public String biMark;
    public String bizName;
    public String scmInfo;
    public TrackInfo trackInfo;
    public String bgImgUrl;

    static {
        ReportUtil.addClassCallTime(1459591335);
    }
}
