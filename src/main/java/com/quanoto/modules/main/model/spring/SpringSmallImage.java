/*
 * Subclass of SpringLargeImage that adds no fields and only overrides the type code to report 6;
 * everything else is inherited as is.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.spring.model.spring.SpringLargeImage;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SpringSmallImage extends SpringLargeImage implements Serializable {

    private static final long serialVersionUID = 8784374247382604154L;

    static {
        ReportUtil.addClassCallTime(-1112846946);
    }

    @Override
    public int getQuanotoType() {
        return 6;
    }
}
