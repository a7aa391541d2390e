package com.netease.epay.sdk.face.controller;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.face.ui.GZTIDCardRecognizeBeginActivity;

import org.json.JSONObject;

/**
 * The "gztIdcard" route: the ID card capture on the allevex engine. Opens
 * GZTIDCardRecognizeBeginActivity, which starts the capture of the side that captureMode asks for;
 * the pages' result (a side's OCR accepted, a capture failure, bad parameters) closes them and ends
 * the route with it. Written from its callers (the route table and the three pages).
 */
public class GZTIDCardRecognizeController extends BaseController {

    /** "default" (front, then back), "front" or "back": the route's "captureMode", "default" when absent. */
    public String captureMode;

    @Keep
    public GZTIDCardRecognizeController(JSONObject extra, ControllerCallback callback) {
        super(extra, callback);
        captureMode = extra == null ? "default" : extra.optString("captureMode", "default");
    }

    @Override
    @Keep
    public void start(Context context) {
        context.startActivity(new Intent(context, GZTIDCardRecognizeBeginActivity.class));
    }

    @Override
    public void deal(BaseEvent event) {
        if (event.activity != null) {
            // the entry page clears the capture and result pages above it and closes itself
            Intent intent = new Intent(event.activity, GZTIDCardRecognizeBeginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("finish", true);
            event.activity.startActivity(intent);
        }
        exit(event);
    }
}
