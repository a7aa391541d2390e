/*
 * Declares three resource-cache operations: a string lookup by directory and URL, a stream built
 * from combo keys and header maps, and a Package.Item request.
 */
package com.taobao.pha.core.rescache;

import java.io.InputStream;
import java.util.Map;

public interface IResCacheHandler {
    String getResCacheItemExternal(String dir, String url);

    InputStream getResCache(String bundle, String[] comboKeyArr, Map<String, String> htmlHeaders, Map<String, String> urlValueMap);

    Package.Item requestRemotePackageItem(String dir, Package.Item item);
}
