/*
 * Builds the Ultron-style JSON for the native cashier pay page. loadBaseTemplate parses a bundled
 * asset and can replace its "container" with a template saved in preferences. Each build step
 * writes one component's "fields" under "data" and appends that component's code to
 * hierarchy.structure.payway, so call order decides display order. buildRenderData chains the top
 * status, pay methods and pay button onto one template. buildErrorData fills a fresh template with
 * only the error component. mergePromotions can be applied to the model beforehand, and
 * setPayButtonTitle edits an object that has already been built.
 */
package app.cashier.pay

import android.graphics.Color
import android.text.TextUtils
import app.util.AppContextHolder
import app.log.KLog
import app.shared.AssetReader
import app.util.DensityUtils
import app.util.PreferenceUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.pay.nativepaypage.CashierPageRenderVOMerged
import com.quanoto.modules.pay.nativepaypage.PayButtonModel
import com.quanoto.modules.pay.nativepaypage.PayOptionMerged
import com.quanoto.modules.pay.nativepaypage.getPayTypeCode
import com.quanoto.modules.track.TrackDispatcher

/**
 * 支付方式组件渲染数据构建器
 */
object PayWayRenderer {

    /**
     * 合并支付方式的优惠活动信息
     */
    fun mergePromotions(model: CashierPageRenderVOMerged, paymentMethod: List<PayOptionMerged>?): CashierPageRenderVOMerged {
        // Returns the model unchanged when either list is null. Otherwise it changes the model in
        // place and returns the same instance.
        if (paymentMethod == null || model.payOptionList == null) return model
        paymentMethod.forEach { option ->
            val payOptionCode = option.payOptionCode ?: return@forEach
            // Options with an empty or null promotion list are skipped, so they never clear
            // promotions the model already has.
            if (option.paymentPromotionDetailList.isNullOrEmpty()) return@forEach
            // The !! relies on the null check above. Only the first model option with the same
            // code receives the promotion list.
            model.payOptionList!!
                .firstOrNull { payOptionCode == it.payOptionCode }
                ?.let {
                    it.paymentPromotionDetailList = option.paymentPromotionDetailList
                }
        }
        return model
    }

    fun buildPayButton(data: CashierPageRenderVOMerged, ultronJsonObject: JSONObject) {
        // After the countdown ends, the button shows the timeout text on grey (#BDBDBD). Otherwise
        // it shows the confirm text on red (#FF0000).
        val isCountDownOver = data.isCountDownOver()
        val model = PayButtonModel().apply {
            title = if (isCountDownOver) "支付超时，订单已取消" else "确认支付"
            bgColor = if (isCountDownOver) Color.parseColor("#BDBDBD") else Color.parseColor("#FF0000")
        }
        ultronJsonObject.putComponentFields("payButton", JSON.toJSON(model))
        ultronJsonObject.addToPayWay("payButton")
    }

