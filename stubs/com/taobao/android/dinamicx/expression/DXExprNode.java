// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx): a node of a
// template expression tree, with its name and, for a constant, its value.
package com.taobao.android.dinamicx.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXExprNode {

    public String name;
    public Object value;

    public byte getType() {
        return 0;
    }

    public Object evaluate(DXEvent event, DXRuntimeContext dxRuntimeContext) {
        return value;
    }
}
