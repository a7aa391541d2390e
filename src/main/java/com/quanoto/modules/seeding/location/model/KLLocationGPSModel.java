/*
 * Gets the device's location and reports it to an attached LocationView. Attaching a view through
 * setView starts locate without a permission prompt, and requestLocation does the same but may
 * prompt. locate registers a local broadcast receiver and starts LocationService. The result comes
 * back as a broadcast; onLocationResult checks it, caches it as a VideoLocationVo and passes it to
 * the view. onDestroyView unregisters the receiver and detaches the view.
 */
package com.quanoto.modules.seeding.location.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppContextHolder;
import com.quanoto.modules.address.manager.LocationService;
import com.quanoto.modules.address.model.Location;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.PermissionUtils;
import shared.app.modules.seeding.location.LocationCache;
import shared.app.modules.seeding.location.view.LocationView;
import shared.app.modules.seeding.mvp.model.BaseModel;
import com.quanoto.core.permission.PermissionRequest;
import com.quanoto.core.permission.listener.OnPermissionGrantedListener;

public final class KLLocationGPSModel extends BaseModel {
    /**
     * Created once per instance and reused; it turns each result broadcast into an
     * onLocationResult call on this model.
     */
    public BroadcastReceiver locationReceiver;
    /**
     * Guards against registering the same receiver more than once; onDestroyView sets it back to
     * false so the next locate registers again.
     */
    public boolean receiverRegistered;
    public final Context context;

    public LocationView view;

    static {
        ReportUtil.addClassCallTime(-1713645536);
    }

    public KLLocationGPSModel(Context context) {
        this.context = context;
        this.locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (intent != null) {
                    // Reads the serialized Location under the "location_result" extra; a missing
                    // extra gives null, which onLocationResult reports as a failure.
                    Location location = (Location) intent.getSerializableExtra("location_result");
                    KLLocationGPSModel.this.onLocationResult(location);
                }
            }
        };
    }

    public final void hideView() {
        LocationView locationView = this.view;
        if (locationView != null) {
            locationView.onLocating();
        }
    }

    public final void showPermissionDenied() {
        LocationView locationView = this.view;
        if (locationView != null) {
            locationView.onPermissionDenied();
        }
    }

    /**
     * Does nothing when no view is attached, so results that arrive after onDestroyView are
     * dropped.
     */
    public final void onLocationResult(Location location) {
        LocationView locationView = this.view;
        if (locationView != null) {
            if (location == null) {
                locationView.onLocationFailed();
                return;
            }
            // City, province and district must all be non-empty; the country may be empty, and the
            // district is checked but not copied into the result.
            if (TextUtils.isEmpty(location.getCityName()) || TextUtils.isEmpty(location.getProvinceName()) || TextUtils.isEmpty(location.getDistrictName())) {
                locationView.onLocationFailed();
                return;
            }
            VideoLocationVo videoLocationVo = new VideoLocationVo();
            videoLocationVo.setCountry(location.getCountryName());
            videoLocationVo.setCity(location.getCityName());
            videoLocationVo.setProvince(location.getProvinceName());
            // Maps the in-China flag to 0 and anything else to 1.
            videoLocationVo.setForeignState(!location.isInChina() ? 1 : 0);
            // The location is cached before the view is told, so whatever the view does next can
            // read the new value from the cache.
            LocationCache.Companion.saveLocation(videoLocationVo);
            locationView.onLocationSuccess(videoLocationVo);
        }
    }

    public final void requestLocation() {
        locate(true);
    }

    public final void locate(boolean requestPermission) {
        // Every attempt first puts the view into its locating state, even when permission is then
        // found to be missing.
        hideView();
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AppContextHolder.sApplication);
            broadcastManager.registerReceiver(this.locationReceiver, new IntentFilter(LocationService.ACTION_LOCATION_RESULT));
        }
        if (PermissionUtils.hasLocationPermission()) {
            LocationService.start(AppContextHolder.sApplication);
        } else {
            showPermissionDenied();
            // With no permission, the view always gets the denied state; the system prompt appears
            // only when requestPermission is true, as in requestLocation.
            if (requestPermission) {
                PermissionRequest.request(this.context, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, new OnPermissionGrantedListener() {
                    @Override
                    public final void onGranted(Context context, String[] permissions) {
                        // Once the user grants, the view goes back to locating and the service is
                        // started, which mirrors the path taken when permission is already held.
                        KLLocationGPSModel.this.hideView();
                        LocationService.start(AppContextHolder.sApplication);
                    }
                }, new PermissionDialogListener(), null);
            }
        }
    }

    public final void setView(LocationView view) {
        this.view = view;
        // Passing null only detaches the view; a non-null view starts locate(false), so attaching
        // never shows the permission prompt.
        if (view != null) {
            locate(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AppContextHolder.sApplication);
        // Unregistering comes before setView(null); setView(null) does not call locate, so the
        // receiver is not registered again.
        broadcastManager.unregisterReceiver(this.locationReceiver);
        this.receiverRegistered = false;
        setView(null);
    }
}
