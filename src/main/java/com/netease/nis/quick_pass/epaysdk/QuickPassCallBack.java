/*
 * Two-outcome callback handed to QuickPassTokenListener.onSuccess; may be null there.
 */
package com.netease.nis.quick_pass.epaysdk;

public interface QuickPassCallBack {
    void onSuccess();

    void onFail(String message);
}
