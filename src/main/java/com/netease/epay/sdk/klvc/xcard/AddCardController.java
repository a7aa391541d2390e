package com.netease.epay.sdk.klvc.xcard;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.card.ui.CardPayActivity;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * The "card" route: opens CardPayActivity's add-card pages for the entry "type" of the route's JSON
 * (3 when absent; a "reSignCard" given signs that card again, type 8) and hands the caller the new
 * card's "quickPayId" (and "isSetPsw") under the result's otherParams. Written from its callers (the
 * route table names it; the tree lacks it).
 */
public class AddCardController extends BaseController {

    /** The entry type that signs an existing card again. */
    public static final int TYPE_RESIGN = 8;

    private int type;
    private String bizType;
    /** Shown instead of the first page's guide text, when given. */
    public String firstPageWarmString;
    /** The card to sign again, or null. */
    public Card reSignCard;

    @Keep
    public AddCardController(JSONObject extra, ControllerCallback callback) {
        super(extra, callback);
        type = 3;
        if (extra != null) {
            type = extra.optInt("type", 3);
            bizType = extra.optString("bizType", null);
            firstPageWarmString = extra.optString("firstPageWarmString", null);
            Object card = extra.opt("reSignCard");
            if (card instanceof Card) {
                reSignCard = (Card) card;
                type = TYPE_RESIGN;
            }
        }
    }

    @Override
    @Keep
    public void start(Context context) {
        CardPayActivity.launchFromAddCard(context, type);
    }

    /** The business the add-card requests name: the route's "bizType", else adding a card. */
    public static String getBizType() {
        AddCardController controller = (AddCardController) ControllerRouter.getController("card");
        if (controller != null && !TextUtils.isEmpty(controller.bizType)) {
            return controller.bizType;
        }
        boolean forgetOrSetPwd = controller != null && (controller.type == 6 || controller.type == 7);
        return BizType.BIZ_ADD_CARD.getEpayNetReqVal(forgetOrSetPwd);
    }

    /** The common body of the add-card requests, with their business. */
    public static JsonBuilder getJsonForCard() {
        return new JsonBuilder().setBizType(getBizType());
    }

    @Override
    public void deal(BaseEvent event) {
        if (event.activity != null && !event.activity.isFinishing()) {
            LogicUtil.finishActivity(event.activity);
        }
        if (callback == null) {
            exitSDK(event);
            return;
        }
        JSONObject params = null;
        if (event.isSuccess && event instanceof CardEvent) {
            params = new JSONObject();
            LogicUtil.jsonPut(params, "quickPayId", ((CardEvent) event).quickPayId);
            LogicUtil.jsonPut(params, "isSetPsw", ((CardEvent) event).isSetPsw);
        }
        ControllerResult result = new ControllerResult(event.code, event.msg, params, event.obj);
        result.activity = event.activity;
        exitByCallBack(result);
    }
}
