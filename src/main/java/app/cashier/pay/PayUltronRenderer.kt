/*
 * Builds the JSON render description for the native pay page. Each build starts from a base JSON
 * read from assets, whose "container" may be replaced by a template stored in preferences. Each
 * component's values are written as "fields" under data.<code>, and the code is appended to the
 * hierarchy.structure.payway array. buildRenderData adds topStatus, identity, payMethod,
 * authInConsistNotice and payButton in that order, skipping any whose source data is missing.
 * buildErrorData fills only "error", and setPayButtonTitle edits an already filled pay button in
 * place.
 */
package app.cashier.pay

import android.graphics.Color
import app.log.KLog
import app.shared.AssetReader
import app.util.DensityUtils
import app.util.PreferenceUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.pay.nativepaypage.PayButtonModel
import com.quanoto.modules.pay.nativepaypage.PayCashierModel
import com.quanoto.modules.track.TrackHelper
import app.util.AppContextHolder

internal object PayUltronRenderer {

    /**
     * Rewrites each activity entry in place: the plain activityDetail becomes a dialog description
     * whose message is the old detail, and " >" is appended to activityText. Returns silently when
     * activityInfo is absent or not a list.
     */
    private fun processActivityInfo(map: MutableMap<String, Any>) {
        val activityInfo = map["activityInfo"] as? List<MutableMap<String, Any>> ?: return
        activityInfo.forEach {
            val dialogInfo = mapOf(
                "title" to "活动详情",
                "msg" to it["activityDetail"],
                "rightButton" to mapOf("title" to "我知道了")
            )
            it["activityDetail"] = JSON.toJSON(dialogInfo)
            it["activityText"] = "${it["activityText"]} >"
        }
    }

    private fun addAuthInconsistNotice(cashierModel: PayCashierModel, unfilledData: JSONObject) {
        // With a null or empty notice, neither fields nor a structure entry are added for this
        // component.
        if (cashierModel.authInConsistNotice.isNullOrEmpty()) {
            return
        }
        setComponentFields(
            unfilledData,
            "authInConsistNotice",
            mapOf("text" to cashierModel.authInConsistNotice)
        )
        addToStructure(unfilledData, "authInConsistNotice")
    }



    private fun addIdentity(cashierModel: PayCashierModel, unfilledData: JSONObject) {
        // Both purchase name and identity number must be non-empty; a null
        // cashierAuthInConsistentVO makes both checks true, so nothing is added.
        if (cashierModel.cashierAuthInConsistentVO?.purchaseName.isNullOrEmpty() ||
            cashierModel.cashierAuthInConsistentVO?.purchaseIdentityNo.isNullOrEmpty()
        ) {
            return
        }
        setComponentFields(
            unfilledData,
            "identity",
            cashierModel.cashierAuthInConsistentVO
        )
        addToStructure(unfilledData, "identity")
    }

    private fun addPayButton(cashierModel: PayCashierModel, unfilledData: JSONObject) {
        // After the countdown ends the button turns grey with the timeout title; otherwise it is
        // red with the confirm title. bgColor holds the parsed ARGB int.
        val countDownOver = cashierModel.isCountDownOver()
        val payButtonData = PayButtonModel().apply {
            title = if (countDownOver) {
                "支付超时，订单已取消"
            } else {
                "确认支付"
            }
            bgColor = Color.parseColor(if (countDownOver) "#BDBDBD" else "#FF0000")
        }
        setComponentFields(unfilledData, "payButton", JSON.toJSON(payButtonData))
        addToStructure(unfilledData, "payButton")
    }

