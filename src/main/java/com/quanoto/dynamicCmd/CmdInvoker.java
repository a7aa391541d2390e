/*
 * Declares a callback with no arguments or result; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.quanoto.dynamicCmd;

import android.support.annotation.Keep;

@Keep
public interface CmdInvoker {
    void invoke();
}
