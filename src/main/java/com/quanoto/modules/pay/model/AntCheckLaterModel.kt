package com.quanoto.modules.pay.model

import java.io.Serializable

/**
 *  支付宝月付/花呗分期信息
 */

data class AntCheckLaterModel @JvmOverloads constructor(var period: Int? = null,
                                                        var rate: Int? = null,
                                                        var discountRate: Int? = null) : Serializable


//period	Integer	期数
//rate	Integer	费率，取值范围0~1000。例如年化费率15%，取值 150。
//discountRate	Integer	账单折扣，即费率减免，取值范围1~1000，省略时默认为1000。 1000表示无减免，100表示折扣1%，即为免息。例如，费率15%，可减免百分之30，折扣=100*(1-30%)=70
