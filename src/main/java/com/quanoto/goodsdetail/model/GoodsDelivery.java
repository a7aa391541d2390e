package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

public class GoodsDelivery implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Code of the district the goods are delivered to; empty when no address is chosen. */
    public String districtCode;
    /** Code of the street the goods are delivered to; empty when no address is chosen. */
    public String streetCode;
    /** Id of the chosen contact (delivery address entry), as a number in text; null when none is chosen. */
    public String contactId;
    /** Delivery address shown to the user. */
    public String address;
    /** Delivery promise shown after its tag, e.g. when the goods arrive. */
    public String desc;
    /** Tag drawn as a stamp before the delivery promise. */
    public String descTag;
    /** Freight rules of the freight row. */
    public PostageIllustrate postageIllustrate;
    /** 0 when the goods can be delivered to the address; other values colour the freight text as a warning. */
    public int deliveryStatus;
    /** Steps of the logistics trace, in the order they are shown. */
    public List<TraceItem> newTraceList;

    public String getContactId() {
        return contactId;
    }

    public String getAddress() {
        return address;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescTag() {
        return descTag;
    }

    public PostageIllustrate getPostageIllustrate() {
        return postageIllustrate;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    /**
     * One step of the logistics trace: an icon, the text around it and the step's type, which picks
     * its text colour.
     */
    public static class TraceItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public String icon;
        public String contentPrefix;
        public String contentSuffix;
        public int type;
    }
}
