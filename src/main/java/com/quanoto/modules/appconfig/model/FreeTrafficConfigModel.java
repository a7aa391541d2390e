/*
 * Serializable config model that adds a two-dimensional string array to the inherited switch. The
 * getter returns the same array reference the setter stored, and it is null until set.
 */
package com.quanoto.modules.appconfig.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FreeTrafficConfigModel extends BaseConfigModel implements Serializable {

    private static final long serialVersionUID = -5454652588078306751L;
    private String[][] hostMapArray;

    static {
        ReportUtil.addClassCallTime(806921343);
    }

    public String[][] getHostMapArray() {
        return hostMapArray;
    }

    public void setHostMapArray(String[][] hostMapArray) {
        this.hostMapArray = hostMapArray;
    }
}
