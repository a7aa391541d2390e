/*
 * Bundles a package's detail record with optional map styling and map visible-region data into one
 * serializable object that the web page can receive.
 */
package com.taobao.cainiao.logistic.h5.webview;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class H5LogisticsPackageDO implements IMTOPDataObject, Serializable {
    /**
     * 基础信息
     */
    public LogisticsPackageDO detailInfo;

    public LogisticDetailH5MapUIConfig mapUIConfig;

    public LogisticDetailH5MapRegionConfig mapVisibilityRegionData;

    /**
     * Leaves all three fields null, for callers that fill them afterwards.
     */
    public H5LogisticsPackageDO() {
    }

    public H5LogisticsPackageDO(LogisticsPackageDO detailInfo) {
        this.detailInfo = detailInfo;
        // Only the detail record is set here; both map fields stay null.
        this.mapUIConfig = null;
    }

    public H5LogisticsPackageDO(LogisticsPackageDO detailInfo, LogisticDetailH5MapUIConfig mapUIConfig, LogisticDetailH5MapRegionConfig regionData) {
        this.detailInfo = detailInfo;
        this.mapUIConfig = mapUIConfig;
        this.mapVisibilityRegionData = regionData;
    }

}
