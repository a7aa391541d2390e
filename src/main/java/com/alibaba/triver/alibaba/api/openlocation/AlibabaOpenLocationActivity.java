/*
 * Shows a single destination on an AMap map from coordinates and labels passed as intent extras,
 * and can hand a route request to an installed map app. onCreate runs parseArgs before initViews
 * because the view setup reads the parsed fields; a missing or unparsable coordinate pair leaves
 * an empty map view that is never attached. Tapping the marker's info window opens a chooser built
 * from the installed AMap and Baidu packages, and the chosen package id selects which route URI is
 * built and launched. Activity lifecycle callbacks are forwarded to the single TextureMapView,
 * which initViews sets on both of its branches.
 */
package com.alibaba.triver.alibaba.api.openlocation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.alibaba.api.R;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlibabaOpenLocationActivity extends AppCompatActivity {
    static {
        ReportUtil.addClassCallTime(890796440);
    }

    public static final String TAG = AlibabaOpenLocationActivity.class.getSimpleName();

    private TextureMapView mMapView;
    private FrameLayout mMapContainer;
    private View myLocationBtn;

    private Bundle args;
    /**
     * -1 marks a coordinate that was not supplied or did not parse; initViews builds the map only
     * when neither field is -1.
     */
    private double mLat = -1;
    private double mLng = -1;
    /**
     * Starting zoom, replaced by the "scale" extra when it parses; move2MyLocation reuses it
     * instead of the map's present zoom.
     */
    private float currentZoomLevel = 15f;
    private String mName;
    private String mAddress;
    /**
     * Raw strings from currentLatitude/currentLongitude, parsed only when used: by the my-location
     * button and as the navigation origin.
     */
    private String mOriginLat;
    private String mOriginLng;
    /**
     * Application label sent as the caller name in both route URIs; it stays null when the label
     * lookup in parseArgs fails.
     */
    private String mAppName;

    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private static final String AMAP_MAP_PACKAGE = "com.autonavi.minimap";

    private static final String AMAP_SCHEME = "amapuri://route/plan/?";
    private static final String BAIDU_SCHEME = "baidumap://map/direction?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triver_open_location_map_layout);
        parseArgs();
        initViews();
    }

    private void initViews() {
        mMapContainer = (FrameLayout) findViewById(R.id.open_location_map_layout);
        myLocationBtn = findViewById(R.id.triver_open_location_mylocation);

        initActionBar();
        // args is never null here because parseArgs substitutes an empty Bundle. Without both
        // coordinates, the else branch still creates a map view, unattached to the layout, so the
        // lifecycle forwards below never see null.
        if (args != null && !args.isEmpty() && mLat != -1 && mLng != -1) {
            AMapOptions options = new AMapOptions();
            options.zoomControlsEnabled(false);
            LatLng latLng = new LatLng(mLat, mLng);
            options.camera(new CameraPosition.Builder().target(latLng).zoom(currentZoomLevel).build());
            mMapView = new TextureMapView(this, options);
            // The SDK view needs onCreate before its map is used; null means no saved map state is
            // restored.
            mMapView.onCreate(null);

            mMapView.getMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                    showNaviDlg();
                }
            });

            // Returning true consumes the marker tap, so the SDK's default marker-click handling
            // is skipped and navigation starts only from the info window.
            mMapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });
            mMapContainer.addView(mMapView);
            // The map view was just added above the button inside the FrameLayout; bringing the
            // button forward keeps it visible and tappable.
            myLocationBtn.bringToFront();
            myLocationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View view) {
                    ClickTracker.trackViewClick(view);
                    move2MyLocation();
                }
            });
            addCenterMarker(latLng);
            showLocation();
        } else {
            mMapView = new TextureMapView(this);
        }
    }

    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("位置");
    }

    @Override
    @AutoDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        ClickTracker.trackMenuItemClick(this, item);
        // Only the home/up item finishes the activity; every item still falls through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Centres the camera on the caller-supplied current position. Empty strings skip this
     * entirely, and a non-numeric value throws inside the try, is logged, and leaves the camera
     * where it was.
     */
    private void move2MyLocation() {
        LatLng latLng = null;
        if (!TextUtils.isEmpty(mOriginLat) && !TextUtils.isEmpty(mOriginLng)) {
            try {
                latLng = new LatLng(Double.valueOf(mOriginLat), Double.valueOf(mOriginLng));
            } catch (Exception e) {
                RVLogger.w(android.util.Log.getStackTraceString(e));
            }

            if (latLng != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(latLng).zoom(currentZoomLevel).build());
                mMapView.getMap().animateCamera(cameraUpdate);
            }
        }
    }

    private void showLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.triver_open_location_current_location));
        // The position refreshes every 1000 ms and is drawn with the custom current-location icon.
        myLocationStyle.interval(1000);
        myLocationStyle.myLocationType(5);
        AMap aMap = mMapView.getMap();
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    private void showNaviDlg() {
        // The labels and the dialog positions come from the same list in the same order, so index
        // which in the click handler maps straight back to that entry's package id.
        final List<Item> mapApplist = getMapAppList();
        String[] listStr = getAppNameList(mapApplist);
        // With no supported map app installed, a toast replaces the chooser.
        if (listStr.length <= 0) {
            TriverToastUtils.showToast(AlibabaOpenLocationActivity.this, "没有找到地图应用");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setItems(listStr, new DialogInterface.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    ClickTracker.trackDialogClick(dialog, which);
                    dialog.dismiss();
                    openMap(mapApplist.get(which).id);
                }
            });
            Dialog dlg = builder.create();
            dlg.show();
        }
    }

    private String[] getAppNameList(List<Item> list) {
        String[] arr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i).title;
        }
        return arr;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each forward keeps the map view in step with the activity lifecycle; all of them rely on
        // initViews having set mMapView.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void parseArgs() {
        // Falls back to an empty Bundle so every lookup below works without a null check.
        args = (getIntent() != null && getIntent().getExtras() != null) ? getIntent().getExtras() : new Bundle();
        if (args.containsKey("longitude") && args.containsKey("latitude")) {
            // Bundle.getString returns null for a missing or non-String value, and parseDouble
            // then throws; the exception is logged and the field keeps -1. If latitude parses but
            // longitude fails, mLat is set while mLng stays -1, so the map is still not built.
            try {
                mLat = Double.parseDouble(args.getString("latitude"));
                mLng = Double.parseDouble(args.getString("longitude"));
            } catch (Exception e) {
                RVLogger.w(android.util.Log.getStackTraceString(e));
            }
        }
        if (args.containsKey("scale")) {
            try {
                // An unparsable scale leaves the default zoom of 15.
                currentZoomLevel = Float.parseFloat(args.getString("scale"));
            } catch (Exception e) {
                RVLogger.w(android.util.Log.getStackTraceString(e));
            }
        }

        if (args.containsKey("name")) {
            this.mName = args.getString("name");
        }

        if (args.containsKey("address")) {
            this.mAddress = args.getString("address");
        }

        // Stored as given, without validation; move2MyLocation and the route builders parse or
        // embed these strings later.
        if (args.containsKey("currentLatitude") && args.containsKey("currentLongitude")) {
            mOriginLat = args.getString("currentLatitude");
            mOriginLng = args.getString("currentLongitude");
        }

        try {
            PackageInfo packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // labelRes is 0 when the label is not a resource, and getString then throws; the
            // Throwable is caught and mAppName stays null.
            mAppName = getResources().getString(packageinfo.applicationInfo.labelRes);
        } catch (Throwable e) {
            RVLogger.w(TAG, android.util.Log.getStackTraceString(e));
        }
    }

    private void addCenterMarker(LatLng latlng) {
        // The adapter is set before the marker is added so that showInfoWindow uses the custom
        // name/address layout; it captures mName and mAddress as they are at this moment.
        mMapView.getMap().setInfoWindowAdapter(new MapInfoWindowAdapter(this, mName, mAddress));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latlng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.triver_open_location_marker)));
        Marker addMarker = mMapView.getMap().addMarker(markerOption);
        // When addMarker returns null, no info window is shown and the navigation chooser cannot
        // be reached.
        if (addMarker != null) {
            addMarker.showInfoWindow();
        }
    }

    /**
     * Supplies the whole info window view, filled with the name and address given at construction;
     * a null text shows as empty.
     */
    public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
        private Context context;
        private String name;
        private String address;

        {
            ReportUtil.addClassCallTime(-702507807);
            ReportUtil.addClassCallTime(1687388965);
        }

        public MapInfoWindowAdapter(Context context, String name, String address) {
            this.context = context;
            this.name = name;
            this.address = address;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            View view = LayoutInflater.from(context).inflate(R.layout.triver_open_location_info_window_layout, null);
            TextView targetName = (TextView) view.findViewById(R.id.open_location_name);
            targetName.setText(name);
            TextView targetAddr = (TextView) view.findViewById(R.id.open_location_address);
            targetAddr.setText(address);
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Null here; the view from getInfoWindow carries the name and address.
            return null;
        }
    }

    /**
     * AMap is checked before Baidu, which fixes the order of the chooser entries; each Item.id is
     * a package name that openMap dispatches on.
     */
    private List<Item> getMapAppList() {
        List<Item> apps = new ArrayList<Item>();
        if (getPackageInfo(this, AMAP_MAP_PACKAGE) != null) {
            Item item = new Item();
            item.id = AMAP_MAP_PACKAGE;
            item.title = "高德地图";
            apps.add(item);
        }

        if (getPackageInfo(this, BAIDU_MAP_PACKAGE) != null) {
            Item item = new Item();
            item.id = BAIDU_MAP_PACKAGE;
            item.title = "百度地图";
            apps.add(item);
        }
        return apps;
    }

    /**
     * One chooser entry: id is the map app's package name and title is its display label.
     */
    class Item implements Serializable {
        public String id;
        public String title;

        {
            ReportUtil.addClassCallTime(-1177943361);
        }
    }

    /**
     * Dispatches on the package id chosen in the dialog; an empty or unknown id does nothing.
     */
    private void openMap(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        switch (packageName) {
            case AMAP_MAP_PACKAGE:
                openAMap();
                break;
            case BAIDU_MAP_PACKAGE:
                openBaiduMap();
                break;
            default:
                break;
        }
    }

    /**
     * The origin is always built with a non-empty name, so isValid holds even when mOriginLat and
     * mOriginLng are null; formatBaidu then emits only its name part.
     */
    private void openBaiduMap() {
        Intent it = new Intent();
        it.setData(baiduDirectionUri(new LocationWithName(mOriginLat, mOriginLng, "我的位置"),
                new LocationWithName(String.valueOf(mLat), String.valueOf(mLng), mName)));
        startActivity(it);
    }

    private Uri baiduDirectionUri(LocationWithName origin, LocationWithName destination) {
        if (destination != null && destination.isValid()) {
            Uri parse;
            if (origin.isValid()) {
                parse = Uri.parse(BAIDU_SCHEME
                        + "origin=" + origin.formatBaidu()
                        + "&destination=" + destination.formatBaidu()
                        + "&coord_type=gcj02" + "&src=" + mAppName);
            } else { // origin invalid destination valid
                parse = Uri.parse(BAIDU_SCHEME
                        + "destination=" + destination.formatBaidu()
                        + "&coord_type=gcj02" + "&src=" + mAppName);
            }
            return parse;
        } else {
            return null;
        }
    }

    private void openAMap() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage(AMAP_MAP_PACKAGE);

        // mLat and mLng go in as String.valueOf text, for example 30.0 and 120.0.
        LocationWithName destination = new LocationWithName(String.valueOf(mLat), String.valueOf(mLng), mName);

        LocationWithName origin = null;
        // The origin is included only when both current-position strings are non-empty; otherwise
        // the URI carries the destination fields alone.
        if (!TextUtils.isEmpty(mOriginLat) && !TextUtils.isEmpty(mOriginLng)) {
            origin = new LocationWithName(mOriginLat, mOriginLng, "我的位置");
        }

        intent.setData(amapDirectionUri(origin, destination));
        startActivity(intent);
    }

    private Uri amapDirectionUri(LocationWithName origin, LocationWithName destination) {
        if (destination == null) {
            return null;
        } else {
            StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append(AMAP_SCHEME + "sourceApplication=" + mAppName);
            if (origin != null) {
                uriBuilder.append("&" + origin.formatAMap(true));
            }

            uriBuilder.append("&" + destination.formatAMap(false) + "&t=0");
            return Uri.parse(uriBuilder.toString());
        }
    }

    private static class LocationWithName {
        private String latitude;
        private String longitude;
        private String name;

        static {
            ReportUtil.addClassCallTime(1098297586);
        }

        public LocationWithName(String latitude, String longitude, String name) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
        }

        /**
         * A point counts as usable with both coordinates, or with a name alone.
         */
        private boolean isValid() {
            if ((!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
                    || !TextUtils.isEmpty(name)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Builds name: plus the encoded name, then |latlng:lat,lng, each part only when its values
         * are present; with no name the result starts with |latlng:. Returns an empty string when
         * the point is invalid.
         */
        private String formatBaidu() {
            if (isValid()) {
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(name)) {
                    stringBuilder.append("name:" + Uri.encode(name));
                }

                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    stringBuilder.append("|latlng:" + latitude + "," + longitude);
                }
                return stringBuilder.toString();
            } else {
                return "";
            }
        }

        /**
         * isSource picks the "s" prefix for the origin and "d" for the destination. The name is
         * percent-encoded and coordinates are inserted verbatim. Without a name the result begins with "&".
         */
        private String formatAMap(boolean isSource) {
            StringBuilder stringBuilder = new StringBuilder();
            String namePrefix = "s";
            if (!isSource) {
                namePrefix = "d";
            }

            if (!TextUtils.isEmpty(name)) {
                stringBuilder.append(namePrefix + "name=" + Uri.encode(name));
            }

            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                stringBuilder.append("&" + namePrefix + "lat=" + latitude)
                        .append("&" + namePrefix + "lon=" + longitude)
                        .append("&dev=0");
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Returns null when the package is not installed (NameNotFoundException is swallowed), which
     * is how getMapAppList detects each map app.
     */
    private PackageInfo getPackageInfo(Context context, String pkgName) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return info;
    }
}
