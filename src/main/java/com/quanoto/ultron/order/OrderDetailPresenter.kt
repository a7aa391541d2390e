package com.quanoto.ultron.order

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.ultron.vfw.instance.UltronInstance
import com.alibaba.android.ultron.vfw.instance.UltronInstanceConfig
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.interactor.ApiRepository
import com.quanoto.interactor.ApiRequest
import com.quanoto.interactor.PassThroughUseCase
import com.quanoto.interactor.Status
import com.quanoto.modules.order.model.ShareRedGiftInfo
import com.quanoto.modules.share.core.model.ShareMeta.BaseShareData
import com.quanoto.modules.share.newarch.SharePlatformOptions
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData
import account.ServiceRegistry
import app.config.ConfigService
import app.share.ShareFiles
import app.share.image.ShareImageGenerator
import app.util.ToastUtils
import share.ShareHelper

/**
 * The Ultron order detail's presenter: it takes the order from the page's intent, asks for the
 * order detail as the built order detail asks for it, hands each answer to the Ultron instance
 * that draws it into the page's list and bottom bar, and shows the share red packet the answer
 * carries. Load more asks for the next page.
 */
class OrderDetailPresenter(private val activity: UltronOrderDetailActivity) {

    /** Missing extras become empty strings, as in the built order detail. */
    var mGorderId = ""
    private var mOrderId = ""
    private var merge = 0
    private var nextPageIndex = 0
    private var ultronInstance: UltronInstance? = null

    fun handleIntent(intent: Intent) {
        mGorderId = intent.getStringExtra("gorder_id") ?: ""
        mOrderId = intent.getStringExtra("order_id") ?: ""
        merge = intent.getIntExtra("merged_status", 0)
    }

    fun initView(header: View?, list: RecyclerView, bottom: LinearLayout) {
        val instance = UltronInstance.createUltronInstance(UltronInstanceConfig().setBizName("orderdetail"), activity)
        instance.initView(header, list, bottom)
        ultronInstance = instance
    }

    fun loadData() {
        nextPageIndex = 0
        activity.showLoadingNoTranslate()
        request()
    }

    fun loadMoreRecommend() {
        request()
    }

    fun onResume() {
        ultronInstance?.onResume()
    }

    fun onDestroy() {
        ultronInstance?.destroy()
    }

    private fun request() {
        val map = HashMap<String, String>()
        map["gorderId"] = mGorderId
        // orderId is sent only for unmerged orders (merge 0) and only when it is non-empty.
        if (merge == 0 && !TextUtils.isEmpty(mOrderId)) {
            map["orderId"] = mOrderId
        }
        var actionName = "mtop.quanoto.tradecenter.orderdetail.get"
        var ribbonName = "default"
        val useMtop = ServiceRegistry.getService(ConfigService::class.java)
                .getConfigGroup("use_mtop_request", "orderDetailUltronConfig", Boolean::class.java, null) != false
        if (!useMtop) {
            actionName = "/gw/tradecenter/orderDetail"
            ribbonName = "faas"
        }
        val request = ApiRequest.Builder(actionName, "1.0").setPost(true).build()
        PassThroughUseCase(ApiRepository(ribbonName, request, JSONObject::class.java))
                .execute(map, activity.lifecycleScope).observe(activity, { response ->
                    when (response.status) {
                        Status.SUCCESS -> onOrderDetail(response.data)
                        Status.ERROR -> {
                            activity.endLoading()
                            activity.loadRecMoreFinish(true)
                            ToastUtils.showTextToast(response.message)
                        }
                        else -> {
                        }
                    }
                })
    }

    private fun onOrderDetail(data: JSONObject?) {
        activity.endLoading()
        ultronInstance?.renderData(data, null)
        nextPageIndex++
        activity.loadRecMoreFinish(data?.getJSONObject("global")?.getBoolean("hasMore") ?: false)
        // The red packet is the first component tagged "shareRedPacketGiftVO".
        val components = data?.getJSONObject("data")
        var info: ShareRedGiftInfo? = null
        if (components != null) {
            for (value in components.values) {
                val component = value as? JSONObject ?: continue
                if (TextUtils.equals("shareRedPacketGiftVO", component.getString("tag"))) {
                    info = JSON.parseObject(component.getJSONObject("fields")?.getString("shareRedGiftVO"), ShareRedGiftInfo::class.java)
                    break
                }
            }
        }
        activity.showShareRedBag(info)
    }

    /** What the red packet's share pop-up shares: its title, subtitle, logo and link. */
    class RedGiftShareOption(private val info: ShareRedGiftInfo) : SharePlatformOptions.ShareDataProvider() {
        override fun buildDefaultData(defaultData: BaseShareData): BaseShareData {
            defaultData.title = info.getShareTitle()
            defaultData.desc = info.getShareSubTitle()
            defaultData.imageUrl = info.getShareLogo()
            defaultData.linkUrl = info.getShareUrl()
            defaultData.style = 0
            return defaultData
        }

        override fun buildQzoneData(baseShareData: BaseShareData): BaseShareData {
            baseShareData.desc = "${info.getShareTitle()} ${ShareHelper.buildShareUrl(5, info.getShareUrl())}"
            return baseShareData
        }
    }

    /**
     * Platform 1 shares the red packet's picture instead of its link: the picture is made from the
     * packet's image info and shared as an image. Every other platform goes on as usual.
     */
    class RedGiftShareListener(private val presenter: OrderDetailPresenter, private val info: ShareRedGiftInfo) :
            SharePlatformOptions.ShareClickInterceptor {
        override fun intercept(platform: Int, shareData: BaseShareData): Boolean {
            if (platform != 1) {
                return false
            }
            val activity = presenter.activity
            val name = "create_share_red_bag_big_img_" + System.currentTimeMillis()
            ShareImageGenerator().createImage(activity, activity, info.getShareOrderImageInfoView(), name, object : ShareImageGenerator.ShareImageCallback {
                override fun onSuccess(filePath: String) {
                    val shareImgName = ShareFiles.getAdvertisePath(name)
                    SharePlatformOptions.ShareLauncher().prepareDetails(-1, 1, object : SharePlatformOptions.DefaultShareDataProvider() {
                        override fun buildWeiboData(weXinCircleShareData: WeiXinShareData): BaseShareData {
                            shareData.imageUrl = shareImgName
                            shareData.style = 1
                            return shareData
                        }
                    }).share(activity, 1, true)
                }

                override fun onFailure() {
                    ToastUtils.showTextToast(activity.getString(R.string.share_image_generator_error))
                }
            })
            return true
        }
    }
}
