/*
 * Groups the serializable data types for a VIP first-order offer: RedPacketParam carries a
 * resource id, a virtual order id and a gift count, and VipFirstOrderLayout carries a header
 * (title, icon image, icon text, pointIcon flag) plus a list of title/content detail rows. The
 * outer class has no fields of its own, and each static block only reports its class with
 * ReportUtil.addClassCallTime.
 */
package com.quanoto.goodsdetail.model;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public final class VipFirstOrder {

    static {
        ReportUtil.addClassCallTime(379721726);
    }

    public static class RedPacketParam implements Serializable {

        /**
         * Fixed serialVersionUID, so serialized instances stay compatible as long as the field
         * layout stays compatible.
         */
        private static final long serialVersionUID = 2085255064988745123L;

        public int resourceId;
        public String virtualOrderId;
        public int giftNum;

        static {
            ReportUtil.addClassCallTime(335541530);
        }
    }

    public static class VipFirstOrderLayout implements Serializable {
        private static final long serialVersionUID = -9195480437835445081L;

        public String layoutTitle;
        public String iconImg;
        public String layoutIconText;
        /**
         * Defaults to false when the source data leaves it unset.
         */
        public boolean pointIcon;
        /**
         * No initializer, so this stays null until it is assigned, and callers must check before
         * iterating.
         */
        public List<VipFirstOrderDetailInfo> vipFirstOrderDetailInfos;

        static {
            ReportUtil.addClassCallTime(-1170616385);
        }

        /**
         * Implements ListItem, so detail rows can be placed directly in an adapter list.
         */
        public static class VipFirstOrderDetailInfo implements ListItem, Serializable {

            private static final long serialVersionUID = -2328984637004029077L;

            public String title;
            public String content;

            static {
                ReportUtil.addClassCallTime(1363912565);
                ReportUtil.addClassCallTime(466277509);
            }
        }
    }
}
