/*
 * Shows a logistics-detail promotional banner that loads itself: each constructor inflates the
 * card layout and immediately posts an mtop request for the "TraceRedEnvelope" region. A
 * successful reply is unpacked into a LogisticDetailBannerResponse and handed to handleResult,
 * which sizes and loads the image, records an exposure and wires a click that tracks and routes to
 * the returned link. Failures are ignored, so the card stays as inflated.
 */
package com.quanoto.order.cainiaoimpl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.card.CardImageItemBinding
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import app.util.StringHelper
import com.alibaba.fastjson.JSON
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.cainiaoimpl.model.LogisticDetailBannerResponse
import com.quanoto.order.cainiaoimpl.model.LogisticDetailResourceRequestItem
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop
import mtopsdk.mtop.util.ReflectUtil
import router.RouteRequest
import router.RouterInitializer
import app.json.TimedJson

class LogisticDetailBannerView : FrameLayout {

    /**
     * Every constructor must assign binding before calling requestBannerData, because the reply
     * handler writes into it; bannerWidth is already set here, since property initializers run
     * before secondary constructor bodies.
     */
    constructor(context: Context) : super(context) {
        binding = CardImageItemBinding.inflate(LayoutInflater.from(getContext()), this, true)
        requestBannerData()
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        binding = CardImageItemBinding.inflate(LayoutInflater.from(getContext()), this, true)
        requestBannerData()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = CardImageItemBinding.inflate(LayoutInflater.from(getContext()), this, true)
        requestBannerData()
    }

    /**
     * Target width in pixels for the banner image, screen width less 5 dp; it also drives the
     * computed height.
     */
    private var bannerWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(5f)
    private val binding: CardImageItemBinding
    /**
     * Does nothing when the reply has no image URL, so the card keeps whatever state the layout
     * gave it.
     */
    private fun handleResult(response: LogisticDetailBannerResponse, scm: String?) {

        val image = response.resourceBannerImage
        if (image != null) {
            // Copies this view's own visibility onto the card before the image is shown.
            binding.cardView.visibility = visibility
            trackExpose(scm)
            // Height is width divided by the ratio, truncated to an Int, so the ratio reads as
            // width over height; for example, a 1000 px width with ratio 4.0 gives a 250 px tall
            // image.
            val imageRatio = StringHelper.getImageRatio(image)
            val height = (bannerWidth / imageRatio).toInt()
            binding.imageView.scaleType = ImageView.ScaleType.FIT_XY
            // FIT_XY stretches the picture to fill a view box whose proportions match the same
            // ratio used for the requested size.
            binding.imageView.setAspectRatio(imageRatio)
            ImageLoaderManager.displayImageSized(
                ImageOptions2().setUrl(image)
                    .setDraweeView(binding.imageView)
                    .setCornerRadius(DensityUtils.scaleInt(12).toFloat()), bannerWidth, height
            )
            // Taps are ignored when the link is null; otherwise a click is tracked under the same
            // "resource_bit" block and scm as the exposure, and the router opens the link with a
            // skip action carrying that scm as an extra.
            binding.imageView.setOnClickListener {
                val url = response.resourceH5Link
                if (url != null) {
                    val utClickAction: BaseAction =
                        UTClickAction().startBuild().buildUTBlock("resource_bit")
                            .buildUTScm(scm).commit()
                    TrackHelper.trackAction(context, utClickAction)
                    val skipAction: BaseAction =
                        SkipAction().startBuild().buildUTScm(scm).commit()
                    RouterInitializer.createRouter(context)
                        .withUrl(url)
                        .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", skipAction)
                        .open()
                }
            }
        }
    }


    /**
     * Builds a POST to the logistics resource API whose data holds one field, resourceParamsList,
     * a JSON list with a single item naming the "TraceRedEnvelope" region.
     */
    private fun requestBannerData() {
        val mtopRequest = MtopRequest()
        mtopRequest.setApiName("mtop.quanoto.resource.logistics.get")
        mtopRequest.setVersion("1.0")
        val map = HashMap<String, String>()
        map["resourceParamsList"] = TimedJson.toJsonString(
            listOf(
                LogisticDetailResourceRequestItem(
                    regionMark = "TraceRedEnvelope"
                )
            )
        )
        mtopRequest.data = ReflectUtil.convertMapToDataStr(map)
        // The request runs on the "INNER" Mtop instance; onError and onSystemError are empty, so
        // any failure leaves the banner unloaded with no retry.
        MtopBusiness.build(Mtop.getInstance("INNER"), mtopRequest)
            .reqMethod(MethodEnum.POST)
            .registerListener(object : IRemoteBaseListener {
                override fun onError(code: Int, response: MtopResponse?, obj: Any?) {}
                override fun onSuccess(
                    code: Int,
                    response: MtopResponse?,
                    baseOutDo: BaseOutDo?,
                    obj: Any?
                ) {
                    // The reply is read by the same region key the request sent. Only the first
                    // array element is used: its "data" string becomes the banner model and its
                    // "utScm" string is passed on for tracking. A missing level, or a parse that
                    // returns null, stops here without showing anything.
                    response?.dataJsonObject?.optJSONArray("TraceRedEnvelope")
                        ?.optJSONObject(0)
                        ?.let {
                            it.optString("data")?.let { data ->
                                val bannerModel = JSON.parseObject(
                                    data,
                                    LogisticDetailBannerResponse::class.java
                                ) ?: return@let
                                handleResult(bannerModel, it.optString("utScm"))
                            }
                        }
                }

                override fun onSystemError(code: Int, response: MtopResponse?, obj: Any?) {}
            }).startRequest()
    }


    /**
     * 曝光banner
     */
    private fun trackExpose(scm: String?) {
        // Reports one exposure for the "resource_bit" block with the scm from the reply, the same
        // block name the click uses.
        UTTrackHelper.exposeSimple(this, "resource_bit", "1", scm)
    }

    companion object

}
