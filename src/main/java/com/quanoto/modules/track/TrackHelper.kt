/*
 * Connects page and event tracking to the UT analytics SDK, PageTracker and AppMonitorTracker.
 * initTrack and initUTAnalytics configure the SDKs, and initUTAnalytics also registers
 * lifecycleCallbacks, which forward create, resume and pause of TrackablePage activities to
 * PageTracker. trackPage resolves an SPM and extra parameters by looking at the URI first, then
 * the Intent, then the SkipAction, and passes them on as next-page properties and page info.
 * trackAction fills an action with the current page's fields before routing it. The monitor
 * helpers build MonitorAction objects and send them through trackAction.
 */
package com.quanoto.modules.track

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import app.log.KLog
import app.startup.AppInfo2
import app.track2.PageTracker
import app.util.ActivityStack
import com.alibaba.fastjson.JSON
import com.alibaba.ut.UT4Aplus
import com.quanoto.modules.pagetrack.PageTrackerHelper
import com.ut.mini.IUTApplication
import com.ut.mini.UTAnalytics
import com.ut.mini.core.sign.IUTRequestAuthentication
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication
import com.ut.mini.crashhandler.IUTCrashCaughtListner
import fragment.resolveFlowTrackFragment
import fragment.TrackablePage
import track2.AppMonitorTracker
import config.AppConfig
import java.lang.reflect.Type
import java.util.HashMap

object TrackHelper {

    /**
     * Shared instance: initTrack registers and configures it, and trackAction sends every
     * non-monitor action through it.
     */
    @JvmField
    val tracker = AppMonitorTracker()

