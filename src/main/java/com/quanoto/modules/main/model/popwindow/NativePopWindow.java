/*
 * Describes a native pop-up as a HomePopWindow that can only be created through newInstance. That
 * factory fixes its type code and stores the given subtype and invoker.
 */
package com.quanoto.modules.main.model.popwindow;

import com.quanoto.modules.main.model.NativePopWindowInvoker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 原生弹窗
 */

public class NativePopWindow extends HomePopWindow implements Serializable {
    private static final long serialVersionUID = 8185664631380565659L;

    static {
        ReportUtil.addClassCallTime(1600379671);
    }

    /**
     * quanotoType is always 160 for native pop-ups. Only subType and invoke vary between instances.
     */
    private NativePopWindow(int subType, NativePopWindowInvoker invoker) {
        invoke = invoker;
        quanotoType = 160;
        this.subType = subType;
    }

    public static NativePopWindow newInstance(int subType, NativePopWindowInvoker invoker) {
        return new NativePopWindow(subType, invoker);
    }

    /**
     * Public and mutable, so the invoker given at creation can be replaced later.
     */
    public NativePopWindowInvoker invoke;
}
