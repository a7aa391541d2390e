/*
 * Table filter mapped from JSON type "gl-table-filter"; its Property adds a resource name, and
 * accept hands the element to a MLTFilterVisitor.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "gl-table-filter")
public class MLTGLTableFilterElement extends MLTFilter {

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
    }

    public Property property;

    /**
     * Returns the subclass Property, which the inherited setTrack uses when creating a property
     * lazily.
     */
    @Override
    public Property newProperty() {
        return new Property();
    }

    public MLTGLTableFilterElement() {
        super();
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(this);
    }

    public String getResourceId() {
        return null != property ? property.name : null;
    }

}
