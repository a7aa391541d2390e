/*
 * Quantity stepper for a SKU buy layer, built on an inflated counter binding. setData registers a
 * plus/minus listener on the counter, then setViews sets the label, stock text and counter bounds
 * from the given SkuBO. Each tap proposes a new quantity, which getBuyLayerData clamps against
 * stock and purchase limits before asking BuyNowManager for fresh BuyLayerData. A successful
 * result is handed to skuNumLListener, while failures are dropped. The binding is inflated during
 * init, so setData and getNum can run any time after construction.
 */
package com.quanoto.sku.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.util.StringHelper
import bindings.NumCounterBinding
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.sku.SkuTracker
import com.quanoto.sku.manager.BuyBuilder
import com.quanoto.sku.manager.BuyNowManager
import com.quanoto.sku.model.BuyLayerData
import com.quanoto.sku.model.GoodsXiangouMap
import kotlin.math.max
import kotlin.math.min

class SkuNumLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: NumCounterBinding
    /**
     * Receives each successful BuyLayerData response; when it is null, responses are discarded.
     */
    var skuNumLListener: BuyDataListener? = null

    interface BuyDataListener {
        fun onBuyDataUpdated(data: BuyLayerData)
    }

    init {
        initView()
    }

    /**
     * Clamps the proposed quantity before the request. For example, i=0 becomes 1, then minBuyNum
     * 3 raises it to 3, and with accountLimitBuyCount 5 and accountBuyCount 4 it drops to min(3,
     * 1) = 1.
     */
    private fun getBuyLayerData(i: Int, bo: SkuInfoView.SkuBO) {
        var num = max(i, 1)
        var skuId: String? = null
        if(bo.skuDataModel?.currSelectedSku != null){
            skuId = bo.skuDataModel?.findSelectedSkuId()
            // A selected SKU with no stock always requests quantity 1.
            if((bo.skuDataModel?.currStore ?: 0) <= 0 ){
                num = 1
            }
        }
        val xiangoumap = bo.skuDataModel?.findSelectedXiangouMap()
        if(xiangoumap != null){
            num = max(xiangoumap.minBuyNum, num)
            // An accountLimitBuyCount of 0 skips the account cap entirely.
            if(xiangoumap.accountLimitBuyCount != 0){
                //disable 被限制购买
                num = if(!xiangoumap.disable){
                    min(num, xiangoumap.accountLimitBuyCount - xiangoumap.accountBuyCount)
                }else{
                    min(num, 1)
                }
            }
        }

        BuyNowManager.showFloatLayerNew(
            BuyBuilder()
                .setContext(context)
                .setGoodsId(bo.skuDataModel?.goodsId.toString())
                .setQuantity(num)
                .setSkuId(skuId),
            object : CallbackHolder.Callback2<BuyLayerData> {
                override fun onSuccess(data: BuyLayerData) {
                    skuNumLListener?.onBuyDataUpdated(data)
                }
                // A failed request leaves the listener uncalled.
                override fun onFail(code: Int, msg: String?) {
                }
            }
        )
    }

    /**
     * Picks a threshold, which is minBuyNum when above 1 and accountLimitBuyCount otherwise. It
     * returns the map's desc if the threshold is positive and stock is above 10 or covers the
     * threshold. Failing that, stock of 10 or less yields a remaining-count text, or the
     * out-of-stock text at zero. For example, minBuyNum 5 with stock 3 gives the count text for 3,
     * while no map with stock 20 returns null.
     */
    private fun getLeftDesc(leftNum: Long, xiangouMap: GoodsXiangouMap?): String? {
        var desc: String? = null
        // The zero floor only affects the comparison, since both branches then reassign the raw
        // value.
        var minBuyNum = max(0, xiangouMap?.minBuyNum ?: 0)
        if (minBuyNum > 1) {
            minBuyNum = xiangouMap?.minBuyNum?: 0
        } else {
            minBuyNum = xiangouMap?.accountLimitBuyCount ?: 0
        }
        if (minBuyNum > 0 && (leftNum > 10 || minBuyNum <= leftNum)) {
            desc = xiangouMap?.desc
        }else if(leftNum <= 10){
            if (leftNum > 0) {
                desc = String.format("仅剩%d件", leftNum)
            } else {
                desc = "库存不足"
            }
        }
        return desc
    }

    private fun initView(){
        binding = NumCounterBinding.inflate(LayoutInflater.from(context), this, true)
        binding.counter.setUpdateNumAfterReq(true)
    }

    private fun setViews(bo: SkuInfoView.SkuBO){
        //库存文案
        val xiangouMap = bo.skuDataModel?.findSelectedXiangouMap()
        val limitNum = bo.skuDataModel?.currStore ?: 0
        val leftDesc = getLeftDesc(limitNum.toLong(), xiangouMap)
        if (leftDesc != null) {
            binding.valueText.visibility = View.VISIBLE
            binding.valueText.text = leftDesc
        } else {
            // A null description clears the text but leaves visibility as it was.
            binding.valueText.text = null
        }
        // A non-empty alert takes this branch, in which the maximum is capped at the number getNum
        // reports right after setText.
        if (bo.buyLayerData?.goodsFloat != null && StringHelper.isNotEmpty(bo.buyLayerData?.goodsFloat?.alert)) {
            //非限购弹窗
            binding.labelText.visibility = View.VISIBLE
            binding.labelText.text = bo.buyLayerData?.goodsFloat?.alert
            SkuTracker.onBuyClick(context)

            binding.counter.setText(bo.buyLayerData?.goodsFloat?.originNum ?: 1)
            binding.counter.setMax(getNum())
            binding.valueText.visibility = View.GONE
        } else {
            //限购类弹窗
            binding.labelText.visibility = View.GONE
            binding.valueText.visibility = View.VISIBLE

            // These are defaults, and the limit branches below may override them.
            binding.counter.setInitialNum(bo.buyLayerData?.goodsFloat?.originNum ?: 1)
            binding.counter.setMin(xiangouMap?.minBuyNum ?: 1)
            binding.counter.setMax(bo.skuDataModel?.currStore ?: 0)

            val leftNum = bo.skuDataModel?.currStore ?: 0
            if (xiangouMap != null) {
                if (xiangouMap.accountLimitBuyCount != 0){
                    if(!xiangouMap.disable){//限购
                        // For example, a limit of 5 with 2 already bought leaves 3, so stock 10
                        // gives a maximum of 3.
                        val ableBuyNum = xiangouMap.accountLimitBuyCount - xiangouMap.accountBuyCount
                        binding.counter.setAllNormal()
                        binding.counter.setMin(max(xiangouMap.minBuyNum, 1))
                        binding.counter.setMax(min(leftNum, ableBuyNum))
                    }else{//禁购
                        // Disabled purchase sets the maximum to 0 and greys the counter, showing
                        // defaultNum floored at 1.
                        binding.counter.setInitialNum(max(xiangouMap.defaultNum, 1))
                        binding.counter.setMax(0)
                        binding.counter.setText(max(xiangouMap.defaultNum, 1))
                        binding.counter.setAllAsh()
                    }
                }else{//无限制
                    binding.counter.setMin(max(xiangouMap.minBuyNum, 1))
                    binding.counter.setMax(leftNum)
                }
            }else{
                binding.counter.setMin(1)
                binding.counter.setMax(leftNum)
            }
        }
    }

    /**
     * Each call replaces the listener, so taps always use the most recently passed skuBO.
     */
    fun setData(skuBO: SkuInfoView.SkuBO){
        binding.counter.setListener(object : SkuNumCounter.NumChangeListener {
            override fun add(currentNum: Int) {
                // The current counter value plus one is used, not the callback argument, and
                // getBuyLayerData may still clamp it.
                getBuyLayerData(binding.counter.getNum() + 1, skuBO)
                SkuTracker.onPageExposure(context)
            }
            override fun onMinus(currenNum: Int) {
                getBuyLayerData(binding.counter.getNum() - 1, skuBO)
                SkuTracker.onShareClick(context)
            }
            override fun maxSize(maxNumSize: Int) {

            }
        })

        setViews(skuBO)
    }

    fun getNum(): Int{
        return binding.counter.getNum()
    }

}
