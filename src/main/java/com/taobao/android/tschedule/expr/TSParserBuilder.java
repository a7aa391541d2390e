/*
 * Factory that ExprParser.instance calls to create each parser from its parameters.
 */
package com.taobao.android.tschedule.expr;

public interface TSParserBuilder {
    ExprParser build(ExprParserParams params);
}
