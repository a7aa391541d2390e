/*
 * Subclass of SpringLargeImage that adds no fields and only overrides the type code to report 7;
 * everything else is inherited as is.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.spring.model.spring.SpringLargeImage;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SpringMiddleImage extends SpringLargeImage implements Serializable {

    private static final long serialVersionUID = 9057689679409370211L;

    static {
        ReportUtil.addClassCallTime(1423055100);
    }

    @Override
    public int getQuanotoType() {
        return 7;
    }

}
