/*
 * Sends a voice Property to service 6, command 5, written as one marshallable object. The field
 * stays null until setVoice is called, so it must be set before packRequest. getVoice lets the
 * same Property be read back later.
 */
package com.qiyukf.nimlib.biz.request.misc;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TransVoiceToTextRequest extends Request {

    private Property voice;

    static {
        ReportUtil.addClassCallTime(-480712768);
    }

    public Property getVoice() {
        return voice;
    }

    @Override
    public Pack packRequest() {
        Pack pack = new Pack();
        pack.putMarshallable(voice);
        return pack;
    }

    public void setVoice(Property voice) {
        this.voice = voice;
    }

    @Override
    public byte getCommandId() {
        return 5;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }
}
