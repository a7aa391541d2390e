/*
 * Expression node with type code 2 whose evaluation ignores both the event and the runtime
 * context.
 */
package com.taobao.android.dinamicx.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXVarNode extends DXExprNode {
    static {
        ReportUtil.addClassCallTime(1793676337);
    }

    @Override
    public byte getType(){
        return 2;
    }

    @Override
    public Object evaluate(DXEvent event, DXRuntimeContext dxRuntimeContext){
        //直接返回字符串
        return name;
    }
}
