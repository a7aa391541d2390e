/*
 * Login adapter that returns the user id given at construction, null included, and has an empty
 * login method.
 */
package com.taobao.taopai.embed;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.common.ITPLoginAdapter;

public class SimpleLoginAdapter implements ITPLoginAdapter {

    /**
     * Set only by the constructor, so getUserId returns the same value for the object's whole
     * life.
     */
    private String userId;

    static {
        ReportUtil.addClassCallTime(-1692859596);
        ReportUtil.addClassCallTime(-1485909043);
    }

    public SimpleLoginAdapter(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void login() {
    }

}
