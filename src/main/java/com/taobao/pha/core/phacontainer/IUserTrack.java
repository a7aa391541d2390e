/*
 * Provides page-level tracking hooks tied to an Activity: appear with a page name, disappear,
 * rename, skip, refresh, and a final destroy.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;

/**
 * 用来进行UT打点
 */
public interface IUserTrack {

    public void destroy();

    public void pageDisappear(Activity activity);

    public void pageAppear(Activity activity, String pageName);

    public void updatePageName(Activity activity, String pageName);

    public void skipPage(Activity activity);

    public void refreshUT(Activity activity, String pageName);
}
