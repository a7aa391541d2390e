package com.taobao.tixel.session;

/**
 * A session's configuration values by key; null for a key it does not hold.
 */
public interface SessionConfigurationSource {

    String getString(String key);
}
