/*
 * A base for pluggable modules, with start, stop and close hooks that do nothing by default, so a
 * subclass overrides only the hooks it needs.
 */
package com.taobao.drabelor.api.extension;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;

/**
 * 扩展点对外接口
 */
public abstract class ExtensionModule implements Closeable {
    static {
        ReportUtil.addClassCallTime(-191451136);
    }

    /**
     * 模块开始时调用
     */
    public void onModuleStart() {

    }

    /**
     * 模块停止时调用
     */
    public void onModuleStop() {

    }

    /**
     * Declared without IOException, so callers can close a module without a catch block.
     */
    @Override
    public void close() {

    }
}
