package com.quanoto.modules.pelrito.experimental;

import com.taobao.android.dinamicx.DXAbsEventHandler;

/**
 * Tap handler registered for templates under trial (PelriToManager's event map). A tap on such a
 * template is accepted and has no effect of its own.
 */
public class ExperimentalTapEventHandler extends DXAbsEventHandler {
}
