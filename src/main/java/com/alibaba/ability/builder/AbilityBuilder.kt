package com.alibaba.ability.builder

import com.alibaba.ability.IAbility

open class AbilityBuilder<T : IAbility>(
    private val abilityClass: Class<T>,
    private var lifeCycle: Int = 4
) : IAbilityBuilder {

    override fun setLifeCycle(lifeCycle: Int) {
        this.lifeCycle = lifeCycle
    }

    @Suppress("UNCHECKED_CAST")
    override fun build(): T {
        return try {
            // Any failure, including a missing no-argument constructor, returns null despite the
            // non-null return type.
            abilityClass.newInstance() as T
        } catch (e: Throwable) {
            null as T
        }
    }

    override fun getLifeCycle(): Int {
        return lifeCycle
    }

}
