/*
 * DinamicX event handler that reports an exposure for a native view from the scm, spm and optional
 * log-map arguments, and also tracks a response action built from the same values. When the
 * widget's userId contains fix_ut_exposure, it waits for the next pre-draw pass and climbs the
 * view tree to the enclosing DXNativeAutoLoopRecyclerView. It then attaches a single scroll
 * listener to that list. Each time scrolling stops with the list still partly visible, the
 * listener reflectively calls trace(0, false) on the nearest TrackerFrameLayout ancestor.
 */
package app.dx.events;

import android.text.TextUtils;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.ut.mini.exposure.TrackerFrameLayout;

import app.util.DensityUtils;
import app.util.ViewUtils3;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ExposureFixEvent extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] params, DXRuntimeContext dxRuntimeContext) {
        // At least two arguments, scm then spm, are required; fewer returns before
        // anything is tracked.
        if (params == null || params.length < 2) return;
        String scm = (String) params[0];
        String spm = (String) params[1];

        String logMap = "";
        // The log map is optional and stays empty unless a third String argument is given. It is
        // sent both as the utlogmap entry of the exposure parameters and in the response action.
        if (params.length >= 3 && params[2] instanceof String) logMap = (String) params[2];
        Map<String, String> url = new HashMap<>(1, 1.0F);
        url.put("utlogmap", logMap);
        UTTrackHelper.exposeWithSpm(dxRuntimeContext.getNativeView(), spm, scm, url);
        TrackHelper.trackAction(dxRuntimeContext.getContext(), new UTResponseAction().startBuild().buildUTSpm(spm).buildUTScm(scm).buildUTLogMap(logMap).commit());

        DXWidgetNode widgetNode = dxRuntimeContext.getWidgetNode();
        // Without a widget node there is no userId to check, so only the immediate tracking above
        // happens.
        if (widgetNode == null) return;
        String userStr = widgetNode.getUserId();
        if (!TextUtils.isEmpty(userStr) && userStr.contains("fix_ut_exposure")) {
            // By the time pre-draw fires, the native view sits in a view tree whose parent chain
            // can be walked. The listener unregisters itself on its first call, so the walk runs
            // once per event.
            dxRuntimeContext.getNativeView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    dxRuntimeContext.getNativeView().getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewParent parent = dxRuntimeContext.getNativeView().getParent();
                    // Tests ancestors from the grandparent upward and stops at the first
                    // DXNativeAutoLoopRecyclerView or DXRootView. Reaching the top of the tree
                    // ends the loop with nothing attached.
                    while (parent != null) {
                        parent = parent.getParent();
                        if (parent instanceof DXNativeAutoLoopRecyclerView) {
                            RecyclerView recyclerView = (RecyclerView) parent;
                            // Tag -997 marks a list that already carries the scroll listener, so
                            // repeated events on the same RecyclerView do not stack duplicate
                            // listeners.
                            if (recyclerView.getTag(-997) == null) {
                                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);
                                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                            int y = ViewUtils3.getScreenY(recyclerView);
                                            // Acts only when the list's bottom edge lies more than
                                            // 44dp below the top of the screen. For example, at
                                            // screen y -100 with height 200 the bottom is at
                                            // 100px, which fails if 44dp converts to 132px.
                                            if (y + recyclerView.getHeight() > DensityUtils.dpToPx(44.0F)) {
                                                try {
                                                    ViewParent cur = recyclerView;
                                                    while (cur != null) {
                                                        cur = cur.getParent();
                                                        if (cur instanceof TrackerFrameLayout) {
                                                            TrackerFrameLayout frameLayout = ((TrackerFrameLayout) cur);
                                                            // getDeclaredMethod searches only the runtime class,
                                                            // so trace(int, boolean) must be declared there;
                                                            // setAccessible allows calling it even if it is not
                                                            // public. The return stops at the first
                                                            // TrackerFrameLayout found.
                                                            Method method = frameLayout.getClass().getDeclaredMethod("trace", int.class, boolean.class);
                                                            method.setAccessible(true);
                                                            method.invoke(frameLayout, 0, false);
                                                            return;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    recyclerView.requestLayout();
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                });
                                recyclerView.setTag(-997, Boolean.TRUE);
                            }
                            break;
                        } else if (parent instanceof DXRootView) {
                            break;
                        }
                    }

                    // Returning true lets the current draw proceed.
                    return true;
                }
            });
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
