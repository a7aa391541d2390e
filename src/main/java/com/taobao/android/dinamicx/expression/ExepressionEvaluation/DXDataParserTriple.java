/*
 * Ternary operator evaluated one argument index at a time. The fastReturn flag stops evaluation
 * once a branch is chosen.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXMethodNode;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsFastReturnDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 三目运算符根据第一个参数去选择值
 */
public class DXDataParserTriple extends DXAbsFastReturnDinamicDataParser {
    static {
        ReportUtil.addClassCallTime(-940636709);
    }

    public DXDataParserTriple(){

    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context, DXMethodNode.DXBoolean fastReturn, int idx) {
        Object result = null;
        // Index 0, the condition itself, yields nothing and leaves the flag unchanged, so
        // evaluation moves on to index 1.
        if(idx<=0){
            return null;
        }else if(idx==1){
            // A true condition ends evaluation with args[1]. A false one returns null but leaves
            // the flag unset, so index 2 is still evaluated and its value args[2] becomes the
            // result.
            if(DXNumberUtil.parseBoolean(args[0])){
                fastReturn.value = true;
                result = args[1];
            }else {
                return result;
            }
        }else {
            // Any index from 2 upward ends evaluation. Only index 2 yields a value, and higher
            // indexes yield null.
            fastReturn.value = true;
            result = idx==2?args[2]:result;
        }

        return result;
    }
}
