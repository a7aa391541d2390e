// Stand-in for the AMap (Gaode) location SDK's fix (com.amap.api.location), a location service the
// build doesn't take from the registry: a fix read from the device, or the reason there is none. No
// address is looked up, so city and area code are empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** No permission to read the location. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** The device gave no fix. */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private final int errorCode;
    private final String errorInfo;
    private final int locationType;

    AMapLocation(Location fix, int locationType) {
        super(fix);
        this.errorCode = LOCATION_SUCCESS;
        this.errorInfo = "success";
        this.locationType = locationType;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationType = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    /** 1 for a satellite fix, 2 for another provider's, 0 without a fix. */
    public int getLocationType() {
        return locationType;
    }

    public String getCity() {
        return "";
    }

    public String getAdCode() {
        return "";
    }
}
