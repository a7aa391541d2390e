/*
 * Module model for the 426 category navigation. It holds a background color and a background image
 * URL, one shared characterColor, a HomeCategoryClassify entry, and a list of HomeCategoryItemV426
 * icons.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 首页分类导航 模型 - 426
 */

public class HomeCategoryModelV426 extends SpringModule {

    public String bgColor;
    public String characterColor;
    public HomeCategoryClassify classifyIconView;
    public List<HomeCategoryItemV426> iconList;
    public String bgImgUrl;

    static {
        ReportUtil.addClassCallTime(-1856513895);
    }
}
