/*
 * Decides whether the activity's screen has a notch by trying several vendor checks in turn and
 * then the platform DisplayCutout. hasNotch joins them with short-circuit ORs, so a later check
 * runs only when every earlier one is false. The reflective checks swallow their failures and
 * report no notch. The OPPO check has no try block, so its exceptions reach the caller.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtils {
   public static int getSystemIntProperty(String key,Activity act) {
       int result = 0;
       // The reflective read is only tried when the manufacturer is exactly "Xiaomi"; on any other
       // device the result stays 0.
       if(isXiaomi()) {
           try {
               ClassLoader localClassLoader = act.getClassLoader();
               Class localClass = localClassLoader.loadClass("android.os.SystemProperties");
               // Calls the static SystemProperties.getInt(key, 0); for a static method the
               // receiver argument is ignored. A missing property gives the default 0.
               result = (Integer) localClass.getMethod("getInt", new Class[]{String.class,int.class}).invoke(localClass, new Object[]{key, 0});
           } catch (ClassNotFoundException e) {
               e.printStackTrace();
           } catch (NoSuchMethodException e) {
               e.printStackTrace();
           } catch (IllegalAccessException e) {
               e.printStackTrace();
           } catch (IllegalArgumentException e) {
               e.printStackTrace();
           } catch (InvocationTargetException e) {
               e.printStackTrace();
           }
       }
       return result;
   }

    public static boolean isXiaomi(){
        return "Xiaomi".equals(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMANUFACTURER());
    }

    public static boolean hasHuaweiNotch(Context ctx) {
        boolean ret = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any Throwable, such as the class being absent on other devices, leaves ret false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean hasFtNotch(Context ctx) {
        boolean ret = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", new Class[]{int.class});
            // Asks the hidden FtFeature class about feature 0x00000020. Any reflective failure is
            // caught and leaves false.
            ret = (boolean) get.invoke(FtFeature, new Object[]{0x00000020});
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean hasOppoNotch(Context ctx) {
        // Plain package manager query with no reflection and no try block.
        return ctx.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static DisplayCutout getDisplayCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = null;
        // DisplayCutout needs API 28. getRootWindowInsets is null before the decor view is
        // attached, so an early call returns null here.
        if (decorView != null && android.os.Build.VERSION.SDK_INT >= 28) {
            insets = decorView.getRootWindowInsets();
            if (insets != null) {
                return insets.getDisplayCutout();
            }
        }

        return null;
    }


   public static boolean hasNotch(Activity activity){
        // Xiaomi property first, then Huawei, OPPO, the FtFeature check and finally the platform
        // cutout. The first true result stops the chain.
        return getSystemIntProperty("ro.miui.notch",activity) == 1 || hasHuaweiNotch(activity) || hasOppoNotch(activity) || hasFtNotch(activity) || (getDisplayCutout(activity) != null);
   }
}
