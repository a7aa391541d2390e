/*
 * A list item carrying one image URL, which is public and null until assigned.
 */
package com.quanoto.order.model.logistics;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 作用: 包裹图片
 */

public class ImageModel  implements ListItem, Serializable {
    private static final long serialVersionUID = 2130603021846240467L;
    public String imageUrl;

    static {
        ReportUtil.addClassCallTime(2089028576);
        ReportUtil.addClassCallTime(466277509);
    }
}
