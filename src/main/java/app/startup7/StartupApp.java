/*
 * Creates the startup chain. Factory keeps the application and config, and build constructs a
 * StartupApp. The constructor creates an AppInitializerImpl and runs its init at once, so the
 * launcher exists before onCreate forwards to it.
 */
package app.startup7;

import android.app.Application;

public class StartupApp implements CreateCallback {
    public static class Factory {
        public final Application app;
        public final StartupConfig config;

        public Factory(Application app, StartupConfig config) {
            this.app = app;
            this.config = config;
        }

        public CreateCallback build() {
            StartupApp startupApp = new StartupApp(this.app, this.config);
            return startupApp;
        }
    }
    public final AppInitializer impl;

    public StartupApp(Application app, StartupConfig config) {
        AppInitializer appInitializer = new AppInitializerImpl();
        this.impl = appInitializer;
        // init runs during construction, before the object is returned, so a later onCreate finds
        // the launcher built.
        appInitializer.init(app, config);
    }

    @Override
    public void onCreate() {
        this.impl.onCreate();
    }
}
