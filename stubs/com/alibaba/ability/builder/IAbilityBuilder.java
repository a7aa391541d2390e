// Stand-in for the ability framework's builder contract (com.alibaba.ability.builder.IAbilityBuilder): makes an
// ability instance and keeps the life-cycle value it is registered with. AbilityBuilder implements it.
package com.alibaba.ability.builder;

import com.alibaba.ability.IAbility;

public interface IAbilityBuilder {

    void setLifeCycle(int lifeCycle);

    IAbility build();

    int getLifeCycle();
}
