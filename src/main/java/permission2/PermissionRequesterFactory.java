/*
 * Supplies a new PermissionRequester as the PermissionFlow on each call to getDataProvider.
 */
package permission2;

import app.permission2.PermissionFlow;
import app.provider.DataProviderHolder;

public class PermissionRequesterFactory implements DataProviderHolder {
    @Override
    public PermissionFlow getDataProvider() {
        return new PermissionRequester();
    }
}
