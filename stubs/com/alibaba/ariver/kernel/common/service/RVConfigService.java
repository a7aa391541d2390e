// Stand-in for the config service of the Ariver mini-app kernel (com.alibaba.ariver): the remote
// switches a host hands the engine. Nothing registers one here, so RVProxy answers with its do-nothing
// implementation (no value) unless a host or a test sets one.
package com.alibaba.ariver.kernel.common.service;

public interface RVConfigService {

    String getConfig(String key, String defaultValue);
}
