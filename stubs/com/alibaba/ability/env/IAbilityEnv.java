// Stand-in for the ability framework's environment interface (com.alibaba.ability.env.IAbilityEnv):
// the business and namespace an ability call runs for, and its context. AbilityEnv implements it.
package com.alibaba.ability.env;

import android.content.Context;

import java.lang.ref.WeakReference;

public interface IAbilityEnv {

    String getBusinessID();

    void setBusinessID(String businessID);

    String getNamespace();

    void setNamespace(String namespace);

    WeakReference<Context> getContextRef();

    void setContextRef(WeakReference<Context> contextRef);

    /** The context the call runs in, while it lives; null without one. */
    default Context getContext() {
        WeakReference<Context> ref = getContextRef();
        return ref == null ? null : ref.get();
    }
}
