/*
 * Sets up exposure tracking for template views. handleEvent parses the first argument into a
 * TrackInfo and fills the page spm into a placeholder block. When the second argument is true, it
 * sends one exposure action at once and stops. Otherwise bindTrackData attaches spm, scm and log
 * map to the view for automatic exposure. For widgets whose user id contains fix_ut_exposure, a
 * one-time pre-draw listener adds a single RequestLayoutOnScrollListener to the enclosing
 * auto-loop recycler view. When scrolling stops, that listener calls trace through reflection on
 * the nearest TrackerFrameLayout, and requests a relayout if the call fails.
 */
package ralmerio;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.ut.mini.exposure.TrackerFrameLayout;

import java.lang.reflect.Method;
import java.util.HashMap;

import app.util.ActivityStack;
import app.util.AppContextHolder;
import app.log2.ErrorReporter;

public class DXExposureEventHandler extends DXAbsEventHandler {

    /**
     * 尝试绑定trackData
     *
     * @param view       view
     * @param trackInfo details to track the normal info.
     */
    public static void bindTrackData(DXRuntimeContext dxRuntimeContext, View view, TrackInfo trackInfo) {

        // Nothing is bound when the view or trackInfo is null, which includes every case where
        // handleEvent got no JSON object as its first argument.
        if (view != null && trackInfo != null) {
            String logMap = trackInfo.getUtLogMap();
            HashMap<String, String> map = new HashMap<String, String>();
            // The log map string is passed under the key utlogmap, alongside spm and scm.
            map.put("utlogmap", logMap);
            UTTrackHelper.exposeWithSpm(view, trackInfo.getUtSpm(), trackInfo.getUtScm(), map);

            addFixExposureListener(dxRuntimeContext, view, trackInfo.getUtSpm());
        }
    }

