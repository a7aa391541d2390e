package com.quanoto.modules.main.model;

/**
 * What a native home pop-up (NativePopWindow) carries to show itself; the pop-up only holds it.
 */
public interface NativePopWindowInvoker {
}
