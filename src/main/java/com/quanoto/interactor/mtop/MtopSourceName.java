/*
 * Keeps one fixed data source name, reachable through the public constant or the static getter.
 */
package com.quanoto.interactor.mtop;

/**
 *  name: MtopSourceName
 *  desc: Mtop数据源名称获取类
 */
public final class MtopSourceName {
    public static final String sourceName = "MtopDataSource";

    public static final String getSourceName() {
        return sourceName;
    }
}
