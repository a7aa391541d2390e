/*
 * Subclass of SpringDoubleImage that inherits all its data and its null-safe item list, and
 * reports type code 15 instead of 13.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SpringFourImage extends SpringDoubleImage implements Serializable {

    private static final long serialVersionUID = -8655165308370203353L;

    static {
        ReportUtil.addClassCallTime(640617867);
    }

    @Override
    public int getQuanotoType() {
        return 15;
    }

}
