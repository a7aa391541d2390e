// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** The host app's environment: the group of apps it belongs to, and its named values (null when unknown). */
public interface IEnvProxy extends Proxiable {
    String getAppGroup();

    String getEnvValue(String key);
}
