// Stand-in for the Alipay inside SDK's plug-in contract (the SDK's framework is not served): a plug-in
// hands the framework its services by name.
package com.alipay.android.phone.inside.framework.plugin;

import com.alipay.android.phone.inside.framework.service.IInsideService;

import java.util.Map;

public interface IInsidePlugin {
    Map<String, IInsideService> getServiceMap();
}
