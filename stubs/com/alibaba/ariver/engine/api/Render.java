// Stand-in for part of the Ariver mini-app engine API (com.alibaba.ariver). Plain types only:
// no mini-app runs in this build.
package com.alibaba.ariver.engine.api;

import android.app.Activity;
import android.view.View;

public interface Render {

    String getAppId();

    String getCurrentUri();

    String getUserAgent();

    com.alibaba.ariver.app.api.Page getPage();

    Activity getActivity();

    View getView();
}