    fun buildPayMethods(
        data: CashierPageRenderVOMerged,
        ultronJsonObject: JSONObject,
        selectedPayType: String?,
        selectedInstallment: Int?,
        folding: Boolean?,
    ) {
        val payOptionModelList = data.payOptionList
        // With no options, neither the payMethod fields nor its payway entry is added.
        if (payOptionModelList.isNullOrEmpty()) return

        val WITHHOLD_FREE_METHOD = "ALIPAY_WITHHOLD_FM"
        // The withhold-free option never gets its own row. It is kept here so that a type-5 row
        // can offer it as a second choice.
        val specialPayOption: PayOptionMerged? = payOptionModelList.firstOrNull { it.payOptionCode == WITHHOLD_FREE_METHOD }

        val payWays: MutableList<Any?> = mutableListOf()
        var isFolded = false

        for ((index, model) in payOptionModelList.withIndex()) {

            // When folding is true, every foldable option is left out. isFolded remembers that at
            // least one was hidden, which later drives showFold.
            if (folding ==true && model.foldable == true) {
                isFolded = true
                continue
            }

            if (model.payOptionCode == WITHHOLD_FREE_METHOD) {
                //免密支付，特殊处理
                continue
            }

            // Starts from every property fastjson serializes from the option, then overrides or
            // adds the view keys below.
            val viewModel = (JSON.toJSON(model) as JSONObject).toMutableMap<String, Any?>().apply {
                put("iconUrl", model.payOptionIconURL)
                put("value", model.payOptionCode)
                put("selectIconName", if (model.payOptionCode == selectedPayType) "ic_paymethod_selected" else "ic_paymethod_unselected")
                // The index counts all options, including skipped ones. With 3 options, indices 0
                // and 1 get a separator and index 2 does not, even if index 2 was skipped.
                put("showSeperatorLine", index < payOptionModelList.size - 1)

                val unavailableReason = model.unavailableReason
                // An unavailable option with a non-empty reason shows that reason after its name,
                // separated by a space. For example, name "X" and reason "Y" give "X Y".
                if (model.available == false && !unavailableReason.isNullOrEmpty()) {
                    put("name", "${model.payOptionName} $unavailableReason")
                } else {
                    put("name", model.payOptionName)
                }

                // Promotions without a title are dropped. One with a description becomes a text
                // with " >" appended plus a detail dialog built from that description. Without a
                // description it is plain text with no dialog.
                val activityInfo1: List<Map<String, Any?>>? =
                    model.paymentPromotionDetailList?.filter { !it.title.isNullOrEmpty() }?.map {
                        if (!it.description.isNullOrEmpty()) {
                            mapOf(
                                "activityDetail" to JSON.toJSON(
                                    mapOf(
                                        "title" to "活动详情",
                                        "msg" to it.description,
                                        "rightButton" to mapOf("title" to "我知道了"),
                                    )
                                ),
                                "activityText" to it.title + " >",
                            )
                        } else {
                            mapOf("activityText" to it.title)
                        }
                    }
                put("activityInfo", activityInfo1)

                val instalmentsDetailCOS = model.instalmentsDetailCOS
                // Installment periods take priority over the withhold-free pairing below. A row
                // with periods never gets the two-choice line.
                if (!instalmentsDetailCOS.isNullOrEmpty()) {

                    //需要 分期
                    val installmentLines: MutableList<Any?> = mutableListOf()

                    // Steps two periods at a time, and the inner loop stops at the end of the
                    // list. Five periods therefore give lines of 2, 2 and 1 items.
                    var instalmentIndex = 0
                    while (instalmentIndex < instalmentsDetailCOS.size) {

                        val items: MutableList<Any?> = mutableListOf()
                        for (i in instalmentIndex until instalmentIndex + 2) {
                            if (i >= instalmentsDetailCOS.size) {
                                break
                            }
                            val required = instalmentsDetailCOS[i]
                            val item = (JSON.toJSON(required) as JSONObject).toMutableMap<String, Any?>().apply {
                                // An item is selected only when this row is the selected pay type
                                // and its period equals the selected installment. Only the
                                // selected item carries discountText as freeText.
                                val selected = selectedPayType == model.payOptionCode && selectedInstallment == required.period
                                put("selected", selected)
                                if (selected) {
                                    put("freeText", required.discountText)
                                }
                                // methodValue ties each installment item back to its row's pay
                                // option code.
                                put("methodValue", model.payOptionCode)
                            }
                            items.add(item)
                        }
                        val installmentLine = mapOf("items" to items)

                        installmentLines.add(installmentLine)

                        instalmentIndex += 2
                    }

                    put("installmentLines", installmentLines)
                } else if (getPayTypeCode(model.payOptionCode) == 5 && specialPayOption != null) {
                    //免密支付 + 普通支付
                    val installmentLines: MutableList<Any?> = mutableListOf()

                    // Applies when getPayTypeCode returns 5 and the withhold-free option exists.
                    // The row then gets one line of two choices, withhold-free first and this
                    // option second. Each choice is marked selected when its code equals the
                    // selected pay type.
                    val firstMethod = mapOf(
                        "methodValue" to specialPayOption.payOptionCode,
                        "selected" to (selectedPayType == specialPayOption.payOptionCode),
                        "amountInfo" to "免密支付",
                        "feeInfo" to "300元以下可用"
                    )
                    val secondMethod = mapOf(
                        "methodValue" to model.payOptionCode,
                        "selected" to (selectedPayType == model.payOptionCode),
                        "amountInfo" to "普通支付",
                        "feeInfo" to "需密码核身"
                    )
                    val installmentLine = mapOf("items" to listOf(firstMethod, secondMethod))
                    installmentLines.add(installmentLine)

                    put("installmentLines", installmentLines)
                    // 支付方式组件使用分期组件，value 和 icon 特殊处理
                    if (model.payOptionCode == selectedPayType || specialPayOption.payOptionCode == selectedPayType) {
                        // Either code being selected marks the whole row selected, and the row's
                        // value becomes that code. When neither is selected, the value falls back
                        // to the withhold-free code with the unselected icon.
                        put("value", selectedPayType)
                        put("selectIconName", "ic_paymethod_selected")
                    } else {
                        put("value", specialPayOption.payOptionCode)
                        put("selectIconName", "ic_paymethod_unselected")
                    }
                }
            }
            // Every row that was not skipped is added in the options' original order.
            payWays.add(viewModel)
        }

        // showFold is true only when folding was on and at least one foldable option was hidden.
        ultronJsonObject.putComponentFields("payMethod", mapOf(
            "payWayList" to payWays,
            "showFold" to (isFolded && folding ==true),
            "foldText" to "更多支付方式",
        ))

        ultronJsonObject.addToPayWay("payMethod")
    }

