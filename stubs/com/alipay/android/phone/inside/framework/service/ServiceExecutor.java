// Stand-in for the Alipay inside SDK's service executor (the SDK's framework is not served). It runs the
// services of the SDK's plug-ins by name. The SDK's launcher loads its plug-ins by class name; the only
// plug-in in this tree is the barcode one, loaded here on first use (a plug-in not in the build is
// skipped). A name no plug-in registers (the wallet's cashier, config and account services are not in
// this build) fails with IllegalStateException before anything runs; a plain startService, whose
// result nobody reads, only logs its failure.
package com.alipay.android.phone.inside.framework.service;

import com.alipay.android.phone.inside.framework.plugin.IInsidePlugin;

import java.util.HashMap;
import java.util.Map;

public class ServiceExecutor {
    private static final String[] PLUGINS = {
            "com.alipay.android.phone.inside.barcode.plugin.BarcodePlugin",
    };

    private static Map<String, IInsideService> services;

    private static synchronized IInsideService find(String name) {
        if (services == null) {
            services = new HashMap<>();
            for (String plugin : PLUGINS) {
                try {
                    IInsidePlugin instance = (IInsidePlugin) Class.forName(plugin).newInstance();
                    services.putAll(instance.getServiceMap());
                } catch (Throwable e) {
                    // plug-in not in this build
                }
            }
        }
        IInsideService service = services.get(name);
        if (service == null) {
            throw new IllegalStateException("no inside service: " + name);
        }
        return service;
    }

    @SuppressWarnings("unchecked")
    public static Object execute(String name, Object params) throws Exception {
        return find(name).startForResult(params);
    }

    @SuppressWarnings("unchecked")
    public static void execute(String name, Object params, IInsideServiceCallback callback) {
        IInsideService service = find(name);
        try {
            service.start(callback, params);
        } catch (Throwable e) {
            callback.onException(e);
        }
    }

    /** Runs the service on its own thread; its result or failure goes to the callback. */
    public static void executeAsync(String name, final Object params, final IInsideServiceCallback callback) {
        final IInsideService service = find(name);
        new Thread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    service.start(callback, params);
                } catch (Throwable e) {
                    callback.onException(e);
                }
            }
        }, "inside-" + name).start();
    }

    /** Starts a service whose result nobody reads; a name no plug-in registers starts nothing, a failure is logged. */
    @SuppressWarnings("unchecked")
    public static void startService(String name, Object params) {
        try {
            find(name).start(params);
        } catch (Throwable e) {
            android.util.Log.w("inside", "startService " + name, e);
        }
    }

    @SuppressWarnings("unchecked")
    public static void startService(String name, Object params, IInsideServiceCallback callback) throws Exception {
        find(name).start(callback, params);
    }

    @SuppressWarnings("unchecked")
    public static Object startServiceForResult(String name, Object params) throws Exception {
        return find(name).startForResult(params);
    }
}
