/*
 * Finds the device's region in three steps: the last known position is read at once, names are
 * looked up on a fresh background thread, and the result is posted back to the main thread. Codes
 * for those names are then fetched asynchronously. The callback fires exactly once per locate
 * call, with null at whichever step fails first.
 */
package com.quanoto.spring.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.address.model.AddressCode;
import com.quanoto.modules.address.model.Location;

import java.util.List;
import java.util.Locale;

/**
 * Finds the region the device is in, for the address form: the device's last known position
 * (network, then GPS), its province, city and district names read back with the platform's
 * {@link Geocoder}, and their codes asked of the address service. The callback gets the region on
 * the main thread, or null when no position, names or codes can be had.
 */
public class RegionLocator {
    private final Context context;
    /**
     * Bound to the main looper, so answer and the callback after a lookup run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface LocationCallback {
        void onLocated(Location region);
    }

    public RegionLocator(Context context) {
        this.context = context;
    }

    public void locate(final LocationCallback callback) {
        final android.location.Location position = lastKnownPosition();
        // When there is no position or no geocoder, the callback runs at once on the caller's
        // thread, not through the handler.
        if (position == null || !Geocoder.isPresent()) {
            callback.onLocated(null);
            return;
        }
        // getFromLocation blocks on the geocoding service, so each call gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address found = null;
                try {
                    // Only the first match is asked for, with names in the Chinese locale.
                    List<Address> addresses = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(position.getLatitude(), position.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        found = addresses.get(0);
                    }
                } catch (Exception e) {
                    found = null;
                }
                final Address address = found;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(address, position, callback);
                    }
                });
            }
        }).start();
    }

    private android.location.Location lastKnownPosition() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            android.location.Location position = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // GPS is asked only when the network provider has no last fix.
            return position != null ? position : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The names from the geocoder, the codes from the address service; null when either fails. */
    final void answer(Address address, android.location.Location position, final LocationCallback callback) {
        // Without a province name there is nothing to look up, so no code request is made.
        if (address == null || address.getAdminArea() == null) {
            callback.onLocated(null);
            return;
        }
        final Location region = new Location();
        region.provinceName = address.getAdminArea();
        // When locality is null, the sub-admin area is used as the city name instead.
        region.cityName = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        region.districtName = address.getSubLocality();
        region.latitude = position.getLatitude();
        region.longitude = position.getLongitude();
        app.address2.AddressApi.queryAddressCode(region.provinceName, region.cityName, region.districtName,
                new com.quanoto.modules.net.QuanotoRequestEngine.ResponseCallback<AddressCode>() {
                    @Override
                    public void onSuccess(AddressCode code) {
                        // The codes are copied onto the same region that already holds the names
                        // and coordinates.
                        region.provinceCode = code.getProvinceCode();
                        region.cityCode = code.getCityCode();
                        region.districtCode = code.getDistrictCode();
                        callback.onLocated(region);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        // Any lookup error drops the whole region, names included.
                        callback.onLocated(null);
                    }
                });
    }
}
