/*
 * Passes values of simple classes, as judged by ClassUtil, through unchanged in both directions,
 * converting to text only when a String is required.
 */
package com.alipay.jsoncodec.codec;

import com.alipay.jsoncodec.util.ClassUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Type;

public class SimpleClassCodec implements ObjectDeserializer, ObjectSerializer {
    static {
        ReportUtil.addClassCallTime(1795025249);
        ReportUtil.addClassCallTime(1169290755);
        ReportUtil.addClassCallTime(-304520510);
    }

    @Override
    public boolean supports(Class<?> targetType) {
        return ClassUtil.isSimpleClass(targetType);
    }

    @Override
    public Object deserialize(Object object, Type targetType) throws Exception {
        // Input is returned as is unless a String is wanted and the input is not one; for example,
        // 42 with a String target becomes "42".
        if (!String.class.equals(targetType) || (object instanceof String)) {
            return object;
        }
        return object.toString();
    }

    @Override
    public Object serialize(Object object) throws Exception {
        // Serializing adds no conversion.
        return object;
    }
}
