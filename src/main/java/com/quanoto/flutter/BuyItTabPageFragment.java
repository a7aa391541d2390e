/*
 * A Flutter tab fragment for the buy-it container that also reacts to screenshots: while started
 * it registers with the shared ScreenshotManager as its listener and shows a share popup for each
 * captured image. It takes the dark-theme branch of the base class, requests storage read
 * permission when the manager asks for it, and notifies the manager once any permission in that
 * request is granted.
 */
package com.quanoto.flutter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.util.PermissionUtils;
import app.util.PreferenceUtils;

import screenshot.SharePopupWindow;

import screenshot.ScreenshotManager;

public class BuyItTabPageFragment extends BaseFlutterTabPageFragment implements ScreenshotManager.ScreenshotListener {
    /**
     * Read from preferences on each onCreateView and passed to every share popup.
     */
    private String likeShareChannel = "";
    /**
     * Shared singleton; this fragment sets itself as its listener in onCreateView.
     */
    private ScreenshotManager mScreenshotManager = ScreenshotManager.getInstance();
    private SharePopupWindow screenShotDialog;

    @Override
    public boolean isDarkTheme() {
        // getContainerUrl here always returns "buyItPage", so this is always true and onResume
        // takes the resetStatusBarStyle branch.
        if ("buyItPage".equals(getContainerUrl())) {
            return true;
        }
        return super.isDarkTheme();
    }

    @Override
    public String getContainerUrl() {
        return "buyItPage";
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_buyitpage";
    }

    @Override
    public String getStatisticPageType() {
        return "buyItPage";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is set before the base view is built, again on every view creation.
        this.mScreenshotManager.listener = this;
        this.likeShareChannel = PreferenceUtils.getString("LikeShareChannel", "");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPermissions() {
        // Request code 1 is the one onRequestPermissionsResult checks below.
        if (!PermissionUtils.checkPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base call still forwards to the delegate. Then, for code 1, the manager is told once
        // if any entry equals 0 (PackageManager.PERMISSION_GRANTED); for example, grantResults
        // [-1, 0] notifies at index 1. Empty arrays, as on a cancelled request, are ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && grantResults.length > 0) {
            switch (requestCode) {
                case 1:
                    int i = 0;
                    while (i < permissions.length) {
                        if (grantResults[i] == 0) {
                            this.mScreenshotManager.onPermissionGranted();
                            return;
                        }
                        i++;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onShot(String imagePath) {
        // A popup still showing is dismissed first, so only one is on screen; the new one is
        // anchored to the decor view with gravity 80 (Gravity.BOTTOM) and zero offsets.
        if (this.screenShotDialog != null && this.screenShotDialog.isShowing()) {
            this.screenShotDialog.dismiss();
        }
        this.screenShotDialog = new SharePopupWindow(getActivity(), imagePath, "https://m.shop.example/klapp?klpn=buyItPage", this.likeShareChannel);
        this.screenShotDialog.showAtLocation(getActivity().getWindow().getDecorView(), 80, 0, 0);
    }

    @Override
    public void onStart() {
        // Registered before the base start and unregistered in onStop, so screenshots are handled
        // only while the fragment is started.
        this.mScreenshotManager.register();
        super.onStart();
    }

    @Override
    public void onStop() {
        this.mScreenshotManager.unregister();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed and dropped before the base teardown releases Flutter.
        if (this.screenShotDialog != null && this.screenShotDialog.isShowing()) {
            this.screenShotDialog.dismiss();
        }
        this.screenShotDialog = null;
        super.onDestroy();
    }
}
