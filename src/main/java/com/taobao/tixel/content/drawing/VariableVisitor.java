/*
 * Callback through which an element reports each variable-bound property, passing the property id
 * and the color or string variable to resolve.
 */
package com.taobao.tixel.content.drawing;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

public interface VariableVisitor {

    void visitColorVariable(Element element, @PropertyId int propertyId, ColorVariable value);
    void visitStringVariable(Element element, @PropertyId int propertyId, ObjectVariable<String> value);
}
