package com.quanoto.sku.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.sku.SkuBuyLayerHelper
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import app.util.StringHelper
import app.util2.MapUtils
import bindings.SkuDetailBinding
import com.quanoto.R
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.sku.SkuTracker
import com.quanoto.sku.datamodel.SkuDataModel
import com.quanoto.sku.manager.BuyBuilder
import com.quanoto.sku.model.BuyLayerData
import com.quanoto.sku.model.SkuPair
import router.RouteRequest
import router.RouterInitializer
import java.io.Serializable
import java.util.ArrayList

/**
 * BUY页面的主体布局  包含图片 价格和sku选择信息布局
 */
class SkuInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, SkuNumLayout.BuyDataListener {

    /**
     * Set only in initView during construction; every other method reads it, so none of them can
     * run before init completes.
     */
    private lateinit var binding: SkuDetailBinding

    /**
     * Called only when the icon view is clicked; if it is null, that click still records the
     * tracking event.
     */
    var skuViewListener: SkuViewListener? = null
    /**
     * Shared state that is handed to the child layouts in their setData and setButtonInfo calls;
     * notify and onBuyDataUpdated replace its fields before re-rendering.
     */
    var skuBO: SkuBO = SkuBO()

    /**
     * 数据封装
     * skuDataModel：sku相关
     * fromHashCode：自定义
     * buyLayerData：购买信息
     */
    class SkuBO : Serializable {
        // setImageInfo, setPreSaleBottomTips and the image click path dereference this with !!, so
        // it must be non-null before createViews or setInfo runs.
        var skuDataModel: SkuDataModel? = null
        var fromHashCode = 0
        var fromSource = 1
        var action: Int? = null
        var buyLayerData: BuyLayerData? = null
        var extraData: BuyBuilder.ExtraData? = null
        var extraString: String? = null
    }

