/*
 * Declares an extension point that receives a page's URL when that page starts. The nested helper
 * registers a dispatcher with ExtensionOpt so that `onStarted` calls go through a name switch
 * rather than reflection.
 */
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;

/**
 * Notify the extension when a new page starts.
 */
public interface PageStartedPoint extends Extension {
    /**
     * called when a page starts.
     */
    void onStarted(String url);

    class Inner {
        /**
         * Dispatches extension calls by method name instead of reflection.
         */
        public static void setupMethodInvokeOptimizer() {
            // Registered per interface class, so this dispatcher handles every method call made
            // through `PageStartedPoint` once setup has run.
            ExtensionOpt.setupMethodInvokeOptimizer(PageStartedPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                @Override
                public final Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    // Matching on the exact method name relies on "onStarted" staying in step with
                    // the interface's only method.
                    switch (methodName) {
                        case "onStarted":
                            ((PageStartedPoint) extension).onStarted((String) args[0]);
                            return null;
                        default:
                            // Any other name fails with `MismatchMethodException`, whose message
                            // joins the method name and the extension's class with "@".
                            throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    }
                }
            });
        }
    }
}
