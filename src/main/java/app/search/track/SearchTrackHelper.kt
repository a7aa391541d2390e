/*
 * Routes every outward navigation from the search module through one static set of functions on
 * the companion object, keeping no state between calls. Each function creates a router from a
 * Context and points it at a destination, either by page name or by a URL passed through
 * withPathParams. It then attaches page arguments with withSerializable and ends with start(),
 * which comes last so that every argument is set before the jump. Most functions also attach a
 * tracking record under one shared key, so the opened page can read the zone, block, position and
 * search id that led to it.
 */
package app.search.track

import account.AccountService
import account.ServiceRegistry
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.dialog.DialogFactory
import com.quanoto.modules.brands.branddetail.model.ResponseAreaVosBean
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.personalcenter.model.FootprintFlag
import com.quanoto.modules.search.feedback.SearchFeedBackMainActivity
import com.quanoto.modules.search.model.SearchResult
import com.quanoto.modules.search.model.activity.SearchPageParam
import com.quanoto.modules.search.reconstruction.model.SearchDxGoodsCardInfo
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import adv.AdvRequest
import router.RouteRequest
import router.RouterInitializer
import search.SearchConfigHelper
import java.util.ArrayList

/**
 * 外部跳转框架
 * @describe 收敛当前模块所有外部跳转点
 */

class SearchTrackHelper {

    /**
     * Every jump in this module goes through these functions. Except for openUrl and
     * openGoodsDetailPreload, each one builds a fresh SkipAction under
     * "com_quanoto_modules_track_skip_action" so the next page can report where it was opened from.
     */
    companion object {

        /**
         * Opens the activity banner's URL and stores the same URL as the next url in the tracking
         * record. The structure label depends on the banner type: activityBannerType 1 gives
         * "宝贝计划", while any other type, or a null bean, gives "活动". srId becomes the track id and
         * id becomes the record ID.
         */
        fun trackActivityBannerClick(context: Context, bean: SearchResult.ActivityBannerVoBean?, id: String, srId: String?) {
            RouterInitializer.createRouter(context)
                    .withPathParams(bean?.activityBannerUrl)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildTrackid(srId)
                                    .buildID(id)
                                    .buildNextUrl(bean?.activityBannerUrl)
                                    .buildNextType("h5Page")
                                    .buildZone("通用banner")
                                    .buildScm(bean?.scmInfo)
                                    .buildStructure(if (bean != null && bean.activityBannerType == 1) "宝贝计划" else "活动")
                                    .buildUTBlock("topbanner")
                                    .commit()
                    )
                    .start()
        }

