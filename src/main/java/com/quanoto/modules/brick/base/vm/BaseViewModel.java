package com.quanoto.modules.brick.base.vm;

import c.a.b.o;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseViewModel extends o {
    static {
        ReportUtil.addClassCallTime(-1805542316);
    }

    @Override // c.a.b.o
    public void onCleared() {
        // This only delegates to super. Subclasses that override it still need the super call.
        super.onCleared();
    }
}
