/*
 * A popup activity that asks the user, through a yes/no dialog, to allow overlay windows and
 * reports the outcome as an EventBus FloatWindowEvent. onCreate reads the message and texture id
 * extras and shows the dialog. "No" finishes and posts code 2. "Yes" opens the system overlay
 * settings, and onActivityResult then checks Settings.canDrawOverlays and posts 0 or 2 with the
 * texture id. The static hasAlertWindowPermission gives the same check without the activity.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.seeding.live.play.model.FloatWindowEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;

public class FloatingWindowActivity extends BasePopupActivity {

    public String textureId;

    static {
        ReportUtil.addClassCallTime(-1863010653);
    }

    /**
     * 是否有悬浮窗权限
     */
    public static int hasAlertWindowPermission(Context context) {
        // Returns 1 when overlays are allowed or the SDK is below 23, and 0 when they are denied;
        // it stays -1 when the reflective call throws.
        int result = -1;

        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz
                        .getDeclaredMethod("canDrawOverlays", Context.class);
                // canDrawOverlays is static, so it is invoked with a null target and its Boolean
                // result is unboxed.
                result = (boolean) canDrawOverlays.invoke(null, context) ? 1 : 0;
            } catch (Exception e) {

            }
        }else {
            result = 1;
        }
        return result;
    }

    private void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package: URI opens the overlay settings screen for this app.
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    private void onCancelClicked() {
        overridePendingTransition(0, 0);
        finish();
        // The cancel path posts code 2 without a texture id.
        EventBus.getDefault().post(new FloatWindowEvent(2));
    }

    private void onConfirmClicked() {
        requestAlertWindowPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean canOverlay = false;

        if (requestCode == 1) {
            if (Settings.canDrawOverlays(getActivity())) {
                canOverlay = true;
            }
        }
        overridePendingTransition(0, 0);
        finish();
        // Any result, including one with another request code, finishes the activity. It posts 0
        // only when overlays are now allowed, otherwise 2, along with the texture id from
        // onCreate.
        EventBus.getDefault().post(new FloatWindowEvent(canOverlay ? 0
                : 2, textureId));
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0, 0 turns off the transition animation, as is done again when finishing.
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        textureId = intent.getStringExtra("float_window_extra_texture");
        String msg = intent.getStringExtra("float_window_msg");
        // The dialog is built on the top activity. Outside touches are disabled, so
        // only the two buttons close it.
        CommonDialog dialog = DialogUtils.create(ActivityUtils.getTopActivity(), msg,
                "否", "是");
        dialog.setTouchOutsideCancelable(false);
        dialog.setOnCancelListener(()-> onCancelClicked());
        dialog.setOnConfirmListener(()-> onConfirmClicked());
        dialog.show();
    }
}
