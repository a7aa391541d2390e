package com.quanoto.modules.address.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.modules.address.model.Location;
import com.quanoto.spring.helper.RegionLocator;

/**
 * Finds the device's region once per start and tells the app through a local broadcast
 * ({@link #ACTION_LOCATION_RESULT}, the address {@link Location} under "location_result"; no extra
 * when none can be had), then stops.
 */
public class LocationService extends Service {
    public static final String ACTION_LOCATION_RESULT = "com.quanoto.modules.address.manager.LOCATION_RESULT";
    public static final String EXTRA_LOCATION_RESULT = "location_result";

    public static void start(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new RegionLocator(this).locate(new RegionLocator.LocationCallback() {
            @Override
            public void onLocated(Location region) {
                Intent result = new Intent(ACTION_LOCATION_RESULT);
                if (region != null) {
                    result.putExtra(EXTRA_LOCATION_RESULT, region);
                }
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(result);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
