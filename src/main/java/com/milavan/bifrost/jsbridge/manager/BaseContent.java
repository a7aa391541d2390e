/*
 * Carrier for the InterfaceManager that BaseManager's constructor reads from its config.
 */
package com.milavan.bifrost.jsbridge.manager;

import androidx.annotation.Keep;

/**
 * 持有 InterfaceManager
 */
@Keep
public class BaseContent {
    InterfaceManager interfaceManager;
}
