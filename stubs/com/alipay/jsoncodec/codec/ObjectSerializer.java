// Stand-in for the Alipay JSON codec library's serializer contract (com.alipay.jsoncodec; not served):
// whether it takes a value's type, and the JSON value written for it.
package com.alipay.jsoncodec.codec;

public interface ObjectSerializer {

    boolean supports(Class<?> targetType);

    Object serialize(Object object) throws Exception;
}
