// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx.eventchain): the
// runtime context an ability gets when a template view runs it -- the view and the runtime context of
// its template root view. A plain stand-in: it holds what is set on it.
package com.taobao.android.dinamicx.eventchain;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.DXRuntimeContext;

public class DXUIAbilityRuntimeContext extends AKUIAbilityRuntimeContext {
    private DXRuntimeContext dxRootViewRuntimeContext;

    /** The runtime context of the template's root view; null when none was set. */
    public DXRuntimeContext getDXRootViewRuntimeContext() {
        return dxRootViewRuntimeContext;
    }

    public void setDXRootViewRuntimeContext(DXRuntimeContext runtimeContext) {
        this.dxRootViewRuntimeContext = runtimeContext;
    }
}
