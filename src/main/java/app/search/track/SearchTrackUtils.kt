/*
 * Sends UT events for the search result page. Most methods build a UTClickAction, UTExposureAction
 * or UTResponseAction. They set a block and whichever of scm, position, id (buildID), search id
 * (buildTrackid) or extra keys they have, then commit and pass the action with the context to
 * TrackHelper.trackAction. Some rows use one block for both click and exposure, such as the
 * big-promotion row, the coupon row and "filter", so the two events share a block name. When
 * several scm values belong to one event, TimedJson sends them as one JSON list string; a single
 * value is sent as it is.
 */
package app.search.track

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.json.TimedJson
import app.util2.ListUtils
import com.quanoto.modules.search.model.SearchResult
import com.quanoto.modules.search.model.SearchSortTab
import com.quanoto.modules.search.model.ShortCutFilterNode
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction
import com.quanoto.modules.track.ut.UTResponseAction

class SearchTrackUtils {

    companion object {

        fun trackBannerClick(context: Context?, block: String?, scmInfo: String?) {}

        fun trackBannerExposure(context: Context?, block: String?, scmInfo: String?, type: String?, name: String?, typeName: String?, className: String?) {}

        fun trackHeaderClick(context: Context?, block: String?, scmInfo: String?, type: String?, name: String?) {}

        fun trackEntryClick(context: Context?, block: String?, scmInfo: String?, type: String?) {}

        fun trackSortClick(context: Context?, block: String?, scmInfo: String?, type: String?) {}

        fun trackSortItemClick(context: Context?, block: String?, scmInfo: String?, type: String?) {}

        fun trackListBlockClick(context: Context?, block: String?, scmInfo: String?, type: String?) {
            // Only the block "list" is set, which gives the same event as trackListClick.
            UTClickAction().startBuild().buildUTBlock("list").commit().apply { TrackHelper.trackAction(context, this) }
        }

        fun trackListClick(context: Context?, block: String?, scmInfo: String?, type: String?) {
            UTClickAction().startBuild().buildUTBlock("list").commit().apply { TrackHelper.trackAction(context, this) }
        }

        fun trackLeafCategoryClick(context: Context?, block: String?, position: Int?, scmInfo: String?, type: String?, cate: String?) {
            // position is an Int?, so a null position is sent as the string "null". The scm field
            // carries cate, and the page name is fixed.
            UTClickAction().startBuild()
                    .buildUTScm(cate)
                    .buildUTPageName("page_kla_searchpage")
                    .builderUTPosition(position.toString())
                    .buildUTBlock("leaf_category")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        fun trackCouponSelectionClick(context: Context?, block: String?, scmInfo: String?) {
            // scmInfo becomes the scm. The block matches couponFilterExposure, so the coupon row's
            // click and exposure share it.
            UTClickAction().startBuild()
                    .buildUTScm(scmInfo)
                    .buildUTBlock("coupon_applicable_product_selection_button")
                    .commit()
                    .apply { TrackHelper.trackAction(context, this) }
        }

        fun trackShortCutFilterClick(context: Context?, nodes: List<ShortCutFilterNode>?, block: String?) {
            // A null list sends nothing.
            if (nodes == null) return
            // Exactly one node sends its scm as it is. Any other count, including zero, goes
            // through the JSON list branch.
            val scmInfo: String = if (nodes.size == 1) {
                nodes[0].scmInfo
            } else {
                val scmInfoList: MutableList<String?> = ArrayList()
                for (node in nodes) {
                    scmInfoList.add(node.scmInfo)
                }
                TimedJson.toJsonString(scmInfoList)
            }
            // Shortcut filter clicks are reported as big-promotion item clicks.
            trackPromotionItemClick(context, block, scmInfo)
        }

        fun trackPromotionItemClick(context: Context?, block: String?, scmInfo: String?) {
            // 大促筛选tab点击事件上传
            UTClickAction().startBuild()
                    .buildUTScm(scmInfo)
                    .buildUTBlock("big_promotion_screening_item")
                    .commit()
                    .apply { TrackHelper.trackAction(context, this) }
        }

        fun trackFilterClick(context: Context?, block: String?, position: String?, scmInfo: String?, type: String?, scm: String?) {
            // The block argument is sent as the page id, while the UT block itself is always
            // "filter".
            UTClickAction().startBuild()
                    .buildUTScm(scm)
                    .buildUTBlock("filter")
                    .builderUTPosition(position)
                    .buildUTPageId(block)
                    .commit().apply {
                        TrackHelper.trackAction(context, this)
                    }
        }

        fun trackFilterExposure(targetView: View, id: String, position: String?, scmInfo: String?, type: String?) {
            // Hands the view to ExposureTracker under block "filter", with the id as an extra,
            // instead of committing an event here.
            ExposureTracker.bindExposure(targetView, "filter", position, scmInfo, mapOf("id" to id))
        }

        fun trackSortTabs(context: Context?, block: String?, scmInfo: String?, sort: SearchSortTab?) {
            // A null sort, or one without tab items, sends nothing.
            if (sort == null || ListUtils.isEmptyCollection(sort.searchSortTabItems)) return
            for (tab in sort.searchSortTabItems) {
                // A tab with sub-nodes is reported once per node name, and one without is reported
                // by its own name. A tab with neither is skipped.
                if (!ListUtils.isEmptyCollection(tab.sortTabItemNodes)) {
                    for (kv in tab.sortTabItemNodes) {
                        trackSortItemClick(context, block, kv.name, scmInfo)
                    }
                } else if (!TextUtils.isEmpty(tab.name)) {
                    trackSortItemClick(context, block, tab.name, scmInfo)
                }
            }
        }

        /**
         * A UT click under a full spm (such as "a215sy.page_kla_searchpage.list-event.3") with the
         * item's ut scm.
         */
        fun trackClick(context: Context?, spm: String?, utScm: String?) {
            // The spm already names the page, block and position, so no separate block is set.
            UTClickAction().startBuild()
                    .buildUTSpm(spm)
                    .buildUTScm(utScm)
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        fun trackRecommendedWordsClick(context: Context?, block: String?, scmInfo: String?, type: String?) {
            UTClickAction().startBuild()
                    .buildUTBlock("recommendedwords")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        fun trackDisplayStyleClick(context: Context?, block: String?, isList: Boolean, type: String?) {
            UTClickAction().startBuild()
                    .buildUTBlock("display_style")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        fun trackShopBannerExposure(context: Context?, block: String?, scmInfo: String?, type: String?) {
            // The shop, brand and activity exposures differ only in the name and class strings
            // they pass.
            trackBannerExposure(context, block, scmInfo, type, "店铺出现", "通用banner", "topbanner-shop")
        }

        // 品牌存在曝光
        fun trackBrandExposure(context: Context?, block: String?, scmInfo: String?, type: String?) {
            trackBannerExposure(context, block, scmInfo, type, "品牌出现", "通用banner", "topbanner-brand")
        }

        // 活动存在曝光
        fun trackActivityExposure(context: Context?, block: String?, scmInfo: String?, type: String?) {
            trackBannerExposure(context, block, scmInfo, type, "活动出现", "通用banner", "topbanner-activity")
        }

        fun trackSearchBoxClick(context: Context?, content: String?) {
            // content is sent both as the "content" key and as the position. The scm and the block
            // are the same fixed string.
            UTClickAction().startBuild()
                    .buildUTScm("search_box_right")
                    .buildUTBlock("search_box_right")
                    .buildUTKey("content", content)
                    .builderUTPosition(content)
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /**
         * A quick-filter item of the result page was shown: one exposure under block "filter" at
         * the item's 1-based position, with the page id and search id of the result list.
         */
        fun trackQuickFilterShow(context: Context?, id: String?, position: String?, scmInfo: String?, srId: String?) {
            UTExposureAction().startBuild()
                    .buildID(id)
                    .buildTrackid(srId)
                    .buildUTBlock("filter")
                    .builderUTPosition(position)
                    .buildUTScm(scmInfo)
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /**
         * The filter window was closed; nature is the JSON of the filters chosen in it, sent as
         * the "nature" key of a click under block "filter".
         */
        fun trackFilterWindowClose(context: Context?, id: String?, nature: String?, srId: String?) {
            // nature is passed on as given; it is not built or checked here.
            UTClickAction().startBuild()
                    .buildID(id)
                    .buildTrackid(srId)
                    .buildUTBlock("filter")
                    .buildUTKey("nature", nature)
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** The filter bar of the result page was shown. */
        fun filterExposure(context: Context?, id: String?) {
            UTExposureAction().startBuild()
                    .buildID(id)
                    .buildUTBlock("filter")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** The filter bar was tapped (the filter window opens). */
        fun filterClick(context: Context?, id: String?) {
            UTClickAction().startBuild()
                    .buildID(id)
                    .buildUTBlock("filter")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** The bottom keyword row (guide keys after the last page) was shown. */
        fun bottomKeyExposure(context: Context?, key: String?, srId: String?) {
            UTExposureAction().startBuild()
                    .buildID(key)
                    .buildTrackid(srId)
                    .buildUTBlock("bottom_key")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /**
         * The leaf category row was shown: one exposure under block "leaf_category"; the scm of a
         * single category is sent as it is, several are sent together as one JSON list.
         */
        fun leafCategoryExposure(context: Context?, id: String?, categories: List<SearchResult.ShortCutNavBean>?, srId: String?) {
            if (categories == null || categories.isEmpty()) return
            // A single category's scmInfo may be null and is then sent as null. With two or more
            // categories, map keeps every value in list order, nulls included.
            val scmInfo: String? = if (categories.size == 1) categories[0].scmInfo
                    else TimedJson.toJsonString(categories.map { it.scmInfo })
            UTExposureAction().startBuild()
                    .buildID(id)
                    .buildTrackid(srId)
                    .buildUTBlock("leaf_category")
                    .buildUTScm(scmInfo)
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** A search request failed: its code is sent as the status and msg under the "msg" key. */
        fun requestFailed(context: Context?, code: Int, msg: String?) {
            // The numeric code becomes the status string, so 404 is sent as "404".
            UTResponseAction().startBuild()
                    .buildUTBlock("request_failed")
                    .buildStatus(code.toString())
                    .buildUTKey("msg", msg)
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** The smart filter row of the list was shown. */
        fun smartFilterExposure(context: Context?, id: String?) {
            UTExposureAction().startBuild()
                    .buildID(id)
                    .buildUTBlock("smart_filter")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** The big-promotion filter row was shown (its click is trackPromotionItemClick). */
        fun promotionFilterExposure(context: Context?, key: String?, scmInfo: String?) {
            UTExposureAction().startBuild()
                    .buildID(key)
                    .buildUTScm(scmInfo)
                    .buildUTBlock("big_promotion_screening_item")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** The coupon filter row was shown (its click is trackCouponSelectionClick). */
        fun couponFilterExposure(context: Context?, key: String?, scmInfo: String?) {
            UTExposureAction().startBuild()
                    .buildID(key)
                    .buildUTScm(scmInfo)
                    .buildUTBlock("coupon_applicable_product_selection_button")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** The seed article card was closed. */
        fun seedArticleClose(context: Context?, id: String?, srId: String?, article: SearchResult.CommunityArticleBean?) {
            // A null article gives a null scm, but the event is still sent.
            UTClickAction().startBuild()
                    .buildID(id)
                    .buildTrackid(srId)
                    .buildUTScm(article?.scmInfo)
                    .buildUTBlock("seed_article_close")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** The price range of the filter window was tapped. */
        fun priceRangeClick(context: Context?, id: String?, srId: String?) {
            UTClickAction().startBuild()
                    .buildID(id)
                    .buildTrackid(srId)
                    .buildUTBlock("price_range")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** The cart entry of the result page was shown. */
        fun cartExposure(context: Context?, id: String?, srId: String?) {
            UTExposureAction().startBuild()
                    .buildID(id)
                    .buildTrackid(srId)
                    .buildUTBlock("cart")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** The baby filter of the result was shown. */
        fun trackBabyFilterShow(context: Context?, id: String?, srId: String?, result: SearchResult?) {
            // A null result gives a null scm, but the event is still sent.
            UTExposureAction().startBuild()
                    .buildID(id)
                    .buildTrackid(srId)
                    .buildUTScm(result?.scmInfo)
                    .buildUTBlock("baby_filter")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }

        /** Goods of the result showed their video icon. */
        fun trackVideoIconShow(context: Context?, id: String?, srId: String?, result: SearchResult?) {
            // This sends the same fields as trackBabyFilterShow, under block "video_icon".
            UTExposureAction().startBuild()
                    .buildID(id)
                    .buildTrackid(srId)
                    .buildUTScm(result?.scmInfo)
                    .buildUTBlock("video_icon")
                    .commit().apply { TrackHelper.trackAction(context, this) }
        }
    }
}
