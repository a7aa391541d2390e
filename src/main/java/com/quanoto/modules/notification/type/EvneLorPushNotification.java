/*
 * Decides whether a push carrying an evnelor URL should pop on the current screen; if so, it
 * passes an intent with the URL to a_2.b(context).d. handle checks the URL scheme, then
 * checkShouldPop inspects the top activity. Background state, activity type and liveness are
 * checked first, then the listing mode picks the whitelist or the blacklist test. Both tests
 * classify the activity with getPageInfo and compare it against popBizInfo.listing with matchPage.
 * Every decision reached is recorded through trackPopDecision.
 */
package com.quanoto.modules.notification.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanoto.modules.push.model.PushMessageBody;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.notification.utils.NotificationThread;
import com.quanoto.modules.push.PushTrack;
import com.quanoto.modules.track.ut.UTCustomAction;
import com.quanoto.modules.webview.MainWebviewActivity;
import com.quanoto.modules.weex.WeexActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import e.q.a.a_2;

import common.core.base.util.ActivityStackUtils;
import com.quanoto.base.util.StringUtils;
import common.core.modules.main.tab.provider.ImplementProvider;
import common.core.modules.main.tab.provider.PageTypeProvider;
import common.core.modules.notification.handler.PushNotificationHandler;
import common.core.modules.track.TrackReporter;
import app.log2.ErrorReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Forwards a evnelor URL from a push as a broadcast, but only when the current top page passes
 * the white or black list.
 */
public class EvneLorPushNotification implements PushNotificationHandler {
    /**
     * Set by the constructor. handle returns early when it is null, but the other methods read its
     * fields without a null check, so they depend on being reached through handle.
     */
    public PopBizInfo popBizInfo;

    static {
        ReportUtil.addClassCallTime(672939245);
        ReportUtil.addClassCallTime(1604094668);
    }

    public EvneLorPushNotification(PopBizInfo popBizInfo) {
        this.popBizInfo = popBizInfo;
    }

    // Web pages are identified by page id (type 1), native pages by page type (type 0).
    public final PageInfo getPageInfo(Activity activity) {
        PageInfo pageInfo = new PageInfo();
        if (activity instanceof MainWebviewActivity) {
            pageInfo.type = 1;
            pageInfo.bizInfo = ((BaseActivity) activity).getStatisticPageID();
        } else if (activity instanceof WeexActivity) {
            pageInfo.type = 1;
            pageInfo.bizInfo = ((BaseActivity) activity).getStatisticPageID();
        } else if (activity instanceof ImplementProvider) {
            pageInfo.type = 0;
            pageInfo.bizInfo = "";
            PageTypeProvider pageTypeProvider = ((ImplementProvider) activity).getImplementClass(PageTypeProvider.class);
            if (pageTypeProvider != null) {
                int pageType = pageTypeProvider.getCurrentTabType();
                if (pageType == 1) {
                    pageInfo.bizInfo = "homePage";
                } else if (pageType == 9) {
                    pageInfo.bizInfo = "likeHomePage";
                } else if (pageType == 5) {
                    pageInfo.bizInfo = "cartPage";
                } else if (pageType != 6) {
                    pageInfo.bizInfo = "";
                } else {
                    pageInfo.bizInfo = "personalPage";
                }
            }
        } else {
            // Any other activity is cast to BaseActivity; checkShouldPop only gets here after
            // confirming that type.
            pageInfo.type = 0;
            pageInfo.bizInfo = ((BaseActivity) activity).getStatisticPageType();
        }
        return pageInfo;
    }

    /**
     * An empty bizInfo counts as listed, so in blacklist mode a page that cannot be identified
     * never pops.
     */
    public final boolean isInBlacklist(Activity activity) {
        PageInfo pageInfo = getPageInfo(activity);
        if (TextUtils.isEmpty(pageInfo.bizInfo)) {
            return true;
        }
        return matchPage(this.popBizInfo.listing, pageInfo);
    }

