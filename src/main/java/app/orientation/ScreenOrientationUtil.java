/*
 * On API 26 only, resets the activity's stored screen orientation to unspecified by reflection. It
 * climbs the class chain to Activity, reads its mActivityInfo field and writes -1 into
 * screenOrientation. Any failure is caught and printed.
 */
package app.orientation;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Android8.0(即api 26)上, 通过反射将Activity的screenOrientation重置为未指定.
 */
public class ScreenOrientationUtil {

    /**
     *  修复8.0手机的方向问题
     *  如果不是8.0的话, 直接skip
     *  设置为unspecified, 它通常表明activity将遵循其父级的方向.
     */
    public static void fixScreenOrientation(Activity activity) {
        // isAndroidO matches SDK 26 exactly, so 25 and 27 both return here.
        if (!isAndroidO()) {
            return;
        }
        try {
            List<Field> checkList = new ArrayList<>();
            // The walk starts at the superclass. A plain Activity instance therefore passes
            // Activity, reaches null and returns below without change.
            Class cls = activity.getClass().getSuperclass();

            // 去遍历父类, 直到找到Activity类.
            while (cls != null && !TextUtils.equals(cls.getName(), Activity.class.getName())) {cls = cls.getSuperclass();}
            // No Activity in the chain means there is no field to look up.
            if (cls == null) {return;}

            // 检查字段
            checkList.addAll(Arrays.asList(cls.getDeclaredFields()));

            // Holds the ActivityInfo object that the activity itself references, so the write
            // below changes that object.
            Object activityInfoInstance = null;
            for (Field field : checkList) {
                // The field is looked up by name. If it is absent, activityInfoInstance stays null and the
                // orientation is not touched.
                if (TextUtils.equals(field.getName(), "mActivityInfo")) {
                    field.setAccessible(true);
                    activityInfoInstance = field.get(activity);
                    break;
                }
            }

            if (activityInfoInstance != null) {
                Class<?> activityInfo = activityInfoInstance.getClass();
                // Throws if the field is absent, which the outer catch absorbs.
                Field declaredField = activityInfo.getDeclaredField("screenOrientation");
                /**
                 * int ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED = -1;
                 */
                declaredField.setInt(activityInfoInstance, -1);
            }
        } catch (Throwable e) {
            // All reflection errors end here, and the orientation stays as it was.
            e.printStackTrace();
        }
    }


    public static boolean isAndroidO() {
        return  Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

}