    private fun addPayMethods(cashierModel: PayCashierModel, unfilledData: JSONObject) {
        val payWayList = cashierModel.payWayList
        if (payWayList.isNullOrEmpty()) {
            return
        }

        // Folding: when showFold is true, only indexes below foldIndex are kept and the rest
        // become null, removed by filterNotNull. With 5 ways and foldIndex 2, only ways 0 and 1
        // remain. When showFold is false or null, every way is kept.
        val processedPayWays = payWayList.mapIndexed { index, payWay ->
            if (index < cashierModel.foldIndex || cashierModel.showFold != true) {
                val payWayData = JSON.toJSON(payWay) as JSONObject
                val data = payWayData.toMutableMap()
                data.let { processActivityInfo(it) }

                data["selectIconName"] = if (cashierModel.selectedPayMethodValue != payWay.value) {
                    "ic_paymethod_unselected"
                } else {
                    "ic_paymethod_selected"
                }
                // Uses the full list size rather than the kept count. For example, with 5 ways
                // folded to 2, way 1 still gets a separator line (1 < 4).
                data["showSeperatorLine"] = index < (payWayList.size - 1)
                // A null unavailableTitle still leaves a trailing space after the name.
                data["name"] = "${payWay.name} ${payWay.unavailableTitle ?: ""}"
                // The installment grid is built only for a way that is expanded (expand non-zero)
                // or currently selected.
                if (payWay.expand != 0 || cashierModel.selectedPayMethodValue == payWay.value) {
                    if (!payWay.installmentInfos.isNullOrEmpty()) {
                        // This index shadows the lambda's position index and holds the selected
                        // installment period.
                        val index = cashierModel.selectedHuabeiPeriod
                        val lines = arrayListOf<Any>()
                        val infos = payWay.installmentInfos
                        val stride = 2
                        val size = infos?.size ?: 0
                        var i = 0
                        // Installment options are laid out two per line
                        while (i < size) {
                            val lineInfos = arrayListOf<Any>()
                            // minOf clamps the last line. With 5 installment infos, i runs 0, 2,
                            // 4, giving lines [0,1], [2,3] and [4].
                            for (j in i until minOf(i + stride, size)) {
                                val info = infos!![j]
                                val infoMap = JSON.toJSON(info) as JSONObject
                                val item = infoMap.toMutableMap()
                                // An option is marked selected only when its pay way is the
                                // selected method and its period equals selectedHuabeiPeriod.
                                item["selected"] =
                                    cashierModel.selectedPayMethodValue == payWay.value && index == info.period
                                item["methodValue"] = payWay.value
                                lineInfos += item
                            }
                            lines += mapOf("items" to lineInfos)
                            i += stride
                        }
                        data["installmentLines"] = lines
                    }
                }
                data
            } else {
                null
            }
        }.filterNotNull()

        setComponentFields(
            unfilledData,
            "payMethod",
            mapOf(
                "payWayList" to processedPayWays,
                "showFold" to cashierModel.showFold,
                "foldText" to (cashierModel.foldText ?: "更多支付方式")
            )
        )

        addToStructure(unfilledData, "payMethod")
    }

    private fun addTopStatus(cashierModel: PayCashierModel, unfilledData: JSONObject) {

        // remainTime is taken from the wall clock at build time and becomes negative once
        // expiringTimeStamp has passed.
        val countDownData = mutableMapOf<String, Any?>(
            "payAmount" to cashierModel.payAmount,
            "payOvertimeTitle" to (cashierModel.payOvertimeTitle ?: "支付超时，请重新下单"),
            "timeFormat" to cashierModel.countDownTimeFormat(),
            "isCountDownOver" to cashierModel.isCountDownOver(),
            "remainTime" to (cashierModel.expiringTimeStamp - System.currentTimeMillis())
        )

        val unavailableTitle = cashierModel.unavailableTitle
        // The notice appears only while the countdown is running and the title has non-whitespace
        // text.
        if (!unavailableTitle.isNullOrBlank() && !cashierModel.isCountDownOver()) {
            countDownData["notice"] = mapOf(
                "text" to cashierModel.unavailableTitle,
                "dialog" to mapOf(
                    "title" to (cashierModel.unavailableDescTitle ?: ""),
                    "msg" to (cashierModel.unavailableDesc ?: ""),
                    "rightButton" to mapOf("title" to "我知道了")
                )
            )
        }
        setComponentFields(
            ultronUnFilledJsonObject = unfilledData,
            componentCode = "topStatus",
            data = countDownData
        )

        addToStructure(unfilledData, "topStatus")
    }

