// Stand-in for the NetEase epay SDK's controller framework (com.netease.epay.sdk.controller), which
// the tree lacks; written from its callers. There is no payment server: no flow ends paid.
package com.netease.epay.sdk.controller;

import android.content.Context;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONObject;

/**
 * One business step of the SDK (pay, verify password, wallet, ...). ControllerRouter creates it from
 * the route's JSON, starts it, and drops it when it ends through exitSDK or exitByCallBack.
 */
public abstract class BaseController {

    protected final JSONObject jsonObject;
    protected ControllerCallback callback;
    /** The order data of this business: the one the route's JSON names, or the SDK's shared one. */
    public CustomerDataBus bus;
    String routeName;

    public BaseController(JSONObject jsonObject, ControllerCallback callback) {
        this.jsonObject = jsonObject;
        this.callback = callback;
        Object given = jsonObject == null ? null : jsonObject.opt("customDataBus");
        this.bus = given instanceof CustomerDataBus ? (CustomerDataBus) given : null;
    }

    public void start(Context context) {
    }

    /** An event of this business's screens; by default it ends the business with it. */
    public void deal(BaseEvent event) {
    }

    /** Ends the business: back to the caller's callback, or out of the SDK when there is none. */
    protected void exit(BaseEvent event) {
        if (callback == null) {
            exitSDK(event);
        } else {
            if (event.activity != null && !event.activity.isFinishing()) {
                LogicUtil.finishActivity(event.activity);
            }
            ControllerResult result = new ControllerResult(event.code, event.msg, null, event.obj);
            result.activity = event.activity;
            exitByCallBack(result);
        }
    }

    /** Leaves the SDK with the event's outcome. */
    protected void exitSDK(BaseEvent event) {
        ControllerRouter.remove(this);
        onDestroy();
        if (event.isSuccess) {
            ExitUtil.successCallback();
        } else {
            ExitUtil.failCallback(event.code, event.msg);
        }
    }

    /** Hands the result to the controller that routed here. */
    protected void exitByCallBack(ControllerResult result) {
        ControllerRouter.remove(this);
        onDestroy();
        ControllerCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.dealResult(result);
        }
    }

    protected void onDestroy() {
    }
}
