/*
 * Handles the showShareProfit bridge event by parsing its JSON into ShareProfitData, turning that
 * into a ShareCommission and passing it to the ShareController along with the event position. The
 * controller's result is relayed to the bridge callback. transData builds three tips, the share
 * options from data2Options, and a CreateData object whose overrides capture the parsed data and
 * fill the base, WeChat and QR payloads when the controller calls them. genShareUrl builds the
 * link from the item share URL and a token. The nested classes mirror the event JSON, and their
 * defaults stand in for fields that are absent.
 */
package com.quanoto.modules.jsbridge.event

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.util.AppContextHolder
import app.json.TimedJson
import app.util.ObjectUtils
import app.util.StringHelper
import app.util.UrlUtils
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.modules.jsbridge.listener.JsObserver
import com.quanoto.modules.share.base.ShareCommission
import com.quanoto.modules.share.base.ShareCommissionOption
import com.quanoto.modules.share.base.ShareCommissionTip
import com.quanoto.modules.share.core.CreateData
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceNewView
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData
import com.quanoto.modules.webview.manager.ShareController
import net.melsatia.ContextJsonCallback
import java.io.Serializable

class ShowShareProfitObserver(private val mShareWebHelper: ShareController) : JsObserver {
    /**
     * Name under which the bridge dispatches events to this observer.
     */
    override fun getJsMethod(): String = "showShareProfit"

    override fun onEvent(context: Context, position: Int, event: JSONObject, callback: ContextJsonCallback) {
        try {
            // Parsing and sharing both run inside the try. If either throws, the exception is only
            // logged, and the callback is never called from here.
            mShareWebHelper.share(transData(event), position) { context1: Context?, keyCode: Int, rest: JSONObject? -> callback.onCallback(context1, keyCode, rest) }
        } catch (e: Exception) {
            Log.e(ShowShareProfitObserver::class.java.simpleName, e.toString())
        }
    }

    /**
     * Returns null when the data or its shareTypeDTO is null. Otherwise it returns a list,
     * possibly empty, built in a fixed order. An option is added only when its type field is
     * positive, and the parsed value is passed through as the option's first argument. For
     * example, wechatShareType = 3 with every other field 0 gives one option with first argument 3
     * and second argument 2.
     */
    private fun data2Options(_data: ShareProfitData?): List<ShareCommissionOption>? {
        _data ?: return null
        val data = _data.shareTypeDTO ?: return null
        val shareOptions = ArrayList<ShareCommissionOption>()
        if (data.wechatShareType > 0) {
            shareOptions += ShareCommissionOption(
                data.wechatShareType,
                2,
                AppContextHolder.application.getResources().getString(R.string.quanoto_share_core_sharetype_weixin_text),
                R.drawable.ic_quanoto_share_wx, data.showWechatPic
            )
        }
        if (data.wechatMomentShareType > 0) {
            shareOptions += ShareCommissionOption(
                data.wechatMomentShareType,
                1,
                AppContextHolder.application.getResources().getString(R.string.quanoto_share_core_sharetype_pyq_text),
                R.drawable.ic_quanoto_share_wx_pyq, data.showMomentPic
            )
        }
        if (data.qqShareType > 0) {
            shareOptions += ShareCommissionOption(
                data.qqShareType, 6,
                AppContextHolder.application.getResources().getString(R.string.quanoto_share_core_sharetype_qq_text),
                R.drawable.ic_quanoto_share_qq, data.showQQPic
            )
        }
        // QQ Zone, Weibo, DingTalk and copy-link options receive no preview-picture argument,
        // unlike the WeChat, Moments, QQ and QR ones.
        if (data.qqZoneShareType > 0) {
            shareOptions += ShareCommissionOption(
                data.qqZoneShareType,
                7,
                AppContextHolder.application.getResources().getString(R.string.quanoto_share_core_sharetype_qqzone_text),
                R.drawable.ic_quanoto_share_qzone
            )
        }
        if (data.sinaWeiboShareType > 0) {
            shareOptions += ShareCommissionOption(
                data.sinaWeiboShareType,
                5,
                AppContextHolder.application.getResources().getString(R.string.quanoto_share_core_sharetype_weibo_text),
                R.drawable.ic_quanoto_share_weibo
            )
        }
        if (data.dingdingShareType > 0) shareOptions += ShareCommissionOption(
            data.dingdingShareType,
            9,
            AppContextHolder.application.getResources().getString(R.string.quanoto_share_core_sharetype_dingding_text),
            R.drawable.ic_quanoto_share_dingding
        )
        if (data.copyUrlShareType > 0) shareOptions += ShareCommissionOption(
            data.copyUrlShareType, 108,
            AppContextHolder.application.getResources().getString(R.string.quanoto_share_core_sharetype_copylink_text),
            R.drawable.ic_quanoto_share_copy_url
        )
        // Uses 115, the same key that createUponBase uses for the QR payload.
        if (data.qrCodeShareType > 0) shareOptions += ShareCommissionOption(
            data.qrCodeShareType,
            115,
            AppContextHolder.application.getResources().getString(R.string.quanoto_share_core_sharetype_qrcode_text),
            R.drawable.ic_quanoto_share_qrcode,
            data.showQrCodePic
        )
        return shareOptions
    }

