/*
 * Seeding data that adds a staff info object and registers a fixed id with ReportUtil at class
 * load.
 */
package com.quanoto.modules.seeding.onething.user.model;

import com.quanoto.modules.seeding.tab.model.SeedingData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingOneThingUserData extends SeedingData {
    public SeedingOneThingUserInfo staffInfo;

    static {
        ReportUtil.addClassCallTime(-1213052714);
    }
}
