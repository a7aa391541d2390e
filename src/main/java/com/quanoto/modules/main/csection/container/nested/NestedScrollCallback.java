/*
 * Callback pair that reports a validity result with the name of its source, and a switch of
 * scrolling toward or away from the child.
 */
package com.quanoto.modules.main.csection.container.nested;

public interface NestedScrollCallback {
    void onResult(boolean isValid, String from);

    void onToggle(boolean toChild);
}
