/*
 * Host-supplied factory that returns a tab container proxy for a Context.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Context;

/**
 * 对接Native应用需提供此handler
 */
public interface ITabContainerHandler {
    ITabContainerProxy getTabContainerProxy(final Context context);
}
