/*
 * OpenGL filter mapped from JSON type "gl-filter"; its Property adds a name, and accept hands the
 * element to a MLTFilterVisitor.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "gl-filter")
public class MLTOpenGLFilterElement extends MLTFilter {

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
    }

    public Property property;

    public MLTOpenGLFilterElement() {
        super();
    }

    @Override
    public MLTFilter.Property newProperty() {
        return new Property();
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(this);
    }
}
