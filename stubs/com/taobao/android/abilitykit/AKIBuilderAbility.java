// Stand-in for part of the Taobao AbilityKit SDK (com.taobao.android.abilitykit): abilities that templates call.
// A plain stand-in: it keeps what is registered and runs no ability by itself.
package com.taobao.android.abilitykit;

public interface AKIBuilderAbility<T extends AKBaseAbility> {
    T build(Object config);
}
