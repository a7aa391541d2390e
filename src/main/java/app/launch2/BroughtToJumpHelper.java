/*
 * Keeps the remote broughtToJump flag in a private shared-preferences file. registerListener
 * subscribes saveBroughtToJump to the "open" config group, and isBroughtToJump reads the cached
 * value later.
 */
package app.launch2;

import android.content.Context;
import android.content.SharedPreferences;

import account.ServiceRegistry;

import app.config.ConfigService;

import app.util.AppContextHolder;

/**
 * Caches the remote "broughtToJump" switch in shared preferences.
 */

public class BroughtToJumpHelper {

    public static void registerListener() {
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        configService.observeConfigGroup("open",
                "broughtToJump",
                Boolean.class, BroughtToJumpHelper::saveBroughtToJump);

    }

    public static void saveBroughtToJump(Boolean broughtToJump) {
        // A null config value leaves the last cached value untouched.
        if (broughtToJump != null) {
            // apply writes the edit in the background without blocking the caller.
            AppContextHolder.appContext.getSharedPreferences("brought_to_jump", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("broughtToJump", broughtToJump)
                    .apply();
        }
    }

    public static boolean isBroughtToJump() {
        Context context = AppContextHolder.appContext;
        // The flag reads as true when there is no app context or when no value has been saved yet.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("brought_to_jump", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("broughtToJump", true);
        }
        return true;
    }
}
