/*
 * Process-wide holder for one IAbilityHub; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.alibaba.ability.hub

object AbilityHubStorage {

    @JvmStatic
    lateinit var abilityHub: IAbilityHub

}
