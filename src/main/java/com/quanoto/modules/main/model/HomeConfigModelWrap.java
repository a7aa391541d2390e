/*
 * A serializable wrapper that holds one HomeConfigModel under the property name
 * appHomeInitialConfig, adding a container layer around the home configuration. The getter returns
 * null until the setter has been called.
 */
package com.quanoto.modules.main.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HomeConfigModelWrap implements Serializable {
    private static final long serialVersionUID = -4251616181782248954L;
    private HomeConfigModel appHomeInitialConfig;

    static {
        ReportUtil.addClassCallTime(662813613);
    }

    public HomeConfigModel getAppHomeInitialConfig() {
        return appHomeInitialConfig;
    }

    public void setAppHomeInitialConfig(HomeConfigModel appHomeInitialConfig) {
        this.appHomeInitialConfig = appHomeInitialConfig;
    }
}
