/*
 * Runs a share of its declared type in a Context, taking untyped variadic arguments whose meaning
 * implementations define.
 */
package com.quanoto.modules.share.core.bridge;

import android.content.Context;

/**
 * 分享执行器
 */
public interface ShareExecutor extends ShareTypeProvider {
    void execute(Context context, Object... obj);
}
