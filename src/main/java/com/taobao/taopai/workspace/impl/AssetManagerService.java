/*
 * A Binder subclass that only keeps the Context it was built with and overrides no Binder
 * behavior.
 */
package com.taobao.taopai.workspace.impl;

import android.content.Context;
import android.os.Binder;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AssetManagerService extends Binder {

    private final Context context;

    static {
        ReportUtil.addClassCallTime(1801640233);
    }

    public AssetManagerService(Context context) {
        this.context = context;
    }

}
