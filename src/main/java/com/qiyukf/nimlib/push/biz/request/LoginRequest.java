/*
 * Carries the login properties for service 2, command 2. The caller stores them with setPres, and
 * packRequest later marshals them as the whole packet body.
 */
package com.qiyukf.nimlib.push.biz.request;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginRequest extends Request {

    private Property pres;

    static {
        ReportUtil.addClassCallTime(2074411117);
    }

    public Property getPres() {
        return pres;
    }

    @Override
    public Pack packRequest() {
        Pack p = new Pack();
        // pres must be set before packing, or null is handed to putMarshallable.
        p.putMarshallable(pres);
        return p;
    }

    public void setPres(Property pres) {
        this.pres = pres;
    }

    @Override
    public byte getCommandId() {
        return 2;
    }

    @Override
    public byte getServiceId() {
        return 2;
    }

}
