/*
 * Subclass of SpringDoubleImage that inherits all its data and its null-safe item list, and
 * reports type code 37 instead of 13.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SpringFiveImage extends SpringDoubleImage implements Serializable {

    private static final long serialVersionUID = -7804328056846138500L;

    static {
        ReportUtil.addClassCallTime(-710984833);
    }

    @Override
    public int getQuanotoType() {
        return 37;
    }

}
