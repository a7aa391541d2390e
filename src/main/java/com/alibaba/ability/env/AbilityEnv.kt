/*
 * Holds an ability environment's business ID, its namespace (empty by default) and a weakly held
 * Android Context. Each of these can be replaced after construction.
 */
package com.alibaba.ability.env

import android.content.Context
import java.lang.ref.WeakReference

class AbilityEnv(
    private var businessID: String,
    private var namespace: String = ""
) : IAbilityEnv {

    /**
     * This is null until setContextRef is called. Because the Context is weakly held it can be
     * garbage-collected, so callers must handle get() returning null.
     */
    private var contextRef: WeakReference<Context>? = null

    override fun getBusinessID(): String {
        return businessID
    }

    override fun setBusinessID(businessID: String) {
        this.businessID = businessID
    }

    override fun getNamespace(): String {
        return namespace
    }

    override fun setNamespace(namespace: String) {
        this.namespace = namespace
    }

    override fun getContextRef(): WeakReference<Context>? {
        return contextRef
    }

    override fun setContextRef(contextRef: WeakReference<Context>?) {
        this.contextRef = contextRef
    }

}
