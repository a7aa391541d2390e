/*
 * Keeps an optional hook on the network location provider and turns the last network fix into
 * either a "latitude,longitude" string or a geocoded "country|region|city" string. init must run
 * first, because it stores the LocationManager and sets locationEnable, and both readers return
 * null until it has. The listener it registers does nothing with the updates it gets; both readers
 * query getLastKnownLocation directly. removeLocationListener undoes the registration.
 */
package com.netease.mam.agent.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.netease.mam.agent.AgentConfig;

import java.util.List;

public class LocationUtils {
    /**
     * Set only by init and never reset here; it gates both readers.
     */
    private static boolean locationEnable;
    private static LocationManager locationManager;
    private static LocationListener locationListener;
    
    static {
        locationEnable = false;
    }
    
    /**
     * Returns true only when the network provider is enabled and updates were requested; otherwise
     * no listener is created and locationListener stays as it was.
     */
    private static boolean addLocationListener(final long minTime, final float n) {
        boolean b = false;
        if (LocationUtils.locationManager.isProviderEnabled("network")) {
            final String s = "network";
            // Every callback is empty, so the callbacks do not feed either reader.
            LocationUtils.locationListener = new LocationListener() {
                @Override
                public final void onLocationChanged(final Location location) {
                }
                
                @Override
                public final void onProviderDisabled(final String s) {
                }
                
                @Override
                public final void onProviderEnabled(final String s) {
                }
                
                @Override
                public final void onStatusChanged(final String s, final int n, final Bundle bundle) {
                }
            };
            LocationUtils.locationManager.requestLocationUpdates(s, minTime, n, LocationUtils.locationListener);
            b = true;
        }
        return b;
    }
    
    public static String getLastKnownLocation() {
        String string = null;
        if (LocationUtils.locationEnable) {
            try {
                final Location lastKnownLocation = LocationUtils.locationManager.getLastKnownLocation("network");
                if (lastKnownLocation != null) {
                    // Concatenation gives, for example, "30.25,120.16"; a provider with no fix yet
                    // leaves the result null.
                    string = String.valueOf(lastKnownLocation.getLatitude()) + "," + lastKnownLocation.getLongitude();
                }
            }
            catch (Exception ex) {}
        }
        return string;
    }
    
    public static String getLocation(final Context context) {
        String s = null;
        if (LocationUtils.locationEnable) {
            try {
                final Location lastKnownLocation = LocationUtils.locationManager.getLastKnownLocation("network");
                // A null last location makes getLatitude throw, and the catch below then returns
                // null; the geocoder is asked for at most one address.
                final List<Address> fromLocation = new Geocoder(context).getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 1);
                if (fromLocation == null || fromLocation.size() <= 0) {
                    return s;
                }
                // Any part the address lacks is concatenated as the text "null", for example
                // "China|Zhejiang|null".
                s = fromLocation.get(0).getCountryName() + "|" + fromLocation.get(0).getAdminArea() + "|" + fromLocation.get(0).getLocality();
            }
            catch (Exception ex) {}
        }
        return s;
    }
    
    public static void init(final Context context, final AgentConfig agentConfig) {
        if (agentConfig.isLocationEnable()) {
            try {
                LocationUtils.locationManager = (LocationManager)context.getSystemService("location");
                addLocationListener(agentConfig.getLocationMinTime(), agentConfig.getLocationMinDistance());
            }
            catch (Exception ex) {}
            // Set even when the lookup or registration above threw, so the readers then rely on
            // their own catch blocks.
            LocationUtils.locationEnable = true;
        }
    }
    
    public static void removeLocationListener() {
        try {
            if (LocationUtils.locationListener != null) {
                LocationUtils.locationManager.removeUpdates(LocationUtils.locationListener);
                // Clearing the field makes a second call a no-op.
                LocationUtils.locationListener = null;
            }
        }
        catch (Exception ex) {}
    }
}
