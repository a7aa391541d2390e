package com.quanoto.spring.ui.pay;

/**
 * Told when a pay screen ({@link BasePayActivity}) finishes.
 */
public interface FinishCallback {
    void onFinish();
}
