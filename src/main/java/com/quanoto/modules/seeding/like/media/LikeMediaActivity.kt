/*
 * Hosts a three-tab media screen: tab 0 shows a picker fragment, and tabs 1 and 2 share one
 * recorder fragment that switches between video and photo mode. onCreate first fills default query
 * parameters into the launch URI and picks the start tab from the publishSource extra. It then
 * wires the tab widget so each tab change updates currentTabIndex and calls switchTab, which
 * requests missing camera permissions, tracks the click and swaps fragments. currentTabIndex is
 * the shared state read by result forwarding, Back handling and getMediaMode. The media-process
 * callbacks pass recorder and import events to LikePublishTracker, and the outcome events also
 * carry sourceFrom.
 */
package com.quanoto.modules.seeding.like.media

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import app.media.picker.MediaModeProvider
import app.media.picker.TabVisibilityController
import app.media.picker.TakeVideoDialogListener
import app.permission2.PermissionResultHost
import app.permission2.PermissionResultListener
import app.publish.track.LikePublishTracker
import app.util.ActivityStack
import app.util.PermissionUtils
import app.util.StatusBarUtils
import app.util.UrlUtils
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.modules.seeding.like.media.utils.CameraRecordModeEvent
import com.quanoto.modules.seeding.like.media.videotake.LikeSocialRecordVideoFragment
import com.quanoto.modules.seeding.like.media.videotake.VideoTakeUtils
import com.quanoto.modules.seeding.like.media.widget.LikeMediaTabWidget
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.taobao.taopai.business.record.model.IMediaProcessState
import com.taobao.taopai.business.record.model.MediaProcessManager
import com.taobao.taopai.custom.CustomManager
import de.greenrobot.event.EventBus
import permission.PermissionManager
import so.loader.DrabelorLibLoader

class LikeMediaActivity : LikeMediaBaseActivity(), TabVisibilityController, MediaModeProvider, TakeVideoDialogListener, IMediaProcessState, PermissionResultHost {
    /**
     * Index of the visible tab: 0 is the picker, 1 is video recording and 2 is photo capture; this
     * class only moves it through locateTab and the widget listener.
     */
    private var currentTabIndex: Int = 0
    /**
     * Stays -1 when the intent carries no publishSource extra; locateTab then leaves the start tab
     * alone.
     */
    private var publishSource: Int = 0
    private var selectMediaFragment: LikeMediaSelectFragment? = null
    /**
     * Set by the recorder through updateShowTakeVideoConfirmDialog; when true, Back on tab 1 opens
     * an exit confirmation instead of leaving.
     */
    private var showQuitConfigDialog: Boolean = false
    /**
     * Read from the sourceFrom query parameter in onCreate and added to outcome tracking events;
     * it is 0 when the parameter is absent.
     */
    private var sourceFrom: Int = 0
    private var tabWidget: LikeMediaTabWidget? = null
    private var takeVideoFragment: LikeSocialRecordVideoFragment? = null
    var videoDetection: Boolean = false
    /**
     * Holds one listener at a time, so a later setRequestPermissionResultCallback replaces the
     * earlier one.
     */
    private var mRequestPermissionsResult: PermissionResultListener? = null

    init {
        currentTabIndex = 0
        publishSource = -1
        showQuitConfigDialog = false
    }

    // Fills in default drabelor parameters that are missing from the launch url
    private fun assembleParameter() {
        val uri = intent.data
        if (uri != null) {
            // Example: a launch URL carrying only max_duration=15 keeps 15 and gains biz_scene,
            // media_type and high_res_photo; without a data URI nothing is rewritten.
            var url: String = uri.toString()
            if (TextUtils.isEmpty(UrlUtils.getQueryParamDecoded(url, "biz_scene"))) {
                url = UrlUtils.appendQuery(url, "biz_scene=quanoto_taob")
            }
            if (TextUtils.isEmpty(UrlUtils.getQueryParamDecoded(url, "max_duration"))) {
                url = UrlUtils.appendQuery(url, "max_duration=30")
            }
            if (TextUtils.isEmpty(UrlUtils.getQueryParamDecoded(url, "media_type"))) {
                url = UrlUtils.appendQuery(url, "media_type=video|photo")
            }
            if (TextUtils.isEmpty(UrlUtils.getQueryParamDecoded(url, "high_res_photo"))) {
                url = UrlUtils.appendQuery(url, "high_res_photo=1")
            }
            // The rewritten URI goes back onto the intent so that the later reads of intent.data
            // in onCreate see the filled-in values.
            intent.data = Uri.parse(url)
        }
    }

