/*
 * Banner model subtype that adds only an spmc string to the inherited banner fields and defines no
 * behaviour of its own.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 多图banner（MultiplePictureBanner）
 */

public class MultiplePictureBannerModel extends BannerModel implements Serializable, ListItem {

    private static final long serialVersionUID = 5622513743347128533L;

    public String spmc;

    static {
        ReportUtil.addClassCallTime(1093072920);
        ReportUtil.addClassCallTime(466277509);
    }
}
