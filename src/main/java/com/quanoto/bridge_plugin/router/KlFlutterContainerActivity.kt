/*
 * Hosts one Flutter page inside a native Android activity. The intent's URI path picks the page, a
 * JSON extra supplies its parameters, and a registry lookup sets theme, transparency and keyboard
 * resizing. onCreate reads those lazy values before super.onCreate so the theme applies, then
 * mounts a FlutterFragment built from path and params. Back presses on some named pages become
 * events sent to Flutter through BridgePlugin instead of closing the activity. Results from native
 * screens are repacked under one extras key before the fragment sees them, and two pages listen
 * for screenshots between onStart and onStop to offer a share popup.
 */
package com.quanoto.bridge_plugin.router

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import app.flutter.bridge.FlutterEventBridge
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.google.gson.Gson
import com.idlefish.flutterboost.containers.FlutterFragment
import com.quanoto.bridge_plugin.BridgePlugin
import com.quanoto.bridge_plugin.FlutterBridgeStarter
import com.quanoto.bridge_plugin.R
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.event.KeyboardChangeEvent
import com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus
import de.greenrobot.event.EventBus
import app.flutter2.ErrorReporter
import monitor.KeyboardObserver
import screenshot.ScreenshotManager
import account.RouterService2
import account.ServiceRegistry
import screenshot.SharePopupWindow
import app.util.PermissionUtils
import app.util.PreferenceUtils
import app.util.StatusBarUtils
import java.util.LinkedHashMap

class KlFlutterContainerActivity : BaseActivity(), ScreenshotManager.ScreenshotListener {
    private var mFragment: FlutterFragment? = null
    private val routerUri by lazy {
        intent.data
    }
    /**
     * Derived from the intent URI: a path of "/wowPage" gives "wowPage", and an intent without
     * data gives an empty string.
     */
    private val pagePath by lazy {
        getRouterPath(routerUri)
    }
    private val flutterPageName by lazy {
        pagePath
    }
    /**
     * Uses the tracking extra when it is non-empty; a missing or empty extra falls back to the
     * page name, and any exception is reported and also falls back.
     */
    private val trackPageType by lazy {
        try {
            val trackPageParams = intent.getStringExtra("flutter_track_page_name")
            if (trackPageParams == "" || trackPageParams == null) {
                flutterPageName
            } else {
                trackPageParams
            }

        } catch (exception: Exception) {
            ErrorReporter.reportError(flutterPageName, "trackPageType", exception)
            flutterPageName
        }
    }
    /**
     * Defaults to true, so the back key closes the page unless the caller passes false.
     */
    private val physicsBackEnable by lazy {
        intent.getBooleanExtra("flutter_track_page_physical_back", true)
    }
    /**
     * Pages missing from the registry get a default KlPageAttribute, and its flags then decide
     * showLayer, adjustResize and the dark theme.
     */
    private val pageAttribute: KlPageAttribute by lazy {
        FlutterPageRegistry.pageAttributes[pagePath] ?: KlPageAttribute()
    }
    private val showLayer by lazy {
        pageAttribute.showLayer
    }
    private val adjustResize by lazy {
        pageAttribute.adjustResize
    }
    /**
     * Parsed once with fastjson using the shared parser features. A missing or empty extra, a null
     * parse result or a parse failure all yield an empty map, and failures are reported under the
     * page name.
     */
    private val params by lazy {
        try {
            val flutterRouterParamsJsonMap = intent.getStringExtra("flutterRouterParamsJsonMap")
            if (flutterRouterParamsJsonMap.isNullOrEmpty()) {
                return@lazy emptyMap<String, Any>()
            }
            JSON.parseObject<Map<String, Any>>(flutterRouterParamsJsonMap, object : TypeReference<Map<String, Any>>() {
            }.type, FlutterBridgeStarter.defaultParserFeatures)
                    ?: emptyMap<String, Any>()
        } catch (exception: Exception) {
            ErrorReporter.reportError(flutterPageName, "params", exception)
            emptyMap<String, Any>()
        }
    }

