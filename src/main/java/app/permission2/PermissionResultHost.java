/*
 * Lets a host be given the listener for permission and activity results.
 */
package app.permission2;

public interface PermissionResultHost {
    void setRequestPermissionResultCallback(PermissionResultListener callback);
}
