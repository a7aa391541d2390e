/*
 * Response parser turning the intro's response body into IntroData with TimedJson.
 */
package com.quanoto.modules.netlive.manager;

import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.netlive.model.introduce.IntroData;

import app.json.TimedJson;

/** Reads the live room's intro (/api/live/roomDetail/intro). */
public class IntroRequestStart extends JsonResponseParser<IntroData> {
    final IntroPresenter presenter;

    public IntroRequestStart(IntroPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public IntroData onSimpleParse(String body) throws Exception {
        // Parse errors are thrown on, not caught here.
        return TimedJson.parseBean(body, IntroData.class);
    }
}
