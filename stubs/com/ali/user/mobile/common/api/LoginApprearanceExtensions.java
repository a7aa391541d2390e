// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.common.api;

/** The app's own classes the login pages use in place of the SDK's defaults. */
public class LoginApprearanceExtensions {

    private Class<?> uccHelper;
    private Class<?> fullyCustomizedScanFragment;

    public void setUccHelper(Class<?> helper) {
        this.uccHelper = helper;
    }

    public Class<?> getUccHelper() {
        return uccHelper;
    }

    public void setFullyCustomizedScanFragment(Class<?> fragment) {
        this.fullyCustomizedScanFragment = fragment;
    }

    public Class<?> getFullyCustomizedScanFragment() {
        return fullyCustomizedScanFragment;
    }
}
