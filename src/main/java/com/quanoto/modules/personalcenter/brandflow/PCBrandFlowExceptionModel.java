/*
 * Serializable list row that marks the brand feed's empty or failed state; its mutable type
 * decides what PCBrandFlowExceptionHolder shows.
 */
package com.quanoto.modules.personalcenter.brandflow;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class PCBrandFlowExceptionModel implements Serializable, ListItem {

    private static final long serialVersionUID = 3593175668786225609L;

    /**
     * type = 2 接口异常，type = 1 数据为空
     */
    public int type;

    public PCBrandFlowExceptionModel(int type) {
        this.type = type;
    }
}
