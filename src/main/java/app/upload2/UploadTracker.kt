/*
 * Each function sends exactly one monitor alarm with a count of 1 through TrackHelper, copying the
 * param map into a HashMap with nullable types. A null map is passed on as null, and
 * buildTrackParams builds the map these calls expect.
 */
package app.upload2

import android.text.TextUtils
import com.quanoto.modules.track.TrackHelper

/**
 * Stateless helpers that report upload events under the "quanoto_upload_module" monitor.
 */
object UploadTracker {
    /**
     * A null errorMsg leaves its key out instead of storing an empty value. For example,
     * ("compress", null, "ok") yields only the keys operation and detailInfo.
     */
    fun buildTrackParams(operation: String, errorMsg: String?, detailInfo: String): HashMap<String, String> {
        val trackParams = hashMapOf<String, String>()
        trackParams["operation"] = operation
        if (errorMsg != null) {
            trackParams["errorMsg"] = errorMsg
        }
        trackParams["detailInfo"] = detailInfo
        return trackParams
    }

    fun trackUploadEvent(type: String?, map: Map<String, String>?, success: Boolean) {
        TrackHelper.sendMonitorAlarmWithTotal(
            null,
            "quanoto_upload_module",
            type,
            "",
            "",
            map?.let { HashMap<String?, String?>(it) },
            success,
            1
        )
    }

    fun trackUploadStart(type: String?, map: Map<String, String>?, success: Boolean) {

        // TextUtils.isEmpty treats null and "" alike, so both are reported as "upload_start"; any
        // other type is sent unchanged.
        val trackType=if(TextUtils.isEmpty(type))"upload_start" else type

        TrackHelper.sendMonitorAlarmWithTotal(
            null,
            "quanoto_upload_module",
            trackType,
            "",
            "",
            map?.let { HashMap<String?, String?>(it) },
            success,
            1
        )
    }
}
