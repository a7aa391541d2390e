/*
 * Holds the classify icon entry of the home category module: the icon image, its link, a shadow
 * image, and the tracking fields biMark, bizName, scmInfo and trackInfo.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.TrackInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 首页分类入口模型
 */

public class HomeCategoryClassify implements Serializable {
    private static final long serialVersionUID = -501669118266437545L;
    public String classifyIconUrl;
    public String classifyIconLink;
    public String classifyShadowImgUrl;
    public String biMark;
    public String bizName;
    public String scmInfo;
    public TrackInfo trackInfo;

    static {
        ReportUtil.addClassCallTime(974510134);
    }
}
