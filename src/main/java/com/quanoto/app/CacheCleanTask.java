/*
 * AsyncTask that calls DeviceInfo.getCachedMacAddress with the application context off the main
 * thread, and discards the result.
 */
package com.quanoto.app;

import android.os.AsyncTask;

import com.quanoto.common.utils.DeviceInfo;

class CacheCleanTask extends AsyncTask<Void, Void, Void> {
    final HTApplication app;

    CacheCleanTask(HTApplication app) {
        this.app = app;
    }

    protected Void cleanCache(Void... param) {
        DeviceInfo.getCachedMacAddress(app.getApplicationContext());
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return cleanCache(params);
    }
}
