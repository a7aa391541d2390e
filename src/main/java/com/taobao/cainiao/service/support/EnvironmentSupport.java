/*
 * Singleton wrapper that reads the container type and the stage from an EnvironmentService through
 * getService. Without a service it falls back to the DEFAULT container type and the ONLINE stage.
 */
package com.taobao.cainiao.service.support;

import com.taobao.cainiao.service.EnvironmentService;

public class EnvironmentSupport extends BaseSupport<EnvironmentService> {
    private static EnvironmentSupport instance;

    private EnvironmentSupport() {
    }

    public static EnvironmentSupport getInstance() {
        if (instance == null) {
            instance = new EnvironmentSupport();
        }
        return instance;
    }

    public EnvironmentService.CONTAINER_TYPE getContainerType() {
        if (getService() != null) {
            return getService().getContainerType();
        }
        // Without a service, callers are handed the DEFAULT container type.
        return EnvironmentService.CONTAINER_TYPE.DEFAULT;
    }


    public EnvironmentService.Stage getCurrentEnv() {
        if (getService() != null) {
            return getService().getCurrentEnv();
        }
        // Without a service, code is treated as running on the ONLINE stage.
        return EnvironmentService.Stage.ONLINE;
    }

}
