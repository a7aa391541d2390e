/*
 * Decodes the service 6, command 5 reply, whose body is a single string stored in voiceToText. The
 * field stays null until unpackBody runs, and because it is public it can also be read or set
 * directly.
 */
package com.qiyukf.nimlib.biz.response.misc;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ResponseID(service = 6, command = "5")
public class TransVoiceToTextResponse extends Response {
    public String voiceToText;

    static {
        ReportUtil.addClassCallTime(1423896174);
    }

    public String getVoiceToText() {
        return voiceToText;
    }

    @Override // com.qiyukf.nimlib.biz.response.Response
    public Unpack unpackBody(Unpack unpack) throws Exception {
        this.voiceToText = unpack.popString();
        return null;
    }
}
