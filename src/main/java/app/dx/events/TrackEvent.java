/*
 * DinamicX click handler that navigates to a URL and tracks the click, taking spm, scm and log map
 * from one JSON object argument. That argument is parsed into a DxCardTrackInfo, which defaults to
 * all-empty values when absent. The info is copied into both the router's SkipAction extra and the
 * tracked UTClickAction.
 */
package app.dx.events;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.search.reconstruction.model.DxCardTrackInfo;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.util.StringHelper;
import router.RouterInitializer;

/**
 * 点击UT埋点统一接口
 */
public class TrackEvent extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] params, DXRuntimeContext dxRuntimeContext) {
        String url = params != null && params.length > 0 && params[0] instanceof String ? (String) params[0] : null;

        if (StringHelper.isBlank(url)) {
            return;
        }

        DxCardTrackInfo utTrackInfo = null;
        // Only a fastjson JSONObject second argument is used: it is turned back into text with
        // toString and parsed into DxCardTrackInfo. Any other type is ignored.
        if (params.length > 1) {
            if (params[1] instanceof JSONObject) {
                utTrackInfo = JSON.parseObject(params[1].toString(), DxCardTrackInfo.class);
            }
        }
        // Without usable tracking info, navigation and tracking still run with empty spm, scm and
        // log map.
        if (utTrackInfo == null) {
            utTrackInfo = new DxCardTrackInfo("", "", "", "");
        }

        //通过JSON.parseObject()后，utLogMap的值有可能为null
        if (TextUtils.isEmpty(utTrackInfo.getUtLogMap())) {
            utTrackInfo.setUtLogMap("");
        }

        // Only the log map is normalized; spm and scm reach the builders exactly as parsed, null
        // included.
        RouterInitializer.createRouter(dxRuntimeContext.getContext()).url(url).putExtra("com_quanoto_modules_track_skip_action",
                new SkipAction().startBuild().buildUTSpm(utTrackInfo.getUtSpm())
                    .buildUTScm(utTrackInfo.getUtScm()).buildUTLogMap(utTrackInfo.getUtLogMap()).commit()).start();

        TrackHelper.trackAction(dxRuntimeContext.getContext(),
                new UTClickAction().startBuild().buildUTSpm(utTrackInfo.getUtSpm())
                    .buildUTScm(utTrackInfo.getUtScm()).buildUTLogMap(utTrackInfo.getUtLogMap()).commit());
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
