/*
 * Splits a millisecond duration into time units and maps payment type strings to numeric codes.
 */
package com.quanoto.modules.pay.nativepaypage

fun splitDuration(duration: Long): LongArray {
    //先获取天（每天 24 * 60 * 60 * 1000毫秒）
    val day = duration / (24 * 60 * 60 * 1000)
    // Each unit subtracts the larger units already counted, e.g. 90061001 ms gives [1, 1, 1, 1, 1]
    // for day, hour, minute, second and millisecond.
    val hour = duration / (60 * 60 * 1000).toLong() - day * 24
    val min = duration / (60 * 1000) - day * 24 * 60 - hour * 60
    val s = duration / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60
    val ms = duration % 1000
    return longArrayOf(day, hour, min, s, ms)
}

/**
 * 1、含有关键字ALIPAY_WITHHOLD_FM则为100
 * 2、含有关键字ALIPAY_HUABEIFQ则为91
 * 3、含有关键字ALIPAY_则为5
 * 4、含有关键字WECHAT_则为52
 * 5、含有关键字CHINA_PAY_则为90
 * 6、含有关键字ALLINPAY_WECHAT_NATIVE则为5522
 */
fun getPayTypeCode(payType: String?): Int {
    // Matching ignores case and the first matching branch wins, so ALIPAY_HUABEIFQ_X yields 91
    // before the broader ALIPAY_ branch; null or no match yields 0.
    return when {
        payType == null -> {
            0
        }
        payType.uppercase().contains("ALIPAY_WITHHOLD_FM") -> {
            100
        }
        payType.uppercase().contains("ALIPAY_HUABEIFQ") -> {
            91
        }
        payType.uppercase().contains("ALIPAY_") -> {
            5
        }
        payType.uppercase().contains("WECHAT_") -> {
            52
        }
        payType.uppercase().contains("CHINA_PAY_") -> {
            90
        }
        payType.uppercase().contains("ALLINPAY_WECHAT_NATIVE") -> {
            5522
        }
        else -> {
            0
        }
    }
}