    /**
     * Entries of the other type are skipped. Native entries need an exact match, web entries only
     * a substring: page id "a.shop.detail" matches an entry "shop" but not "cart". A web entry
     * with an empty bizInfo matches every web page, since contains of an empty string is true.
     */
    public final boolean matchPage(List<PageInfo> list, PageInfo pageInfo) {
        for (PageInfo pageInfo2 : list) {
            if (pageInfo.type == pageInfo2.type) {
                if (pageInfo.type == 0 && StringUtils.isSame(pageInfo.bizInfo, pageInfo2.bizInfo)) {
                    return true;
                }
                if (pageInfo.type == 1 && pageInfo.bizInfo.contains(pageInfo2.bizInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty bizInfo fails here, so in whitelist mode a page that cannot be identified never
     * pops.
     */
    public final boolean isInWhitelist(Activity activity) {
        PageInfo pageInfo = getPageInfo(activity);
        if (TextUtils.isEmpty(pageInfo.bizInfo)) {
            return false;
        }
        return matchPage(this.popBizInfo.listing, pageInfo);
    }

    /**
     * The checks run in this order, and the first one that fails records its reason. A null top
     * activity lands in the unknownPage branch, since instanceof is false for null. listingType 0
     * means whitelist and any other value means blacklist. Any Throwable is reported, and the
     * current value of z is returned.
     */
    public final boolean checkShouldPop() {
        boolean z = false;
        try {
            Activity topActivity = ActivityStackUtils.getTopActivity();
            if (ActivityStackUtils.isAppInBackground()) {
                trackPopDecision(topActivity, "appInBackground", false);
            } else if (!(topActivity instanceof BaseActivity)) {
                trackPopDecision(topActivity, "unknownPage", false);
            } else if (!((BaseActivity) topActivity).isAlive()) {
                trackPopDecision(topActivity, "topActivityNotAlive", false);
            } else if (this.popBizInfo.listingType == 0) {
                boolean isInWhitelist = isInWhitelist(topActivity);
                trackPopDecision(topActivity, "whitelisting", isInWhitelist);
                z = isInWhitelist;
            } else {
                if (!isInBlacklist(topActivity)) {
                    z = true;
                }
                trackPopDecision(topActivity, "blacklisting", z);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
        return z;
    }

    public final void trackPopDecision(Activity activity, String str, boolean z) {
        // Each decision is logged under the push_evnelor block, with the reason and the result as
        // the string "true" or "false".
        TrackReporter.report(activity, new UTCustomAction().startBuild().buildUTBlock("push_evnelor").buildUTKey("reason", str).buildUTKey("shouldPop", String.valueOf(z)).commit());
    }

    @Override
    public void handle(Context context, PushMessageBody pushMessageBody) {
        PopBizInfo popBizInfo = this.popBizInfo;
        if (popBizInfo == null) {
            return;
        }
        String str = popBizInfo.url;
        // A missing or non-evnelor URL ends handling without any page checks or tracking.
        if (TextUtils.isEmpty(str) || !str.startsWith("evnelor://")) {
            return;
        }
        if (checkShouldPop()) {
            // The URL travels in the "event" extra. The notification-show track with
            // broadcast_evnelor is recorded only when the intent is sent.
            Intent intent = new Intent("com.alibaba.evnelor.EvneLor.action.POP");
            intent.putExtra("event", str);
            a_2.b(context).d(intent);
            PushTrack.trackMessageNotificationShow(context, pushMessageBody, "broadcast_evnelor");
        }
    }

    @Override
    public NotificationThread getThread(Context context, PushMessageBody pushMessageBody) {
        // Asks for the UI thread, where handle reads the top activity and its state.
        return NotificationThread.THREAD_UI;
    }

    public static class PopBizInfo implements Serializable {
        /**
         * With these defaults, the empty url makes handle return at once. listingType 0 with an
         * empty listing is whitelist mode that matches nothing, so a default instance never pops.
         */
        public String url = "";
        public int listingType = 0;
        public List<PageInfo> listing = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(290113799);
        }
    }

    public static class PageInfo implements Serializable {
        /**
         * 0 marks native pages, compared by exact name; 1 marks web pages, compared by substring
         * of the page id.
         */
        public int type;
        public String bizInfo = "";

        static {
            ReportUtil.addClassCallTime(-1500227116);
        }
    }
}
