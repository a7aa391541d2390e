// Stand-in for the app wrapper of the Triver mini-app engine (com.alibaba.triver.app): reads the
// engine's app. Only the members called here.
package com.alibaba.triver.app;

import com.alibaba.ariver.app.api.App;

public class TriverAppWrapper {

    private final App app;

    public TriverAppWrapper(App app) {
        this.app = app;
    }

    /** The URL the app was started with; null without an app. */
    public String getStartUrl() {
        return app == null ? null : app.getStartUrl();
    }
}
