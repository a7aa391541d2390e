/*
 * Reports Flutter errors and keeps a per-page occurrence count in preferences. A report first
 * passes the throwable to the log layer's uploader. When a result object is given, it then builds
 * and sends a business error from that object's fields. Finally it sends a monitoring event and
 * increments the page's count. The count key combines the app version code with the page name, so
 * counts start again under a new version, and shouldReport is true only while the current
 * version's count for the page is zero.
 */
package app.flutter2

import android.util.Log
import app.startup.AppInfo2
import app.util.ActivityStack
import app.util.PreferenceUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.ha.bizerrorreporter.BizErrorReporter
import com.alibaba.ha.bizerrorreporter.module.AggregationType
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule
import com.quanoto.modules.track.TrackHelper

class ErrorReporter {

    companion object Holder {

        @JvmStatic
        fun shouldReport(flutterPageName: String): Boolean = isFirstOccurrence(flutterPageName)

        @JvmStatic
        fun report(
            flutterPageName: String?,
            alarmLocation: String,
            throwable: Throwable,
            result: JSONObject? = null
        ) = reportError(flutterPageName, alarmLocation, throwable, result)

        /**
         * Key is version code, underscore, page name; for example version 120 and page "home" give
         * "120_home".
         */
        private fun countKey(flutterPageName: String): String =
            AppInfo2.getVersionCodeInt().toString() + "_" + flutterPageName

        /**
         * True while nothing has been counted for this page under the current version. Reports
         * with a null page name or an ignored result never change this, because
         * processExceptionCount skips counting for them.
         */
        fun isFirstOccurrence(flutterPageName: String): Boolean =
            PreferenceUtils.getInt(countKey(flutterPageName), 0) == 0

        fun reportError(
            flutterPageName: String?,
            alarmLocation: String,
            throwable: Throwable,
            result: JSONObject? = null
        ) {
            app.log2.ErrorReporter.upload(throwable)

            // BizError 上报
            if (result != null) {
                sendBizError(result)
            }

            // 埋点 + 计数
            processExceptionCount(flutterPageName, alarmLocation, throwable, result)
        }

        private fun sendBizError(result: JSONObject) {
            val bizErrorModule = BizErrorModule()
            bizErrorModule.aggregationType = AggregationType.CONTENT
            bizErrorModule.businessType = "FLUTTER_EXCEPTION"

            val exceptionStr = result["exception"] as? String ?: ""
            var exceptionId: String? = exceptionStr

            // Exception ids are shortened so similar errors aggregate. When a '#' is present, the
            // text before the first '#' plus a dot is used, so "Foo#123" becomes "Foo.". Any
            // exception starting with that HTTP prefix collapses to "HttpException.". Otherwise
            // the whole exception string is kept, and a missing or non-string exception gives an
            // empty id.
            if (exceptionStr.contains("#")) {
                exceptionId = exceptionStr.split("#").firstOrNull() + "."
            } else if (exceptionStr.startsWith("HttpException: , uri =")) {
                exceptionId = "HttpException."
            }

            val flutterPageName = result["flutterPageName"]?.toString()
            // The page name is appended to the id, so the same exception on different pages
            // aggregates separately; a missing page name appears as "null" through the string
            // template. The code reuses this same text.
            bizErrorModule.exceptionId = "$exceptionId  flutterPageName: $flutterPageName"
            bizErrorModule.exceptionCode = bizErrorModule.exceptionId

            // Each result field goes on its own line; absent fields render as "null".
            bizErrorModule.exceptionDetail = "flutterPageName: ${result["flutterPageName"]}" +
                    "\nlibrary: ${result["library"]}" +
                    "\nsilent: ${result["silent"]}" +
                    "\nalarmLocation: ${result["alarmLocation"]}" +
                    "\nerrorType: ${result["errorType"]}" +
                    "\ncontext: ${result["context"]}" +
                    "\nignore: ${result["ignore"]}" +
                    "\nexception: \n${result["exception"]}" +
                    "\nstack: \n${result["stack"]}"

            bizErrorModule.exceptionVersion = "1.0.0.0"
            bizErrorModule.thread = Thread.currentThread()
            bizErrorModule.throwable = null
            bizErrorModule.exceptionArg1 = null

            BizErrorReporter.getInstance()
                .send(ActivityStack.getCurrentActivity(), bizErrorModule)
        }

        private fun processExceptionCount(
            flutterPageName: String?,
            alarmLocation: String,
            throwable: Throwable,
            result: JSONObject? = null
        ) {
            trackException(flutterPageName, alarmLocation, throwable, result)
            // Tracking runs before this check, so the monitoring event is sent even when counting
            // is skipped. A null page name, or a result whose ignore flag is true, leaves the
            // count unchanged; a missing ignore flag does not count as true.
            if (flutterPageName == null || result?.getBoolean("ignore") == true) return
            val key = countKey(flutterPageName)
            val count = PreferenceUtils.getInt(key, 0)
            PreferenceUtils.putInt(key, count + 1)
        }

        private fun trackException(
            flutterPageName: String?,
            alarmLocation: String,
            throwable: Throwable,
            result: JSONObject? = null
        ) {
            // With a result, the event carries the result's fields as strings, and the whole
            // result serialized as JSON goes in the stack slot. Without one, it carries only the
            // throwable message and its Android stack trace string.
            val exceptionMap: MutableMap<String?, String?>
            val stackTrace: String
            if (result != null) {
                exceptionMap = mutableMapOf(
                    "index1" to "${result["exception"]}",
                    "index2" to "${result["library"]}",
                    "index3" to "${result["errorType"]}",
                    "index4" to "${result["ignore"]}",
                    "silent" to "${result["silent"]}",
                    "context" to "${result["context"]}"
                )
                stackTrace = result.toJSONString()

                // The page-context fields are added only when the result has a sourceVer value.
                if (result["sourceVer"] != null) {
                    exceptionMap.putAll(
                        mutableMapOf(
                            "aionPage" to "${result["aionPage"]}",
                            "sourceVer" to "${result["sourceVer"]}",
                            "utPageName" to "${result["utPageName"]}",
                            "pageName" to "${result["pageName"]}",
                            "bizName" to "${result["bizName"]}"
                        )
                    )
                }
            } else {
                exceptionMap = mutableMapOf("index1" to throwable.message)
                stackTrace = Log.getStackTraceString(throwable)
            }

            TrackHelper.sendMonitorWithExt(
                null, "flutterException_v1.0_", flutterPageName, alarmLocation,
                "flutterException", stackTrace, exceptionMap, false
            )
        }
    }
}