    /**
     * Maps publishSource to a start tab: 2 opens the picker (tab 0) and 4 opens photo capture (tab
     * 2); any other value, -1 included, keeps the current index, which is 0 at launch.
     */
    private fun locateTab() {
        val source = publishSource
        if (source == -1) {
            return
        }
        when (source) {
            2 -> currentTabIndex = 0
            4 -> currentTabIndex = 2
        }
    }

    private fun showTakeVideoFragment() {
        // The recorder is created once and reused afterwards; each add, show and hide is its own
        // committed transaction.
        var targetFragment: LikeSocialRecordVideoFragment? = takeVideoFragment
        if (targetFragment == null) {
            targetFragment = LikeSocialRecordVideoFragment().also {
                this.takeVideoFragment = it
                // The drabelor params go onto the intent before its extras become the fragment
                // arguments, so the recorder receives them.
                intent.putExtra("pissaro_drabelor_param", mDrabelorParams)
                it.arguments = intent.extras
                supportFragmentManager.beginTransaction().add(R.id.arguments, it).commit()
            }
        } else if (targetFragment.isHidden) {
            supportFragmentManager.beginTransaction().show(targetFragment).commit()
        }
        // Hiding the picker after showing the recorder leaves only one of the two fragments
        // visible in the shared container.
        val currentFragment = selectMediaFragment
        if (currentFragment != null) {
            supportFragmentManager.beginTransaction().hide(currentFragment).commit()
        }
    }

    private fun switch2SelectMediaFragment() {
        // Mirror of showTakeVideoFragment for the picker, except that the picker is added without
        // the intent extras as arguments.
        var targetFragment: LikeMediaSelectFragment? = selectMediaFragment
        if (targetFragment == null) {
            targetFragment = LikeMediaSelectFragment().also {
                this.selectMediaFragment = it
                supportFragmentManager.beginTransaction().add(R.id.arguments, it).commit()
            }
        } else if (targetFragment.isHidden) {
            supportFragmentManager.beginTransaction().show(targetFragment).commit()
        }
        val currentFragment = takeVideoFragment
        if (currentFragment != null) {
            supportFragmentManager.beginTransaction().hide(currentFragment).commit()
        }
    }

    private fun switch2TakeImageFragment() {
        showTakeVideoFragment()
        // Tabs 1 and 2 show the same recorder fragment; only this mode string, which getMediaMode
        // also returns for tab 2, sets it to photo capture.
        CameraRecordModeEvent.postModeSticky("record_mode_pic")
    }

    private fun switch2TakeVideoFragment() {
        showTakeVideoFragment()
        // The video tab posts the mode string that getMediaMode returns for tab 1.
        CameraRecordModeEvent.postModeSticky("record_mode_video")
    }

