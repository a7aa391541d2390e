/*
 * Reports an exposure for a template view using utSpm, utScm and utLogMap from the first argument,
 * plus a response action when the second argument is the string true. For widgets whose user id
 * contains fix_ut_exposure, it then waits for the next pre-draw, looks for an enclosing
 * DXNativeAutoLoopRecyclerView inside the DXRootView, and attaches one scroll listener to it. When
 * that list stops scrolling low enough, the listener finds the nearest TrackerFrameLayout above it
 * and invokes its trace(int, boolean) method by reflection, falling back to requestLayout when
 * that fails.
 */
package dx.track;

import android.text.TextUtils;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.search_extention.dx.model.DxTrackInfo;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.ut.mini.exposure.TrackerFrameLayout;

import app.log.KLog;
import app.util.DensityUtils;
import app.util.ViewUtils3;

import com.quanoto.modules.track.TrackHelper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ExposureEventHandler extends DXAbsEventHandler {
    @Override
    public void handleEvent(DXEvent event, Object[] args, final DXRuntimeContext context) {
        // Any argument count other than two does nothing.
        if (args != null && args.length == 2) {
            try {
                DxTrackInfo trackInfo = null;
                Object trackInfoArg = args[0];
                if (trackInfoArg != null) {
                    // The argument is serialized with fastjson and parsed back, mapping its fields
                    // by name onto DxTrackInfo.
                    trackInfo = JSON.parseObject(JSON.toJSONString(trackInfoArg), DxTrackInfo.class);
                }
                if (trackInfo == null) {
                    trackInfo = new DxTrackInfo("", "", "");
                }

                boolean trackResponse = false;
                Object o2 = args[1];
                if (o2 != null) {
                    // Only the text true, in any letter case, enables the response; a non-string
                    // value throws ClassCastException, so nothing is exposed and the error is
                    // logged below.
                    trackResponse = Boolean.parseBoolean((String) o2);
                }
                final String utScm = trackInfo.getUtScm();
                final String utSpm = trackInfo.getUtSpm();
                String utLogMap = trackInfo.getUtLogMap();
                // Initial capacity 1 with load factor 1 holds the single utlogmap entry without
                // resizing.
                HashMap<String, String> properties = new HashMap<>(1, 1);
                properties.put("utlogmap", utLogMap);
                UTTrackHelper.exposeWithSpm(context.getNativeView(), utSpm, utScm, properties);
                if (trackResponse) {
                    TrackHelper.trackAction(context.getContext(), new UTResponseAction()
                            .startBuild()
                            .buildUTSpm(utSpm)
                            .buildUTScm(utScm)
                            .buildUTLogMap(utLogMap)
                            .commit());
                }

                //修复通过UtExposure曝光埋点TrackerFrameLayout在AutoLoopRecyclerView中会不能正确曝光
                DXWidgetNode widgetNode = context.getWidgetNode();
                // Exposure has already been reported here; the steps below apply only to widgets
                // flagged through their user id.
                if (widgetNode == null) {
                    return;
                }
                String userId = widgetNode.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                if (userId.contains("fix_ut_exposure")) {
                    // Deferred to the next pre-draw so the native view is attached and its parent
                    // chain exists.
                    context.getNativeView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Unregisters itself first, so the search runs once per registration.
                            context.getNativeView().getViewTreeObserver().removeOnPreDrawListener(this);
                            ViewParent parent = context.getNativeView().getParent();
                            // Walks upward and stops at the first auto-loop list or at the
                            // template root, so lists outside the template are never hooked.
                            while (parent != null) {
                                parent = parent.getParent();
                                if (parent instanceof DXNativeAutoLoopRecyclerView) {
                                    final RecyclerView recyclerView = (RecyclerView) parent;
                                    // The tag marks a list that is already hooked, so rebinding
                                    // views inside the same list adds no further scroll listeners.
                                    if (recyclerView.getTag(-997) == null) {
                                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrollStateChanged(RecyclerView rv, int newState) {
                                                super.onScrollStateChanged(rv, newState);
                                                //当前滚动是否停止，停止后控件位置在44以下
                                                if (newState == RecyclerView.SCROLL_STATE_IDLE && ViewUtils3.getScreenY(rv) + rv.getHeight() > DensityUtils.dpToPx(44.0F)) {
                                                    ViewParent parent = rv;
                                                    while (parent != null) {
                                                        try {
                                                            parent = parent.getParent();
                                                            // Stops at the nearest TrackerFrameLayout; reaching
                                                            // the top without one does nothing.
                                                            if (parent instanceof TrackerFrameLayout) {
                                                                TrackerFrameLayout trackerFrameLayout = (TrackerFrameLayout) parent;
                                                                //调用trace(0, false)触发埋点
                                                                Method tracer = trackerFrameLayout.getClass().getDeclaredMethod("trace", int.class, boolean.class);
                                                                tracer.setAccessible(true);
                                                                tracer.invoke(trackerFrameLayout, 0, false);
                                                                return;
                                                            }
                                                        } catch (Exception ee) {
                                                            //反射失败时重新触发requestLayout
                                                            rv.requestLayout();
                                                            KLog.error("DX", "fix_ut_exposure", ee.getMessage());
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                        // Set right after the listener is added, so later binds in
                                        // this list skip hooking it.
                                        recyclerView.setTag(-997, Boolean.TRUE);
                                    }
                                    break;
                                } else if (parent instanceof DXRootView) {
                                    break;
                                }
                            }
                            // Returning true lets the current frame draw.
                            return true;
                        }
                    });
                }
            } catch (Exception e) {
                KLog.error("DX", "DXKlRSExposureEventHandler", e.getMessage());
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
