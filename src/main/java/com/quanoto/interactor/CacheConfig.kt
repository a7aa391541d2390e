/*
 * Holds cache settings that can only be built through CacheConfigBuilder. Its defaults are mode 2,
 * memSize 0, limitSize 10 and no encryption. Only limitSize has a fluent setter; the rest are
 * plain vars.
 */
package com.quanoto.interactor

data class CacheConfig private constructor(
    val module: String,//缓存module
    val mode: Int,//缓存模式
    val memSize: Long,//内存缓存
    val limitSize: Long,//磁盘缓存容量
    val isEncrypted: Boolean,//加密
) {

    class CacheConfigBuilder(val module: String) {

        var mode = 2 //缓存模式
        var memSize = 0L//内存缓存
        var limitSize = 10L //磁盘缓存容量
        var encrypted = false //是否加密

        fun limitSize(limitSize: Long): CacheConfigBuilder {
            this.limitSize = limitSize
            return this
        }

        fun build() = CacheConfig(module, mode, memSize, limitSize, encrypted)
    }
}