    /**
     * Extra key holding results handed back to Flutter; setOldResult2Flutter also checks it to
     * skip intents that already carry a wrapped result.
     */
    private val KEY_ROUTER_PARAMS = "_flutter_result_"
    /**
     * Values ending in Page are matched against flutterPageName; the INTENT_ values are event
     * names sent to Flutter when back is pressed.
     */
    private val PAGE_ORDER_COMMENT_APPEND = "orderCommentAppendPage"
    private val INTENT_ORDER_COMMENT_APPEND_BACK_PRESSED = "onOrderCommentAppendPageBackPressed"
    private val PAGE_ORDER_COMMENT_SUBMIT = "orderCommentSubmitPage"
    private val INTENT_ORDER_COMMENT_SUBMIT_BACK_PRESSED = "onOrderCommentSubmitPageBackPressed"

    private val PAGE_IMAGES_PREVIEW = "deliveryImagesPreviewPage2"
    private val INTENT_IMAGES_PREVIEW_BACK_PRESSED = "onImagesPreviewPageBackPressed"
    private val PAGE_CIRCLE_LIST = "publisherCircleListPage"
    private val INTENT_CIRCLE_LIST_BACK_PRESSED = "onCircleListPageBackPressed"
    private val PAGE_WOW = "wowPage"
    private val PAGE_WOW_DETAIL = "wowDetailsPage"
    private val PAGE_PUBLISH = "publisherPublishPage"
    private val INTENT_PUBLISH_BACK_PRESSED = "onPublishPageBackPressed"

    private var screenShotDialog: SharePopupWindow? = null
    /**
     * Prefix of the share URL; onShot appends the page name to it.
     */
    private var pageUrl = "https://m.shop.example/klapp?klpn="
    /**
     * Set only for the two wow pages in onCreate, and gates screenshot registration in onStart and
     * onStop.
     */
    private var pageScreenShotSwitch = false
    private var likeShareChannel = ""

    private val mScreenshotManager = ScreenshotManager.getInstance()

    companion object {}

