/*
 * A single hook run when the application is created.
 */
package app.startup7;

public interface CreateCallback {
    void onCreate();
}
