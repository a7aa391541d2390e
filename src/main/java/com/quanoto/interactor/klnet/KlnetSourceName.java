/*
 * Holds a fixed data source name, readable as a public constant or through a static getter.
 */
package com.quanoto.interactor.klnet;

/**
 *  name: KlnetSourceName
 *  desc: Klnet数据源名称获取类
 */
public final class KlnetSourceName {
    public static final String sourceName = "KlnetDataSource";

    public static final String getSourceName() {
        return sourceName;
    }
}
