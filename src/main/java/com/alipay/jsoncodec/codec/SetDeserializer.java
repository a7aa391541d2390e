/*
 * Turns a JSON array into a HashSet by converting each element through JSONDeserializer to the
 * set's declared element type, and claims any target type that is a Set.
 */
package com.alipay.jsoncodec.codec;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class SetDeserializer implements ObjectDeserializer {
    static {
        ReportUtil.addClassCallTime(-618521692);
        ReportUtil.addClassCallTime(1169290755);
    }

    @Override
    public boolean supports(Class<?> targetType) {
        return Set.class.isAssignableFrom(targetType);
    }

    @Override
    public Object deserialize(Object object, Type targetType) throws Exception {
        Set set = null;
        // Only an object whose class is exactly JSONArray is converted; any other input, including
        // a subclass, yields null.
        if (object.getClass().equals(JSONArray.class)) {
            JSONArray jonArray = (JSONArray) object;
            set = new HashSet();
            Type componentType = Object.class;
            // A raw Set target leaves elements typed as Object, while Set<Integer> makes each
            // element deserialize as Integer.
            if (targetType instanceof ParameterizedType) {
                componentType = ((ParameterizedType) targetType).getActualTypeArguments()[0];
            }
            for (int i = 0; i < jonArray.length(); i++) {
                // Elements that become equal after conversion collapse into one entry, and the
                // array order is not kept.
                set.add(JSONDeserializer.deserialize(jonArray.get(i), componentType));
            }
        }
        return set;
    }
}