    private fun switchTab() {
        when (currentTabIndex) {
            0 -> {
                val utBuilder = UTClickAction()
                TrackHelper.trackAction(this, utBuilder.startBuild().buildUTBlock("photo_album").commit())
                switch2SelectMediaFragment()
            }
            1 -> {
                // Only permissions that are not yet granted are requested, and the request passes
                // no callback, so the fragment switch below runs at once whether or not the user
                // grants them.
                val permissionList = ArrayList<String>()
                if (!PermissionUtils.checkPermission("android.permission.CAMERA")) {
                    permissionList.add("android.permission.CAMERA")
                }
                if (!PermissionUtils.checkPermission("android.permission.RECORD_AUDIO")) {
                    permissionList.add("android.permission.RECORD_AUDIO")
                }
                if (permissionList.size > 0) {
                    PermissionManager.requestPermissions(this, permissionList.toTypedArray(), null)
                }
                val utBuilder = UTClickAction()
                TrackHelper.trackAction(this, utBuilder.startBuild().buildUTBlock("video").commit())
                switch2TakeVideoFragment()
            }
            2 -> {
                // Photo capture asks only for the camera, not for audio recording.
                val permissionList = ArrayList<String>()
                if (!PermissionUtils.checkPermission("android.permission.CAMERA")) {
                    permissionList.add("android.permission.CAMERA")
                }
                if (permissionList.size > 0) {
                    PermissionManager.requestPermissions(this, permissionList.toTypedArray(), null)
                }
                val utBuilder = UTClickAction()
                TrackHelper.trackAction(this, utBuilder.startBuild().buildUTBlock("camera").commit())
                switch2TakeImageFragment()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive while ActivityStack does not report this activity as alive are
        // dropped.
        if (!ActivityStack.isActivityAlive(this)) {
            return
        }
        // Tab 0 forwards the result to the picker, tabs 1 and 2 to the shared recorder. Any other
        // index ignores it.
        when (currentTabIndex) {
            0 -> {
                selectMediaFragment?.onActivityResult(requestCode, resultCode, data)
            }
            1, 2 -> {
                takeVideoFragment?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        // The provider is registered under the same key that assembleParameter writes as the
        // default biz_scene.
        CustomManager.getInstance().registerCustomizerProvider("quanoto_taob", "com.quanoto.modules.seeding.like.media.uiadapter.LikeMediaCustomizerProvider")
        assembleParameter()
        intent.apply {
            publishSource = getIntExtra("publishSource", -1)
        }
        ActivityStack.push(this)
        // Redirects to SoLoadingActivity when the module could not be loaded
        if (!DrabelorLibLoader.loadModule(this, null)) {
            // On failure the same intent, already filled with defaults, is sent to
            // SoLoadingActivity; super.onCreate still runs before the return because Android
            // requires every Activity.onCreate to call through to super.
            intent?.setClass(this, SoLoadingActivity::class.java)
            startActivity(intent)
            finish()
            super.onCreate(savedInstanceState)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.like_media_activity)
        tabWidget = findViewById<LikeMediaTabWidget>(R.id.tab_widget)
        // Every tab change reported by the widget updates currentTabIndex and then runs switchTab.
        tabWidget?.tabSwitchListener = object : LikeMediaTabWidget.TabSwitchListener {
            override fun onTabSwitched(tabIndex: Int) {
                currentTabIndex = tabIndex
                switchTab()
            }
        }
        // locateTab must run before switchTab so that the first fragment shown matches
        // publishSource.
        locateTab()
        switchTab()
        val uri = intent.data
        val url = uri?.toString()
        // A missing value gives 0 here and -1 for selectedTab, as does a selectedTab that is not a
        // number. A sourceFrom that is not a number makes toInt throw.
        sourceFrom = UrlUtils.getQueryParam(url, "sourceFrom")?.toInt() ?: 0
        val targetTab = UrlUtils.getQueryParam(url, "selectedTab")?.toIntOrNull() ?: -1
        tabWidget?.apply {
            // A selectedTab of 1 or 2 passes that index to hideTab; any other value, whether
            // missing or not a number, passes -1.
            hideTab(if (targetTab == 1) 1 else if (targetTab == 2) 2 else -1)
        }
        // Syncs the widget with the tab that switchTab has already shown.
        tabWidget?.selectedTabIndex = currentTabIndex
        // Registration lets onEventMainThread receive JSONObject events such as ClosePage.
        EventBus.getDefault().register(this)
        // Makes this activity the receiver of the record, merge, import and image callbacks below.
        MediaProcessManager.getInstance().setListener(this)
        LikePublishTracker.trackMediaEvent("media_load", mDrabelorParams.parameters, true)
    }

    fun onEventMainThread(event: JSONObject?) {
        // Only an event whose eventKey equals "ClosePage" closes the page; finish then goes
        // through the delayed finish of LikeMediaBaseActivity.
        if (event != null && event.containsKey("eventKey") && "ClosePage" == event.get("eventKey")) {
            finish()
        }
    }

    /**
     * Begin, start, stop and capture events are sent without sourceFrom; only the success, failure
     * and record-done callbacks add it.
     */
    override fun onImageCaptured(trackParams: MutableMap<String, String>?) {
        LikePublishTracker.trackMediaEvent("media_photo", trackParams, true)
    }

    override fun onImageProceedFailed(trackParams: MutableMap<String, String>?) {
        // sourceFrom is put into the caller's own map before both events; with a null map the put
        // is skipped and both events are still sent with null.
        trackParams?.apply { put("sourceFrom", sourceFrom.toString()) }
        LikePublishTracker.trackMediaEvent("media_photo_process_fail", trackParams, false)
        LikePublishTracker.trackMediaEvent("media_photo_export", trackParams, false)
    }

    override fun onImageProceedSuccess(trackParams: MutableMap<String, String>?) {
        trackParams?.apply { put("sourceFrom", sourceFrom.toString()) }
        LikePublishTracker.trackMediaEvent("media_photo_process_success", trackParams, true)
        LikePublishTracker.trackMediaEvent("media_photo_export", trackParams, true)
    }

    override fun onImportVideoCutBegin(trackParams: MutableMap<String, String>?) {
        LikePublishTracker.trackMediaEvent("media_video_importCut_begin", trackParams, true)
    }

    override fun onImportVideoCutFailed(trackParams: MutableMap<String, String>?) {
        LikePublishTracker.trackMediaEvent("media_video_importCut_fail", trackParams, false)
    }

    override fun onImportVideoCutSuccess(trackParams: MutableMap<String, String>?) {
        LikePublishTracker.trackMediaEvent("media_video_importCut_success", trackParams, true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Key code 4 is KEYCODE_BACK. Only Back on tab 1 with the flag set opens the dialog and
        // consumes the key; every other case goes to the default handling.
        return if (keyCode != 4 || currentTabIndex != 1 || !showQuitConfigDialog) {
            super.onKeyDown(keyCode, event)
        } else {
            VideoTakeUtils.showExitConfirmDialog(this)
            true
        }
    }

    override fun onMergeVideoBegin(trackParams: MutableMap<String, String>?) {
        LikePublishTracker.trackMediaEvent("media_video_mergeVideo_begin", trackParams, true)
    }

    override fun onMergeVideoFailed(trackParams: MutableMap<String, String>?) {
        trackParams?.apply { put("sourceFrom", sourceFrom.toString()) }
        LikePublishTracker.trackMediaEvent("media_video_mergeVideo_fail", trackParams, false)
        LikePublishTracker.trackMediaEvent("media_video_clip_export", trackParams, false)
    }

    override fun onMergeVideoSuccess(trackParams: MutableMap<String, String>?) {
        trackParams?.apply { put("sourceFrom", sourceFrom.toString()) }
        LikePublishTracker.trackMediaEvent("media_video_mergeVideo_succeed", trackParams, true)
        LikePublishTracker.trackMediaEvent("media_video_clip_export", trackParams, true)
        // A successful merge sends three events, while a failed one sends two.
        LikePublishTracker.trackMediaEvent("media_video_cliped", trackParams, true)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        mRequestPermissionsResult?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        // super.onResume runs first and sends the page-enter tracking event of
        // LikeMediaBaseActivity; the status bar is then reset and recolored.
        super.onResume()
        StatusBarUtils.resetStatusBarStyle(this)
        StatusBarUtils.setStatusBarColor(this, R.color.cf)
    }

    override fun onVideoRecordDone(trackParams: MutableMap<String, String>?) {
        trackParams?.apply { put("sourceFrom", sourceFrom.toString()) }
        LikePublishTracker.trackMediaEvent("media_video_record_complete", trackParams, true)
        LikePublishTracker.trackMediaEvent("media_video_record_export", trackParams, true)
        LikePublishTracker.trackMediaEvent("media_video_recorded", trackParams, true)
    }

    override fun onVideoRecordStart(trackParams: MutableMap<String, String>?) {
        LikePublishTracker.trackMediaEvent("media_video_record_begin", trackParams, true)
    }

    override fun onVideoRecordStop(trackParams: MutableMap<String, String>?) {
        LikePublishTracker.trackMediaEvent("media_video_record_stop", trackParams, true)
    }

    /**
     * Returns the same mode strings that the two recorder switch methods post; an index outside 0
     * to 2 gives an empty string.
     */
    override fun getMediaMode(): String {
        return when (currentTabIndex) {
            0 -> "SelectMediaMode"
            1 -> "record_mode_video"
            2 -> "record_mode_pic"
            else -> ""
        }
    }

    override fun getStatisticPageID(): String {
        return "like_media_album"
    }

    override fun getStatisticPageType(): String {
        return "like_media_album"
    }

    override fun hideTab() {
        // INVISIBLE keeps the widget's layout space, so the content does not shift when showTab
        // restores it.
        tabWidget?.visibility = View.INVISIBLE
    }

    override fun setRequestPermissionResultCallback(callback: PermissionResultListener?) {
        mRequestPermissionsResult = callback
    }

    override fun showTab() {
        tabWidget?.visibility = View.VISIBLE
    }

    override fun updateShowTakeVideoConfirmDialog(show: Boolean) {
        showQuitConfigDialog = show
    }

    companion object
}
