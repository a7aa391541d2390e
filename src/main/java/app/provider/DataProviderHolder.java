/*
 * Gives access to a PermissionFlow through getDataProvider.
 */
package app.provider;

import app.permission2.PermissionFlow;

public interface DataProviderHolder {
    PermissionFlow getDataProvider();
}
