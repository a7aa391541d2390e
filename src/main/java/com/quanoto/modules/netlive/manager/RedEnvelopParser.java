package com.quanoto.modules.netlive.manager;

import com.quanoto.coupon.model.Coupon;
import com.quanoto.modules.net.JsonResponseParser;

import app.json.TimedJson;

/** Reads the coupon a red packet of the live room gave (/api/live/redEnvelop/grab). */
public class RedEnvelopParser extends JsonResponseParser<Coupon> {
    final LiveManager manager;

    public RedEnvelopParser(LiveManager manager) {
        this.manager = manager;
    }

    @Override
    public Coupon onSimpleParse(String body) throws Exception {
        return TimedJson.parseBean(body, Coupon.class);
    }
}
