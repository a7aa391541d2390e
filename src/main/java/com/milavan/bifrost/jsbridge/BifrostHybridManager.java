/*
 * Supplies the hybrid modules that bridge setup wires up and registers for calls.
 */
package com.milavan.bifrost.jsbridge;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.jsinterface.entity.BaseHybridModule;

import java.util.List;

@Keep
public interface BifrostHybridManager {
    List<BaseHybridModule> createHybridModules();
}
