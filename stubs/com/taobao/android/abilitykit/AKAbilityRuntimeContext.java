// Stand-in for part of the Taobao AbilityKit SDK (com.taobao.android.abilitykit): abilities that templates call.
// A plain stand-in: it keeps what is registered and runs no ability by itself.
package com.taobao.android.abilitykit;

import android.content.Context;

public class AKAbilityRuntimeContext {
    private Context context;

    public AKAbilityRuntimeContext() {
    }

    public AKAbilityRuntimeContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
