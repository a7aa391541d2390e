/*
 * Serializable BaseConfigModel subtype for Weex settings, adding nothing but its stream version
 * id.
 */
package com.quanoto.modules.appconfig.model;

import java.io.Serializable;

/**
 * Weex配置实体类
 */
public class WeexConfigModel extends BaseConfigModel implements Serializable {
    private static final long serialVersionUID = 972702072009866758L;

}
