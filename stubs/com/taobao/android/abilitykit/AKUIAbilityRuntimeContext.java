// Stand-in for part of the Taobao AbilityKit SDK (com.taobao.android.abilitykit): abilities that templates call.
// A plain stand-in: it keeps what is registered and runs no ability by itself.
package com.taobao.android.abilitykit;

import android.view.View;

public class AKUIAbilityRuntimeContext extends AKAbilityRuntimeContext {
    private View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
