// Stand-in for the Facebook SDK's signed-in profile (sign-in service; plain stand-in): no session, no profile.
package com.facebook;

public final class Profile {
    private Profile() {
    }

    public static Profile getCurrentProfile() {
        return null;
    }
}
