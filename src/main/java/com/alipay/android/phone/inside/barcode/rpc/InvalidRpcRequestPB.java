/*
 * Wire protobuf request with seven optional string fields, tags 1 to 7: tid, user id, havana id,
 * product id, product version, shake code and code type. The copy constructor, equals, hashCode
 * and fillTagValue each handle all seven in tag order, so adding a field means changing every one
 * of them. hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class InvalidRpcRequestPB extends Message {
    @ProtoField(
            tag = 1,
            type = Message.Datatype.STRING
    )
    public String tid;
    @ProtoField(
            tag = 2,
            type = Message.Datatype.STRING
    )
    public String userId;
    /**
     * havana id
     */
    @ProtoField(
            tag = 3,
            type = Message.Datatype.STRING
    )
    public String havanaId;
    @ProtoField(
            tag = 4,
            type = Message.Datatype.STRING
    )
    public String productId;
    @ProtoField(
            tag = 5,
            type = Message.Datatype.STRING
    )
    public String productVersion;
    @ProtoField(
            tag = 6,
            type = Message.Datatype.STRING
    )
    public String shakeCode;
    /**
     * 码类型
     */
    @ProtoField(
            tag = 7,
            type = Message.Datatype.STRING
    )
    public String codeType;

    static {
        ReportUtil.addClassCallTime(653229183);
    }

    public InvalidRpcRequestPB() {
    }
    /**
     * Copies each field reference from the source; passing null yields a message with all fields
     * null.
     */
    public InvalidRpcRequestPB(InvalidRpcRequestPB builder) {
    	super();
        if (builder == null) {
            return;
        }
        tid = builder.tid;
        userId = builder.userId;
        havanaId = builder.havanaId;
        productId = builder.productId;
        productVersion = builder.productVersion;
        shakeCode = builder.shakeCode;
        codeType = builder.codeType;
    }
    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once, and any other type is unequal. Otherwise all seven
        // fields must match pairwise, each one compared through the inherited equals helper.
        boolean _equals = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof InvalidRpcRequestPB)) {
            return false;
        }
        InvalidRpcRequestPB o = (InvalidRpcRequestPB) other;
        _equals = (_equals && equals(this.tid, o.tid));
        _equals = (_equals && equals(this.userId, o.userId));
        _equals = (_equals && equals(this.havanaId, o.havanaId));
        _equals = (_equals && equals(this.productId, o.productId));
        _equals = (_equals && equals(this.productVersion, o.productVersion));
        _equals = (_equals && equals(this.shakeCode, o.shakeCode));
        _equals = (_equals && equals(this.codeType, o.codeType));
        return _equals;
    }
    /**
     * Assigns the value to the field for the given tag and returns this. Tags outside 1 to 7 are
     * ignored, and a non-String value throws ClassCastException.
     */
    public InvalidRpcRequestPB fillTagValue(int tag, Object value) {
    	switch(tag){
    	case 1:
    		this.tid = (String) value;
    		break;
    	case 2:
    		this.userId = (String) value;
    		break;
    	case 3:
    		this.havanaId = (String) value;
    		break;
    	case 4:
    		this.productId = (String) value;
    		break;
    	case 5:
    		this.productVersion = (String) value;
    		break;
    	case 6:
    		this.shakeCode = (String) value;
    		break;
    	case 7:
    		this.codeType = (String) value;
    		break;
    	default:
    		break;
    	}
    	
        return this;
    }
    @Override
    public int hashCode() {
        // Computed once and stored in the inherited hashCode field. Zero means not cached, so a
        // message whose hash works out to 0 is recomputed on every call. Each step adds the field
        // hash (0 for null) and multiplies by 37, except the last step. With only codeType "a"
        // set, every earlier term is 0 and the hash is 97.
        int _hash = hashCode;
        if (_hash == 0) {
            _hash = ((((tid != null) ? tid.hashCode() : 0) * 37));
            _hash = ((((userId != null) ? userId.hashCode() : 0) + _hash) * 37);
            _hash = ((((havanaId != null) ? havanaId.hashCode() : 0) + _hash) * 37);
            _hash = ((((productId != null) ? productId.hashCode() : 0) + _hash) * 37);
            _hash = ((((productVersion != null) ? productVersion.hashCode() : 0) + _hash) * 37);
            _hash = ((((shakeCode != null) ? shakeCode.hashCode() : 0) + _hash) * 37);
            _hash = ((((codeType != null) ? codeType.hashCode() : 0) + _hash));
            hashCode = _hash;
        }
        return _hash;
    }
}
