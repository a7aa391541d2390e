/*
 * Keeps an in-memory set of goods ids fetched from the server, which containsGoodsId checks. Once
 * registerAppListener has been called, each move to the background turns the enabled flag on, and
 * every later return to the foreground fetches the list again. A foreground event before any
 * background event does nothing. The copy-on-write set lets lookups from other threads run while
 * an update is in progress.
 */
package com.quanoto.goodsdetail.categorydetail

import app.util.AppContextHolder
import com.alibaba.fastjson.JSONObject
import com.quanoto.app.ForegroundTracker
import com.quanoto.interactor.ApiRequest
import com.quanoto.interactor.Status
import com.quanoto.interactor.ApiCalls
import app.log.KLog
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.GlobalScope

/**
 * 父品类商品和普通商品 详情切换处理Helper
 */
object CategorySwitchHelper {
    // 商品切换功能总开关，默认不开启
    private var enabled = false

    // 父品类商品ids
    private val goodsIds = CopyOnWriteArraySet<String>()

    /**
     * Returns false until the first successful fetch fills the set.
     */
    fun containsGoodsId(goodsId: String): Boolean = goodsIds.contains(goodsId)

    /**
     * 注册监听前后台切换
     */
    fun registerAppListener() {
        ForegroundTracker.init(AppContextHolder.context).addListener(AppStateListener())
    }

    // 拉取父品类商品ids，成功后替换本地缓存
    fun fetchGoodsIds() {
        // Asynchronous POST on the global scope; the callback receives the status and the parsed
        // JSON body.
        ApiCalls.requestAsync<Any, JSONObject>(ApiRequest
            .Builder("mtop.quanoto.goodsdetail.catgood.get")
            .setPost(true)
            .build(),
            JSONObject::class.java,
            GlobalScope,
            null,
            {
                if (it.status == Status.SUCCESS) {
                    val data = it.data?.getJSONArray("goodsIds")
                    // A missing goodsIds array is logged and the current set is kept. An error
                    // status is also logged, and any other status is ignored.
                    if (data == null) {
                        KLog.error(
                            "detail",
                            "updateCategoryGoodsIdList",
                            "goodsIdList==null"
                        )
                    } else {
                        val echo: MutableList<String> = ArrayList()
                        for (v in data) {
                            // Null entries are skipped and other values are converted with
                            // toString, so the number 123 becomes "123".
                            val value = v?.toString()
                            value?.let { echo.add(value) }
                        }
                        // The set is only touched once the whole array has been converted. Ids kept
                        // by the new list stay visible to readers throughout the update.
                        goodsIds.retainAll(echo.toHashSet())
                        // An empty array from the server clears the set.
                        goodsIds.addAll(echo)
                    }
                } else if (it.status == Status.ERROR) {
                    KLog.error("detail", "updateCategoryGoodsIdList", "net error")
                }
            })
    }

    class AppStateListener : ForegroundTracker.ForegroundListener {
        override fun onForeground() {
            // 开关未开启，跳过流程
            if (!enabled) {
                return
            }
            fetchGoodsIds()
        }

        override fun onBackground() {
            enabled = true
        }
    }
}