    private fun transData(event: JSONObject): ShareCommission {
        // Every later read goes through safe calls, so a null result from parsing still yields a
        // ShareCommission filled with nulls and defaults.
        val data = TimedJson.parseBean(event.toJSONString(), ShareProfitData::class.java)
        val dataCreator: CreateData = object : CreateData() {
            override fun createBase(baseShareData: ShareMeta.BaseShareData): ShareMeta.BaseShareData {
                // The base payload's title, image and descriptions come from goodsDetailDTO, and
                // both description fields get the same text.
                baseShareData.title = data?.goodsDetailDTO?.productTitle
                val shareUrl = data?.itemProfitDTO?.shareUrl
                val _token = data?.goodsDetailDTO?.shareUrl
                // The item's shareUrl is the base URL and the goods shareUrl is the token, so the
                // link is null whenever the goods shareUrl is empty.
                baseShareData.linkUrl = genShareUrl(shareUrl, _token)
                baseShareData.imageUrl = data?.goodsDetailDTO?.productImgURL
                baseShareData.style = 0
                baseShareData.friendDesc = data?.goodsDetailDTO?.shareIntroduce
                baseShareData.circleDesc = data?.goodsDetailDTO?.shareIntroduce
                return baseShareData
            }

            // Lint would suggest a SparseArray for the Int-keyed HashMap built below, so that
            // warning is suppressed.
            @SuppressLint("UseSparseArrays")
            override fun createUponBase(baseShareData: ShareMeta.BaseShareData): Map<Int, ShareMeta.BaseShareData> {

                val wxShareData = WeiXinShareData(baseShareData)
                wxShareData.otherFlag = 3
                wxShareData.userContent = data?.itemProfitDTO?.recommentTag
                wxShareData.showPrice = ObjectUtils.isEmpty2(data?.goodsDetailDTO?.stringPrice)
                // A missing price falls back to 0 before it is formatted.
                wxShareData.originalPrice = StringHelper.formatFloatTrimmed2(data?.goodsDetailDTO?.originPrice ?: 0f)
                wxShareData.currentPrice = StringHelper.formatFloatTrimmed2(data?.goodsDetailDTO?.currentPrice ?: 0f)
                wxShareData.priceSuffix = data?.goodsDetailDTO?.priceSuffix
                // The struck-through market price shows only when the switch is on and the
                // original price is strictly higher. For example, 19.9 over 9.9 shows it, while
                // two missing prices give 0 > 0 and hide it.
                wxShareData.showLinearPrice = GoodsPriceNewView.getMarketPriceSwitch() && (data?.goodsDetailDTO?.originPrice ?: 0f) > (data?.goodsDetailDTO?.currentPrice ?: 0f)

                val qrShareData = QRShareData(baseShareData)
                qrShareData.qrTitle = data?.goodsDetailDTO?.productTitle
                qrShareData.qrDesc = data?.goodsDetailDTO?.shareIntroduce
                qrShareData.qrImgUrl = data?.goodsDetailDTO?.productImgURL
                // The goods type is 1 only when isFactoryGoods is true, and only then is the tag
                // image URL used as the mark. Otherwise the mark is an empty string.
                qrShareData.qrGoodsType = if (data?.goodsDetailDTO?.isFactoryGoods == true) 1 else 0
                qrShareData.qrMarkUrl = if (qrShareData.qrGoodsType != 0) data?.goodsDetailDTO?.productTagURL else ""

                qrShareData.originalPrice = data?.goodsDetailDTO?.originPrice ?: 0f
                qrShareData.currentPrice = data?.goodsDetailDTO?.currentPrice ?: 0f
                qrShareData.stringPrice = data?.goodsDetailDTO?.stringPrice
                qrShareData.priceSuffix = data?.goodsDetailDTO?.priceSuffix
                qrShareData.showIllustrate = data?.goodsDetailDTO?.isHiddenIllustrate ?: false
                // String concatenation turns a missing goodsDetailDTO into the text "null" rather
                // than an empty id.
                qrShareData.goodsId = "" + data?.goodsDetailDTO?.goodsId
                qrShareData.showLinearPrice = GoodsPriceNewView.getMarketPriceSwitch() && qrShareData.originalPrice > qrShareData.currentPrice
                qrShareData.userContent = data?.itemProfitDTO?.recommentTag
                qrShareData.interestList = data?.interestList
                qrShareData.isCommissionGoods = true

                // Only the keys 115 and 2 get specialised payloads. They match the second
                // arguments of the QR and WeChat options in data2Options.
                val bases: MutableMap<Int, ShareMeta.BaseShareData> = HashMap()
                bases[115] = qrShareData
                bases[2] = wxShareData
                return bases
            }
        }
        // Three tips are always added in this order: share, buy, recommend. Their fields are null
        // when itemProfitDTO is absent.
        val tips: MutableList<ShareCommissionTip> = ArrayList()
        tips.add(ShareCommissionTip(data?.itemProfitDTO?.shareTitle, data?.itemProfitDTO?.shareDesc, data?.itemProfitDTO?.shareIcon))
        tips.add(ShareCommissionTip(data?.itemProfitDTO?.buyTitle, data?.itemProfitDTO?.buyDesc, data?.itemProfitDTO?.buyIcon))
        tips.add(ShareCommissionTip(data?.itemProfitDTO?.recommendTipsTitle, data?.itemProfitDTO?.recommendTipsDesc, data?.itemProfitDTO?.recommendTipsIcon))
        return ShareCommission(
            2,
            null,
            data?.shareProfit ?: false,
            data?.itemProfitDTO?.title,
            data?.itemProfitDTO?.secondTitle,
            "\u67e5\u770b\u653b\u7565",
            data?.itemProfitDTO?.strategyUrl,
            tips,
            dataCreator,
            data2Options(data),
            null
        )
    }