    fun setComponentFields(
        ultronUnFilledJsonObject: JSONObject,
        componentCode: String,
        data: Any?
    ) {
        // The component object must already exist under "data" in the base JSON, because this
        // method only sets its fields.
        val componentJsonObject = ultronUnFilledJsonObject
            .getJSONObject("data")
            .getJSONObject(componentCode)
        // Replaces any earlier fields. A value that does not convert to a JSONObject, such as null
        // or a list, is stored as null fields.
        componentJsonObject.put("fields", JSON.toJSON(data) as? JSONObject)
    }

    /**
     * Appends without checking for duplicates, so calling it twice for one code lists that
     * component twice. The payway array must already exist in the base JSON.
     */
    fun addToStructure(ultronUnFilledJsonObject: JSONObject, componentCode: String) {
        ultronUnFilledJsonObject
            .getJSONObject("hierarchy")
            .getJSONObject("structure")
            .getJSONArray("payway")
            .add(componentCode)
    }

    fun buildRenderData(model: PayCashierModel): JSONObject {
        // A fresh base object per call keeps components from earlier builds from accumulating in
        // the structure array.
        val unfilledData = createBaseData()
        addTopStatus(model, unfilledData)
        addIdentity(model, unfilledData)
        addPayMethods(model, unfilledData)
        addAuthInconsistNotice(model, unfilledData)
        addPayButton(model, unfilledData)
        return unfilledData
    }

    fun buildErrorData(
        description: String?,
        eventType: String?,
        screenHeightPx: Int
    ): JSONObject {
        return createBaseData().also { unfilledData ->
            setComponentFields(
                unfilledData,
                "error",
                mapOf(
                    "icon" to "ic_network_error",
                    "height" to screenHeightPx * 375 / DensityUtils.getScreenWidth(),
                    "description" to (description ?: "啊哦，网络不太顺畅哦～"),
                    "actionButton" to mapOf(
                        "title" to "重新加载",
                        "eventType" to eventType.orEmpty()
                    )
                )
            )
            // Only the error component is placed in the structure, so none of the pay components
            // appear in this render.
            addToStructure(unfilledData, "error")
        }
    }

    private fun createBaseData(): JSONObject {
        // Base data comes from assets; a stored template may replace its container
        val assetJsonString = AssetReader.readAssetText(
            AppContextHolder.application,
            "kl_pay_ultron_data/pay_way_render_data.json"
        )
        // The asset must parse; a failure here is not caught in this method.
        val unfilledData = JSON.parseObject(assetJsonString)
        val templateData = PreferenceUtils.getString("native_pay_template", null)
        // A stored template that fails to parse is logged and reported as a monitor event, and the
        // asset's own container is kept.
        if (templateData.isNullOrEmpty().not()) {
            try {
                val jsonObject = JSON.parseObject(templateData)
                // The parsed stored template replaces the whole container value, not individual
                // keys.
                unfilledData["container"] = jsonObject
            } catch (t: Throwable) {
                KLog.errorWithThrowable(
                    "NativePay",
                    "getUnFilledUltronData",
                    "updateTemplateError",
                    t
                )
                TrackHelper.sendMonitor(
                    null,
                    "NativePay",
                    "getUnFilledUltronData",
                    null,
                    "updateTemplateError",
                    t.toString(),
                    false
                )
            }
        }
        return unfilledData
    }

    fun setPayButtonTitle(unfilledData: JSONObject?, title: String) {
        // Null data is ignored. Otherwise payButton fields must already have been filled by
        // buildRenderData, because the title is written into that existing object.
        if (unfilledData == null) return
        val payButtonJsonObject = unfilledData
            .getJSONObject("data")
            .getJSONObject("payButton")
            .getJSONObject("fields")
        payButtonJsonObject["title"] = title
    }
}
