/*
 * Adds nothing of its own beyond a serial version id and a class-load hook; all dot building comes
 * from BaseDotBuilder.
 */
package com.quanoto.modules.cart;

import com.quanoto.modules.statistics.BaseDotBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CartDotBuilder extends BaseDotBuilder {
    private static final long serialVersionUID = -5146173813356536840L;

    static {
        ReportUtil.addClassCallTime(-1181705430);
    }

}
