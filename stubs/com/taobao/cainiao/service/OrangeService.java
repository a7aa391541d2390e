// Stand-in for the Cainiao logistics SDK's remote-config service interface, which the host app implements.
package com.taobao.cainiao.service;

import com.taobao.cainiao.service.base.CommonService;

public interface OrangeService extends CommonService {
    String getConfig(String group, String key, String defaultValue);
}
