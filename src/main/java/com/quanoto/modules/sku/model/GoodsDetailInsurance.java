package com.quanoto.modules.sku.model;

import java.io.Serializable;
import java.util.List;

/**
 * An insurance (service) group offered with a sku, and its choices.
 */
public class GoodsDetailInsurance implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public int type;
    public List<GoodsDetailInsuranceValue> valueList;

    /**
     * One insurance choice; type 1 is chosen by default.
     */
    public static class GoodsDetailInsuranceValue implements Serializable {
        private static final long serialVersionUID = 1L;
        public int id;
        public int type;
        public String name;
        public float price;
        public boolean selected;
    }
}
