/*
 * The single entry point each screen calls to start its presenter's step.
 */
package com.netease.epay.sdk.klvc.rephone.presenter;

public interface IVerificationPresenter {

    void  startOperation(String... verifyParam);
}
