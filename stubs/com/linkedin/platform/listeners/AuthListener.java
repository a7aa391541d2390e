// Stand-in for the LinkedIn mobile SDK's sign-in listener (not served by the registry).
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

public interface AuthListener {
    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
