/*
 * Wraps GoodsPickerView as a Weex component that a Weex page can drive. Once the host view is
 * initialized, it gets a listener that turns goods changes and add clicks into onGoodsChange and
 * onAddClick events for the page. The page sets the maxCount prop, pushes a list as a JSON string
 * through setGoodsList and reads it back through the getGoodsList callback. Every call goes
 * through hostView, so calls made while it is null do nothing.
 */
package com.quanoto.modules.seeding.faq.widget

import android.content.Context
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.base.util.LogUtils
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo
import com.taobao.codetrack.sdk.util.ReportUtil
import org.apache.weex.WXSDKInstance
import org.apache.weex.annotation.JSMethod
import org.apache.weex.bridge.JSCallback
import org.apache.weex.ui.action.BasicComponentData
import org.apache.weex.ui.component.WXComponent
import org.apache.weex.ui.component.WXComponentProp
import org.apache.weex.ui.component.WXVContainer

class WXGoodsPickerView : WXComponent<GoodsPickerView>{
    constructor(instance: WXSDKInstance?, parent: WXVContainer<*>?, basicComponentData: BasicComponentData<*>?) : super(instance, parent, basicComponentData)

    override fun initComponentHostView(context: Context): GoodsPickerView {
        return GoodsPickerView(context)
    }

    override fun onHostViewInitialized(host: GoodsPickerView?) {
        super.onHostViewInitialized(host)
        // With a null host no listener is set, so no events reach the page.
        host?.onGoodsChangeListener = object : GoodsPickerView.OnGoodsChangeListener {
            override fun onGoodsChange(goodsList: List<ArticleDetailGoodsVo>?) {
                val map = mutableMapOf<String, Any>()
                //序列化并发送
                map.put("goodsList", JsonUtils.toJSONString(goodsList))
                fireEvent("onGoodsChange", map)
            }

            override fun onAddClick() {
                fireEvent("onAddClick")
            }
        }
    }
    /**
     * 设置可操作商品个数
     */
    @WXComponentProp(name = "maxCount")
    fun setMaxCount(count: Int) {
        hostView?.maxCount = count
    }

    /**
     * 读取商品清单
     */
    @JSMethod
    fun getGoodsList(callback: JSCallback){
        // The list goes into the map as is, while onGoodsChange sends a JSON string; when hostView
        // is null the callback is never invoked.
        hostView?.let {
            val goodsList = it.goodsList
            val map = mutableMapOf<String, Any>()
            map.put("goodsList",goodsList)
            callback.invoke(map)
        }
    }

    /**
     * 设置商品清单
     */
    @JSMethod
    fun setGoodsList(json: String){
        if (hostView != null) {
            try {
                // A parse exception is only logged, and a null parse result leaves the current
                // list unchanged.
                val goodsList = JsonUtils.parseArray(json, ArticleDetailGoodsVo::class.java)
                goodsList?.let {
                    hostView?.goodsList = it
                }

            } catch (e: Exception) {
                LogUtils.log(e)
            }
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-270161237)
        }
    }
}
