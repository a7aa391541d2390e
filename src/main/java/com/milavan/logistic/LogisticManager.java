/*
 * Maps each service and business interface of the logistics detail library to the class name of
 * its implementation in one fixed package. It does this by filling two singleton registries with
 * interface-name to implementation-name pairs. Only strings are stored here, so when the named
 * classes get loaded is up to the registries. init must run before anything looks these interfaces
 * up, and each entry depends on the implementation classes keeping exactly these names.
 */
package com.milavan.logistic;

import com.taobao.cainiao.JSBridgeService;
import com.taobao.cainiao.service.DeviceService;
import com.taobao.cainiao.service.EnvironmentService;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.OrangeService;
import com.taobao.cainiao.service.RouterService;
import com.taobao.cainiao.service.ShareService;
import com.taobao.cainiao.service.business.LogisticDetailCommonUIBusiness;
import com.taobao.cainiao.service.business.LogisticDetailMapViewBusiness;
import com.taobao.cainiao.service.business.LogisticDetailRecommendBusiness;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.manager.CNServiceManager;

/**
 * The app's abilities for the logistics detail page: LogisticDetailActivity calls init() when its class loads, and
 * the page then finds the app's implementations (com.quanoto.order.cainiaoimpl) by interface name.
 */
public final class LogisticManager {
    /**
     * Ends with a dot so that appending a simple class name forms a fully qualified name, e.g.
     * IMPL_PACKAGE + "ShareServiceImpl".
     */
    private static final String IMPL_PACKAGE = "com.quanoto.order.cainiaoimpl.";

    private LogisticManager() {
    }

    public static void init() {
        CNServiceManager services = CNServiceManager.getInstance();
        services.registerService(DeviceService.class.getName(), IMPL_PACKAGE + "DeviceServiceImpl");
        services.registerService(EnvironmentService.class.getName(), IMPL_PACKAGE + "EnvironmentServiceImpl");
        services.registerService(ImageLoadService.class.getName(), IMPL_PACKAGE + "ImageLoadServiceImpl");
        services.registerService(JSBridgeService.class.getName(), IMPL_PACKAGE + "JSBridgeServiceImpl");
        services.registerService(OrangeService.class.getName(), IMPL_PACKAGE + "OrangeServiceImpl");
        services.registerService(RouterService.class.getName(), IMPL_PACKAGE + "RouterServiceImpl");
        services.registerService(ShareService.class.getName(), IMPL_PACKAGE + "ShareServiceImpl");
        // Business interfaces go to a second registry, and two of its three entries (map view and
        // recommend) map to names that do not follow the interface-name-plus-Impl pattern the
        // services use.
        CNBusinessManager businesses = CNBusinessManager.getInstance();
        businesses.registerService(LogisticDetailCommonUIBusiness.class.getName(), IMPL_PACKAGE + "LogisticDetailCommonUIBusinessImpl");
        businesses.registerService(LogisticDetailMapViewBusiness.class.getName(), IMPL_PACKAGE + "LogisticH5MapBusiness");
        businesses.registerService(LogisticDetailRecommendBusiness.class.getName(), IMPL_PACKAGE + "LogisticRecommendBusiness");
    }
}
