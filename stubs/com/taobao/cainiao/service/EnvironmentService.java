// Stand-in for the Cainiao logistics SDK's environment service interface, which the host app implements:
// which app hosts the logistics page and which server stage it talks to.
package com.taobao.cainiao.service;

import com.taobao.cainiao.service.base.CommonService;

public interface EnvironmentService extends CommonService {
    enum CONTAINER_TYPE {
        DEFAULT, TAOBAO, TMALL, GUOGUO, QUANOTO
    }

    enum Stage {
        ONLINE, PRE, DAILY
    }

    CONTAINER_TYPE getContainerType();

    Stage getCurrentEnv();
}
