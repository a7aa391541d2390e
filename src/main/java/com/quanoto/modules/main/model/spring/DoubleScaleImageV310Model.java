/*
 * Reuses everything from DoubleScaleImageV380Model and changes only getQuanotoType, which returns
 * its own fixed code so this variant can be told apart.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class DoubleScaleImageV310Model extends DoubleScaleImageV380Model implements Serializable {
    private static final long serialVersionUID = 9136268296121254117L;

    static {
        ReportUtil.addClassCallTime(-1321096722);
    }

    @Override
    public int getQuanotoType() {
        return 65;
    }
}
