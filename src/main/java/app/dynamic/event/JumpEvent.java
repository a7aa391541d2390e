/*
 * Routes the klJump event to a native page: the url field becomes the route path and the route is
 * started. When the trackInfo field parses into a model with event id 2001, a skip action is
 * attached to the route under a fixed key before it starts. That action carries the spm C and D
 * blocks, the scm and the extra args.
 */
package app.dynamic.event;

import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.ultron.model.UltronTrackInfoModel;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import app.json.TimedJson;
import router.RouteRequest;
import router.RouterInitializer;

/**
 * 页面跳转
 * 用于Native的跳转
 */
public final class JumpEvent extends KLBaseEventSubscriber{

    @Override
    public String getContainerType() {
        return "klJump";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        IDMEvent idmEvent = getIDMEvent();
        if (idmEvent != null && idmEvent.getFields() != null) {
            String trackJson = idmEvent.getFields().getString("trackInfo");
            // trackInfo is a JSON string inside the fields; if parsing yields null, tracking is
            // skipped but routing still happens.
            UltronTrackInfoModel trackInfo = TimedJson.parseBean(trackJson, UltronTrackInfoModel.class);
            String url = idmEvent.getFields().getString("url");
            // A null event or an empty url ends the handler without routing, since the router's
            // context comes from the event.
            if (event != null && !TextUtils.isEmpty(url)) {
                RouteRequest router = RouterInitializer.createRouter(event.getContext()).withPathParams(url);
                // Only event id 2001 attaches tracking; any other id, or no track info, starts the
                // route without it.
                if (trackInfo != null && trackInfo.getEventId() == 2001) {
                    //埋点
                    BaseAction.ActionBuilder buildTrack = new SkipAction().startBuild()
                            .buildUTBlock(trackInfo.getSpmC())
                            .builderUTPosition(trackInfo.getSpmD());
                    String utScm = null;
                    // 获取需要使用的ut scm
                    // 若 useDataScm == true，则使用组件 fields 中的 utScm
                    // 若 useDataScm == false, 则使用默认配置的 utScm
                    if (trackInfo.getUseDataScm()) {
                        // If useDataScm is set but there is no component, no fields, or no string
                        // utScm, utScm stays null and is passed as null to buildUTScm.
                        IDMComponent component = event.getComponent();
                        if (component != null) {
                            JSONObject jsonObject = component.getFields();
                            if (jsonObject != null) {
                                Object realUtScm = jsonObject.get("utScm");
                                if (realUtScm instanceof String) {
                                    utScm = (String) realUtScm;
                                }
                            }
                        }
                    } else {
                        utScm = trackInfo.getUtScm();
                    }

                    // The action is attached before start so that the target page receives it with
                    // the request.
                    router.withSerializable("com_quanoto_modules_track_skip_action",
                            buildTrack.buildUTScm(utScm).buildExtKeys(trackInfo.getExtArgs()).commit());
                }
                router.start();
            }
        }
    }

}
