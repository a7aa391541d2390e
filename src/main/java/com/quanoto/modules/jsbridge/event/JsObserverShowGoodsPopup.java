/*
 * Handles showGoodsPopup by building a GoodsPopupInputModel from the page's data and opening a
 * GoodsListPopupWindow on the context. It then records a click on the "bag" block and an exposure
 * on the "list" block through TrackHelper. Any exception, including a null data, is printed and
 * swallowed. jsCallback is never called.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.seeding.live.play.goodslist.model.GoodsPopupInputModel;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.seeding.live.play.goodslist.GoodsListPopupWindow;
import com.quanoto.modules.track.TrackHelper;
import fragment.TrackablePage;
import net.melsatia.ContextJsonCallback;

public class JsObserverShowGoodsPopup implements JsObserver {
    static {
        ReportUtil.addClassCallTime(1855098093);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int requestFlag, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        try {
            GoodsPopupInputModel inputModel = new GoodsPopupInputModel();
            // fastjson's getIntValue gives 0 when "type" or "roomStatus" is missing. Note that
            // "roomStatus" fills the model's status.
            inputModel.setType(data.getIntValue("type"));
            inputModel.setId(data.getString("id"));
            inputModel.setStatus(data.getIntValue("roomStatus"));
            // chatRoomId is set only when the key exists; otherwise the model keeps its default.
            if (data.containsKey("chatRoomId")) {
                inputModel.setChatRoomId(data.getString("chatRoomId"));
            }
            // The context also serves as the TrackablePage, so the host must implement it;
            // otherwise the cast throws, the catch swallows it, and neither the popup nor the
            // tracking happens.
            new GoodsListPopupWindow(context).showGoodsList(inputModel, null, (TrackablePage) context);
            // Tracking runs only after showGoodsList returns normally. An exception above skips
            // both events.
            TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("bag").builderUTPosition("-").commit());
            TrackHelper.trackAction(context, new UTExposureAction().startBuild().buildUTBlock("list").builderUTPosition("-").commit());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJsMethod() {
        return "showGoodsPopup";
    }

}
