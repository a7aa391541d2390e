// Stand-in for the pull-to-refresh header of the Taobao UI kit (com.taobao.uikit), which is not served:
// only the header's states are named by the app.
package com.taobao.uikit.extend.component.refresh;

public class TBRefreshHeader {

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING
    }
}
