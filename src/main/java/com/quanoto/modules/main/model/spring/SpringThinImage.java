/*
 * Subclass of SpringDoubleImage, serializable through it, that changes only the type code, to 64.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpringThinImage extends SpringDoubleImage {

    private static final long serialVersionUID = -4088475984961546420L;

    static {
        ReportUtil.addClassCallTime(-383337480);
    }

    @Override
    public int getQuanotoType() {
        return 64;
    }

}
