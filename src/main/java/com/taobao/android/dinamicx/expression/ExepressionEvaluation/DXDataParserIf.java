/*
 * If branch of the ternary operator, evaluated one argument index at a time through the fastReturn
 * flag.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXMethodNode;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsFastReturnDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 三目运算符if分支
 *
 */
public class DXDataParserIf extends DXAbsFastReturnDinamicDataParser {
    static {
        ReportUtil.addClassCallTime(-1253094118);
    }

    public DXDataParserIf(){
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context, DXMethodNode.DXBoolean fastReturn, int idx) {
        // At index 0 the flag is set to the negated condition, so a false condition stops
        // evaluation at once with null. A true condition leaves the flag false, and index 1 then
        // returns args[1].
        if(idx==0){
            fastReturn.value = !DXNumberUtil.parseBoolean(args[0]);
            return null;
        }else {
            // Every later index also ends evaluation. Index 1 yields the branch value, and any
            // higher index yields null.
            fastReturn.value = true;
            return idx==1?args[1]:null;
        }
    }

}
