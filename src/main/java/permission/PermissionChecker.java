/*
 * Grants permissions only when both a base requester policy and a storage policy report them as
 * granted. Each new instance builds its own pair of policies in the instance initializer.
 */
package permission;

import android.content.Context;

import policy.PermissionRequester;
import policy.StoragePermissionChecker;

public class PermissionChecker implements app.permission2.PermissionChecker {

    public PermissionRequester basePolicy;
    public StoragePermissionChecker storagePolicy;
    {
        basePolicy = new PermissionRequester();
        storagePolicy = new StoragePermissionChecker();
    }
    @Override
    public boolean hasPermissions(Context context, String ... permissions) {
        // The && short-circuits, so storagePolicy is not asked when basePolicy already denies.
        return basePolicy.hasPermissions(context, permissions) && storagePolicy.hasPermissions(context, permissions);
    }
}
