/*
 * Contract for asking for a set of permissions from a context.
 */
package app.permission2;

import android.content.Context;

public interface PermissionRequester {
    void request(Context context, String[] permissions);
}
