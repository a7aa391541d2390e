/*
 * Handles a notification command whose JSON payload names preference keys, and looks up each key's
 * stored string. The payload is parsed into GetDbModel, and its keys list drives the
 * PreferenceUtils lookups. Empty data, an empty list, blank keys and keys with a missing or empty
 * value are all skipped. Each remaining value is appended with a leading comma.
 */
package com.quanoto.modules.notification.cmd.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;
import app.util.PreferenceUtils;
import app.common.modules.notification.cmd.NotificationCmdListener;

import java.io.Serializable;
import java.util.List;

public class GetDbValueCmdListener implements NotificationCmdListener {

    public static class GetDbModel implements Serializable {
        static {
            ReportUtil.addClassCallTime(-1073135435);
        }

        /**
         * Filled from the payload's "keys" array.
         */
        private List<String> keys;

        private GetDbModel() {
        }

        public List<String> getKeys() {
            return this.keys;
        }

        public void setKeys(List<String> keys) {
            this.keys = keys;
        }
    }

    static {
        ReportUtil.addClassCallTime(796375332);
        ReportUtil.addClassCallTime(-1023563214);
    }

    @Override
    public void onCommand(String commandData) {
        if (!TextUtils.isEmpty(commandData)) {
            List<String> keys = JSON.parseObject(commandData, GetDbModel.class).getKeys();
            if (!CollectionUtils.isEmpty(keys)) {
                StringBuilder sb = new StringBuilder();
                // Example: keys ["a", "", "b"], where "a" holds "x" and "b" has no stored value,
                // leave the builder holding ",x".
                for (String key : keys) {
                    if (!TextUtils.isEmpty(key)) {
                        // The null default makes a missing key fail the emptiness check below.
                        String value = PreferenceUtils.getString(key, null);
                        if (!TextUtils.isEmpty(value)) {
                            sb.append(",");
                            sb.append(value);
                        }
                    }
                }
            }
        }
    }
}
