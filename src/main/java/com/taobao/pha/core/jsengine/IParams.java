/*
 * Indexed access to the arguments passed to an IBindingCallback, where valid indexes are
 * presumably 0 to getCount() minus one.
 */
package com.taobao.pha.core.jsengine;

import java.util.ArrayList;

public interface IParams {
    int               getCount();
    String            getString(int index);
    Integer           getInteger(int index);
    IFunction         getFunction(int index);
    ArrayList<Object> getParams();
    Object            getObject(int index);
}
