package com.taobao.cameralink.config;

import java.util.Map;

/**
 * Where the camera link reads a group of its remote switches from.
 */
public interface IConfig {

    Map<String, String> fetchConfig(String item);
}
