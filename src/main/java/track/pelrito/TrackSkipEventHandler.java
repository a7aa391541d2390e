/*
 * Handles a DinamicX event by opening a URL taken from the event arguments, asking for login first
 * when the arguments require it. handleEvent checks the URL and converts the track info, then
 * either calls skipToUrl at once or defers it to the login callback through handleSkipConfirm.
 * skipToUrl builds a SkipAction, commits it with the track info, passes that same action to the
 * router as an extra, and records a click on the native view.
 */
package track.pelrito;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.speed.ViewWrapContext;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.garrarex.PelritoLoginManager;
import app.track.util.TrackUtils;
import app.util.ToastUtils;
import router.RouterInitializer;

/**
 * Opens a url from a PelriTo event and records skip and click tracking for it.
 */
public class TrackSkipEventHandler extends DXAbsEventHandler {
    private void handleSkipConfirm(DXRuntimeContext context, String url, TrackInfo info, Boolean result) {
        // Navigation continues only on a non-null true login result; null or false drops it
        // silently.
        if (result != null && result.booleanValue()) {
            skipToUrl(context, url, info);
        }
    }

    public final void skipToUrl(DXRuntimeContext context, String url, TrackInfo info) {
        // The action is committed for tracking before the router starts, so the target page
        // receives the action that was already recorded.
        BaseAction skipAction = new SkipAction().startBuild().buildNextUrl(url).commit();
        TrackUtils.commitAction(skipAction, info);
        RouterInitializer.createRouter(context.getContext()).url(url).putExtra("com_quanoto_modules_track_skip_action", skipAction).start();
        TrackUtils.trackClick(context.getNativeView(), info);
    }

    /**
     * args: [0] target url, [1] track info, [2] whether login is required, [3] message shown when the url is empty.
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, final DXRuntimeContext context) {
        // Null or empty arguments do nothing.
        if (args == null || args.length == 0) {
            return;
        }
        boolean needLogin = false;
        Object urlArg = args[0];
        // A first argument that is not a String counts as an empty URL.
        final String url = urlArg instanceof String ? (String) urlArg : "";
        if (TextUtils.isEmpty(url)) {
            // With no URL, a toast is shown only when there are at least four arguments and the
            // fourth is a String; otherwise nothing happens.
            if (args.length > 3) {
                Object messageArg = args[3];
                if (messageArg instanceof String) {
                    ToastUtils.showTextToast((String) messageArg);
                    return;
                }
                return;
            }
            return;
        }
        Object trackInfoArg = args.length > 1 ? args[1] : null;
        // Track info is used only when args[1] is a fastjson JSONObject, which is converted to
        // TrackInfo through its string form; anything else gives null, and null is passed on
        // unchanged.
        final TrackInfo trackInfo = trackInfoArg instanceof JSONObject ? JSON.parseObject(trackInfoArg.toString(), TrackInfo.class) : null;
        if (args.length > 2) {
            // String.valueOf followed by parseBoolean makes Boolean true or the string "true" in
            // any case enable login, while null becomes "null" and reads as false.
            needLogin = Boolean.parseBoolean(String.valueOf(args[2]));
        }
        if (needLogin && !PelritoLoginManager.INSTANCE.isLoggedIn()) {
            PelritoLoginManager.INSTANCE.login(ViewWrapContext.getCurrentContext(context.getContext()),
                    result -> handleSkipConfirm(context, url, trackInfo, result));
        } else {
            skipToUrl(context, url, trackInfo);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
