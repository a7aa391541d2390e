// Stand-in for part of the Taobao AbilityKit SDK (com.taobao.android.abilitykit): abilities that templates call.
// A plain stand-in: it keeps what is registered and runs no ability by itself.
package com.taobao.android.abilitykit.mega;

/** Names the class whose instance answers the mega-ability calls. */
public class MegaInvokeBuiler<T> {
    private final Class<T> abilityClass;

    public MegaInvokeBuiler(Class<T> abilityClass) {
        this.abilityClass = abilityClass;
    }

    public Class<T> getAbilityClass() {
        return abilityClass;
    }
}
