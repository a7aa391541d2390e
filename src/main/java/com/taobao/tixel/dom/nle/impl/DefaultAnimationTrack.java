/*
 * Drawing track with a source URI and a resizable array of parameters. The array is never null: it
 * starts as a shared empty array, and setParameters maps null back to it. getParameters reports an
 * empty array as null, so null and an empty list are treated alike in both directions.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.AnimationTrack;

import java.util.Arrays;

@JSONType(
        typeName = "animation",
        serialzeFeatures = {
                SerializerFeature.WriteClassName,
        }
)
public class DefaultAnimationTrack extends DefaultDrawingTrack implements AnimationTrack {
    @Override
    public String getSourceUri() {
        return sourceUri;
    }

    @Override
    public void setSourceUri(String sourceUri) {
        this.sourceUri = sourceUri;
    }

    @Override
    public Object getParameter(final int index) {
        return parameterArray[index];
    }

    @Override
    public void setParameterCount(final int parameterCount) {
        if (parameterArray.length != parameterCount) {
            // Arrays.copyOf keeps the first parameterCount entries and pads with null when
            // growing. For example, [a, b, c] resized to 2 gives [a, b], and resized to 4 gives
            // [a, b, c, null]. A negative count throws.
            parameterArray = Arrays.copyOf(parameterArray, parameterCount);
        }
    }

    public void setParameters(final Object[] params) {
        parameterArray = params == null ? EMPTY_PARAMETER_ARRAY : params;
    }

    public Object[] getParameters() {
        return parameterArray.length == 0 ? null : parameterArray;
    }

    @Override
    public void setParameter(final int index, final Object parameter) {
        parameterArray[index] = parameter;
    }

    private String sourceUri;
    private Object[] parameterArray = EMPTY_PARAMETER_ARRAY;
    static private final Object[] EMPTY_PARAMETER_ARRAY = new Object[0];
}
