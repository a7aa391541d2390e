package com.quanoto.modules.order.model.logistics;

import com.quanoto.modules.brick.adapter.model.AdapterItem;

import java.io.Serializable;

/**
 * Base class of LogisticsComplainModel. Both fields are public with no accessors.
 */
public class LogisticsTitleModel implements AdapterItem, Serializable {
    private static final long serialVersionUID = -6110596220709905688L;
    public String tip;
    public String title;
}
