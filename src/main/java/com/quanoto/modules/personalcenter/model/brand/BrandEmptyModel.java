package com.quanoto.modules.personalcenter.model.brand;

import com.taobao.codetrack.sdk.util.ReportUtil;

import g.k.x.m.f.e.f_2;

import java.io.Serializable;

/**
 * Has no fields; instances differ from other f_2 models only by their class.
 */
public class BrandEmptyModel implements f_2, Serializable {
    private static final long serialVersionUID = 4447961931037864577L;

    static {
        ReportUtil.addClassCallTime(-1851823566);
        ReportUtil.addClassCallTime(466277509);
    }
}
