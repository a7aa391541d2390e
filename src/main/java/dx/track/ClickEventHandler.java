/*
 * Handles template click events in two stages: first it forwards the event to any
 * ClickEventProvider registered for the context's biz type and engine id, then, when exactly three
 * arguments arrive, it navigates and records tracking. The arguments are a path string, tracking
 * info given as a JSON string or an object, and a string flag. The tracking info feeds a
 * SkipAction extra on the router call, a UTClickAction, and optionally a UTResponseAction.
 */
package dx.track;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.search_extention.dx.model.DxTrackInfo;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.log.KLog;
import dynamicx.ClickEventProvider;
import dynamicx.DynamicXManager;
import router.RouterInitializer;

public class ClickEventHandler extends DXAbsEventHandler {
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if (context == null || context.getConfig() == null) {
            return;
        }
        // The provider runs first and does not replace the built-in handling below.
        ClickEventProvider provider = DynamicXManager.getInstance().getClickEventProvider(context.getBizType(), context.getConfig().getEngineId());
        if (provider != null) {
            //代理
            provider.handleEvent(event, args, context);
        }
        try {
            // Any other argument count skips navigation and tracking entirely.
            if (args != null && args.length == 3) {
                String path = "";
                final Object pathArg = args[0];
                if (pathArg != null && pathArg instanceof String) {
                    path = (String) pathArg;
                }
                // A missing, non-string or empty path ends handling before any navigation or
                // tracking.
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                DxTrackInfo trackInfo = null;
                Object o2 = args[1];
                if (o2 != null) {
                    // A string is parsed as JSON directly; any other object is serialized with
                    // fastjson and parsed back, mapping its fields by name onto DxTrackInfo.
                    if (o2 instanceof String) {
                        trackInfo = JSON.parseObject((String) o2, DxTrackInfo.class);
                    } else {
                        trackInfo = JSON.parseObject(JSON.toJSONString(o2), DxTrackInfo.class);
                    }
                }
                // Blank info keeps the builders below fed with empty strings rather than a null
                // object.
                if (trackInfo == null) {
                    trackInfo = new DxTrackInfo("", "", "");
                }

                boolean trackResponse = false;
                Object o3 = args[2];
                if (o3 != null) {
                    // Only the text true, in any letter case, sets the flag; a non-string value
                    // throws ClassCastException, caught below, and then nothing is routed or
                    // tracked.
                    trackResponse = Boolean.parseBoolean((String) o3);
                }
                //跳转
                RouterInitializer.createRouter(context.getContext())
                        .url(path)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild()
                                .buildUTSpm(trackInfo.getUtSpm())
                                .buildUTScm(trackInfo.getUtScm())
                                .buildUTLogMap(trackInfo.getUtLogMap())
                                .commit())
                        .start();
                //提交ut事件
                TrackHelper.trackAction(context.getContext(),
                        new UTClickAction()
                                .startBuild()
                                .buildUTSpm(trackInfo.getUtSpm())
                                .buildUTScm(trackInfo.getUtScm())
                                .buildUTLogMap(trackInfo.getUtLogMap())
                                .commit());
                // Sent after the click action, with the same utSpm, utScm and utLogMap values.
                if (trackResponse) {
                    //提交响应
                    TrackHelper.trackAction(context.getContext(),
                            new UTResponseAction()
                                    .startBuild()
                                    .buildUTSpm(trackInfo.getUtSpm())
                                    .buildUTScm(trackInfo.getUtScm())
                                    .buildUTLogMap(trackInfo.getUtLogMap())
                                    .commit());
                }
            }
        } catch (Exception e) {
            KLog.error("DX", "DXKlonClickEventHandler", e.getMessage());
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
