/*
 * Protocol record whose only field of its own is a list of ComponentView entries.
 */
package com.alibaba.android.ultron.engine.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class Container extends BaseProtocol {

    static {
        ReportUtil.addClassCallTime(-1464907779);
    }

    public List<ComponentView> data;
}
