/*
 * Loads the personal center settings, stored as a JSON string in preferences, into a
 * PersonalCenterConfigModel. It falls back to a default model when nothing can be parsed.
 * getScmInfo goes through the same load path on every call.
 */
package com.quanoto.modules.personalcenter;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.PreferenceUtils;
import com.quanoto.base.util.json.JsonUtils;

import java.io.Serializable;

public class PersonalCenterConfigMgr {
    static {
        ReportUtil.addClassCallTime(-1385845474);
    }

    /**
     * 读取本地保存的个人中心配置，解析失败时返回默认配置
     */
    public static PersonalCenterConfigModel loadConfig() {
        String json = PreferenceUtils.getString("personal_center_config", "");
        PersonalCenterConfigModel model = null;
        try {
            model = JsonUtils.parseObject(json, PersonalCenterConfigModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This covers both a thrown parse error and a null parse result, so callers never get
        // null.
        if (model == null) {
            model = new PersonalCenterConfigModel();
        }
        return model;
    }

    public static class PersonalCenterConfigModel implements Serializable {
        public int appPersonalCenterSwitch = 0;
        public String scmInfo = "";
        public boolean daiWhiteListFlag = false;

        static {
            ReportUtil.addClassCallTime(-764978452);
        }
    }

    /**
     * Nothing is cached, so each call reads and parses the preference string again.
     */
    public static String getScmInfo() {
        PersonalCenterConfigModel config = loadConfig();
        return config.scmInfo;
    }
}
