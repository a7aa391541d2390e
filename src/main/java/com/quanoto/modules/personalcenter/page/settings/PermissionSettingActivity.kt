/*
 * Settings screen that lists six runtime permissions and shows whether each is granted. Taps lead
 * to help pages, to the system app details screen or to the privacy settings page. bindView wires
 * every clickable item once, while bindData rereads permission state on each onResume, so the
 * labels reflect changes the user made in system settings before returning. onSingleClick picks
 * the destination from the view id, and the two bindPermissionState overloads turn either a ready
 * flag or a permission name into label text.
 */
package com.quanoto.modules.personalcenter.page.settings

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.quanoto.R
import app.permission3.PermissionHelper
import app.util.PermissionUtils
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.bradelor.title.TitleLayout
import router.RouterInitializer

class PermissionSettingActivity : BaseCompatActivity() {
    companion object {
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_permission_setting
    }

    /**
     * Each item is bound through bindClickEvent; onSingleClick below has no branch for the group
     * ids, so a tap on them reaches only super.onSingleClick.
     */
    override fun bindView() {
        super.bindView()
        bindClickEvent(findViewById(R.id.permission_item_group_loc))
        bindClickEvent(findViewById(R.id.permission_item_group_camera))
        bindClickEvent(findViewById(R.id.permission_item_group_photos))
        bindClickEvent(findViewById(R.id.permission_item_group_audio))
        bindClickEvent(findViewById(R.id.permission_item_group_contacts))
        bindClickEvent(findViewById(R.id.permission_item_group_calendar))
        bindClickEvent(findViewById(R.id.permission_item_view_tip_loc))
        bindClickEvent(findViewById(R.id.permission_item_view_tip_camera))
        bindClickEvent(findViewById(R.id.permission_item_view_tip_photos))
        bindClickEvent(findViewById(R.id.permission_item_view_tip_audio))
        bindClickEvent(findViewById(R.id.permission_item_view_tip_contacts))
        bindClickEvent(findViewById(R.id.permission_item_view_tip_calendar))

        // 权限
        bindClickEvent(findViewById(R.id.permission_item_state_loc))
        bindClickEvent(findViewById(R.id.permission_item_state_camera))
        bindClickEvent(findViewById(R.id.permission_item_state_photos))
        bindClickEvent(findViewById(R.id.permission_item_state_audio))
        bindClickEvent(findViewById(R.id.permission_item_state_contacts))
        bindClickEvent(findViewById(R.id.permission_item_state_calendar))

        bindClickEvent(findViewById(R.id.personality_container))

        // The activity itself is registered as the listener for title actions.
        val titleLayout = findViewById<TitleLayout>(R.id.title_layout)
        titleLayout.setOnTitleActionListener(this)
    }

    private fun bindData() {
        // Location is checked through PermissionUtils and passes a Boolean, while the other five
        // pass a single Manifest permission name to the String overload.
        bindPermissionState(findViewById(R.id.permission_item_state_loc), PermissionUtils.hasLocationPermission())
        bindPermissionState(findViewById(R.id.permission_item_state_camera), android.Manifest.permission.CAMERA)
        bindPermissionState(findViewById(R.id.permission_item_state_photos), android.Manifest.permission.READ_EXTERNAL_STORAGE)
        bindPermissionState(findViewById(R.id.permission_item_state_audio), android.Manifest.permission.RECORD_AUDIO)
        bindPermissionState(findViewById(R.id.permission_item_state_contacts), android.Manifest.permission.READ_CONTACTS)
        bindPermissionState(findViewById(R.id.permission_item_state_calendar), android.Manifest.permission.READ_CALENDAR)

        // This label is set to 去设置 every time, whatever the privacy setting holds.
        val desc = findViewById<TextView>(R.id.personality_state)
        desc.text = "去设置"
    }

    /**
     * Rebinding here rather than once in bindView refreshes the labels when the user comes back
     * from the system settings screen opened below.
     */
    override fun onResume() {
        super.onResume()
        bindData()
    }

    override fun onSingleClick(v: View) {
        super.onSingleClick(v)
        when (v.id) {
            // Each tip id opens its own help page through the router; the branches differ only in
            // the key parameter of the URL.
            R.id.permission_item_view_tip_loc -> {
                RouterInitializer.createRouter(getActivity())
                        .url("https://pages.example/common/page.html?clientType=wap&key=Locationpermissions")
                        .start()
            }
            R.id.permission_item_view_tip_camera -> {
                RouterInitializer.createRouter(getActivity())
                        .url("https://pages.example/common/page.html?clientType=wap&key=camerapermission")
                        .start()
            }
            R.id.permission_item_view_tip_photos -> {
                RouterInitializer.createRouter(getActivity())
                        .url("https://pages.example/common/page.html?clientType=wap&key=Photopermission")
                        .start()
            }
            R.id.permission_item_view_tip_audio -> {
                RouterInitializer.createRouter(getActivity())
                        .url("https://pages.example/common/page.html?clientType=wap&key=Microphonepermissions")
                        .start()
            }
            R.id.permission_item_view_tip_contacts -> {
                RouterInitializer.createRouter(getActivity())
                        .url("https://pages.example/common/page.html?clientType=wap&key=Contactsauthority")
                        .start()
            }
            R.id.permission_item_view_tip_calendar -> {
                RouterInitializer.createRouter(getActivity())
                        .url("https://pages.example/common/page.html?clientType=wap&key=calendarauthorize")
                        .start()
            }
            // All six state labels lead to the same place, the system details screen for this app,
            // where permissions can be changed; no permission request is made from this screen.
            R.id.permission_item_state_loc, R.id.permission_item_state_camera, R.id.permission_item_state_photos,
            R.id.permission_item_state_audio, R.id.permission_item_state_contacts, R.id.permission_item_state_calendar -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A package-scheme URI built from packageName tells the settings action which
                // app's page to show.
                intent.data = Uri.fromParts("package", packageName, null)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            // Opens the page registered as PrivacySettings through the router.
            R.id.personality_container -> {
                RouterInitializer.createRouter(getActivity())
                        .page("PrivacySettings")
                        .start()
            }
        }
    }

    /**
     * Writes 已开启 when had is true and 去设置 otherwise; for example, a denied camera permission shows
     * 去设置.
     */
    fun bindPermissionState(view: TextView, had: Boolean) {
        view.text = if (had) "已开启" else "去设置"
    }

    /**
     * Checks the single permission with PermissionHelper against the current activity and passes
     * the result on to the Boolean overload.
     */
    fun bindPermissionState(view: TextView, permission: String) {
        bindPermissionState(view, PermissionHelper.hasPermissions(getActivity(), permission))
    }
}
