/*
 * Forwards each group and key lookup unchanged to the OrangeConfig singleton and returns its
 * result, passing the caller's default value through.
 */
package com.quanoto.order.cainiaoimpl;

import com.taobao.cainiao.service.OrangeService;
import com.taobao.orange.OrangeConfig;

public class OrangeServiceImpl implements OrangeService {

    @Override
    public String getConfig(String group, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }
}
