package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Clean up all the cosmetics model
 */
public class ClearAllMakeupUnit extends BaseUnit {

    static {
        // This class declares no fields of its own and carries only the inherited mEnable.
        ReportUtil.addClassCallTime(1777705355);
    }
}
