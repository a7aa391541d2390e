/*
 * Handle to a callable function: takes an argument list and is freed with release.
 */
package com.taobao.pha.core.jsengine;

import java.util.ArrayList;

public interface IFunction {
    void call(ArrayList<Object> params);
    void release();
}
