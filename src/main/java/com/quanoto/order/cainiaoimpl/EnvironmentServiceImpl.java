/*
 * Tells the host library that it runs in the QUANOTO container, and derives the network stage from
 * the stored MtopEnvSwitch preference.
 */
package com.quanoto.order.cainiaoimpl;

import com.taobao.cainiao.service.EnvironmentService;

import app.util.PreferenceUtils;

public class EnvironmentServiceImpl implements EnvironmentService {

    @Override
    public CONTAINER_TYPE getContainerType() {
        return CONTAINER_TYPE.QUANOTO;
    }

    @Override
    public Stage getCurrentEnv() {
        // The default is "online". "pre" maps to PRE and "test" maps to DAILY; any other value
        // falls back to ONLINE.
        String env = PreferenceUtils.getString("MtopEnvSwitch", "online");
        if ("pre".equals(env)) {
            return Stage.PRE;
        } else if ("test".equals(env)) {
            return Stage.DAILY;
        }
        return Stage.ONLINE;
    }
}
