// Stand-in for the Cainiao logistics SDK's operation-button call of the JS page (parsed from its
// parameters): the button and the package it belongs to. Kept in src/main/java because it names
// the tree's package model.
package com.taobao.cainiao.logistic.hybrid.model;

import com.taobao.cainiao.logistic.response.model.OperationDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public class OperationButtonInfoGetModel {
    public OperationDO operationButtonInfo;
    public LogisticsPackageDO customPackageItem;
}
