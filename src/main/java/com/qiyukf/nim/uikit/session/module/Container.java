/*
 * Holds the context a session module needs: its fragment and that fragment's activity, the session
 * type, a ModuleProxy, and the account, which is the only field that can be replaced after
 * construction.
 */
package com.qiyukf.nim.uikit.session.module;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Container {
    public final Fragment fragment;

    public final Activity activity;

    public final SessionTypeEnum sessionType;

    public String account;

    public final ModuleProxy proxy;

    static {
        ReportUtil.addClassCallTime(-1341383789);
    }

    public Container(Fragment fragment, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.fragment = fragment;
        // The activity is read from the fragment once, here, so it holds whatever getActivity
        // returned at construction time.
        this.activity = fragment.getActivity();
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
