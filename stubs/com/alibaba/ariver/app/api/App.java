// Stand-in for part of the Ariver mini-app engine API (com.alibaba.ariver). Plain types only:
// no mini-app runs in this build.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

public interface App {

    String getAppId();

    String getAppType();

    String getStartUrl();

    long getStartToken();

    Bundle getStartParams();

    Bundle getSceneParams();

    <T> T getData(Class<T> clazz);

    <T> void setData(Class<T> clazz, T data);

    AppContext getAppContext();

    Page getActivePage();

    int getAlivePageCount();

    boolean isFirstPage();

    /** Closes the top page; the argument is the result data for the page below, may be null. */
    void popPage(android.os.Bundle result);

    boolean isExited();

    void exit();
}
