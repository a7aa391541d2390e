/*
 * Implements UIToast by showing each message as a long Android toast built from the context that
 * UpdateRuntime holds.
 */
package com.taobao.update.adapter.impl;

import android.widget.Toast;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.update.adapter.UIToast;
import com.taobao.update.framework.UpdateRuntime;

public class UIToastImpl implements UIToast {
    static {
        ReportUtil.addClassCallTime(-1133484041);
        ReportUtil.addClassCallTime(-65251872);
    }

    @Override
    public void toast(final String message) {
        // Must run on a thread with a Looper, such as the main thread, or toast creation throws.
        Toast.makeText(UpdateRuntime.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
