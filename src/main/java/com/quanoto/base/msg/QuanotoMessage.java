/*
 * Serializable message holder with an integer kind, three integer arguments and an arbitrary
 * object, all in public fields that callers read and write directly; toString renders every field
 * on one line.
 */
package com.quanoto.base.msg;

import java.io.Serializable;

public class QuanotoMessage implements Serializable {
    private static final long serialVersionUID = -1513462987340600768L;

    public int mWhat;
    public int mArg1;
    public int mArg2;
    public int mArg3;
    public Object mObj;

    ///////////////////////////////////////////////////////////////////////////
    //  toString
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("what = ")
                .append(mWhat)
                .append(", arg1 = ").append(mArg1)
                .append(", arg2 = ").append(mArg2)
                .append(", arg3 = ").append(mArg3)
                .append(", obj = ");
        // A null payload is printed as the text null rather than dereferenced, so toString does
        // not throw for an unset object.
        if (mObj == null) {
            builder.append("null");
        } else {
            builder.append(mObj.toString());
        }
        return builder.toString();
    }
}