    /**
     * Returns early when the context, view or widget node is missing, and installs the listener
     * only when the widget's user id contains fix_ut_exposure.
     */
    public static void addFixExposureListener(DXRuntimeContext dxRuntimeContext, View view, String spm) {

        if (dxRuntimeContext != null && view != null) {

            Object object = dxRuntimeContext.getUserContext();

            DXWidgetNode dxWidgetNode = dxRuntimeContext.getWidgetNode();

            if (dxWidgetNode == null) {
                return;
            }

            String userId = dxWidgetNode.getUserId();

            if (AppContextHolder.isDebuggable()) {

                new StringBuilder().append("userId:").append(userId);
            }


            if (!TextUtils.isEmpty(userId)) {

                if (userId.contains("fix_ut_exposure")) {
                    // Waits for the next pre-draw pass and removes itself on the first call, so
                    // the ancestor search runs once per binding.
                    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            view.getViewTreeObserver().removeOnPreDrawListener(this);

                            ViewParent parent = view.getParent();

                            while (parent != null) {

                                // The step up happens before the checks, so the first ancestor
                                // tested is the view's grandparent.
                                parent = parent.getParent();

                                if (parent instanceof DXNativeAutoLoopRecyclerView) {
                                    RecyclerView recyclerView = (RecyclerView) parent;

                                    // The tag marks a recycler view that already has the listener,
                                    // so rebinding views inside it adds no duplicate listeners.
                                    Object oldOnScrollListener = recyclerView.getTag(R.id.quanoto_pelrito_add_scroll_listener);
                                    if (oldOnScrollListener == null) {
                                        recyclerView.addOnScrollListener(new RequestLayoutOnScrollListener());
                                        recyclerView.setTag(R.id.quanoto_pelrito_add_scroll_listener, true);
                                    }
                                    break;
                                }   else if (parent instanceof DXRootView) {
                                    break;
                                }

                            }

                            // Returning true lets the current draw go ahead.
                            return true;
                        }
                    });
                }
            }

        }


    }

    /**
     * One instance per marked recycler view; each time scrolling becomes idle, it looks up the
     * nearest TrackerFrameLayout.
     */
    public static class RequestLayoutOnScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Resolved once when the class loads. If the lookup fails it stays null, and idle scrolls
         * then walk the ancestors but call nothing.
         */
        public static Method traceMethod;

        static {
            try {

                // Looks up trace(int, boolean) as declared on TrackerFrameLayout and makes it
                // callable whatever its access modifier is.
                traceMethod = TrackerFrameLayout.class.getDeclaredMethod("trace", int.class, boolean.class);
                traceMethod.setAccessible(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the change to the idle state triggers work, not every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                try {

                    ViewParent viewParent = recyclerView;
                    while (viewParent != null) {
                        viewParent = viewParent.getParent();
                        // Only the nearest TrackerFrameLayout ancestor receives trace(0, false);
                        // the loop stops there.
                        if (viewParent instanceof TrackerFrameLayout) {

                            TrackerFrameLayout layout = (TrackerFrameLayout) viewParent;


                            if (traceMethod != null) {
                                traceMethod.invoke(layout, 0, false);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // If the reflective call throws, a relayout of the recycler view is requested
                    // as a fallback, and the error is logged.
                    recyclerView.requestLayout();

                    Log.e("DX.KlExposure", "RequestLayoutOnScrollListener trace:" + e.getMessage());

                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void handleEvent(DXEvent marsEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {

        // Any failure is reported and never thrown back to the PelriTo engine.
        try {
            if (dxRuntimeContext != null && dxRuntimeContext.getNativeView() != null) {

                // With no first argument, nothing is bound or sent.
                if (args.length > 0) {

                    View child = dxRuntimeContext.getNativeView();

                    TrackInfo trackInfo = null;
                    Object arg = args[0];

                    // A first argument that is not a JSON object leaves trackInfo null, so the
                    // later bindTrackData call does nothing.
                    if (arg instanceof JSONObject) {
                        trackInfo = JSON.parseObject(arg.toString(), TrackInfo.class);

                        if (trackInfo != null) {
                            String spmInfo = trackInfo.getUtSpm();

                            if (spmInfo != null) {
                                String spmb = SpmUtils.getSpmBlock(spmInfo);
                                // When the spm's block is the placeholder, the page spm from the
                                // view's context, or from the current activity, takes its place.
                                if ("__spmb_placeholder__".equals(spmb)) {
                                    String pageSpmType = SpmUtils.getPageSpmFromContext(child != null ? child.getContext() : ActivityStack.getCurrentActivity());
                                    spmInfo = spmInfo.replaceFirst("__spmb_placeholder__", pageSpmType);
                                    trackInfo.setUtSpm(spmInfo);
                                }
                            }
                        }
                    }

                    //是否手动曝光
                    try {
                        // Manual mode applies when the second argument's text is "true", ignoring
                        // case. An exception in this branch is swallowed and falls through to
                        // automatic binding.
                        if (args.length > 1) {
                            boolean isManualEx = Boolean.parseBoolean(String.valueOf(args[1]));

                            if (isManualEx && trackInfo != null && child != null) {
                                TrackHelper.trackAction(child.getContext(), new UTExposureAction()
                                        .startBuild()
                                        .buildUTSpm(trackInfo.getUtSpm())
                                        .buildUTScm(trackInfo.getUtScm())
                                        .buildUTLogMap(trackInfo.getUtLogMap())
                                        .commit());

                                if (AppContextHolder.isDebuggable()) {
                                    new StringBuilder().append("手动曝光 trackInfo:").append(trackInfo);
                                }
                                // Returning here keeps automatic exposure from being registered on
                                // top of the manual one.
                                return;
                            }
                        }
                    } catch (Exception ignore) {
                    }

                    //自动埋点
                    bindTrackData(dxRuntimeContext, child, trackInfo);

                    if (AppContextHolder.isDebuggable()) {
                        new StringBuilder().append("bindTrackData:").append(child).append(" trackInfo:").append(trackInfo);
                    }

                }
            }

        } catch (Exception e) {
            ErrorReporter.upload(e);
        }

    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
