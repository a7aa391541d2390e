// Stand-in for the Alipay JSON codec library's deserializer entry (com.alipay.jsoncodec; not served): hands a
// JSON value to the first of the tree's codecs that takes the target type; with none, the value stays as read.
package com.alipay.jsoncodec.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JSONDeserializer {

    private static final ObjectDeserializer[] DESERIALIZERS = {new SimpleClassCodec(), new SetDeserializer()};

    public static Object deserialize(Object object, Type targetType) throws Exception {
        Type raw = targetType instanceof ParameterizedType ? ((ParameterizedType) targetType).getRawType() : targetType;
        if (object == null || !(raw instanceof Class)) {
            return object;
        }
        for (ObjectDeserializer deserializer : DESERIALIZERS) {
            if (deserializer.supports((Class<?>) raw)) {
                return deserializer.deserialize(object, targetType);
            }
        }
        return object;
    }
}