    init {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        setBackgroundResource(R.color.o8)
        // Inflates the layout with this view as the parent, so the child views sit directly inside
        // this vertical LinearLayout.
        binding = SkuDetailBinding.inflate(LayoutInflater.from(context), this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 270 dp is converted to pixels for the current screen density.
        minimumHeight = DensityUtils.dpToPx(270F)
        binding.iconView.setOnClickListener(this)
        binding.imageView.setOnClickListener(this)
        // Each child layout gets a reference back to this view or its listener, so changes made in
        // those children can call back here and trigger a full refresh.
        binding.propertyLayout.setSkuInfoView(this)
        binding.insuranceLayout.skuInfoView = this
        binding.numLayout.skuNumLListener = this
        binding.bottomLayout.skuInfoView = this

    }

    // 设置sku主图
    private fun setImageInfo() {
        val skuDataModel = skuBO.skuDataModel!!
        var imageUrl = skuDataModel.defaultImageUrl
        // The tag records which property id's image is shown, and onClick uses it as the key into
        // colorImageDataMap; if no selected property matches, the tag stays "default".
        binding.imageView.tag = "default"
        val selectedMap = skuBO.skuDataModel!!.selectedMap
        val colorImageDataMap = skuBO.skuDataModel!!.colorImageDataMap
        if (!MapUtils.isEmpty(selectedMap) && !MapUtils.isEmpty(colorImageDataMap)) {
            val keySet = colorImageDataMap.keys
            val keyList = ArrayList<String>()
            // Keeps only the selected property ids that have a color image entry, in the order of
            // selectedMap.values; for example, selected values [c1, s2] with map keys {c1} leave
            // [c1].
            keyList.addAll(selectedMap.values)
            keyList.retainAll(keySet)
            val size = keyList.size
            for (i in 0 until size) {
                val propertyId = keyList[i]
                // The tag is set before the URL check, so an id with an empty URL is overwritten
                // by the next id; if none has a URL, the tag ends on the last id while the default
                // image is shown.
                binding.imageView.tag = propertyId
                val pair = colorImageDataMap[propertyId] ?: continue
                val url = pair.first
                if (StringHelper.isNotEmpty(url)) {
                    imageUrl = url
                    break
                }
            }
        }
        // Loads the chosen URL at a size of 70 by 70 into the main image.
        val builder = ImageOptions2().setUrl(imageUrl).setSize(70, 70)
        ImageLoaderManager.displayImage(builder.setDraweeView(binding.imageView))
    }

    /**
     * Re-renders every section from the current skuBO; both notify and onBuyDataUpdated call it
     * after updating state.
     */
    private fun setInfo() {
        setImageInfo()
        setPriceInfo()
        setNumInfo()
        setInsurance()
        setPreSaleBottomTips()
        setPromotionBottomTips()
        setButtonInfo()
    }

    // 保障服务
    private fun setInsurance() {
        // The insurance row is shown only when insurance data exists and setData accepts it; if
        // setData returns false, the row is hidden.
        if (skuBO.skuDataModel?.insuranceDataModel == null ) {
            binding.insuranceLayout.visibility = GONE
        } else if (binding.insuranceLayout.setData(skuBO)){
            binding.insuranceLayout.visibility = VISIBLE
        } else {
            binding.insuranceLayout.visibility = GONE
        }

    }

    // 设置BUY页面的预售banner banner内容来自当前选中的sku
    private fun setPreSaleBottomTips() {
        val skuDataModel = skuBO.skuDataModel!!
        val skuInfo = skuDataModel.currSelectedSku
        // The presale banner appears only when the selected SKU has preSale equal to 1, and its
        // text comes from preSaleDesc.
        if (skuInfo != null && skuInfo.preSale == 1) {
            binding.quantityText.visibility = VISIBLE
            binding.quantityText.text = skuInfo.preSaleDesc
        } else {
            binding.quantityText.visibility = GONE
        }
    }

    fun createViews() {
        // Removes the old property rows first so that calling this again rebuilds the rows rather
        // than adding duplicates.
        binding.propertyLayout.removeSkuPropertyLayouts(binding.propertyLayout.container)
        binding.propertyLayout.inflateView(skuBO.skuDataModel)
        setInfo()
    }

    fun notify(msg: QuanotoMessage?, skuDataModel: SkuDataModel?) {
        // Returns early on null input; any what code other than 110 or 111 is also ignored.
        if (msg == null || skuDataModel == null) {
            return
        }
        val what = msg.mWhat
        // 110: 选中属性变化, 111: 刷新全部属性状态
        if (what == 110) {
            skuBO.skuDataModel = skuDataModel
            // Code 110 only updates the state of the existing property buttons, while 111 rebuilds
            // all property rows through createViews.
            SkuBuyLayerHelper.refreshPropertyButtons(skuBO.skuDataModel, binding.propertyLayout)
            // 增加服务保障数据刷新
            binding.insuranceLayout?.updateInsuranceDataModel(skuDataModel)
            setInfo()
        } else if (what == 111) {
            skuBO.skuDataModel = skuDataModel
            createViews()
        }
    }

    // 数量接口回调，处理数据同步
    override fun onBuyDataUpdated(buyLayerData: BuyLayerData) {
        // Called by the quantity layout; the new buy data is stored before setInfo so that every
        // section renders with it.
        skuBO.buyLayerData = buyLayerData
        setInfo()
    }

    override fun onClick(v: View) {

        when ( v.id) {
            R.id.icon_view -> {
                skuViewListener?.onSkuClose()
                SkuTracker.onCartClick(context)
            }

            R.id.image_view -> {
                // Reads the tag written by setImageInfo; if there is no entry for it in the map,
                // nothing opens.
                val colorTag = binding.imageView.tag as String
                val colorImageDataMap = skuBO.skuDataModel!!.colorImageDataMap
                if (MapUtils.isEmpty(colorImageDataMap)) {
                    return
                }
                val pair: SkuPair<String, Int> = colorImageDataMap[colorTag]?:return

                // The second value of the pair is the start index into colorImageUrlList for the
                // enlarged picture page.
                var position = pair.second

                RouterInitializer.createRouter(context)
                    .page("productEnlargedPicturesPage")
                    .withSerializable<RouteRequest>("image_url_list", skuBO.skuDataModel!!.colorImageUrlList)
                    .withSerializable<RouteRequest>("position", position)
                    .withSerializable<RouteRequest>("show_page_indicator", false)
                    .withSerializable<RouteRequest>("image_laebl_list", skuBO.skuDataModel!!.colorLabelList)
                    .start()

            }

            else -> {}
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Replaces the parent's height spec with an AT_MOST limit of the popup's maximum height,
        // so the content never grows past it.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(SkuPopupActivity.maxPopupHeight(), View.MeasureSpec.AT_MOST))
    }

    private fun setButtonInfo() {
        binding.bottomLayout.setButtonInfo(skuBO)
    }

    private fun setNumInfo() {
        binding.numLayout.setData(skuBO)
    }

    @SuppressLint("SetTextI18n")
    private fun setPriceInfo() {
        binding.priceLayout.setData(skuBO.skuDataModel)
    }

    private fun setPromotionBottomTips() {
        // The title text is always hidden.
        binding.titleText.visibility = GONE
    }

    interface SkuViewListener {
        fun onSkuClose()
    }

    fun skuNumLayout() = binding.numLayout
}
