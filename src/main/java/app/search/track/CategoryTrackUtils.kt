/*
 * Sends UT tracking events for the category part of search through TrackHelper. Rank items and
 * intelligence keys each get one exposure per entry, carrying the entry's ut scm and a 1-based
 * position under a fixed block. The change button gets a single click event. A null context is
 * passed on to TrackHelper as it is.
 */
package app.search.track

import android.content.Context
import android.view.ViewGroup
import com.quanoto.modules.search.model.CategoryRecommendItem
import com.quanoto.modules.search.model.IntelligenceKey
import com.quanoto.modules.search.model.SearchKeyRankInfoItem
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction
import java.util.ArrayList

class CategoryTrackUtils {
    companion object {

        fun trackRankItemExposure(context: Context?, items: List<SearchKeyRankInfoItem>?) {
            // A null or empty list sends nothing.
            if (items == null || items.isEmpty()) return
            val scmList: MutableList<String?> = ArrayList()
            items.forEachIndexed { index, item ->
                scmList.add(item.scmInfo)
                // Position is index + 1, so the first item is reported as "1" and the third as
                // "3".
                UTExposureAction().startBuild()
                        .buildUTBlock("common_classification")
                        .buildUTScm(item.utScm)
                        .builderUTPosition((index + 1).toString())
                        .commit().apply { TrackHelper.trackAction(context, this) }
            }
        }

        fun trackIntelligenceKeyExposure(context: Context?, keys: List<IntelligenceKey>?) {
            if (keys == null || keys.isEmpty()) return
            // This has the same shape as the rank exposure: one event per key, with the first key
            // at position "1".
            keys.forEachIndexed { index, key ->
                UTExposureAction().startBuild()
                        .buildUTBlock("first-classassociation")
                        .builderUTPosition((index + 1).toString())
                        .buildUTScm(key.utScm)
                        .commit().apply { TrackHelper.trackAction(context, this) }
            }
        }

        fun trackCategoryRecommendExposure(context: Context?, hotCates: List<CategoryRecommendItem>?, categoryView: ViewGroup, zone: String) {
            // Returns at once on a null or empty list.
            if (hotCates.isNullOrEmpty()) return
            val scmArray: MutableList<String?> = ArrayList()
            hotCates.forEach {
                scmArray.add(it.scmInfo)
            }
        }

        fun trackChangeClick(context: Context?) {
            // The change button has a single spot, so its position is always "1".
            UTClickAction().startBuild()
                    .buildUTBlock("search_for_a_change")
                    .builderUTPosition("1")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }
    }
}
