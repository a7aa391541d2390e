package com.quanoto.modules.pelrito.experimental;

import com.taobao.android.dinamicx.DXAbsEventHandler;

/**
 * Set-info handler registered for templates under trial (PelriToManager's event map). It writes
 * nothing; the regular set-info event is handled by ralmerio.SetInfoEventHandler.
 */
public class ExperimentalSetInfoEventHandler extends DXAbsEventHandler {
}
