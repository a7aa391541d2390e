// Stand-in for Google sign-in's result (not served by the registry).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount signInAccount;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount signInAccount, Status status) {
        this.signInAccount = signInAccount;
        this.status = status;
    }

    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        // Also needs an account here; the real one checks status only.
        return signInAccount != null && status != null && status.getStatusCode() == 0;
    }
}