    fun buildTopStatus(data: CashierPageRenderVOMerged, ultronJsonObject: JSONObject) {
        // remainTime is the expiry timestamp minus the current time in milliseconds, so it turns
        // negative once the order has expired.
        val fields = mutableMapOf<String, Any?>(
            "payAmount" to data.payAmount,
            "payOvertimeTitle" to "支付超时，请重新下单",
            "timeFormat" to data.countDownTimeFormat(),
            "isCountDownOver" to data.isCountDownOver(),
            "remainTime" to (data.getExpiringTimeStamp() - System.currentTimeMillis()),
        )

        // Only the first notice is used, and only when its showTitle is non-empty. A null showDesc
        // becomes an empty dialog message.
        data.noticeInfoList?.firstOrNull()?.let { notice ->
            if (!notice.showTitle.isNullOrEmpty()) {
                fields["notice"] = mapOf(
                    "text" to notice.showTitle,
                    "dialog" to mapOf(
                        "title" to "",
                        "msg" to (notice.showDesc ?: ""),
                        "rightButton" to mapOf("title" to "我知道了"),
                    )
                )
            }
        }

        ultronJsonObject.putComponentFields("topStatus", fields)

        ultronJsonObject.addToPayWay("topStatus")
    }

    /**
     * Requires data.<componentCode> to exist in the template, because a missing entry gives a null
     * object to put into. If fields do not convert to a JSONObject, null is stored as the fields.
     */
    fun JSONObject.putComponentFields(componentCode: String, fields: Any?) {
        val componentJson = getJSONObject("data").getJSONObject(componentCode)
        componentJson.put("fields", JSON.toJSON(fields) as? JSONObject)
    }

    // 将组件加入组件树中
    fun JSONObject.addToPayWay(componentCode: String) {
        // Appends to the end of the payway array, so components render in the order these calls
        // are made.
        getJSONObject("hierarchy")
            .getJSONObject("structure")
            .getJSONArray("payway")
            .add(componentCode)
    }

    fun buildErrorData(errorMsg: String?, eventType: String?, screenHeight: Int): JSONObject {
        // The error page starts from a fresh template, so none of the pay components are included.
        val ultronObject = loadBaseTemplate()

        // Height scales the screen height to a 375-wide layout using integer division. For
        // example, 2000 high and 1080 wide gives 2000 * 375 / 1080 = 694. Multiplying first keeps
        // that precision.
        val fields = mapOf(
            "icon" to "ic_network_error",
            "height" to screenHeight * 375 / DensityUtils.getScreenWidth(),
            "description" to (errorMsg ?: "啊哦，网络不太顺畅哦～"),
            "actionButton" to mapOf(
                "title" to "重新加载",
                "eventType" to (eventType ?: "")
            )
        )

        ultronObject.putComponentFields("error", fields)
        ultronObject.addToPayWay("error")

        return ultronObject
    }

    fun buildRenderData(
        model: CashierPageRenderVOMerged,
        selectedPayType: String?,
        selectedInstallment: Int?,
        folding: Boolean?,
    ): JSONObject {
        // All three builders mutate this one object. The resulting payway order is top status,
        // then pay methods, then the pay button.
        val ultronJsonObject = loadBaseTemplate()

        buildTopStatus(model, ultronJsonObject)
        buildPayMethods(model, ultronJsonObject, selectedPayType, selectedInstallment, folding)
        buildPayButton(model, ultronJsonObject)

        return ultronJsonObject
    }

    private fun loadBaseTemplate() : JSONObject {
        // Reads and parses the asset on every call, so separate builds never share one JSONObject.
        val payWayDataString = AssetReader.readAssetText(
            AppContextHolder.context,
            "kl_pay_ultron_data/pay_way_render_data.json",
        )

        val ultronJsonObject = JSON.parseObject(payWayDataString)

        val updatedTemplate: String? = PreferenceUtils.getString(
            "native_pay_template",
            null
        )

        // 如果有更新的模板，则替换container数据
        if (!TextUtils.isEmpty(updatedTemplate)) {
            // A saved template that fails to parse is logged and tracked, and the bundled
            // container is kept.
            try {
                val container = JSON.parseObject(updatedTemplate)
                ultronJsonObject.put("container", container)
            } catch (throwable: Throwable) {
                KLog.errorWithThrowable("NativePay", "getUnFilledUltronData", "updateTemplateError", throwable)
                TrackDispatcher.dispatch(
                    null,
                    "NativePay", "getUnFilledUltronData", null,
                    "updateTemplateError", throwable.toString(),
                    false
                )
            }
        }

        return ultronJsonObject
    }

    /**
     * Does nothing for null input. It expects data.payButton.fields to exist, which buildPayButton
     * creates.
     */
    fun setPayButtonTitle(ultronJsonObject: JSONObject?, title: String) {
        if (ultronJsonObject == null) return
        val data = ultronJsonObject.getJSONObject("data")
        val payButtonFields = data.getJSONObject("payButton").getJSONObject("fields")
        payButtonFields.put("title", title)
    }
}
