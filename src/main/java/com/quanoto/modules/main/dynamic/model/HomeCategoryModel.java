/*
 * Module model for the compatibility form of the home category navigation. It holds background,
 * title and subtitle color strings, one HomeCategoryClassify entry, and a list of HomeCategoryItem
 * icons.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 首页版本兼容分类导航 模型
 */

public class HomeCategoryModel extends SpringModule {

    public String bgColor;
    public String titleColor;
    public String subTitleColor;
    public HomeCategoryClassify classifyIconView;
    public List<HomeCategoryItem> iconList;

    static {
        ReportUtil.addClassCallTime(675424951);
    }
}
