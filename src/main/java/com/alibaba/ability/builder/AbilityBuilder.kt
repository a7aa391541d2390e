/*
 * Creates a new ability instance on each build() call by reflection through the stored class's
 * no-argument constructor, and nothing is cached. It also holds a lifecycle value that build()
 * never reads.
 */
package com.alibaba.ability.builder

import com.alibaba.ability.IAbility

open class AbilityBuilder<T : IAbility>(
    private val abilityClass: Class<T>,
    private var lifeCycle: Int = 4
) : IAbilityBuilder {

    override fun setLifeCycle(lifeCycle: Int) {
        this.lifeCycle = lifeCycle
    }

    override fun build(): T? {
        return try {
            // Any failure, including a missing no-argument constructor, returns null.
            abilityClass.newInstance()
        } catch (e: Throwable) {
            null
        }
    }

    override fun getLifeCycle(): Int {
        return lifeCycle
    }

}
