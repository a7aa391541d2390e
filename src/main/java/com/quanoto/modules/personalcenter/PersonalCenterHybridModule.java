/*
 * Describes one module of the hybrid personal center as a type, an id, a description key and its
 * list data. The nested enum lists the known modules with the same three values, which callers can
 * compare against.
 */
package com.quanoto.modules.personalcenter;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class PersonalCenterHybridModule implements Serializable {
    /**
     * The default of -1 differs from every type used in HybridModule, which uses only 0 and 1.
     */
    public int moduleType = -1;
    public int moduleId;
    public String moduleDesc;
    public ListItem moduleData;

    static {
        ReportUtil.addClassCallTime(1141990624);
    }

    public PersonalCenterHybridModule(int moduleType, int moduleId, String moduleDesc, ListItem moduleData) {
        this.moduleType = moduleType;
        this.moduleId = moduleId;
        this.moduleDesc = moduleDesc;
        this.moduleData = moduleData;
    }

    /**
     * Each constant is (moduleType, moduleId, moduleDesc). No two constants share an id, and the
     * ids run from -2 to 10. The two negative ids go with bottom_tip and black_card_rights, whose
     * names match the separate bottomTip and blackCardRights fields of
     * PersonalCenterHybridResponse.
     */
    public enum HybridModule {
        MODULE_BLACK_CARD_RIGHTS(1, -1, "black_card_rights"),
        MODULE_BIND_ACCOUNT(0, -2, "bottom_tip"),
        MODULE_NATIVE_DIVIDER(0, 1, "native_divider"),
        MODULE_MYORDER(0, 2, "order"),
        MODULE_PROMOTION_BANNER(1, 3, "promotion_banner"),
        MODULE_BANNER1(1, 4, "banner1"),
        MODULE_STRATEGY_STREAM_RIGHTS(0, 5, "strategy_stream_rights"),
        MODULE_MYSERVICE(1, 6, "myservice"),
        MODULE_NEWUSER_EDU(0, 7, "newuser_edu"),
        MODULE_SPECIAL_GOODS(0, 8, "special_goods"),
        MODULE_BANNER2(1, 9, "banner2"),
        /**
         * 品牌板块，模块id为10
         */
        MODULE_BRAND(0, 10, "brand");

        public int moduleType, moduleId;
        public String moduleDesc;

        HybridModule(int moduleType, int moduleId, String moduleDesc) {
            this.moduleType = moduleType;
            this.moduleId = moduleId;
            this.moduleDesc = moduleDesc;
        }
    }
}
