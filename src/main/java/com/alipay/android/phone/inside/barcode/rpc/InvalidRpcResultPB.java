/*
 * Wire protobuf reply holding a success flag, a result code and a result message as tags 1 to 3.
 * The copy constructor, equals, hashCode and fillTagValue all cover the same three fields.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class InvalidRpcResultPB extends Message {
    /**
     * Set to Boolean.FALSE in the static block; the success field itself starts as null.
     */
    public static final Boolean DEFAULT_SUCCESS;
    @ProtoField(
            tag = 1,
            type = Message.Datatype.BOOL
    )
    public Boolean success;
    @ProtoField(
            tag = 2,
            type = Message.Datatype.STRING
    )
    public String resultCode;
    @ProtoField(
            tag = 3,
            type = Message.Datatype.STRING
    )
    public String resultMsg;

    static {
        ReportUtil.addClassCallTime(78538577);
        DEFAULT_SUCCESS = Boolean.FALSE;
    }

    public InvalidRpcResultPB() {
    }
    public InvalidRpcResultPB(InvalidRpcResultPB builder) {
    	super();
        if (builder == null) {
            return;
        }
        success = builder.success;
        resultCode = builder.resultCode;
        resultMsg = builder.resultMsg;
    }
    @Override
    public boolean equals(Object other) {
        boolean _equals = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof InvalidRpcResultPB)) {
            return false;
        }
        InvalidRpcResultPB o = (InvalidRpcResultPB) other;
        _equals = (_equals && equals(this.success, o.success));
        _equals = (_equals && equals(this.resultCode, o.resultCode));
        _equals = (_equals && equals(this.resultMsg, o.resultMsg));
        return _equals;
    }
    /**
     * Unknown tags are ignored. Tag 1 expects a Boolean and tags 2 and 3 expect a String; any
     * other type makes the cast throw.
     */
    public InvalidRpcResultPB fillTagValue(int tag, Object value) {
    	switch(tag){
    	case 1:
    		this.success = (Boolean) value;
    		break;
    	case 2:
    		this.resultCode = (String) value;
    		break;
    	case 3:
    		this.resultMsg = (String) value;
    		break;
    	default:
    		break;
    	}
    	
        return this;
    }
    @Override
    public int hashCode() {
        // Stored in the inherited hashCode field once computed as non-zero. With success=FALSE
        // (1237) and the strings null: 1237*37=45769, then 45769*37=1693453, and adding 0 for
        // resultMsg leaves 1693453.
        int _hash = hashCode;
        if (_hash == 0) {
            _hash = ((((success != null) ? success.hashCode() : 0) * 37));
            _hash = ((((resultCode != null) ? resultCode.hashCode() : 0) + _hash) * 37);
            _hash = ((((resultMsg != null) ? resultMsg.hashCode() : 0) + _hash));
            hashCode = _hash;
        }
        return _hash;
    }
}
