/*
 * Wire protobuf message for a server-time reply. It carries a success flag, a result code, a
 * message and the server time as tags 1 to 4. The copy constructor, equals, hashCode and
 * fillTagValue all walk the same four fields, so a new field has to be added to each of them.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class GetServerTimeResPB extends Message {
    /**
     * Set to Boolean.FALSE in the static block; the success field itself starts as null.
     */
    public static final Boolean DEFAULT_SUCCESS;
    /**
     * 处理结果
     */
    @ProtoField(
            tag = 1,
            type = Message.Datatype.BOOL
    )
    public Boolean success;
    /**
     * 错误信息
     */
    @ProtoField(
            tag = 2,
            type = Message.Datatype.STRING
    )
    public String resultCode;
    @ProtoField(
            tag = 3,
            type = Message.Datatype.STRING
    )
    public String message;
    @ProtoField(
            tag = 4,
            type = Message.Datatype.STRING
    )
    public String serverTime;

    static {
        ReportUtil.addClassCallTime(-526850176);
        DEFAULT_SUCCESS = Boolean.FALSE;
    }

    public GetServerTimeResPB() {
    }
    /**
     * Copies field references from another message; a null source leaves every field null.
     */
    public GetServerTimeResPB(GetServerTimeResPB builder) {
    	super();
        if (builder == null) {
            return;
        }
        success = builder.success;
        resultCode = builder.resultCode;
        message = builder.message;
        serverTime = builder.serverTime;
    }
    @Override
    public boolean equals(Object other) {
        boolean _equals = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetServerTimeResPB)) {
            return false;
        }
        GetServerTimeResPB o = (GetServerTimeResPB) other;
        _equals = (_equals && equals(this.success, o.success));
        _equals = (_equals && equals(this.resultCode, o.resultCode));
        _equals = (_equals && equals(this.message, o.message));
        _equals = (_equals && equals(this.serverTime, o.serverTime));
        return _equals;
    }
    /**
     * Sets the field for a proto tag and ignores unknown tags. A value of the wrong type throws
     * ClassCastException. Returns this, so calls can be chained.
     */
    public GetServerTimeResPB fillTagValue(int tag, Object value) {
    	switch(tag){
    	case 1:
    		this.success = (Boolean) value;
    		break;
    	case 2:
    		this.resultCode = (String) value;
    		break;
    	case 3:
    		this.message = (String) value;
    		break;
    	case 4:
    		this.serverTime = (String) value;
    		break;
    	default:
    		break;
    	}
    	
        return this;
    }
    @Override
    public int hashCode() {
        // Caches the hash in the inherited hashCode field, with 0 meaning not yet computed, so an
        // all-null message is hashed again on every call. With success=TRUE (1231) and the rest
        // null: 1231*37=45547, then 45547*37=1685239, then 1685239*37=62353843.
        int _hash = hashCode;
        if (_hash == 0) {
            _hash = ((((success != null) ? success.hashCode() : 0) * 37));
            _hash = ((((resultCode != null) ? resultCode.hashCode() : 0) + _hash) * 37);
            _hash = ((((message != null) ? message.hashCode() : 0) + _hash) * 37);
            _hash = ((((serverTime != null) ? serverTime.hashCode() : 0) + _hash));
            hashCode = _hash;
        }
        return _hash;
    }
}
