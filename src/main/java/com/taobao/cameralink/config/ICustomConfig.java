package com.taobao.cameralink.config;

import java.util.Map;

/**
 * Lets a running page change a group of switches: it gets the group as read and gives the group
 * to use.
 */
public interface ICustomConfig {

    Map<String, String> customConfig(String item, Map<String, String> config);
}
