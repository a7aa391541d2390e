// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx): a parser that
// the engine calls once per argument index and that may end the evaluation early (fastReturn).
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXMethodNode;

public abstract class DXAbsFastReturnDinamicDataParser extends DXAbsDinamicDataParser {

    public abstract Object evalWithArgs(Object[] args, DXRuntimeContext context, DXMethodNode.DXBoolean fastReturn, int idx);
}
