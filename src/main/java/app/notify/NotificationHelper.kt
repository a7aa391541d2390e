/*
 * Checks whether the app may post notifications and opens the matching system settings screens.
 * isNotificationEnabled picks a reflection path by API level. Below Android O it uses
 * AppOpsManager's checkOpNoThrow; otherwise it uses the notification service's
 * areNotificationsEnabledForPackage. Both paths return true when reflection fails, so a failed
 * check reads as enabled.
 */
package app.notify

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

object NotificationHelper {

    fun isNotificationEnabled(context: Context): Boolean {
        // Example: on API 25 the AppOps path runs, and on API 26 or above the NotificationManager
        // path runs.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            checkOpNoThrow(context)
        } else {
            areNotificationsEnabledReflect(context)
        }
    }

    /**
     * 反射调用AppOpsManager#checkOpNoThrow()方法
     * @param context 上下文
     * @return true: 通知开启  false: 通知关闭
     */
    fun checkOpNoThrow(context: Context): Boolean {
        val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        try {
            val appOpsClass = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String::class.java)
            val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
            // The receiver passed to get is ignored for a static field, so this reads the op code
            // constant.
            val value = opPostNotificationValue.get(Int::class.java) as Int

            // Only MODE_ALLOWED counts as enabled; any other mode returns false.
            return checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            return true
        }

    }

    fun areNotificationsEnabledReflect(context: Context): Boolean {
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        try {
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // getService yields the underlying service object, whose
            // areNotificationsEnabledForPackage is then invoked for this package and uid.
            val method = mNotificationManager.javaClass.getDeclaredMethod("getService")
            method.isAccessible = true
            val iNotificationManager = method.invoke(mNotificationManager)

            val method2 = iNotificationManager.javaClass.getDeclaredMethod("areNotificationsEnabledForPackage", String::class.java, Integer.TYPE)
            method2.isAccessible = true
            return method2.invoke(iNotificationManager, pkg, uid) as Boolean
        } catch (e: Exception) {
            return true
        }

    }

    @JvmStatic
    fun openNotificationSettings(context: Context) {
        try {
            val intent = Intent()

            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"

            // The package and uid are supplied under two pairs of keys, this pair and the plain
            // app_package/app_uid pair below.
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.applicationInfo.uid)

            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)

            context.startActivity(intent)
        } catch(e: Exception) {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", context.packageName, null)

            context.startActivity(intent)
        }
    }


    /** Opens this app's page in the system settings (permissions and the rest). */
    @JvmStatic
    fun openSettings(context: Context) {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", context.packageName, null)
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity keeps the current task.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
