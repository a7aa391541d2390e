/*
 * Handles an activity started from outside the app by a link or push. On create and on each new
 * intent, it checks the intent's data URI against the accepted schemes and domains, reports the
 * launch, and hands the intent to the link facade, whose callback routes to the target page. The
 * jumpedBefore flag is written into the saved instance state, so a page the system recreates skips
 * routing it already did. A duplicate instance of this activity is finished, but the link is still
 * handed on.
 */
package app.onelink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.center.gaia.OuterInterceptor;
import com.quanoto.modules.agoo.AgooIntents;
import com.quanoto.modules.agoo.AgooMessageHandler;
import com.quanoto.modules.main.controller.interceptor.TabRouterIntercept;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.monitor.impl.processor.launcher.LauncherProcessor;

import app.activity.ActivityDelegate;
import app.log.KLog;
import app.notification.NotificationPermissionHelper;
import app.util.ActivityStack;
import app.util.StringHelper;

import onelink.facade.OneLinkFacade;

import router.RouterInitializer;

import java.util.HashMap;
import java.util.Map;

public class OuterStartAppDelegate extends ActivityDelegate {

    /**
     * True once a link has been handled here or a restored state says it was; onSaveInstanceState
     * reads it.
     */
    public boolean jumpedBefore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved bundle is passed through so that a recreated activity can tell, via
        // checkAlreadyJumped, that it has already routed.
        handleIntent(activity.getRawIntent(), false, savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent carries no saved state, so checkAlreadyJumped resets jumpedBefore and the
        // new link is handled.
        handleIntent(intent, true, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (jumpedBefore && outState != null) {
            outState.putBoolean("shouldIgnoreGoToActivity", true);
        }
    }

    /**
     * 处理Intent
     *
     * @param intent   待处理的Intent
     * @param fromNew  从onNewIntent进入
     * @param bundle   onCreate的bundle数据
     */
    public final void handleIntent(Intent intent, boolean fromNew, Bundle bundle) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra(TabRouterIntercept.ROUTER_MAIN_KEY, false)) {
            return;
        }
        if (checkAlreadyJumped(bundle)) {
            return;
        }

        intent.hasExtra("nativeSourceFrom");
        Uri uri = intent.getData();
        if (uri != null && isOuterUrl(uri.toString())) {
            this.jumpedBefore = true;
            NotificationPermissionHelper.reportPermissionStatus();
            AgooMessageHandler.handleClickedLaunch(activity, intent, bundle, fromNew);
            String messageId = AgooIntents.getMessageId(activity, intent);
            String entryUrl;
            // 没有消息id且未带issb参数时补上issb=1
            if (TextUtils.isEmpty(messageId) && TextUtils.isEmpty(uri.getQueryParameter("issb"))) {
                entryUrl = uri.buildUpon().appendQueryParameter("issb", "1").build().toString();
            } else {
                entryUrl = uri.toString();
            }
            KLog.warnFormatted("OneLink", "OuterStartAppDelegate", "entry url= %s, messageId=%s, savedInstanceState=%s", entryUrl, messageId, bundle != null);
            intent.putExtra("nativeSourceFrom", "outerSide");
            reportLaunch(entryUrl, messageId);
            // Another instance of the same activity class is already on the stack, so this one is
            // finished; the link below is still passed on.
            if (ActivityStack.countSameActivity(activity) > 1) {
                KLog.warnFormatted("OneLink", "OuterStartAppDelegate", "finish activity=%s because it's count greater than 1", activity);
                activity.finish();
            }
            // The facade calls back with a context and a string that trackAndRoute opens as the
            // URL, with messageId attached as the trackid extra.
            OneLinkFacade.handleOutLink(activity, intent, bundle, entryUrl, (context, trackId) -> trackAndRoute(messageId, context, trackId));
        }
    }
    /**
     * 上报启动统计
     */
    public final void reportLaunch(String url, String messsageId) {
        BaseAction action;
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        // A message id means push; otherwise an http or https URL means httpLink, and anything
        // else, including an empty URL, is customSchemeLink.
        String actionType;
        if (StringHelper.isNotEmpty(messsageId)) {
            map.put("msgId", messsageId);
            actionType = "push";
        } else if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            actionType = "httpLink";
        } else {
            actionType = "customSchemeLink";
        }

        action = new UTResponseAction()
                .startBuild()
                .buildUTPageName("appLaunchDev")
                .buildUTBlock(actionType)
                .buildUTKey("actionType", actionType)
                .buildUTKey("launchType", LauncherProcessor.launcherType)
                .buildUTKeys(map)
                .commit();
        TrackHelper.trackAction(activity, action);
        KLog.warnFormatted("OneLink", "OuterStartAppDelegate", "appLaunchDev actionType=%s, msgId=%s, url=%s", actionType, messsageId, url);

    }

    public final boolean checkAlreadyJumped(Bundle bundle) {
        // Only onSaveInstanceState writes this flag; when it is missing, jumpedBefore is reset to
        // false.
        if (bundle != null && bundle.getBoolean("shouldIgnoreGoToActivity")) {
            jumpedBefore = true;
            KLog.warnFormatted("OneLink", "OuterStartAppDelegate", "goToActivity ignored because it has been jumped before");
            return true;
        }
        jumpedBefore = false;
        return false;
    }

    public static void trackAndRoute(String messageId, Context activity, String url) {
        RouterInitializer
                .createRouter(activity)
                .url(url)
                .putExtra("trackid", messageId)
                .addInterceptor(new OuterInterceptor())
                .start();
    }

    /**
     * String.matches must cover the whole string. The scheme must be one of the four listed, and
     * the authority after "://" must end with a listed domain suffix, optionally followed by a port.
     */
    public boolean isOuterUrl(String url) {
        return !TextUtils.isEmpty(url) &&
                url.matches("(http|https|kaola|kaolashare)://([^/?#\\\\]*)(\\.kaola\\.com\\.hk|\\.kaola\\.com)(:\\d+)?([/?#](.*))?");
    }
}
