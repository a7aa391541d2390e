/*
 * Expression node with type code 3 that adds no evaluation logic of its own and hands every
 * evaluate call straight to the DXExprNode implementation.
 */
package com.taobao.android.dinamicx.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXConstNode extends DXExprNode {
    static {
        ReportUtil.addClassCallTime(1860717677);
    }

    @Override
    public byte getType(){
        return 3;
    }

    @Override
    public Object evaluate(DXEvent event, DXRuntimeContext dxRuntimeContext) {
        return super.evaluate(event, dxRuntimeContext);
    }

}
