/*
 * Supplies the Android Activity that a caller should treat as its context.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;

public interface IContextHandler {
    Activity getActivity();
}
