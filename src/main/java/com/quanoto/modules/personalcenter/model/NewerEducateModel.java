/*
 * Serializable list item with an image URL, a link URL and a scm string.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import app.ui.corner.ListItem;
import java.io.Serializable;

public class NewerEducateModel implements Serializable, ListItem {
    public String imageUrl;
    public String linkUrl;
    public String utScm;

    static {
        ReportUtil.addClassCallTime(-135845752);
        ReportUtil.addClassCallTime(466277509);
    }

    /**
     * Checks only imageUrl through StringUtils.isEmpty, so an item with an image but no link still
     * passes.
     */
    public boolean isVerify(){
        return !StringUtils.isEmpty(imageUrl);
    }
}
