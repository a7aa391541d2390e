/*
 * Click handler for a large activity image in the list adapter. It opens the bound URL with the
 * adapter's context, then logs a click event for whichever of two page tokens is current.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.framework.ui.listener.OnSingleClickListener;

class ActivityImageClickListener  extends OnSingleClickListener {
    final ActivityListAdapter owner;
    final String url;

    ActivityImageClickListener(ActivityListAdapter owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onSingleClick(View v) {
        LinkUtil.openLink(owner.context, url);
        if ("活动tab页".equals(SessionState.getToken())) {
            SessionState.trackEventWithParams("活动tab页", "活动大图", url, null);
        }
        // On the second page token, the event category is the session's extra token and the URL is
        // the event label.
        if("活动落地页".equals(SessionState.getToken())){
            SessionState.trackEventWithParams("活动落地页", SessionState.getExtraToken(), url, null);
        }
    }
}
