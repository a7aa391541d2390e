/*
 * Holds one shipping section's options, warehouse name, tip and agreement link, and flattens them
 * into adapter rows.
 */
package com.quanoto.modules.pay.model.refactor;

import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.brick.adapter.model.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 物流选项
 */
public class LogisticsModel implements AdapterItem, Serializable {
    public static final long serialVersionUID = -3673839906290548531L;
    public List<LogisticsSelectModel> optionList;
    public String deliverWarehouseName;
    public String tip;
    public String serviceAgreementsLink;

    /**
     * Builds a new list on each call. This model comes first, only when tip is non-empty, followed
     * by every option in order. For example, an empty tip with three options gives three rows, and
     * both empty gives an empty list.
     */
    public List<AdapterItem> getLogistics() {
        List<AdapterItem> logisticsList = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(tip)) {
            logisticsList.add(this);
        }
        if (ObjectUtils.isNotEmpty(optionList)) {
            logisticsList.addAll(optionList);
        }
        return logisticsList;
    }
}
