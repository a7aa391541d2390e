/*
 * Holds cashier page render data and derives display state from it: a payment countdown, the
 * default instalment period and the selected pay option. Expiry methods go through
 * getExpiringTimeStamp, which adds the stored expireTime duration to the current clock, so the
 * remaining time is about that duration. updatePayWaySelectStatus writes the selection that
 * getDefaultPayWayCode reads.
 */
package com.quanoto.modules.pay.nativepaypage

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

data class CashierPageRenderVOMerged(
    var cashierOrderNo: String? = null,             // 收银台订单号
    var expireTime: ExpireTimeVOMerged? = null, // 收银台过期时间
    var payToolPayVOList: String? = null,           // 支付工具项列表
    var payOptionList: List<PayOptionMerged>? = null,      // 支付方式列表
    var orderAmount: String? = null,                // 订单总额
    var payAmount: String? = null,                  // 支付总额
    var title: String? = null,                      // 收银台标题
    var cashierExtraInfo: JSONObject? = null,       // 收银台额外信息
    var noticeInfoList: List<NoticeInfoVOMerged>? = null,  // 提示信息列表
    var autoSubmit: Boolean = false,                   // 是否自动提交
    var medicineHKDomain: String? = null
) : Serializable {

    /**
     * @return 未支付将被取消的倒计时提示文案，已过期时返回 null
     */
    fun backDetentionMessage(): String? {
        // The two clock reads cancel, leaving the stored expireTime in milliseconds, so a null,
        // zero or negative value gives no message.
        val timeDuration = getExpiringTimeStamp() - System.currentTimeMillis()
        if (timeDuration <= 0) {
            return null
        }
        // 拆分为 [天, 小时, 分钟]
        val times = splitDuration(timeDuration)
        val days = times[0]
        val hours = times[1]
        val minutes = times[2]
        // Days are left out of the text when zero.
        return if (days > 0) {
            "订单在" + days + "天" + hours + "小时" + minutes + "分钟内未支付将被取消，请尽快完成支付"
        } else "订单在" + hours + "小时" + minutes + "分钟内未支付将被取消，请尽快完成支付"
    }

    fun countDownTimeFormat(): String {
        // Whole days of remaining time at 86400000 ms each: 90000000 ms gives 1 and picks the day
        // pattern, while 86399999 ms gives 0.
        val day = (getExpiringTimeStamp() - System.currentTimeMillis()) / 86400000L
        return if (day > 0) {
            "d天HH:mm:ss"
        } else "HH:mm:ss"
    }

    fun getDefaultHuabeiPeriod(): Int {
        if (payOptionList != null) {
            var huabeiOption: PayOptionMerged? = null
            // Only the first option with a non-empty instalment list is used, and later options
            // are never checked.
            for (option in payOptionList!!) {
                if ((option.instalmentsDetailCOS != null) && (option.instalmentsDetailCOS!!
                        .isNotEmpty())
                ) {
                    huabeiOption = option
                    break
                }
            }
            if (huabeiOption == null || huabeiOption.instalmentsDetailCOS == null) {
                return 0
            }
            for (detail in huabeiOption.instalmentsDetailCOS!!) {
                // The first detail with status 1 decides the period, and a missing period or no
                // such detail yields 0.
                if (detail.status == 1) {
                    return detail.period ?: 0
                }
            }
            return 0
        }
        return 0
    }

    /**
     * 更新支付方式的选中状态
     *
     * @param currentSelectedPayWayCode 当前选中的支付方式码
     */
    fun updatePayWaySelectStatus(currentSelectedPayWayCode: String) {
        if (payOptionList != null) {
            for (option in payOptionList!!) {
                // Every option is rewritten, so earlier selections are cleared, and options
                // sharing the code all become selected.
                if (option.payOptionCode == currentSelectedPayWayCode) {
                    option.selected = true
                } else {
                    option.selected = false
                }
            }
        }
    }

    /**
     * 获取当前选中的支付方式码
     */
    fun getDefaultPayWayCode(): String? {
        if (payOptionList != null) {
            for (payOption in payOptionList!!) {
                // A null selected flag counts as not selected.
                if (payOption.selected == true) {
                    return payOption.payOptionCode
                }
            }
        }
        return null
    }

    /**
     * 获取当前动态的过期时间戳
     */
    fun getExpiringTimeStamp(): Long {
        return System.currentTimeMillis() + (expireTime?.expireTime ?: 0L)
    }

    /**
     * 判断倒计时是否已经结束了
     *
     * @return true 倒计时结束
     */
    fun isCountDownOver(): Boolean {
        // Both sides share the same clock base, so this is true only when the stored duration is
        // zero, negative or null.
        return System.currentTimeMillis() >= getExpiringTimeStamp()
    }

}
