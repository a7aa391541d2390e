/*
 * Serializable payment method entry holding display fields, activity and installment lists, and
 * the chosen installment period.
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

data class PayWay(
    var available: Int = 0,
    var activityInfo: MutableList<ActivityInfo>? = null,
    var expand: Int = 0,
    var name: String? = null,
    var showLine: Int = 0,
    var iconUrl: String? = null,
    var value: Int = 0,
    var order: Int = 0,
    var extIconUrl: String? = null,
    var freeText: String? = null,
    var payWayTips: String? = null,
    var unavailableTitle: String? = null,
    var installmentInfos: MutableList<InstallmentInfo>? = null,
    var selectedInstallmentPeriod: Int = 0
) : Serializable {
    /*
    第一个 status 为 1 的分期的期数，没有则取第一个分期；无分期时为 0
     */
    fun getDefaultSelectedInstallmentPeriod(): Int {
        val infos = installmentInfos ?: return 0
        return if (infos.isEmpty()) {
            0
        } else {
            // The return inside let leaves the whole function, e.g. periods 3 (status 0) and 6
            // (status 1) give 6; only with no status-1 entry does it fall through to the first
            // period.
            infos.firstOrNull {
                it.status == 1
            }?.let {
                return it.period
            }
            infos[0].period
        }
    }
}
