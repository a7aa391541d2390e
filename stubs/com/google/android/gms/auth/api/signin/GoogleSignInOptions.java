// Stand-in for Google sign-in's options (not served by the registry): the scopes, id-token client and
// e-mail request a sign-in would ask for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleSignInOptions {

    /**
     * Starts with no scopes, unlike the real DEFAULT_SIGN_IN, which requests the user's ID and
     * basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(
            Collections.<Scope>emptyList(), null, false);

    private final List<Scope> scopes;
    private final String serverClientId;
    private final boolean emailRequested;

    private GoogleSignInOptions(List<Scope> scopes, String serverClientId, boolean emailRequested) {
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
        this.serverClientId = serverClientId;
        this.emailRequested = emailRequested;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public boolean isEmailRequested() {
        return emailRequested;
    }

    public static final class Builder {
        private final List<Scope> scopes;
        private String serverClientId;
        private boolean emailRequested;

        public Builder(GoogleSignInOptions base) {
            this.scopes = new ArrayList<>(base.scopes);
            this.serverClientId = base.serverClientId;
            this.emailRequested = base.emailRequested;
        }

        public Builder requestScopes(Scope scope) {
            // A list here, so a repeated scope stays twice; the real builder keeps a set.
            scopes.add(scope);
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            this.emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, serverClientId, emailRequested);
        }
    }
}
