/*
 * Face sticker filter mapped from JSON type "face-striker-filter"; its Property adds a resource
 * name, and accept hands the element to a MLTFilterVisitor.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "face-striker-filter")
public class MLTGLFaceFilterElement extends MLTFilter {

    @Override
    public MLTFilter.Property newProperty() {
        return new Property();
    }

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
    }

    public Property property;

    public MLTGLFaceFilterElement() {
        super();
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Null while the property field declared in this class is unset, otherwise its name.
     */
    public String getResourceId() {
        return null != property ? property.name : null;
    }
}
