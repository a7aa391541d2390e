package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

public class GoodsColorSelection implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The colours offered, in the order the colour card shows them. */
    public List<GoodsColorImages> selections;

    public List<GoodsColorImages> getSelections() {
        return selections;
    }

    /**
     * One colour of the colour card.
     */
    public static class GoodsColorImages implements Serializable {
        private static final long serialVersionUID = 1L;

        /** Small picture of the colour, shown on its card item. */
        public String breviary;

        public String getBreviary() {
            return breviary;
        }

        /** Pictures of the goods in this colour, shown in the banner when the colour is picked. */
        public List<String> details;

        public List<String> getDetails() {
            return details;
        }
    }
}
