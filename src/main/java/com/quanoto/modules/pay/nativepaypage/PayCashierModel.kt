/*
 * Holds serializable cashier state: the pay ways, an expiry timestamp, and the user's chosen pay
 * method and installment period. Every expiry check compares expiringTimeStamp with the current
 * clock, so the same object can give different answers over time. validateBeforePay allows payment
 * only while the order has not expired and a nonzero method is selected. selectPayMethod changes
 * the selection only for a pay way in payWayList whose available is not 0.
 */
package com.quanoto.modules.pay.nativepaypage

import app.util.ToastUtils
import java.io.Serializable

data class PayCashierModel(
    var isFictitiousOrder: Boolean? = false,
    var payOvertimeTitle: String? = null,
    var cashierTitle: String? = null,
    var lineIndex: Int? = 0,
    var payWayList: List<PayWay>? = null,
    var defaultPayWay: PayWay? = null,
    var foldText: String? = null,
    var remainSecond: Long = 0,
    var payAmount: String? = null,
    var foldIndex: Int = 0,
    var isDepositOrder: Boolean = false,
    var unavailableTitle: String? = null,
    var unavailableDescTitle: String? = null,
    var unavailableDesc: String? = null,
    var unavailableErrorMsg: String? = null,
    var unavailableErrorMsg4IOS: String? = null,
    var autoSubmit: Boolean = false,
    var medicineHKDomain: String? = null,
    var authInConsistNotice: String? = null,
    var cashierAuthInConsistentVO: PayCasierAuthInconsistant? = null,
    var cashierAuthAnchorType: Int = 0,
    var scmInfo: String? = null,
    var expiringTimeStamp: Long = 0, //交易过期时间
    /**
     * 用户选中的支付方式
     */
    var selectedPayMethodValue: Int? = null,
    /**
     * 用户选中的分期期数, 非必传
     */
    var selectedHuabeiPeriod: Int? = null,
    var showFold: Boolean? = null
) : Serializable {

    /**
     * 过期时间大于1天显示d天HH:mm:ss
     * 过期时间小于1天显示HH:mm:ss
     */
    fun countDownTimeFormat(): String {
        // Integer division truncates, so 36 hours left gives 1 and 23 hours gives 0. This returns
        // a format pattern, not the formatted remaining time.
        val dayTime = (expiringTimeStamp - System.currentTimeMillis()) / 1000 / 60 / 60 / 24
        return if (dayTime > 0) {
            "d天HH:mm:ss"
        } else {
            "HH:mm:ss"
        }
    }

    /**
     * @return 返回后拦截文案
     */
    fun backDetentionMessage(): String? {
        val now = System.currentTimeMillis()
        val delta = expiringTimeStamp - now
        // An expired or exactly-due order gets no retention message.
        if (delta <= 0) {
            return null
        }
        // The first three entries of the result are read as days, hours and minutes.
        val times = splitDuration(delta)
        val day = times[0]
        val hure = times[1]
        val minute = times[2]
        return if (day > 0) {
            "订单在${day}天${hure}小时${minute}分钟内未支付将被取消，请尽快完成支付"
        } else {
            "订单在${hure}小时${minute}分钟内未支付将被取消，请尽快完成支付"
        }
    }


    /**
     * 支付前校验，可能会执行拦截
     */
    fun validateBeforePay(): Boolean {

        //根据规则拦截
        if (isCountDownOver()) {
            // Expiry blocks payment silently, with no toast.
            return false
        }

        //是否选中支付方式
        val selectPayMethodValue = selectedPayMethodValue
        // A value of 0 counts as no selection, the same as null.
        if (selectPayMethodValue == null || selectPayMethodValue == 0) {
            ToastUtils.show("请选择支付方式哦～")
            return false
        }
        return true
    }


    /**
     * Returns the error text only when there are no pay ways and that text is non-empty.
     */
    fun errorAlertMessage(): String? {
        return if (payWayList.isNullOrEmpty()) {
            if (!unavailableErrorMsg.isNullOrEmpty()) {
                unavailableErrorMsg
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * 倒计时是否完成
     */
    fun isCountDownOver(): Boolean {
        // Reaching the timestamp exactly already counts as over.
        return  System.currentTimeMillis() >= expiringTimeStamp
    }

    /**
     * 获取默认分期期数
     */
    private fun getDefaultSelectedInstallmentPeriod(): Int {
        var defaultSelectedInstallmentPeriod = 0
        // No early exit, so the last pay way with installments sets the result; it stays 0 if none
        // has any.
        payWayList?.forEach { payWay ->
            val array = payWay.installmentInfos
            if (!array.isNullOrEmpty()) {
                defaultSelectedInstallmentPeriod = payWay.getDefaultSelectedInstallmentPeriod()
            }
        }
        return defaultSelectedInstallmentPeriod
    }

    fun getPayMethodDTOWithValue(payMethodValue: Int = 0): PayWay? {
        val array = payWayList ?: return null
        // With duplicate values, the first match wins.
        return array.firstOrNull { it.value == payMethodValue }
    }

    /**
     * 检查是否已经折叠
     */
    fun hasFold(): Boolean {
        //配置显示折叠
        showFold?.let {
            // A non-null showFold overrides the computed rule. Otherwise the list folds when
            // foldIndex is below its size, so foldIndex 2 with 3 pay ways folds; a null list
            // compares against 0.
            return it
        }
        //依赖数据自动切换
        return foldIndex < payWayList?.size ?:0
    }

    /**
     * 选择支付方式
     */
    fun selectPayMethod(selectedValue: Int?, hBfqValue: Int? = null) {
        // A null, unknown or unavailable value leaves the current selection unchanged.
        selectedValue ?: return
        // 查找指定 paymethods
        val data = getPayMethodDTOWithValue(selectedValue) ?: return
        // 是否有效
        if (data.available == 0) {
            return
        }
        // An hBfqValue that is null or ≤ 0 falls back to the default installment period.
        selectedPayMethodValue = selectedValue
        // 设置默认分期
        selectedHuabeiPeriod = if (hBfqValue == null || hBfqValue <= 0) getDefaultSelectedInstallmentPeriod() else hBfqValue
    }
}
