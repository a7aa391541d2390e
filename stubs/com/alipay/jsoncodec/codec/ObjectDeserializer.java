// Stand-in for the Alipay JSON codec library's deserializer contract (com.alipay.jsoncodec; not served):
// whether it takes a target type, and the value read into that type.
package com.alipay.jsoncodec.codec;

import java.lang.reflect.Type;

public interface ObjectDeserializer {

    boolean supports(Class<?> targetType);

    Object deserialize(Object object, Type targetType) throws Exception;
}
