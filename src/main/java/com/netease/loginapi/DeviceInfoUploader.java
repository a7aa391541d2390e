/*
 * Builds a JSON description of the device and host app, optionally adds a network location fix,
 * URL-encodes the JSON and sends it with an asynchronous GET whose response is only logged. upload
 * checks the context, the configured id and a 32-character rtId, then builds an Info and calls its
 * request. request either finishes at once or waits for a single location update, and finishing
 * stores the encoded JSON in di and hands the Info back. That callback then issues the HTTP call
 * with the Info as its parameter source. One shared INSTANCE exists because the constructor is
 * private.
 */
package com.netease.loginapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.SdkUtils;
import com.netease.loginapi.util.Trace;
import com.netease.loginapi.util.d;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.HttpResponse;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DeviceInfoUploader {

    public static final String TAG = "LH_DeviceInfo";

    static {
        ReportUtil.addClassCallTime(-1797828354);
    }

    private DeviceInfoUploader() {
        // nothing
    }

    /**
     * Upload the device info.
     *
     * @param context
     * @param rtId    rtid, 32 characters long
     */
    public void upload(Context context, String rtId) {
        // Returns with no upload and no error reported when there is no context or the configured
        // id fails SdkUtils.validateId.
        if (context == null || !SdkUtils.validateId(NEConfig.getId())) {
            return;
        }

        // Only an rtId of exactly 32 characters starts an upload; a null, empty or other-length
        // value is silently ignored, and the emptiness check keeps length() from running on null.
        if (!TextUtils.isEmpty(rtId) && rtId.length() == 32) {
            // The callback may fire later from the location listener, so the HTTP request is
            // issued only once Info has filled in di.
            new Info(context, rtId).request(new Info.InfoCallback() {
                @Override
                public void onInfoReady(final Info info) {
                    Trace.p(DeviceInfoUploader.class, "提交的设备信息：%s", info);
                    // StringResponseReader makes the body arrive as UTF-8 text matching
                    // want(String.class), and both outcomes are only traced, so a failed upload
                    // never reaches the caller.
                    URSHttp.async(new AsyncHttpComms.AsyncCommsCallback() {
                        @Override
                        public void onError(URSException e, URSHttp.AsyncCommsBuilder builder, int what, Object capture) {
                            Trace.p(DeviceInfoUploader.class, "Error:%s", e);
                        }

                        @Override
                        public void onSuccess(Object processed, URSHttp.AsyncCommsBuilder builder, int what, Object capture) {
                            Trace.p(DeviceInfoUploader.class, "Response:%s", processed);
                        }
                    }).setResponseReader(new StringResponseReader()).parallel().want(String.class)
                            .request(HttpMethod.GET, "https://fl.reg.163.com/urs/__utm.gif", info);
                }
            });

            // Logged right after request() returns, which can be before the info is ready or sent.
            Trace.p(getClass(), "Do DeviceInfo Upload:%s", rtId);
        }


    }

    /**
     * findBizError always returns null, so no response is treated as a business error; read
     * returns the body decoded as UTF-8 and turns an IOException into a URSException.
     */
    static class StringResponseReader implements ResponseReader {

        static {
            ReportUtil.addClassCallTime(-1136193989);
            ReportUtil.addClassCallTime(414430271);
        }

        private StringResponseReader() {
        }

        @Override
        public Object findBizError(HttpResponse response) throws URSException {
            return null;
        }


        @Override
        public Object read(URSHttp.HttpCommsBuilder<?, ?> description, HttpResponse response)
                throws URSException {
            try {
                return response.getResponseAsString("utf-8");
            } catch (IOException e) {
                throw URSException.from(e);
            }
        }
    }

    /**
     * Carries the values sent with the upload request; addNullValue returns true.
     */
    static class Info implements Reserved, Parameterizable {

        /**
         * Starts as an empty object; the constructor replaces it with the result of
         * initDeviceInfo, which is null on failure and then makes request() return without calling
         * back.
         */
        private transient JSONObject mDeviceInfoJson = new JSONObject();

        private transient Context context;

        private String utid;

        private String rtid;

        private String time;

        private String src = "SDK";

        // URL-encoded device info JSON, sent as a request parameter
        private String di;

        static {
            ReportUtil.addClassCallTime(281527476);
            ReportUtil.addClassCallTime(877866631);
            ReportUtil.addClassCallTime(-2080752480);
        }

        @Override
        public boolean addNullValue() {
            return true;
        }

        public Info(Context context, String rtid) {
            this.context = context;
            // With no context or an empty id, the fields stay null and the JSON stays empty, so
            // request() still proceeds and sends "{}" as di.
            if (this.context != null && !TextUtils.isEmpty(NEConfig.getId())) {
                utid = NEConfig.getId();
                this.rtid = rtid;
                // Milliseconds since the epoch, written as a decimal string.
                this.time = System.currentTimeMillis() + "";
                this.mDeviceInfoJson = initDeviceInfo(context);
            }
        }

        /**
         * Returns the host package's versionName, or "" when the package manager cannot find the
         * package.
         */
        private String getProductVersionName(Context context) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }

            return "";
        }

        /**
         * Any exception from a put or a d call discards the whole object and returns null, so
         * nothing is uploaded for this Info.
         */
        private JSONObject initDeviceInfo(Context context) {
            JSONObject deviceInfoJson = new JSONObject();

            try {
                deviceInfoJson.put("sn", "android");
                deviceInfoJson.put("sv", android.os.Build.VERSION.SDK_INT);
                deviceInfoJson.put("dn", d.n(context));

                deviceInfoJson.put("md", android.os.Build.MODEL);
                deviceInfoJson.put("rs", d.k(context));
                // Uses the field rather than the parameter; inside the constructor both refer to
                // the same context.
                deviceInfoJson.put("ca", d.m(this.context));
                deviceInfoJson.put("nw", d.o(context));

                deviceInfoJson.put("im", d.b(context));
                // Start as empty strings; onLocationChanged overwrites them with numeric
                // coordinates when a fix arrives.
                deviceInfoJson.put("la", "");
                deviceInfoJson.put("lo", "");

                deviceInfoJson.put("mac", d.d(context));
                deviceInfoJson.put("is", d.b());
                deviceInfoJson.put("uid", d.e(context));
                // uid and idcf are both filled from the same d.e(context) call.
                deviceInfoJson.put("idcf", d.e(context));
                deviceInfoJson.put("aid", d.g(context));

                deviceInfoJson.put("pdt", NEConfig.getProduct());
                deviceInfoJson.put("pv", getProductVersionName(context));
                deviceInfoJson.put("yv", "2.2.5");
            } catch (Exception e) {
                return null;
            }

            return deviceInfoJson;
        }

        private void onGetLocationStateComplete(InfoCallback callBack) {

            try {
                // Commons.delHiddenStr is applied before encoding; if UTF-8 encoding throws, di
                // keeps its earlier value (null on the first pass) and the callback still fires.
                di = URLEncoder.encode(Commons.delHiddenStr(mDeviceInfoJson.toString()), "utf-8");
            } catch (UnsupportedEncodingException e) {
                // ignore
            }

            callBack.onInfoReady(this);
        }

        @SuppressLint("MissingPermission")
        public void request(final InfoCallback callback) {
            // Gives up without invoking the callback when there is no context or the device JSON
            // could not be built.
            if (context == null || mDeviceInfoJson == null) {
                return;
            }

            String[] permissions = new String[]{
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
            };

            // Location is attempted only when d.a accepts both location permission names for this
            // context.
            if (d.a(this.context, permissions)) {
                try {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                    if (locationManager != null) {
                        // A null looper delivers callbacks on the calling thread's looper; if that
                        // thread has none, the call throws, and the catch below lets completion
                        // run without location.
                        locationManager.requestSingleUpdate("network", new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                Trace.p(DeviceInfoUploader.class, "onLocationChanged");
                                if (location != null) {
                                    try {
                                        mDeviceInfoJson.put("la", location.getLatitude());
                                        mDeviceInfoJson.put("lo", location.getLongitude());
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                }
                                // Completion runs whether or not a location was delivered.
                                onGetLocationStateComplete(callback);
                            }

                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {
                                // Status changes are only traced and do not complete the request.
                                Trace.p(DeviceInfoUploader.class, "onStatusChanged:%s", status);
                            }

                            @Override
                            public void onProviderEnabled(String provider) {
                                Trace.p(DeviceInfoUploader.class, "onProviderEnabled");
                            }

                            @Override
                            public void onProviderDisabled(String provider) {
                                Trace.p(DeviceInfoUploader.class, "onProviderDisabled");
                                // A disabled provider also completes the request, so the upload
                                // proceeds with empty coordinates.
                                onGetLocationStateComplete(callback);
                            }
                        }, null);
                    }
                    // Returning here leaves completion to the listener, so the direct call below
                    // is skipped.
                    return;
                } catch (Exception e) {
                    // Falls through to the direct completion, so the info is still sent without
                    // location.
                    Trace.p(DeviceInfoUploader.class, "Error:%s", e);
                }
            }

            onGetLocationStateComplete(callback);
        }


        @Override
        public String toString() {

            // Returns the current JSON text, which is what the "提交的设备信息" trace prints.
            return mDeviceInfoJson.toString();
        }

        public interface InfoCallback {
            void onInfoReady(Info deviceInfo);
        }
    }

    /**
     * Public, non-final and static; the only instance the private constructor allows from outside
     * the class.
     */
    public static DeviceInfoUploader INSTANCE = new DeviceInfoUploader();

}
