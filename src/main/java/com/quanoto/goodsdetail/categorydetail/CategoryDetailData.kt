/*
 * Pulls category-detail pieces out of a page response. parseData runs three independent parsers
 * over the same root object, and each one stores a nullable object or a flag. A missing level
 * anywhere along a path leaves that result null or false, replacing what an earlier call stored.
 */
package com.quanoto.goodsdetail.categorydetail

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * 父品类详情页数据对象，
 * 属性涵盖klGoodsCategoryCommonData、klGoodsTradeCommonData模块的字段
 */
class CategoryDetailData {

    // klGoodsCategoryCommonData模块字段
    var fields: JSONObject? = null

    // klGoodsTradeCommonData商品属性模块字段
    var commonVO: JSONObject? = null

    @JvmField var hasCategoryContainer: Boolean = false

    /**
     * Returns null when fields was never parsed or lacks the key.
     */
    fun getField(key: String): String? {
        return fields?.getString(key)
    }

    /**
     * 解析数据
     */
    fun parseData(data: JSONObject?) {
        parseCommonData(data)
        parseTradeData(data)
        parseHierarchy(data)
    }

    // 解析 hierarchy structure 是否有 父品类容器
    fun parseHierarchy(data: JSONObject?) {
        val hierarchy = data?.getJSONObject("hierarchy")
        val structure = hierarchy?.getJSONObject("structure")
        val structArray: JSONArray? = structure?.getJSONArray("categoryDetailContainer")
        // True whenever the key exists, even if the array is empty.
        hasCategoryContainer = structArray != null
    }

    /**
     * 解析数据接口数据
     */
    fun parseCommonData(data: JSONObject?) {
        val moduleData = data?.getJSONObject("data")?.getJSONObject("klGoodsCategoryCommonData")
        val moduleField = moduleData?.getJSONObject("fields")
        fields = moduleField
    }

    /**
     * 解析数据接口数据
     */
    fun parseTradeData(data: JSONObject?) {
        val moduleData = data?.getJSONObject("data")?.getJSONObject("klGoodsTradeCommonData")
        val moduleField = moduleData?.getJSONObject("fields")
        // commonVO sits one level deeper, inside the fields object of the trade module.
        commonVO = moduleField?.getJSONObject("commonVO")
    }

    companion object
}
