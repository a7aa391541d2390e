/*
 * Text view that shows and edits the location attached to a seeding video. A tap opens a location
 * picker and takes its result, while setLocation sets a value directly. While attached, and when
 * enabled, it also listens for location results from LocationService over a local broadcast and
 * turns each usable one into a VideoLocationVo that replaces the current value. Picker and
 * broadcast results are passed to an optional listener.
 */
package com.quanoto.modules.seeding.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppContextHolder;
import com.quanoto.base.util.PermissionUtils;
import com.quanoto.modules.address.manager.LocationService;
import com.quanoto.modules.address.model.Location;
import com.quanoto.modules.seeding.CommentNavigator;
import com.quanoto.modules.seeding.location.LocationDisplayHelper;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingLocationTextView extends AppCompatTextView {
    private Context mContext;
    /**
     * On by default. It gates both the automatic lookup on attach and the unregister on detach, so
     * set it before the view is attached.
     */
    private boolean autoLocationSwitch = true;
    /**
     * Current location, coming from the picker, setLocation or the automatic lookup; it is also
     * passed to the picker as its starting choice.
     */
    private VideoLocationVo mLocation;
    private LocationListener mLocationListener;

    static {
        ReportUtil.addClassCallTime(1470370159);
    }

    public SeedingLocationTextView(Context context) {
        super(context);
        init(context);
    }

    public SeedingLocationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeedingLocationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        setHint(R.string.seeding_add_location);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this::onLocationClicked);
    }

    final void onLocationClicked(View v) {
        CommentNavigator.openLocationPicker(this.mContext, this.mLocation, (requestCode, resultCode, intent) -> {
            // -1 is Activity.RESULT_OK; a cancelled picker or a missing intent leaves the text and
            // location unchanged.
            if (resultCode == -1 && intent != null) {
                SeedingLocationTextView.this.mLocation = (VideoLocationVo) intent.getSerializableExtra("serial_obj");
                SeedingLocationTextView seedingLocationTextView = SeedingLocationTextView.this;
                LocationDisplayHelper.LocationFormatter locationFormatter = LocationDisplayHelper.formatter;
                // Picked and set locations are formatted with true, automatic ones with false.
                seedingLocationTextView.setText(LocationDisplayHelper.LocationFormatter.format(SeedingLocationTextView.this.mLocation, true));
                if (SeedingLocationTextView.this.mLocationListener != null) {
                    SeedingLocationTextView.this.mLocationListener.onLocationChanged(SeedingLocationTextView.this.mLocation);
                }
            }
        });
    }

    public void setAutoLocationSwitch(boolean autoLocationSwitch) {
        this.autoLocationSwitch = autoLocationSwitch;
    }

    /**
     * Unlike picker and automatic updates, this does not notify the listener.
     */
    public void setLocation(VideoLocationVo location) {
        this.mLocation = location;
        LocationDisplayHelper.LocationFormatter locationFormatter = LocationDisplayHelper.formatter;
        setText(LocationDisplayHelper.LocationFormatter.format(location, true));
    }

    public void setListener(LocationListener locationListener) {
        this.mLocationListener = locationListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The lookup needs the switch, location permission and an enabled GPS provider; without
        // any of them the receiver is not registered and the text stays as it was set.
        if (this.autoLocationSwitch && PermissionUtils.hasLocationPermission()) {
            LocationManager locationManager = (LocationManager) this.mContext.getSystemService("location");
            boolean isGPSProviderEnabled = locationManager.isProviderEnabled("gps");
            locationManager.isProviderEnabled("network");
            if (isGPSProviderEnabled) {
                // The receiver is registered on the application-wide local broadcast manager
                // before the service starts, so a result the service sends after starting can
                // reach it.
                LocalBroadcastManager.getInstance(AppContextHolder.sApplication).registerReceiver(this.mReceiver, new IntentFilter(LocationService.ACTION_LOCATION_RESULT));
                LocationService.start(AppContextHolder.sApplication);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.autoLocationSwitch) {
            // Detach checks the flag's current value, not whether registration happened on attach.
            LocalBroadcastManager.getInstance(AppContextHolder.sApplication).unregisterReceiver(this.mReceiver);
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Location location;
            // A result is used only when the city, province and district names are all non-empty.
            // Country, city, province and an abroad flag (0 in China, 1 otherwise) are copied.
            if (intent != null && (location = (Location) intent.getSerializableExtra("location_result")) != null && !TextUtils.isEmpty(location.getCityName()) && !TextUtils.isEmpty(location.getProvinceName()) && !TextUtils.isEmpty(location.getDistrictName())) {
                VideoLocationVo videoLocationVo = new VideoLocationVo();
                videoLocationVo.setCountry(location.getCountryName());
                videoLocationVo.setCity(location.getCityName());
                videoLocationVo.setProvince(location.getProvinceName());
                videoLocationVo.setForeignState(location.isInChina() ? 0 : 1);
                // Each valid broadcast replaces any location the user picked earlier.
                SeedingLocationTextView.this.mLocation = videoLocationVo;
                SeedingLocationTextView seedingLocationTextView = SeedingLocationTextView.this;
                LocationDisplayHelper.LocationFormatter locationFormatter = LocationDisplayHelper.formatter;
                seedingLocationTextView.setText(LocationDisplayHelper.LocationFormatter.format(SeedingLocationTextView.this.mLocation, false));
                if (SeedingLocationTextView.this.mLocationListener != null) {
                    SeedingLocationTextView.this.mLocationListener.onLocationChanged(SeedingLocationTextView.this.mLocation);
                }
            }
        }
    };

    /**
     * Told of each location from the picker or the automatic lookup, but not of setLocation calls.
     */
    public interface LocationListener {
        void onLocationChanged(VideoLocationVo videoLocationVo);
    }
}
