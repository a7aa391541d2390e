/*
 * Holds a discovery page response: a displayRule list of Integers, a main list of SpringModule2
 * items, and three separate DiscoveryGoodResponseModel pages in extData1 to extData3. Every field
 * is stored and returned as given, with no parsing or merging here.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

public class DiscoveryResponseModel implements Serializable {
    private static final long serialVersionUID = 110616332693756502L;
    /**
     * Integers stored as given; nothing in this class reads or checks them.
     */
    private List<Integer> displayRule;
    private DiscoveryGoodResponseModel extData1;
    /**
     * Each extData field is an independent page object. Merging or paging one through its own
     * methods does not touch the others.
     */
    private DiscoveryGoodResponseModel extData2;
    private DiscoveryGoodResponseModel extData3;
    private List<SpringModule2> itemList;

    public List<Integer> getDisplayRule() {
        return this.displayRule;
    }

    public DiscoveryGoodResponseModel getExtData1() {
        return this.extData1;
    }

    public DiscoveryGoodResponseModel getExtData2() {
        return this.extData2;
    }

    public DiscoveryGoodResponseModel getExtData3() {
        return this.extData3;
    }

    public List<SpringModule2> getItemList() {
        return this.itemList;
    }

    public void setDisplayRule(List<Integer> displayRule) {
        this.displayRule = displayRule;
    }

    public void setExtData1(DiscoveryGoodResponseModel discoveryGoodResponseModel) {
        this.extData1 = discoveryGoodResponseModel;
    }

    public void setExtData2(DiscoveryGoodResponseModel discoveryGoodResponseModel) {
        this.extData2 = discoveryGoodResponseModel;
    }

    public void setExtData3(DiscoveryGoodResponseModel discoveryGoodResponseModel) {
        this.extData3 = discoveryGoodResponseModel;
    }

    public void setItemList(List<SpringModule2> itemList) {
        this.itemList = itemList;
    }
}
