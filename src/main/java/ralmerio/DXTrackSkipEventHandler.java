/*
 * Handles a template tap by recording a click and routing to the URL given as the first argument.
 * The optional second argument, when it is a JSON object, becomes a TrackInfo. Its spm, scm and
 * log map go into both the click action and the skip action attached to the route. This handler
 * has no debounce, login step or spm placeholder substitution, and it catches no exceptions
 * itself.
 */
package ralmerio;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.util.StringHelper;

import app.log.KLog;

import router.RouterInitializer;

/**
 *  点击事件
 */
public class DXTrackSkipEventHandler extends DXAbsEventHandler {

    /**
     * Does nothing when either the view or trackInfo is null.
     */
    public static void trackClick(View view, TrackInfo trackInfo) {

        if (trackInfo != null && view != null) {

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

        KLog.debug("KLPelrito", "EventHandler", "DXCTapEventHandler");

        String skipUrl = null;

        if(args != null){
            if (args.length > 0 && args[0] instanceof String) {
                skipUrl = (String) args[0];
            }
        }

        // A missing, non-string or blank URL ends the handler before any tracking.
        if(StringHelper.isBlank(skipUrl)){
            return;
        }

        TrackInfo trackInfo = null;
        if (args.length > 1) {
            if (args[1] instanceof JSONObject) {
                trackInfo = JSON.parseObject(args[1].toString(), TrackInfo.class);
            }
        }

        //执行路由跳转
        BaseAction.ActionBuilder actionBuilder = new SkipAction().startBuild();
        // Without tracking data, the skip action is committed with no spm, scm or log map.
        if (trackInfo != null) {
            actionBuilder.buildUTSpm(trackInfo.getUtSpm()).buildUTScm(trackInfo.getUtScm()).buildUTLogMap(trackInfo.getUtLogMap());
        }
        // The click is recorded before routing starts.
        trackClick(dxRuntimeContext.getNativeView(), trackInfo);

        // Uses the same extra key as DXClickEventHandler.skipTo for the committed skip action.
        RouterInitializer.createRouter(dxRuntimeContext.getContext())
                .url(skipUrl)
                .putExtra("com_quanoto_modules_track_skip_action", actionBuilder.commit())
                .start();

    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);


    }
}
