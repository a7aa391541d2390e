package com.quanoto.apm.apmsdk.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the apm services by name (callers look up ApmDataProvider by its class name); a
 * name with nothing registered gives null.
 */
public class ApmServiceManager {

    private static final ApmServiceManager INSTANCE = new ApmServiceManager();

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public static ApmServiceManager getInstance() {
        return INSTANCE;
    }

    public void registerService(String name, Object service) {
        if (name != null && service != null) {
            services.put(name, service);
        }
    }

    public Object findServiceByName(String name) {
        return name == null ? null : services.get(name);
    }
}
