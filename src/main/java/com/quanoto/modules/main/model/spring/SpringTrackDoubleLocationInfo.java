/*
 * Tracking info that adds a string-to-string map to the base location fields. The map is stored
 * and returned by reference and is null until set.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.Map;

/**
 * 统计用的信息
 */

public class SpringTrackDoubleLocationInfo extends SpringTrackLocationInfo implements Serializable {

    private static final long serialVersionUID = 6798915741354000305L;
    private Map<String, String> srIdentificationInfoMap;

    public Map<String, String> getSrIdentificationInfoMap() {
        return srIdentificationInfoMap;
    }

    public void setSrIdentificationInfoMap(Map<String, String> srIdentificationInfoMap) {
        this.srIdentificationInfoMap = srIdentificationInfoMap;
    }
}
