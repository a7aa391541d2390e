package com.quanoto.modules.seeding.live.myliverecord.entrance;

import com.quanoto.modules.net.JsonResponseParser;

/**
 * Reads the answer of the room check (/gw/live/check/liveroom): a non-negative code passes the
 * check (its body is handed on as it is), a negative one carries the server's message.
 */
public class LiveRecordCheckCallback extends JsonResponseParser<Object> {

    public LiveRecordCheckCallback(LiveRecordLauncher launcher) {
    }

    @Override
    public Object onSimpleParse(String simpleBody) {
        return simpleBody;
    }
}
