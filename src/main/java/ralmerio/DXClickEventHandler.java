/*
 * Handles template click events by recording a click and opening the URL given in the event
 * arguments. handleEvent ignores a repeat click on the same native view within one second. It also
 * drops the click when the nearest ancestor implementing ParentReadyCheck reports that it is not
 * ready. It then reads the arguments as URL, optional tracking JSON and optional login flag, and
 * tracks the click through trackClick. Next it either routes at once through skipTo, or requests
 * login and routes from onConfirm on success. Exceptions in the main body go to ErrorReporter
 * instead of the caller.
 */
package ralmerio;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.speed.ViewWrapContext;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.util.ActivityStack;
import app.util.AppContextHolder;
import app.util.StringHelper;
import app.log2.ErrorReporter;
import app.garrarex.PelritoLoginManager;
import router.RouterInitializer;

/**
 *  点击事件
 */

public class DXClickEventHandler extends DXAbsEventHandler {

    /**
     * Login result handler: routing happens only when success is non-null and true, so a failed or
     * cancelled login leaves the user where they are.
     */
    private void onConfirm(DXRuntimeContext dxRuntimeContext, String skipUrl, TrackInfo trackInfo, Boolean success){

        if (success != null && success) {

            skipTo(dxRuntimeContext,skipUrl,trackInfo);
        }
    }

    /**
     * Sends a click action built from the spm, scm and log map; nothing is sent when the view or
     * trackInfo is null.
     */
    public static void trackClick(View view, TrackInfo trackInfo) {

        if (view != null && trackInfo != null) {

            TrackHelper.trackAction(view.getContext(), new UTClickAction()
                    .startBuild()
                    .buildUTSpm(trackInfo.getUtSpm())
                    .buildUTScm(trackInfo.getUtScm())
                    .buildUTLogMap(trackInfo.getUtLogMap())
                    .commit());
        }
    }


    /**
     * Builds a skip action, adding tracking fields when trackInfo is present, and attaches it to
     * the route under the key com_quanoto_modules_track_skip_action before navigation starts.
     */
    public final void skipTo(DXRuntimeContext dxRuntimeContext,  String skipUrl, TrackInfo trackInfo){
        //执行路由跳转
        BaseAction.ActionBuilder actionBuilder = new SkipAction().startBuild();

        if (trackInfo != null) {
            actionBuilder.buildUTSpm(trackInfo.getUtSpm()).buildUTScm(trackInfo.getUtScm()).buildUTLogMap(trackInfo.getUtLogMap());
        }

        RouterInitializer.createRouter(dxRuntimeContext.getContext())
                .url(skipUrl)
                .putExtra("com_quanoto_modules_track_skip_action", actionBuilder.commit())
                .start();
    }

    @Override
    public void handleEvent(DXEvent marsEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {


        try {
            View rootView = dxRuntimeContext.getNativeView();

            if (rootView != null) {

                // elapsedRealtime is monotonic, so changing the wall clock does not affect the
                // debounce.
                long currentClickTimeMills = SystemClock.elapsedRealtime();

                int minClickInterval = 1000;//最短1s内不支持重复点击

                // The last accepted click time is stored as a tag on the native view itself, so
                // the debounce applies per view.
                Object tagObj = rootView.getTag(R.id.klcart_tach_event_time);
                if (tagObj instanceof Long) {

                    long preClickTime = (long) tagObj;

                    // Example: a previous click at 5000 ms and this one at 5600 ms gives 600 <
                    // 1000, so the click is ignored and 5000 stays stored. A click at 6200 ms is
                    // accepted and stored.
                    if (Math.abs(preClickTime - currentClickTimeMills) < minClickInterval) {

                        return;
                    } else {
                        rootView.setTag(R.id.klcart_tach_event_time, currentClickTimeMills);
                    }
                } else {
                    rootView.setTag(R.id.klcart_tach_event_time, currentClickTimeMills);
                }

            }

            try {
                if (rootView != null) {
                    ViewParent parent = rootView.getParent();
                    // Walks up to the first ancestor implementing ParentReadyCheck: if it is ready
                    // the click proceeds, otherwise the event is dropped. With no such ancestor,
                    // the click proceeds.
                    while (parent != null) {
                        if (parent instanceof ParentReadyCheck) {
                            ParentReadyCheck parentReadyCheck = (ParentReadyCheck) parent;
                            if (parentReadyCheck.isReady()) {
                                break;
                            }
                            return;
                        }

                        parent = parent.getParent();
                    }
                }
            } catch (Exception ignore) {
                // An exception in this check is only printed, and the click continues.
                ignore.printStackTrace();
            }




            String skipUrl = null;

            if(args != null ){
                if (args.length > 0 && args[0] instanceof String) {
                    skipUrl = (String) args[0];
                }
            }

            // A missing, non-string or blank first argument stops the handler before anything is
            // tracked or routed.
            if(StringHelper.isBlank(skipUrl)){
                return;
            }

            TrackInfo trackInfo = null;
            // The second argument is used only when it is a JSON object, and it is parsed again
            // into a TrackInfo.
            if (args.length > 1) {
                if (args[1] instanceof JSONObject) {
                    trackInfo = JSON.parseObject(args[1].toString(), TrackInfo.class);

                    if (trackInfo != null) {
                        String spmInfo = trackInfo.getUtSpm();

                        if (spmInfo != null) {
                            String spmb = SpmUtils.getSpmBlock(spmInfo);
                            // A placeholder spm block is replaced with the spm of the page hosting
                            // the view, or of the current activity when there is no view. Only the
                            // first occurrence is replaced.
                            if ("__spmb_placeholder__".equals(spmb)) {
                                String pageSpmType = SpmUtils.getPageSpmFromContext(rootView != null ? rootView.getContext() : ActivityStack.getCurrentActivity());
                                spmInfo = spmInfo.replaceFirst("__spmb_placeholder__", pageSpmType);
                                trackInfo.setUtSpm(spmInfo);
                            }
                        }
                    }
                }
            }

            boolean needLogin = false;

            try {
                if (args.length > 2) {
                    // Login is required only when the third argument's text is "true", ignoring
                    // case. Any other value, including null, which becomes "null", leaves it off.
                    needLogin = Boolean.parseBoolean(String.valueOf(args[2]));
                }
            } catch (Exception ignore) {

            }

            // The click is tracked before login or routing, so it is counted even when a later
            // login fails.
            trackClick(rootView, trackInfo);

            //需要登录
            if (needLogin) {

                // Copied into effectively final locals so the login lambda can capture them;
                // onConfirm later decides whether to route.
                String finalSkipUrl = skipUrl;
                TrackInfo finalTrackInfo = trackInfo;
                PelritoLoginManager.INSTANCE.login(ViewWrapContext.getCurrentContext(dxRuntimeContext.getContext()), (success) -> {
                    this.onConfirm(dxRuntimeContext,finalSkipUrl,finalTrackInfo,success);
                });

            } else {
                //执行路由跳转
                skipTo(dxRuntimeContext,skipUrl,trackInfo);
            }

            if (AppContextHolder.isDebuggable()) {

                new StringBuilder().append("trackInfo:").append(trackInfo);
            }

        } catch (Exception e) {
            ErrorReporter.upload(e);
        }

    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);


    }

    /**
     * Implemented by an ancestor view that can hold back clicks until it reports ready.
     */
    public interface ParentReadyCheck {
        boolean isReady();
    }

}
