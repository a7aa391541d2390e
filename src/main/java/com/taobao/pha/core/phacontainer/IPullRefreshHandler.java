/*
 * Controls pull-to-refresh colours and starting or stopping; every method returns a boolean.
 */
package com.taobao.pha.core.phacontainer;

public interface IPullRefreshHandler {

    public boolean setColorScheme(int color);

    public boolean setBackgroundColor(int color);

    public boolean startPullRefresh();

    public boolean stopPullRefresh();

}
