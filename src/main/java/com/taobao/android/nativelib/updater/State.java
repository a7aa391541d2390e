/*
 * Declares an empty interface with no methods or constants.
 */
package com.taobao.android.nativelib.updater;

public interface State {
}
