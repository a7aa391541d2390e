/*
 * Declares four callbacks, each receiving the Context they apply to.
 */
package com.bradelor.loading;

import android.content.Context;

public interface ContextLifecycle {
    public void bind(Context context);

    public void attach(Context context);

    public void start(Context context);

    public void stop(Context context);
}