        /**
         * Opens the brand banner by its page URL. It differs from trackBrandIdBannerClick only in
         * how the destination is chosen, so both record the same zone, structure and "topbanner"
         * block for the same banner bean.
         */
        fun trackBrandBannerClick(context: Context, bean: SearchResult.BrandBannerViewBean?, id: String, srId: String?) {
            RouterInitializer.createRouter(context)
                    .withPathParams(bean?.brandPageUrl)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildTrackid(srId)
                                    .buildID(id)
                                    .buildNextUrl(bean?.brandPageUrl)
                                    .buildNextType("brandPage")
                                    .buildZone("通用banner")
                                    .buildStructure("品牌")
                                    .buildScm(bean?.scmInfo)
                                    .buildUTBlock("topbanner")
                                    .commit()
                    )
                    .start()
        }

        /**
         * Opens the brand page by name and hands it the brand id as an argument instead of using a
         * URL. The id is also turned into text for the next id, and Kotlin's toString on a null
         * receiver yields the text "null". A null bean therefore records "null" rather than
         * leaving the field out.
         */
        fun trackBrandIdBannerClick(context: Context, bean: SearchResult.BrandBannerViewBean?, id: String, srId: String?) {
            RouterInitializer.createRouter(context)
                    .withPage("brandPage")
                    .withSerializable<RouteRequest>("brandId", bean?.brandId)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildTrackid(srId)
                                    .buildID(id)
                                    .buildNextId(bean?.brandId.toString())
                                    .buildNextType("brandPage")
                                    .buildZone("通用banner")
                                    .buildStructure("品牌")
                                    .buildScm(bean?.scmInfo)
                                    .buildUTBlock("topbanner")
                                    .commit()
                    )
                    .start()
        }

        /**
         * Opens the cart page. Only the track id, ID, next type and zone are recorded, with no scm
         * and no UT block.
         */
        fun trackCartPageClick(context: Context, id: String, srId: String?) {
            RouterInitializer.createRouter(context)
                    .withPage("cartPage")
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildTrackid(srId)
                                    .buildID(id)
                                    .buildNextType("cartPage")
                                    .buildZone("购物车")
                                    .commit()
                    )
                    .start()
        }

        /**
         * Entry point for the feedback link. A logged-in user goes straight to openSearchFeedback,
         * and anyone else first sees a dialog. The login state is read from AccountService through
         * ServiceRegistry on each call, so a login made after the dialog appears counts on the
         * next tap.
         */
        fun checkLoginThenFeedback(context: Context?, id: String, srId: String?) {
            if (ServiceRegistry.getService(AccountService::class.java).isLogin) {
                openSearchFeedback(context, id, srId)
            } else {
                // The three dialog texts come from the given context's string resources. Each
                // lookup is guarded by safe calls, so a null context leaves all three texts null.
                DialogFactory.getInstance()
                        .createPlainDialog(
                                context,
                                null,
                                context?.resources?.getString(R.string.search_not_logged_in),
                                context?.resources?.getString(R.string.login_right_now),
                                context?.resources?.getString(R.string.think_again)
                        )
                        .setPositiveAction { }
                        .setNegativeAction {
                            // Of the two actions, only this one has a body. It passes the tag
                            // "login_from_search_result" and 0x101 to AccountService.showToast
                            // with the same context. The positive action's body is empty.
                            ServiceRegistry.getService(AccountService::class.java).showToast(context, "login_from_search_result", 0x101)
                        }
                        .show()
            }
        }

        /**
         * Called by checkLoginThenFeedback and usable directly. srId fills both the track id and
         * the res id, so the feedback page sees the same search id in two fields.
         */
        fun openSearchFeedback(context: Context?, id: String?, srId: String?) {
            // The suffix is appended with no separator, so the configured URL must already end in
            // "?" or "&". For example, a value ending in "?" becomes "...?fromType=3". The
            // finished string serves as both the route and the recorded next url.
            val mFeedbackUrl = SearchConfigHelper.getSearchNoGoodsFeedBackUrl() + "fromType=3"
            RouterInitializer.createRouter(context)
                    .withPathParams(mFeedbackUrl)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildTrackid(srId)
                                    .buildResId(srId)
                                    .buildID(id)
                                    .buildNextUrl(mFeedbackUrl)
                                    .buildNextType("searchFeedbackPage")
                                    .buildZone("告诉小考拉")
                                    .buildUTBlock("tellkoala")
                                    .commit()
                    )
                    .start()
        }

        /**
         * Opens SearchFeedBackMainActivity by class rather than by page name or URL. The list of
         * search ids, the search text and the key go as arguments. In the tracking record, zone
         * fills both the track id and the res id, and key fills the ID.
         */
        fun openFeedbackMainActivity(context: Context, srIds: ArrayList<String>, search: String, key: String, zone: String?) {
            RouterInitializer.createRouter(context)
                    .target(SearchFeedBackMainActivity::class.java)
                    .withSerializable<RouteRequest>("srid", srIds)
                    .withSerializable<RouteRequest>("search", search)
                    .withSerializable<RouteRequest>("key", key)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildTrackid(zone)
                                    .buildResId(zone)
                                    .buildID(key)
                                    .buildNextType("searchFeedbackPage")
                                    .buildZone("反馈")
                                    .buildUTBlock("feedback")
                                    .commit()
                    )
                    .start()
        }

        /**
         * Opens the footprint page, with the flag's apiTail as the next id; a null flag leaves the
         * next id null. No next type is set here.
         */
        fun trackFootprintClick(context: Context, flag: FootprintFlag?, id: String, srId: String?) {
            RouterInitializer.createRouter(context)
                    .withPage("myStepPage")
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildTrackid(srId)
                                    .buildID(id)
                                    .buildNextId(flag?.apiTail)
                                    .buildZone("足迹")
                                    .buildUTBlock("footprint")
                                    .commit()
                    )
                    .start()
        }

        /**
         * Opens the product page with preview data (picture, title, price, width, height)
         * alongside the fixed preload flag true. Unlike the other tracked jumps, it takes a
         * ready-made tracking action from the caller and passes it unchanged, which may be null.
         */
        fun openGoodsDetailPreload(context: Context, goodsId: Long?, goodsType: Int?, refer:
        String?, goodsPrice: Float?, goodsPic:
                                   String?, goodsTitle: String?, goodsWidth: Int?, goodsHeight:
                                   Int?, action: BaseAction?, adId: String?, expectSkuId: String?) {
            // The chain is kept in a variable so the optional sku argument can be added before
            // start is called.
            val router = RouterInitializer.createRouter(context)
                    .withPage("productPage")
                    .withSerializable<RouteRequest>("goods_id", goodsId)
                    .withSerializable<RouteRequest>("goods_detail_preload_goods_type", goodsType)
                    .withSerializable<RouteRequest>("refer", refer)
                    .withSerializable<RouteRequest>("goods_detail_preload", true)
                    .withSerializable<RouteRequest>("goods_price", goodsPrice)
                    .withSerializable<RouteRequest>("goods_detail_preload_pic_url", goodsPic)
                    .withSerializable<RouteRequest>("goods_detail_preload_title", goodsTitle)
                    .withSerializable<RouteRequest>("goods_width", goodsWidth)
                    .withSerializable<RouteRequest>("goods_height", goodsHeight)
                    .withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", action)

            // TextUtils.isEmpty is true for both null and "", so in either case the expectSkuId
            // key is left out entirely rather than sent empty.
            if (!TextUtils.isEmpty(expectSkuId)) {
                router.withSerializable<RouteRequest>("expectSkuId", expectSkuId)
            }

            // The jump is started before the ad request is built, so navigation does not wait on
            // creating that request.
            router.start()
            // An ad request is made only when adId is non-empty; otherwise the method ends here
            // after the jump.
            if (TextUtils.isEmpty(adId)) {
                return
            }
            // goodsId is sent as text, so a null id goes out as "null", while refer is passed
            // through as given.
            AdvRequest(context, 1, adId, goodsId.toString(), refer).execute()
        }

        /**
         * The same jump without a preferred sku. It passes null for expectSkuId, which the isEmpty
         * check treats as empty, so no sku argument is sent.
         */
        fun openGoodsDetailPreloadSimple(context: Context, goodsId: Long?, goodsType: Int?, refer: String?,
                                         goodsPrice: Float?, goodsPic: String?, goodsTitle: String?,
                                         goodsWidth: Int?, goodsHeight: Int?, action: BaseAction?, adId: String?) {
            openGoodsDetailPreload(context, goodsId, goodsType, refer, goodsPrice, goodsPic, goodsTitle, goodsWidth, goodsHeight, action, adId, null)
        }

        /**
         * Opens the URL of a tapped hot zone in a brand picture. positionTemp is recorded as the
         * position, and the scm comes from the scmInfo argument rather than from the bean.
         */
        fun trackBrandHotZoneClick(context: Context, bean: ResponseAreaVosBean?, positionTemp: String, srId: String?, scmInfo: String?, id: String?) {
            RouterInitializer.createRouter(context)
                    .withPathParams(bean?.responseURL)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildZone("品牌图片热区")
                                    .buildTrackid(srId)
                                    .buildID(id)
                                    .buildPosition(positionTemp)
                                    .buildActionType("品牌热图点击")
                                    .buildScm(scmInfo)
                                    .buildUTBlock("brandpicturehotzone")
                                    .commit()
                    )
                    .start()
        }

        /**
         * Opens a new search page from an Activity and copies each field of the page parameters
         * into its own named argument. When param is null, every one of these arguments is null,
         * and so are the record's ID, zone and scm. The record keeps two pairs separate: trackZone
         * and trackScm go into the UT block and UT scm, while the param's own zone and scmInfo go
         * into the zone and scm. The UT position is set empty.
         */
        fun trackSearchPage(activity: Activity, param: SearchPageParam?, trackScm: String, trackZone: String) {
            RouterInitializer.createRouter(activity)
                    .withPage("searchPage")
                    .withSerializable<RouteRequest>("key", param?.key)
                    .withSerializable<RouteRequest>("referPos", param?.referPosition)
                    .withSerializable<RouteRequest>("searchRefer", param?.refer)
                    .withSerializable<RouteRequest>("oriQuery", param?.originQuery)
                    .withSerializable<RouteRequest>("referFirstPos", param?.firstPosition)
                    .withSerializable<RouteRequest>("firstKeyWord", param?.firstKey)
                    .withSerializable<RouteRequest>("referSecondPos", param?.secondPosition)
                    .withSerializable<RouteRequest>("secondKeyWord", param?.secondKey)
                    .withSerializable<RouteRequest>("search_open_from_track", param?.from)
                    .withSerializable<RouteRequest>("search_recommend_word", param?.keyword)
                    .withSerializable<RouteRequest>("search_show_key_list", param?.showKeyList)
                    .withSerializable<RouteRequest>("search_nav_detail", param?.navDetail)
                    .withSerializable<RouteRequest>("search_spell_check", param?.spellCheck)
                    .withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction()
                            .startBuild()
                            .buildID(param?.key)
                            .builderUTPositionEmpty()
                            .buildUTBlock(trackZone)
                            .buildUTScm(trackScm)
                            .buildZone(param?.zone)
                            .buildScm(param?.scmInfo)
                            .commit())
                    .start()
        }

        /**
         * Opens a tapped store picture's URL. positionTemp fills both the position and the UT
         * position, and no track id is set here.
         */
        fun trackStorePictureClick(context: Context, bean: ResponseAreaVosBean?, positionTemp: String, scmInfo: String?, id: String?) {
            RouterInitializer.createRouter(context)
                    .withPathParams(bean?.responseURL)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildActionType("店铺图片点击")
                                    .buildZone("店铺图片")
                                    .buildPosition(positionTemp)
                                    .buildID(id)
                                    .buildScm(scmInfo)
                                    .buildUTBlock("storepicture")
                                    .builderUTPosition(positionTemp)
                                    .commit()
                    )
                    .start()
        }

        /**
         * Opens the similar-goods page for one goods item and passes the caller's similarData
         * along with the goods id. Unlike trackSimilarGoodsEntry, srId and zone come from the
         * caller, and the UT block is "findsimilar".
         */
        fun trackSimilarGoodsClick(context: Context, goods: ListSingleGoods?, similarData: ListSingleGoods.SimilarData, positionTemp: String, id: String?, srId: String?, zone: String?) {
            RouterInitializer.createRouter(context)
                    .withPage("similarGoodsPage")
                    .withSerializable<RouteRequest>("goods_id", goods?.goodsId)
                    .withSerializable<RouteRequest>("similar_data", similarData)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildPosition(positionTemp)
                                    .buildTrackid(srId)
                                    .buildID(id)
                                    .buildZone(zone)
                                    .buildScm(goods?.scmInfo)
                                    .buildUTBlock("findsimilar")
                                    .builderUTPosition(positionTemp)
                                    .commit()
                    )
                    .start()
        }

        /**
         * Opens the similar-goods page from the overlay on a goods card, taking the track id and
         * scm from the goods itself. The structure label is built from the goods id: id 123 gives
         * "蒙层-123-找相似". A null goods gives "蒙层-null-找相似" and a next id of "null".
         */
        fun trackSimilarGoodsEntry(context: Context, goods: ListSingleGoods?, positionTemp: String, id: String?) {
            RouterInitializer.createRouter(context)
                    .withPage("similarGoodsPage")
                    .withSerializable<RouteRequest>("goods_id", goods?.goodsId)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildPosition(positionTemp)
                                    .buildTrackid(goods?.srId)
                                    .buildID(id)
                                    .buildNextId(goods?.goodsId.toString())
                                    .buildNextType("similarGoodsPage")
                                    .buildStructure("蒙层-" + goods?.goodsId + "-找相似")
                                    .buildZone("发现相似")
                                    .buildScm(goods?.scmInfo)
                                    .commit()
                    )
                    .start()
        }

        /**
         * Works like trackSimilarGoodsEntry but for the other goods card model. The only
         * difference is that the scm is read through trackInfo, so a null trackInfo leaves the scm
         * null.
         */
        fun trackDxSimilarGoodsClick(context: Context, goods: SearchDxGoodsCardInfo?, positionTemp: String, id: String?) {
            RouterInitializer.createRouter(context)
                    .withPage("similarGoodsPage")
                    .withSerializable<RouteRequest>("goods_id", goods?.goodsId)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildPosition(positionTemp)
                                    .buildTrackid(goods?.srId)
                                    .buildID(id)
                                    .buildNextId(goods?.goodsId.toString())
                                    .buildNextType("similarGoodsPage")
                                    .buildStructure("蒙层-" + goods?.goodsId + "-找相似")
                                    .buildZone("发现相似")
                                    .buildScm(goods?.trackInfo?.scmInfo)
                                    .commit()
                    )
                    .start()
        }

        /**
         * A bare jump to a URL with no arguments and no tracking record, so the opened page gets
         * no source data from this call.
         */
        fun openUrl(context: Context, url: String?) {
            RouterInitializer.createRouter(context)
                    .withPathParams(url)
                    .start()
        }

        /**
         * Records a tap on the search bar. The position is fixed at "1", and the url serves as
         * both the route and the next url.
         */
        fun trackSearchBarClick(context: Context, url: String, scmInfo: String, id: String) {
            RouterInitializer.createRouter(context)
                    .withPathParams(url)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildActionType("关键词搜索")
                                    .buildZone("搜索框")
                                    .buildPosition("1")
                                    .buildNextUrl(url)
                                    .buildScm(scmInfo)
                                    .buildID(id)
                                    .buildUTBlock("searchbar")
                                    .commit()
                    )
                    .start()
        }

        /**
         * The seed user's avatar was tapped: opens the seed article. isArticleShown tells whether
         * the article card was showing beside the avatar at that moment.
         */
        fun onSeedAvatarClick(context: Context, bean: SearchResult.CommunityArticleBean?, isArticleShown: Boolean, srId: String?) {
            // isArticleShown is stored as the status text "true" or "false". The article id is
            // turned into text, giving "null" when the bean is null. Unlike most other jumps here,
            // no record ID is set.
            RouterInitializer.createRouter(context)
                    .withPathParams(bean?.articleUrl)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildTrackid(srId)
                                    .buildNextId(bean?.articleId.toString())
                                    .buildNextUrl(bean?.articleUrl)
                                    .buildZone("种草头像")
                                    .buildStatus(isArticleShown.toString())
                                    .buildScm(bean?.scmInfo)
                                    .buildUTBlock("seed_avatar")
                                    .commit()
                    )
                    .start()
        }

        /**
         * The seed article card was tapped: opens the article, like onSeedAvatarClick but under
         * its own zone and block.
         */
        fun onSeedArticleClick(context: Context, bean: SearchResult.CommunityArticleBean?, isArticleShown: Boolean, srId: String?) {
            // Differs from the avatar jump only in zone "种草文章" and block "seed_article". The two
            // taps open the same URL but leave records that can be told apart.
            RouterInitializer.createRouter(context)
                    .withPathParams(bean?.articleUrl)
                    .withSerializable<RouteRequest>(
                            "com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild()
                                    .buildTrackid(srId)
                                    .buildNextId(bean?.articleId.toString())
                                    .buildNextUrl(bean?.articleUrl)
                                    .buildZone("种草文章")
                                    .buildStatus(isArticleShown.toString())
                                    .buildScm(bean?.scmInfo)
                                    .buildUTBlock("seed_article")
                                    .commit()
                    )
                    .start()
        }
    }
}
