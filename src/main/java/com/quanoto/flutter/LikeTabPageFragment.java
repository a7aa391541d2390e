/*
 * Flutter tab fragment that picks one of two page routes from its arguments and, while started,
 * listens for screenshots to show a share popup over the activity. The screenshot manager instance
 * is obtained at construction. onCreateView points the manager's listener at this fragment, and
 * onStart and onStop register and unregister it. onShot replaces any visible popup with a new one
 * carrying the screenshot path and the share channel read from preferences. Storage read
 * permission is requested with code 1, and a grant is forwarded to the manager.
 */
package com.quanoto.flutter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import screenshot.SharePopupWindow;
import screenshot.ScreenshotManager;
import com.quanoto.modules.track.TrackHelper;
import app.util.PermissionUtils;
import app.util.PreferenceUtils;

public class LikeTabPageFragment extends BaseFlutterTabPageFragment implements ScreenshotManager.ScreenshotListener {

    private ScreenshotManager mScreenshotManager;
    private SharePopupWindow screenShotDialog;
    /**
     * Empty until onCreateView reads the stored channel, so a screenshot before that passes the
     * empty string.
     */
    private String likeShareChannel = "";

    static {
        ReportUtil.addClassCallTime(2071992443);
        ReportUtil.addClassCallTime(1417970067);
    }

    public LikeTabPageFragment() {
        this.mScreenshotManager = ScreenshotManager.getInstance();
    }

    @Override
    public String getContainerUrl() {
        int likeVersion = 1;
        // Defaults to 1 when there are no arguments. If arguments exist but lack the like_version
        // key, Bundle.getInt yields 0, which also maps to wowPage.
        if (getArguments() != null) {
            likeVersion = getArguments().getInt("like_version");
        }

        String msg = "LikeTabPageFragment like_version: " + likeVersion;

        // Only version 2 selects wowPage2; for example 1, 0 or 3 all give wowPage.
        return likeVersion == 2 ? "wowPage2" : "wowPage";
    }

    @Override
    public boolean isDarkTheme() {
        // Re-reads the arguments through getContainerUrl, so the theme follows the same version
        // rule as the route.
        if ("wowPage2".equals(getContainerUrl())) {
            return true;
        }
        return super.isDarkTheme();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigning here overwrites any listener previously set on the manager instance.
        mScreenshotManager.listener = this;
        likeShareChannel = PreferenceUtils.getString("LikeShareChannel", "");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPermissions() {
        boolean hasPermission = PermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!hasPermission) {
            // Request code 1 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && grantResults.length > 0) {
            switch (requestCode) {
                case 1:
                    // Stops at the first granted entry, so onPermissionGranted fires at most once
                    // per result.
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            mScreenshotManager.onPermissionGranted();
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onShot(String path) {
        // Dismissing first keeps only one popup showing when screenshots arrive in quick
        // succession.
        if (screenShotDialog != null && screenShotDialog.isShowing()) {
            screenShotDialog.dismiss();
        }
        screenShotDialog = new SharePopupWindow(getActivity(), path, "https://m.shop.example/klapp?klpn=wowPage", likeShareChannel);
        screenShotDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onStart() {
        mScreenshotManager.register();
        super.onStart();
    }

    @Override
    public void onStop() {
        mScreenshotManager.unregister();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismisses a still-visible popup before the fragment goes away and drops the reference to
        // it.
        if (screenShotDialog != null && screenShotDialog.isShowing()) {
            screenShotDialog.dismiss();
        }
        screenShotDialog = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TrackHelper.sendMonitorWithExt(null, "Flutter_Tec", "UI_PV", "intercept", "", getContainerUrl(), null, true);
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_like_wow";
    }

    @Override
    public String getStatisticPageType() {
        return "wowPage";
    }
}
