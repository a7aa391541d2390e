/*
 * Describes a filter that applies an animation resource to a track: fastjson maps objects typed
 * "animation-filter" to this class, the nested Property carries a resource name and free-form
 * parameters, and accept hands the element to a MLTFilterVisitor.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

import java.util.Map;

@Keep
@JSONType(typeName = "animation-filter")
public class MLTAnimationFilterElement extends MLTFilter<MLTAnimationFilterElement.Property> {

    @Keep
    public static class Property extends MLTFilter.Property {
        // 对应的资源ID
        public String name;
        // 参数
        public Map<String, Object> params;
    }

    public static final MLTAnimationFilterElement[] EMPTY_ARRAY = new MLTAnimationFilterElement[0];

    public MLTAnimationFilterElement() {
        super();
    }

    @Override
    public Property newProperty() {
        return new Property();
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Both getters return null when no property was parsed or set.
     */
    public String getAnimationID() {
        return property != null ? property.name : null;
    }

    public Map<String, Object> getParameters() {
        return property != null ? property.params : null;
    }

}
