/*
 * Handles a template refresh click. It ignores a repeat click on the same native view within 500
 * ms and takes the first argument as an spm string. It posts that string on the default EventBus
 * as a DXRefreshEvent, then records a click from the optional tracking JSON in the second
 * argument. No page is opened. A blank or missing first argument stops the handler before anything
 * is posted or tracked, and any exception goes to ErrorReporter.
 */
package ralmerio;

import android.os.SystemClock;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.pelrito.handler.DXRefreshEvent;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.util.AppContextHolder;
import app.util.StringHelper;
import app.log2.ErrorReporter;

import de.greenrobot.event.EventBus;

/**
 *  点击事件
 */
public class DXRefreshEventHandler extends DXAbsEventHandler {

    /**
     * Sends a click action from spm, scm and log map. It is skipped when the view or trackInfo is
     * null, so a refresh without tracking JSON is posted but not tracked.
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

    @Override
    public void handleEvent(DXEvent marsEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        try {
            View rootView = dxRuntimeContext.getNativeView();

            if (rootView != null) {

                long currentClickTimeMills = SystemClock.elapsedRealtime();

                int minClickInterval = 500;//默认500ms内不支持重复点击

                // Uses the same tag key as DXClickEventHandler, so on a view handled by both, each
                // sees the other's last accepted time.
                Object tagObj = rootView.getTag(R.id.klcart_tach_event_time);
                if (tagObj instanceof Long) {

                    long preClickTime = (long) tagObj;

                    // Example: a previous accepted click at 2000 ms and this one at 2300 ms gives
                    // 300 < 500, so it is dropped. A click at 2600 ms is accepted and becomes the
                    // new reference.
                    if (Math.abs(preClickTime - currentClickTimeMills) < minClickInterval) {

                        return;
                    } else {
                        rootView.setTag(R.id.klcart_tach_event_time, currentClickTimeMills);
                    }
                } else {
                    rootView.setTag(R.id.klcart_tach_event_time, currentClickTimeMills);
                }

            }


            String skipUrl = null;

            if (args != null) {
                if (args.length > 0 && args[0] instanceof String) {
                    skipUrl = (String) args[0];
                }
            }

            if (StringHelper.isBlank(skipUrl)) {
                return;
            }

            DXRefreshEvent dxRefreshEvent = new DXRefreshEvent();
            // Subscribers receive the first argument string in the spm field.
            dxRefreshEvent.spm = skipUrl;
            //发送刷新统计
            EventBus.getDefault().post(dxRefreshEvent);

            // Tracking is parsed only after the event is posted, so a bad second argument cannot
            // stop the refresh.
            TrackInfo trackInfo = null;
            if (args.length > 1) {
                if (args[1] instanceof JSONObject) {
                    trackInfo = JSON.parseObject(args[1].toString(), TrackInfo.class);
                }
            }

            trackClick(rootView, trackInfo);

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
}
