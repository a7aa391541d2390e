/*
 * Checks whether a carrier code appears in a remotely configured JSON array, with a built-in
 * default of four codes, parsed by fastjson into a Set. An empty code or a config that fails to
 * parse gives false.
 */
package com.taobao.cainiao.logistic.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.cainiao.service.support.OrangeConfigSupport;

import java.util.Set;

public class LogisticDetailThirdCpCodeUtil {

    public static boolean isCpCodeSupportCraw(String cpCode) {
        if (TextUtils.isEmpty(cpCode)) {
            return false;
        }

        String cpCodeSet = OrangeConfigSupport.getInstance().getConfig("js_third_package_crawler",
                "third_code_array",
                "[\"OTHER\", \"JD\", \"JDKD\", \"SF\"]");

        Set<String> cpCodeSetObj = null;
        try {
            // A parse error is printed and leaves the set null, which makes the result false.
            cpCodeSetObj = JSON.parseObject(cpCodeSet, Set.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return !TextUtils.isEmpty(cpCode) && cpCodeSetObj != null && cpCodeSetObj.contains(cpCode);
    }
}
