/*
 * Subclasses HTApplicationInternal, overriding installLeakCanary to return a fixed static field.
 */
package com.quanoto.app;

import com.b.a.a;

public class DevApplication extends HTApplicationInternal {

    @Override
    protected a installLeakCanary() {
        return a.cOO;
    }
}