    override fun getStatisticExtraMap(): MutableMap<String, String> {
        return mutableMapOf("containerType" to "flutterContainer")
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the fade replaces the default exit animation, only for layer
        // pages.
        if (showLayer) {
            overridePendingTransition(0, R.anim.fade_out)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // initFlutterEnv and initTheme must run before super.onCreate because setTheme has to
        // precede view creation; initTheme is also the first read of the lazy page attributes.
        initFlutterEnv()
        // 在super.onCreate()前设置style
        initTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_fl_container)
        // Layer pages keep the transparent theme background, so only normal dark pages get a black
        // container.
        if (!showLayer) {
            if (isDarkTheme()) {
                findViewById<View>(R.id.fl_container).setBackgroundColor(Color.BLACK)
            }
        }
        mFragment = FlutterFragment.NewEngineFragmentBuilder(KlFlutterFragment::class.java).url(pagePath).params(params).build()
        // The elvis return ends onCreate before EventBus registration, screenshot setup and
        // keyboard listening if the fragment is null.
        supportFragmentManager.beginTransaction().replace(R.id.container, mFragment ?: return).commit()
        EventBus.getDefault().register(this)

        // Screenshot sharing is enabled for these two pages only.
        if (PAGE_WOW == flutterPageName || PAGE_WOW_DETAIL == flutterPageName) {
            pageScreenShotSwitch = true
            mScreenshotManager.listener = this
            likeShareChannel = PreferenceUtils.getString("LikeShareChannel", "")
        }

        // The observer gives no height, so both callbacks pass -1 as the keyboard height.
        KeyboardObserver.getInstance(this).listener = object : KeyboardObserver.Listener {
            override fun onShow() {
                onKeyboardShow(-1)
            }

            override fun onHide() {
                onKeyboardHide(-1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cleared only if this activity is still the listener, so a container that took over the
        // shared manager stays attached.
        if (mScreenshotManager.listener === this) {
            mScreenshotManager.listener = null
        }
        if (null != screenShotDialog && screenShotDialog!!.isShowing) {
            screenShotDialog!!.dismiss()
        }
        screenShotDialog = null
    }

    override fun onBackPressed() {
        when (flutterPageName) {
            // These two pages do not close here; a KlEvent named after the page's back event is
            // sent as JSON through callFlutterEventBus, leaving the decision to the Flutter side.
            PAGE_ORDER_COMMENT_SUBMIT, PAGE_ORDER_COMMENT_APPEND -> {
                val FlutterBackMethod = when (flutterPageName) {
                    PAGE_ORDER_COMMENT_SUBMIT -> {
                        INTENT_ORDER_COMMENT_SUBMIT_BACK_PRESSED
                    }
                    PAGE_ORDER_COMMENT_APPEND -> {
                        INTENT_ORDER_COMMENT_APPEND_BACK_PRESSED
                    }
                    else -> ""
                }
                try {
                    val klEvent = JsObserverNativeEventBus.KlEvent(FlutterBackMethod, null)
                    var FlutterParmams: String? = Gson().toJson(klEvent)
                    BridgePlugin.callFlutterMethod("callFlutterEventBus", FlutterParmams ?: "")
                } catch (e: Exception) {
                    ErrorReporter.reportError("flutter_json_parse_exception", "flutter_json_parse_exception", e)
                }
            }
            "page_kla_like_select_product", "deliveryChooseProduct" -> {
                // These pages finish with RESULT_OK and a map of close=true under
                // KEY_ROUTER_PARAMS, so the caller can tell the user closed them.
                val intent = Intent()
                val map = HashMap<String, Any?>()
                map["close"] = true
                intent.putExtra(KEY_ROUTER_PARAMS, map)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else -> {
                // With physicsBackEnable false, the back press is swallowed and the page stays
                // open.
                if (physicsBackEnable) {
                    super.onBackPressed()
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is converted first so the fragment receives the intent with the wrapped
        // extras.
        setOldResult2Flutter(data)
        mFragment?.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps plain extras into one map under KEY_ROUTER_PARAMS. For example, extras id=5 plus an
     * empty key, with a data URI, give the map id=5 and data set to the URI string; empty keys are
     * dropped.
     */
    fun setOldResult2Flutter(data: Intent?) {
        // Skipped for null intents and for intents that already hold a wrapped result.
        if (data != null && data.getSerializableExtra(KEY_ROUTER_PARAMS) == null) {
            val result = LinkedHashMap<String, Any?>()
            val bundle = data.extras
            val keys = bundle?.keySet()
            if (null != keys) {
                for (key in keys) {
                    if (!TextUtils.isEmpty(key)) {
                        result[key] = bundle?.get(key)
                    }
                }
            }
            // The URI is stored as text under "data" only when no extra already filled that key.
            if (data.data != null && result["data"] == null) {
                try {
                    result["data"] = data.data!!.toString()
                } catch (e: Exception) {

                }
            }

            // If nothing was collected, the intent is left unchanged.
            if (!result.isEmpty()) {
                // 把extras包装成flutter结果
                data.putExtra(KEY_ROUTER_PARAMS, result)
            }
        }
    }

    fun isDarkTheme(): Boolean {
        return pageAttribute.isDarkTheme
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // For these five pages the back key is turned into a Flutter event named after the page,
        // and returning true marks it handled; other keys and pages go to super.
        if (KeyEvent.KEYCODE_BACK == keyCode &&
                (flutterPageName == PAGE_PUBLISH
                        || flutterPageName == PAGE_CIRCLE_LIST
                        || flutterPageName == PAGE_IMAGES_PREVIEW
                        || flutterPageName == PAGE_ORDER_COMMENT_SUBMIT
                        || flutterPageName == PAGE_ORDER_COMMENT_APPEND)) {
            var FlutterBackMethod = when (flutterPageName) {
                PAGE_PUBLISH -> {
                    INTENT_PUBLISH_BACK_PRESSED
                }
                PAGE_CIRCLE_LIST -> {
                    INTENT_CIRCLE_LIST_BACK_PRESSED
                }
                PAGE_IMAGES_PREVIEW -> {
                    INTENT_IMAGES_PREVIEW_BACK_PRESSED
                }
                PAGE_ORDER_COMMENT_SUBMIT -> {
                    INTENT_ORDER_COMMENT_SUBMIT_BACK_PRESSED
                }
                PAGE_ORDER_COMMENT_APPEND -> {
                    INTENT_ORDER_COMMENT_APPEND_BACK_PRESSED
                }
                else -> ""
            }
            try {
                val klEvent = JsObserverNativeEventBus.KlEvent(FlutterBackMethod, null)
                var FlutterParmams: String? = Gson().toJson(klEvent)
                BridgePlugin.callFlutterMethod("callFlutterEventBus", FlutterParmams ?: "")
            } catch (e: Exception) {
                ErrorReporter.reportError("flutter_json_parse_exception", "flutter_json_parse_exception", e)
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyboardShow(keyboardHeight: Int) {
        val keyboardEvent = KeyboardChangeEvent()
        // keyboardShow is 1 for shown and 2 for hidden; screenHeight comes from the base class,
        // and the event is posted to Flutter through FlutterEventBridge.
        keyboardEvent.keyboardShow = 1
        keyboardEvent.visibleHeight = keyboardHeight
        keyboardEvent.screenHeight = screenHeight
        FlutterEventBridge.postEvent(keyboardEvent)
    }

    override fun onKeyboardHide(keyboardHeight: Int) {
        val keyboardEvent = KeyboardChangeEvent()
        keyboardEvent.keyboardShow = 2
        keyboardEvent.visibleHeight = keyboardHeight
        keyboardEvent.screenHeight = screenHeight
        FlutterEventBridge.postEvent(keyboardEvent)
    }


    //以下是问题截图处理代码
    override fun onShot(imagePath: String?) {
        // The share URL is the prefix plus the page name. The detail page adds topId, entryInt and
        // entryId from params, and a missing key is concatenated as the text null.
        var shareUrl = pageUrl + flutterPageName
        if (PAGE_WOW_DETAIL == flutterPageName) {
            shareUrl = shareUrl + "&topId=" + params["topId"] + "&entryInt=" + params["entryInt"] + "&entryId=" + params["entryId"]
        }
        // Any earlier popup is dismissed first, so only one share popup is shown at a time.
        if (null != screenShotDialog && screenShotDialog!!.isShowing) {
            screenShotDialog!!.dismiss()
        }
        screenShotDialog = SharePopupWindow(this, imagePath, shareUrl, likeShareChannel)
        screenShotDialog!!.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)

    }

    override fun onPermissions() {
        // Request code 1 is the value matched in onRequestPermissionsResult.
        if (!PermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {  // 无读取权限
            ActivityCompat.requestPermissions(
                    activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // One granted entry in a code 1 response is enough to notify the manager, and it is
        // notified once.
        if (permissions.isNotEmpty() && grantResults.isNotEmpty() && requestCode == 1) {
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mScreenshotManager.onPermissionGranted()
                    break
                }
            }
        }
    }

    override fun onStart() {
        // Registers before super.onStart and pairs with unregister in onStop, only for
        // screenshot-enabled pages.
        if (pageScreenShotSwitch) {
            mScreenshotManager.register()
        }
        super.onStart()

    }

    override fun onResume() {
        super.onResume()

        // The status bar style is reapplied on every resume, following the page's dark theme flag.
        if (isDarkTheme()) {
            StatusBarUtils.resetStatusBarStyle(activity)
        } else {
            StatusBarUtils.setLightStatusBar(activity)
        }
    }

    override fun onStop() {
        if (pageScreenShotSwitch) {
            mScreenshotManager.unregister()
        }
        super.onStop()
    }


    override fun getSpmbPageID(): String {
        // Prefers the tracking name, which is the extra or, failing that, the page name.
        return if (trackPageType.isNullOrEmpty()) {
            super.getStatisticPageType()
        } else {
            trackPageType
        }
    }

    override fun getStatisticPageType(): String {
        // An empty page name, as from an intent without data, falls back to the base page type.
        return if (flutterPageName.isNullOrEmpty()) {
            super.getStatisticPageType()
        } else {
            flutterPageName
        }
    }

    override fun isSwipeBackDisableForever(): Boolean {
        // Layer pages can never be closed by swiping back.
        return showLayer
    }

    private fun initFlutterEnv() {
        val flutterService = ServiceRegistry.getService(RouterService2::class.java) as RouterService2
        // When the router service is not yet initialised, its "user" parameter is removed before
        // the page starts.
        if (!flutterService.isInited) {
            flutterService.removeParam("user")
        }
    }

    private fun initTheme() {
        // Layer pages get the transparent theme and no enter animation.
        if (showLayer) {
            setTheme(R.style.transparent_slide_in)
            overridePendingTransition(0, 0)
        }
        // Resize mode makes the window shrink when the soft keyboard opens.
        if (adjustResize) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    private fun getRouterPath(uri: Uri?): String {
        uri ?: return ""

        var path = uri.path ?: ""
        // Only one leading slash is removed: "/a/b" becomes "a/b", and a null path gives an empty
        // string.
        if (path.startsWith("/")) {
            path = path.substring(1)
        }
        return path
    }
}
