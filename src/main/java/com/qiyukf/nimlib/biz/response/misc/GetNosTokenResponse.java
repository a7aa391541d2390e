/*
 * Decodes the service 6, command 1 reply into a list of Property tokens. The body is a
 * variable-length count followed by that many properties. Each unpack replaces the list, and
 * getTokens returns null until unpackBody has run.
 */
package com.qiyukf.nimlib.biz.response.misc;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.PackHelper;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@ResponseID(service = 6, command = "1")
public class GetNosTokenResponse extends Response {
    private List<Property> tokens;

    static {
        ReportUtil.addClassCallTime(-360179581);
    }

    public List<Property> getTokens() {
        return this.tokens;
    }

    @Override // com.qiyukf.nimlib.biz.response.Response
    public Unpack unpackBody(Unpack unpack) throws Exception {
        this.tokens = new ArrayList<>();
        // A count of 0 leaves an empty list, not a null one.
        int len = unpack.popVarInt();
        for (int i = 0; i < len; i++) {
            this.tokens.add(PackHelper.unpackProperty(unpack));
        }
        return null;
    }
}
