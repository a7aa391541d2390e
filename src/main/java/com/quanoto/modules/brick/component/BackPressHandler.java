/*
 * Declares one back-press hook that returns a boolean result to its caller.
 */
package com.quanoto.modules.brick.component;

public interface BackPressHandler {
    boolean onBackPressed();
}