    /**
     * An empty or null token gives null whatever the URL is. With an empty URL and token "abc",
     * the result is "abc". With both present, the token is appended to the URL as the _t query
     * parameter through UrlUtils.
     */
    internal fun genShareUrl(url: String?, _t: String?): String? {
        return if (TextUtils.isEmpty(_t)) {
            null
        } else if (TextUtils.isEmpty(url)) {
            _t
        } else {
            // Both non-null assertions hold here because the two isEmpty checks above rule out
            // null.
            val params = hashMapOf("_t" to _t!!)
            UrlUtils.appendParams(url!!, params)
        }
    }

    /**
     * Goods fields read by createBase and createUponBase. Prices default to 0 and most strings to
     * empty.
     */
    data class GoodsDetailDTO (
        var goodsId: Long = 0L,
        var productTitle: String? = "",
        var shareIntroduce: String? = "",
        var productImgURL: String? = "",
        var productTagURL: String? = "",
        var isFactoryGoods: Boolean = false,
        var currentPrice: Float = 0f,
        var originPrice: Float = 0f,
        var stringPrice: String? = null,
        var isHiddenIllustrate: Boolean = false,
        var shareUrl: String? = "",
        var priceSuffix: String? = "",
    ) : Serializable

    /**
     * Texts for the commission dialog, plus the item share URL that genShareUrl uses as the base
     * link.
     */
    data class ItemProfitDTO (
        var title: String? = "",
        var secondTitle: String? = "",
        var strategyUrl: String? = "",
        var recommentTag: String? = "",
        var shareUrl: String? = "",
        var shareTitle: String? = "",
        var shareDesc: String? = "",
        var shareIcon: String? = "",
        var buyTitle: String? = "",
        var buyDesc: String? = "",
        var buyIcon: String? = "",
        var recommendTipsTitle: String? = "",
        var recommendTipsDesc: String? = "",
        var recommendTipsIcon: String? = "",
    ) : Serializable

    class ShareProfitData(
        var scm: String? = "",
        var interestList: List<String>? = null,
        var shareProfit: Boolean? = false,
        var goodsDetailDTO: GoodsDetailDTO? = null,
        var itemProfitDTO: ItemProfitDTO? = null,
        var shareTypeDTO: ShareTypeDTO? = null,
    ) : Serializable

    /**
     * Each positive *ShareType value switches on the matching option in data2Options. The show*Pic
     * fields are passed to the WeChat, Moments, QQ and QR options.
     */
    data class ShareTypeDTO (
        var wechatShareType: Int = 0,
        var wechatMomentShareType: Int = 0,
        var qqShareType: Int = 0,
        var qqZoneShareType: Int = 0,
        var sinaWeiboShareType: Int = 0,
        var dingdingShareType: Int = 0,
        var yixinShareType: Int = 0,
        var yixinMonentShareType: Int = 0,
        var copyUrlShareType: Int = 0,
        var qrCodeShareType: Int = 0,
        var showWechatPic: String? = null,
        var showMomentPic: String? = null,
        var showQQPic: String? = null,
        var showQrCodePic: String? = null,
    ) : Serializable
}
