// Stand-in for part of the Ariver mini-app engine API (com.alibaba.ariver). Plain types only:
// no mini-app runs in this build.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.engine.api.Render;

public interface Page {

    App getApp();

    String getPageURI();

    long getPageId();

    android.os.Bundle getStartParams();

    android.os.Bundle getSceneParams();

    PageContext getPageContext();

    Render getRender();

    <T> T getData(Class<T> clazz);

    <T> void setData(Class<T> clazz, T data);

    boolean isFirstPage();

    boolean isExited();
}
