/*
 * Describes per-call context for abilities: an environment, a weakly held invoking View, a lazily
 * created user-data map and an opaque user context. Implementers supply the plain accessors, and
 * the default methods add chaining helpers and typed reads on top of them.
 */
package com.alibaba.ability.env

import android.view.View
import java.lang.ref.WeakReference

interface IAbilityContext {

    fun setEnv(env: IAbilityEnv?)

    fun getEnv(): IAbilityEnv?

    fun getAbilityEnv(): IAbilityEnv {
        // Unlike getEnv, this throws NullPointerException if no environment has been set.
        return getEnv()!!
    }

    fun withInvokeView(invokeView: View?): IAbilityContext {
        if (invokeView != null) {
            this.setInvokeViewRef(WeakReference(invokeView))
        }
        return this
    }

    fun setInvokeViewRef(invokeViewRef: WeakReference<View>?)

    fun getInvokeViewRef(): WeakReference<View>?

    fun getInvokeView(): View? {
        return getInvokeViewRef()?.get()
    }

    fun withUserData(key: String, data: Any?): IAbilityContext {
        // The map is created on the first write, so getUserDataMap stays null until withUserData
        // is used.
        if (getUserDataMap() == null) {
            setUserDataMap(mutableMapOf<String, Any?>())
        }
        getUserDataMap()!![key] = data
        return this
    }

    fun setUserDataMap(userDataMap: MutableMap<String, Any?>?)

    fun getUserDataMap(): MutableMap<String, Any?>?

    @Suppress("UNCHECKED_CAST")
    fun <T> getUserData(key: String): T? {
        // A missing map or key gives null. Because T is erased, a value of the wrong type fails
        // with ClassCastException at the caller, not here.
        return getUserDataMap()?.get(key) as? T
    }

    fun setUserContext(userContext: Any?)

    fun getUserContext(): Any?

}
