package com.netease.epay.sdk.face.controller;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.face.ui.FaceTransparentActivity;

import org.json.JSONObject;

/**
 * The "face" route (the pay chooser's and EpayQuotaDealer's limit raise, the phone change): opens
 * FaceTransparentActivity, which loads the face check's config and opens the liveness page; the
 * pages' result (FaceErrorHandler, or the entry page's failure message) ends the route with it.
 * Written from its callers (the route table names it; the tree lacks it).
 */
public class FaceController extends BaseController {

    /** The business the check is for, sent as "faceDetectBizType" ("promote_limit", "verify_noAudit"). */
    private final String scene;
    /** The caller's business token, sent with the check. */
    public String uuid;

    @Keep
    public FaceController(JSONObject extra, ControllerCallback callback) {
        super(extra, callback);
        scene = extra == null ? null : extra.optString("scene", null);
        uuid = extra == null ? null : extra.optString("uuid", null);
    }

    @Override
    @Keep
    public void start(Context context) {
        context.startActivity(new Intent(context, FaceTransparentActivity.class));
    }

    public String getBizType() {
        return scene;
    }

    @Override
    public void deal(BaseEvent event) {
        exit(event);
    }
}
