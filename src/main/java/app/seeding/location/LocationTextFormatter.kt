/*
 * Builds a display string for a video location from a VideoLocationVo, joining non-empty parts
 * with "·". buildLocationText returns the prepared description text when it is asked for and
 * present. Otherwise it reads locationShow, filling it in and caching it on the object when it is
 * empty, and then may append the desc field.
 */
package app.seeding.location

import android.text.TextUtils
import com.quanoto.modules.seeding.video.model.VideoLocationVo

class LocationTextFormatter {
    companion object helpers {

        // ===== Helper: append segment with ·
        fun appendSegment(builder: StringBuilder, sequence: CharSequence?): StringBuilder {
            // Null or empty segments are skipped, so no leading or doubled separator can appear.
            if (!TextUtils.isEmpty(sequence)) {
                if (builder.isNotEmpty()) {
                    builder.append("·") // 定位点间的分隔点
                }
                builder.append(sequence)
            }
            return builder
        }

        fun buildLocationText(vo: VideoLocationVo?, needAppendDesc: Boolean): String {
            if (vo == null) {
                return ""
            }

            val locationWithDesc = vo.locationShowWithDesc
            if (needAppendDesc && !TextUtils.isEmpty(locationWithDesc)) {
                return locationWithDesc
            }

            var location = vo.locationShow
            if (TextUtils.isEmpty(location)) {
                if (vo.foreignState == 0) { // 国内
                    // Domestic locations show only the city; the computed value is stored back on
                    // vo, so later calls reuse it.
                    vo.locationShow = vo.city
                } else {
                    // Example: with a nonzero foreignState, country "Japan", an empty city and
                    // province "Osaka", this builds "Japan·Osaka".
                    val locationBuilder = StringBuilder()
                    appendSegment(locationBuilder, vo.country)
                    if (TextUtils.isEmpty(vo.city)) {
                        appendSegment(locationBuilder, vo.province)
                    } else {
                        appendSegment(locationBuilder, vo.city)
                    }
                    vo.locationShow = locationBuilder.toString()
                }
                location = vo.locationShow
            }

            // Example: location "Hangzhou" and desc "West Lake" give "Hangzhou·West Lake"; with an
            // empty location, desc is appended with no separator.
            if (needAppendDesc && !TextUtils.isEmpty(vo.desc)) {
                val builder = StringBuilder(location ?: "")
                appendSegment(builder, vo.desc)
                location = builder.toString()
            }
            return location ?: ""
        }
    }

}