    /**
     * Handles only TrackablePage activities. A page whose shouldFlowTrack is false is reported to
     * Tracker.pageSkip once at creation and ignored on later events.
     */
    @JvmField
    val lifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            if (activity is TrackablePage) {
                val track = activity as TrackablePage
                if (!track.shouldFlowTrack()) {
                    Tracker.pageSkip(activity)
                    return
                }
                // Only activities that are also LifecycleOwner are registered with PageTracker at
                // creation; resume and pause are forwarded whether or not they are.
                if (activity is LifecycleOwner) {
                    PageTracker.onPageCreated(activity, track)
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (activity is TrackablePage) {
                val track = activity as TrackablePage
                if (!track.shouldFlowTrack()) {
                    return
                }
                // Each pause ends the page and each resume starts it again, so returning to a page
                // counts as a fresh start.
                PageTracker.onPageEnd(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity is TrackablePage) {
                val track = activity as TrackablePage
                if (!track.shouldFlowTrack()) {
                    return
                }
                PageTracker.onDotPageStarted(activity)
            }
        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }
    }

    @JvmStatic
    fun initTrack(application: Application?) {
        // Registers and configures the monitor tracker first, then initialises UT4Aplus;
        // application is passed on even when null.
        tracker.registerMonitor()
        tracker.initConfig()
        UT4Aplus.init(application)
    }

    @JvmStatic
    fun initUTAnalytics(application: Application) {
        // Version and channel come from AppInfo2 and request signing uses AppConfig.authKey.
        // Logging follows AppConfig.utLogEnabled, and the UT crash handler stays enabled with no
        // listener.
        UTAnalytics.getInstance().setAppApplicationInstance(application, object : IUTApplication {
            override fun isAliyunOsSystem(): Boolean = false

            override fun getUTAppVersion(): String = AppInfo2.getServerAppVersion()

            override fun getUTChannel(): String = AppInfo2.getAppChannel()

            override fun isUTCrashHandlerDisable(): Boolean {
                return false
            }

            override fun getUTRequestAuthInstance(): IUTRequestAuthentication = UTSecuritySDKRequestAuthentication(AppConfig.authKey)

            override fun isUTLogEnable(): Boolean = AppConfig.utLogEnabled

            override fun getUTCrashCraughtListener(): IUTCrashCaughtListner? = null
        })
        // With automatic page tracking off, page views reach UT only through the callbacks
        // registered next and PageTracker.
        UTAnalytics.getInstance().turnOffAutoPageTrack()
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // The second set is a subset of the first.
        PageTrackerHelper.init(
            "",
            setOf("searchPage", "discoveryTabPage", "cartPage", "personalPage",
                "searchKeyPage", "homePage", "advertisingPage", "", "buyItPage", "todaysale_tabpage"),
            setOf("searchPage", "searchKeyPage")
        )
    }

    @JvmStatic
    fun trackPage(pageArg: TrackablePage?, intent: Intent?, uri: Uri?, action: SkipAction?) {
        val paramSet = HashMap<String, String>()
        val spmParam = resolveParam("", intent, uri, action)
        if (!spmParam.isNullOrEmpty()) {
            paramSet[""] = spmParam
        }
        val localCacheData = resolveParam("localCacheData", intent, uri, action)
        if (!localCacheData.isNullOrEmpty()) {
            paramSet["localCacheData"] = localCacheData
        }
        putPushParams(uri, paramSet)

        val spmStr = resolveSpm(pageArg, uri, intent, action)
        if (!spmStr.isNullOrEmpty()) {
            PageTracker.updateNextPageProperties(spmStr, paramSet)
        } else if (!paramSet.isEmpty()) {
            Tracker.updateNextPageProperties3(paramSet)
        }

        if (pageArg != null) {
            // The URI's track_id wins whenever that query parameter exists, even if empty, because
            // the elvis operator falls back to the intent's trackid only on null.
            val trackId = uri?.getQueryParameter("track_id") ?: intent?.getStringExtra("trackid")
            sendPageTrackWithParams(
                pageArg,
                spmStr,
                spmParam,
                resolveParam("page_id", intent, uri, action),
                resolveParam("utlogmap", intent, uri, action),
                trackId
            )
        }
    }

    /**
     * 直接使用 tracker 进行打点
     */
    @Deprecated("")
    @JvmStatic
    fun trackAction(context: Context?, action: BaseAction) {
        // Falls back to the top activity when the context does not resolve to one.
        var activity = ActivityStack.findActivity(context)
        if (activity == null) {
            activity = ActivityStack.getCurrentActivity()
        }
        if (activity is TrackablePage) {
            val trackablePage = activity as TrackablePage

            // Page extras whose keys are set neither in the action's values nor in its UT values
            val fragment = trackablePage.resolveFlowTrackFragment()
            // With extras {a=1, b=2, c=3}, a in values and b in utValues, commonValues is {c=3}. A
            // null values or utValues map skips that level of filtering.
            val commonValues: Map<String, String>? = SpmUtils.mergeAbsentValues(
                action.utValues,
                SpmUtils.mergeAbsentValues(action.values, fragment.statisticExtraMap)
            )
            // The same filtered map feeds both the extension keys and the UT keys.
            action.startBuild()
                .buildCurrentPage(fragment.statisticPageType)
                .builderSPMB(fragment.spmbPageID)
                .buildExtKeys(commonValues)
                .buildUTKeys(commonValues)

            // page_name is set from the page's SPM-B identifier only when the action does not
            // already carry one.
            if (TextUtils.isEmpty(action.utValues["page_name"])) {
                action.utValues
                    .put("page_name", SpmUtils.getSpmbPageId(fragment))
            }
        }
        // The patch version is added even when no trackable page was found, in which case no page
        // fields are set.
        action.startBuild().buildPatchVersion(AppConfig.patchVersion)
        // MonitorAction instances go to the monitor reporter; everything else goes to the shared
        // tracker.
        if (action is MonitorAction) {
            AppMonitorTracker.reportMonitor(action)
        } else {
            tracker.track(action)
        }
    }

    @Deprecated("")
    @JvmStatic
    fun sendMonitorAlarmWithTotal(
        context: Context?,
        id: String?,
        nextType: String?,
        status: String?,
        content: String?,
        extMap: MutableMap<String?, String?>?,
        isAlarm: Boolean,
        total: Int?
    ) {
        try {
            // A null total counts as 1.
            val totalCount = if (total != null) total else 1
            val monitorAction = MonitorAction()
            // Alarm is always on and never immediate; isAlarm only sets the success-alarm flag.
            val action = monitorAction.startBuild()
                .buildID(id)
                .buildNextType(nextType)
                .buildStatus(status)
                .buildContent(content)
                .buildAlarm(true)
                .buildAlarmImmed(false)
                .buildTotalCount(totalCount)
                .buildSuccessAlarm(isAlarm)
                .buildExtKeys(extMap).commit()
            // Any exception while building or sending is printed and not passed to the caller.
            trackAction(context, action)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @Deprecated("")
    @JvmStatic
    fun sendMonitorAlarmBoxed(
        context: Context?,
        id: String?,
        nextId: String?,
        nextType: String?,
        zone: String?,
        status: String?,
        content: String?,
        force: Boolean?,
        isSuccess: Boolean
    ) {
        try {
            val action = MonitorAction().startBuild()
                .buildID(id)
                .buildNextId(nextId)
                .buildNextType(nextType)
                .buildZone(zone)
                .buildStatus(status)
                .buildContent(content)
                .buildAlarm(true)
                .buildAlarmImmed(force!!)
                .buildSuccessAlarm(isSuccess)
                .commit()
            trackAction(context, action)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun sendMonitorWithExt(
        context: Context?,
        id: String?,
        nextType: String?,
        zone: String?,
        status: String?,
        content: String?,
        extMap: MutableMap<String?, String?>?,
        isAlarm: Boolean
    ) {
        try {
            // Same as sendMonitorAlarmWithTotal but with a zone and without a total count.
            val action = MonitorAction().startBuild()
                .buildID(id)
                .buildNextType(nextType)
                .buildZone(zone)
                .buildStatus(status)
                .buildContent(content)
                .buildAlarm(true)
                .buildAlarmImmed(false)
                .buildSuccessAlarm(isAlarm)
                .buildExtKeys(extMap).commit()
            trackAction(context, action)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @Deprecated("")
    @JvmStatic
    fun sendMonitor(
        context: Context?,
        id: String?,
        nextType: String?,
        zone: String?,
        status: String?,
        content: String?,
        isSuccess: Boolean
    ) {
        try {
            // Like sendMonitorWithExt without extension keys.
            val action = MonitorAction().startBuild()
                .buildID(id)
                .buildNextType(nextType)
                .buildZone(zone)
                .buildStatus(status)
                .buildContent(content)
                .buildAlarm(true)
                .buildAlarmImmed(false)
                .buildSuccessAlarm(isSuccess)
                .commit()
            trackAction(context, action)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun updateUserAccount2(userId: String?, nick: String?) {
        // The nick also becomes a global property, and a null nick is stored as an empty string.
        UTAnalytics.getInstance().updateUserAccount(userId, nick, "")
        UTTrackHelper.setGlobalProperty2("", nick ?: "")
    }

    @JvmStatic
    fun sendPageTrackWithParams(
        page: TrackablePage?,
        spm: String?,
        trackParam: String?,
        pageId: String?,
        utLogMap: String?,
        trackId: String?
    ) {
        // utLogMap is parsed as a JSON object into the extension map, and a non-empty pageId then
        // overwrites any page_id in it. For example, {"a":"1","page_id":"x"} with pageId y gives
        // {"a":"1","page_id":"y"}. extJson stays null when both inputs add nothing. Malformed JSON
        // is not caught here.
        var extJson: String? = null
        val extMap: MutableMap<String, String> = HashMap(1)
        if (!utLogMap.isNullOrEmpty()) {
            val extracted: Map<String, String>? = JSON.parseObject(utLogMap, Map::class.java as Type)
            if (extracted != null) {
                extMap.putAll(extracted)
            }
        }
        if (!pageId.isNullOrEmpty()) {
            extMap["page_id"] = pageId
        }
        if (!extMap.isEmpty()) {
            extJson = JSON.toJSONString(extMap)
        }
        if (!utLogMap.isNullOrEmpty()) {
            // The raw utLogMap is also passed on as the next page's UT parameter, independent of
            // the parsed copy.
            PageTracker.updateNextPageUtParam(utLogMap)
        }
        if (page != null) {
            PageTracker.updateStatisticPageInfo(page, spm, trackParam, extJson, trackId)
        }
    }

    fun resolveSpm(page: TrackablePage?, uri: Uri?, intent: Intent?, action: SkipAction?): String? {
        // Only the URI value is normalised; the intent and action values are returned as given.
        var spmValue = SpmUtils.normalizeSpm(uri?.getQueryParameter(""))
        if (!spmValue.isNullOrEmpty()) {
            return spmValue
        }

        spmValue = intent?.getStringExtra("")
        if (!spmValue.isNullOrEmpty()) {
            return spmValue
        }

        spmValue = action?.spm
        if (!spmValue.isNullOrEmpty()) {
            return spmValue
        }

        // When no source has an SPM, one is built from the page unless its utDotPageType is 1.
        // Otherwise the null or empty action value is returned.
        if (page != null && page.utDotPageType != 1) {
            return PageTracker.buildSpm(page)
        }
        return spmValue
    }

    /**
     * Checks the URI, then the Intent, then the action's UT values, returning the first non-empty
     * value. The last source's value may itself be null or empty.
     */
    fun resolveParam(key: String, intent: Intent?, uri: Uri?, action: SkipAction?): String? {
        var value: String? = uri?.getQueryParameter(key)
        if (!value.isNullOrEmpty()) {
            return value
        }
        value = intent?.getStringExtra(key)
        if (!value.isNullOrEmpty()) {
            return value
        }
        return action?.utValues?.get(key)
    }

    fun putPushParams(uri: Uri?, store: HashMap<String, String>) {
        // A push_flag alone is stored, and the method returns early. Otherwise the second query
        // value is stored, and point is read only when that value exists.
        var value: String? = uri?.getQueryParameter("push_flag")
        if (!value.isNullOrEmpty()) {
            store["push_flag"] = value
            return
        }
        value = uri?.getQueryParameter("")
        if (!value.isNullOrEmpty()) {
            store[""] = value
            value = uri?.getQueryParameter("point")
            if (!value.isNullOrEmpty()) {
                store["point"] = value
            }
        }
    }

    @JvmStatic
    fun appendSpmToUrl(url: String, context: Context): String {
        return try {
            val intent: Intent? = if (context is Activity) context.intent else null
            val skipAction = intent?.getSerializableExtra("com_quanoto_modules_track_skip_action") as SkipAction?
            val firstUtValue = skipAction?.utValues?.get("")
            val secondUtValue = skipAction?.utValues?.get("")
            if (firstUtValue.isNullOrEmpty() && secondUtValue.isNullOrEmpty()) {
                return url
            }
            val urlBuilder = Uri.parse(url).buildUpon()
            if (!firstUtValue.isNullOrEmpty()) {
                urlBuilder.appendQueryParameter("", firstUtValue)
            }
            if (!secondUtValue.isNullOrEmpty()) {
                urlBuilder.appendQueryParameter("", secondUtValue)
            }
            urlBuilder.toString()
        } catch (e: Exception) {
            KLog.errorWithThrowable("Track", "TrackActionMotion", "Failed to createSpmParams", e)
            url
        }
    }
}
