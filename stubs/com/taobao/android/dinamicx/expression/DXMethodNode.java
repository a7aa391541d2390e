// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx): the method
// node's flag by which a fast-return parser ends the evaluation of its remaining arguments.
package com.taobao.android.dinamicx.expression;

public class DXMethodNode {

    public static class DXBoolean {
        public boolean value;
    }
}
