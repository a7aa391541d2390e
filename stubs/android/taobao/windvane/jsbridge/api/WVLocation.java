// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// the "WVLocation" plugin. Answers the system's last known location, or an error when there is none
// or the app may not read it.
package android.taobao.windvane.jsbridge.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class WVLocation extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getLocation".equals(action)) {
            getLocation(callback, params);
            return true;
        }
        return false;
    }

    public void getLocation(WVCallBackContext callback, String params) {
        Location location = lastKnownLocation(getContext());
        if (location == null) {
            if (callback != null) {
                callback.error(new WVResult(WVResult.FAIL));
            }
            return;
        }
        WVResult result = new WVResult();
        result.addData("longitude", location.getLongitude());
        result.addData("latitude", location.getLatitude());
        result.addData("accuracy", location.getAccuracy());
        if (callback != null) {
            callback.success(result);
        }
    }

    private static Location lastKnownLocation(Context context) {
        if (context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
