/*
 * Declares no members; the class only runs its static initializer when loaded.
 */
package com.netease.oauth.expose;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AuthActivityLinker {

    static {
        ReportUtil.addClassCallTime(-778233057);
    }
}
