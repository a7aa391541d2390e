package com.obravex.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.obravex.permission.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import app.util.AppContextHolder;

/**
 * Checks that the app holds the given runtime permissions and answers with those it doesn't. It asks
 * for none itself: a page that needs one asks the user through the app's permission flow.
 */
public final class PermissionRequester {
    private PermissionRequester() {
    }

    public static void request(PermissionCallback callback, String... permissions) {
        Context context = AppContextHolder.context;
        List<Permission> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(new Permission(permission));
            }
        }
        callback.onResult(denied);
    }
}
