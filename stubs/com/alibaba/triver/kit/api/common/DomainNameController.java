// Stand-in for the domain check of the Triver mini-app kit (com.alibaba.triver.kit.api.common): whether a
// URL a mini app hands the engine is on a trusted domain, by the official domain list (remote config) and
// the app's permission model (from the app's info). Neither is had in this build, so no URL passes.
package com.alibaba.triver.kit.api.common;

import com.alibaba.ariver.app.api.App;

public final class DomainNameController {

    private DomainNameController() {
    }

    /** True only for a URL on a domain of both lists; with no list here, false. */
    public static boolean urlBothInOfficialDomainListAndPermissionModelList(String url, App app, String pluginId) {
        return false;
    }
}
