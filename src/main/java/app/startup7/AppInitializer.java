/*
 * Startup contract: init with the application and config, then onCreate inherited from
 * CreateCallback.
 */
package app.startup7;

import android.app.Application;

public interface AppInitializer extends CreateCallback {
    void init(Application app, StartupConfig config);
}
