/*
 * Holds one report entry: a category, a timestamp, three string-keyed maps for indexes, metrics
 * and extra info, an optional Plugin and a send-immediately flag, all mutable and starting empty,
 * zero or null.
 */
package com.quanoto.apm.apmsdk.report

import app.plugin.Plugin
import com.quanoto.annotation.NotProguard

import java.util.HashMap

/**
 * 信息
 */
class Issue : NotProguard {

    /**
     * 分类
     */
    var category: String? = ""

    /**
     * 时间
     */
    var time : Long = 0

    /**
     * 索引
     */
    var indexs: MutableMap<String, Any?> = HashMap()

    /**
     * 内容
     */
    var metrics: MutableMap<String, Any?> = HashMap()

    /**
     * 额外信息
     */
    var info : MutableMap<String, Any?> = HashMap()

    var sendImmediately : Boolean = false

    var plugin: Plugin? = null

    override fun toString(): String {
        return "Issue(category=$category, time=$time, indexs=$indexs, metrics=$metrics, info=$info, plugin=$plugin, sendImmediately=$sendImmediately)"
    }


}
