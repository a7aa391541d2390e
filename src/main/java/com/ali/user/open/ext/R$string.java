/*
 * Holds one integer string-resource id; the private constructor blocks any instance.
 */
package com.ali.user.open.ext;

public final class R$string {
    public static final int member_sdk_network_not_available_message = 2131821484;

    private R$string() {
    }
}
