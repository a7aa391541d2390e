/*
 * Shows and removes a banner over an activity's content that explains a permission request. The
 * banner is found again by its view tag inside the android.R.id.content FrameLayout. Show calls
 * therefore make an existing banner visible instead of adding a second one, and removal drops it
 * from that container. The async entry points post the work to the UI thread, and the remove and
 * safe-show paths log exceptions through KLog instead of throwing them.
 */
package permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.log.KLog
import app.util.DensityUtils

object PermissionTips {
    /**
     * Converted to pixels once, when the object is first loaded.
     */
    private val tipMarginDp = DensityUtils.dpToPx(10f)
    /**
     * 移除提示界面
     */
    fun removeTip(activity: Activity) {
        try {
            val contentGroup = getContentGroup(activity)
            val permissionTipView =
                contentGroup.findViewWithTag<RelativeLayout>(
                    "permission_tip_permission_view"
                )
            // findViewWithTag returns null when no banner is present, which makes removal a no-op.
            if (permissionTipView != null) {
                permissionTipView.setVisibility(View.GONE)
                contentGroup.removeView(permissionTipView)
            }
        } catch (e: Exception) {
            KLog.error("permission", "permission_processor", e.message)
        }
    }

    /**
     * 显示提示界面
     */
    fun showTipSafely(
        activity: Activity,
        permissions: Array<String>,
        tip: String?
    ) {
        try {
            showTip(activity, permissions, tip)
        } catch (e: Exception) {
            KLog.error("permission", "permission_processor", e.message)
        }
    }

    /**
     * 获取权限申请提示
     */

    private fun getPermissionTip(
        context: Context,
        permissions: Array<String>
    ): String {
        // Only permissions[0] picks the text, and permissions not listed give an empty string, so
        // no banner is created for them.
        var tips: String?
        when (permissions[0]) {
            Manifest.permission.READ_PHONE_STATE -> tips = context.getString(R.string.kl_permission_2131821686_rationale)
            Manifest.permission.ACCESS_FINE_LOCATION -> tips = context.getString(R.string.kl_permission_2131821682_rationale)
            Manifest.permission.ACCESS_COARSE_LOCATION -> tips = context.getString(R.string.kl_permission_2131821680_rationale)
            Manifest.permission.CAMERA -> tips = context.getString(R.string.kl_permission_2131821681_rationale)
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> tips = context.getString(R.string.kl_permission_2131821687_rationale)
            Manifest.permission.READ_EXTERNAL_STORAGE -> tips = context.getString(R.string.kl_permission_2131821685_rationale)
            Manifest.permission.POST_NOTIFICATIONS -> tips = context.getString(R.string.kl_permission_2131821682_rationale)
            Manifest.permission.READ_CONTACTS -> tips = context.getString(R.string.kl_permission_2131821684_rationale)
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES -> tips = context.getString(R.string.kl_permission_2131821685_rationale)
            else -> tips = ""
        }
        return tips
    }

    /**
     * 创建提示条
     */
    private fun createTipView(
        activity: Activity,
        permissions: Array<String>,
        tip: String?
    ): View? {
        // An explicit tip, even an empty one, takes precedence, and only a null tip falls back to
        // the permission lookup. An empty result means no banner.
        val tips = tip ?: getPermissionTip(activity, permissions)
        if (TextUtils.isEmpty(tips)) return null
        val permissionView = LayoutInflater.from(activity)
            .inflate(R.layout.kl_permission_tip_view, null)
        val textView = permissionView.findViewById<TextView>(R.id.kl_permission_rationale)
        textView.text = tips
        // showTip and removeTip find the banner by this tag, so the three string literals must
        // stay equal.
        permissionView.tag = "permission_tip_permission_view"
        return permissionView
    }

    fun getContentGroup(activity: Activity): ViewGroup {
        val containerData = activity.window.decorView
        // The cast assumes the content view is a FrameLayout; otherwise it throws a
        // ClassCastException, which the show and remove paths catch and log.
        return containerData.findViewById<View>(android.R.id.content) as FrameLayout
    }

    /**
     * 移除提示界面
     */
    fun removeTipAsync(context: Context) {
        // Contexts that are not an Activity are ignored, so nothing is removed for them.
        val activity = if (context is Activity) context else null
        activity?.runOnUiThread { removeTip(activity) }
    }

/**
 * 显示提示界面
 */

    fun showTipAsync(
        context: Activity,
        permissions: Array<String>?,
        tip: String?
    ) {
        // Null or empty arrays do nothing, which keeps permissions[0] in getPermissionTip in
        // bounds.
        if (permissions != null && permissions.isNotEmpty()) {
            context.runOnUiThread { showTipSafely(context, permissions, tip) }
        }
    }

    /**
     * 显示提示界面
     */
    private fun showTip(
        activity: Activity,
        permissions: Array<String>,
        tip: String?
    ) {
        val contentGroup = getContentGroup(activity)
        val permissionTipView =
            contentGroup.findViewWithTag<RelativeLayout>(
                "permission_tip_permission_view"
            )
        // An existing banner is only made visible again, and its text is not updated to the new
        // tip or permissions.
        if (permissionTipView != null) {
            // 已经有了，显示
            permissionTipView.setVisibility(View.VISIBLE)
            return
        }
        // 创建界面
        val permissionView = createTipView(activity, permissions, tip)

        // 添加界面
        if (permissionView != null) {
            val marginLayoutParams =
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // Places the banner below the status bar plus the fixed gap; for example, with
            // tipMarginDp at 30px and a 63px status bar, the top margin is 93px.
            marginLayoutParams.topMargin =
                tipMarginDp + DensityUtils.getStatusBarHeight(activity)
            contentGroup.addView(permissionView, marginLayoutParams)
        }
    }
}
