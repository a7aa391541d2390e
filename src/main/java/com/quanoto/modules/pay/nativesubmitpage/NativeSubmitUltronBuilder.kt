/*
 * Turns an order-preview response into the JSON tree rendered for the native order submit screen,
 * and also builds an error variant of that tree. Each build starts from a newly parsed base tree,
 * taken from a pushed template in preferences or else from a bundled asset. A chain of add* steps
 * then fills data.<code>.fields for one component each through putComponentFields and appends that
 * code to hierarchy.structure.submitpage through registerComponent, so components appear in the
 * order they were registered. Goods sections pass through buildPackageList, buildGroupData and
 * buildGoodsDisplayList, which turn packages, warehouse groups and items into view objects. A
 * DinamicX template map is loaded once at construction and answers getDxTemplateItem lookups.
 */
package com.quanoto.modules.pay.nativesubmitpage

import android.text.TextUtils
import app.util.AppContextHolder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormGoodsView
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormPackageInfo
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormView
import com.quanoto.modules.pay.nativesubmitpage.model.AppPreviewGoodsListView
import com.quanoto.modules.pay.nativesubmitpage.model.BookGroupView
import com.quanoto.modules.pay.nativesubmitpage.model.OrderPreviewResp
import com.quanoto.modules.track.TrackHelper
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import app.log.KLog
import app.shared.AssetReader
import app.util.DensityUtils
import app.util.PreferenceUtils

/**
 * 构建原生提交页的 Ultron 渲染数据
 */
class NativeSubmitUltronBuilder {
    /**
     * Remarks for the deposit order's packages, set from outside; buildDepositPackages matches
     * entry i to package i, and packages beyond the list's size get no remark from it.
     */
    var depositUserRemarkList: MutableList<UserRemark>? = null
    /**
     * Remarks for the normal order's packages, matched by index in the same way through
     * buildOrderFormPackages.
     */
    var userRemarkList: MutableList<UserRemark>? = null
    /**
     * Maps a component code to an object with name, url and version; it is fixed after init, so a
     * newer pushed template only takes effect in a new builder.
     */
    private var dxTemplateJson: JSONObject

    init {
        // The bundled asset is always read, even when a pushed template is used, so it is ready as
        // the fallback.
        val templateJsonStr = AssetReader.readAssetText(
            AppContextHolder.context,
            "kl_pay_ultron_data/submit_order_render_dx.json"
        )
        val popUpTemplateJsonStr = PreferenceUtils.getString("native_submit_pop_template", null)
        // 优先使用下发的模板，解析失败时回退到本地模板
        dxTemplateJson = if (!popUpTemplateJsonStr.isNullOrEmpty()) {
            // A pushed template that fails to parse falls back to the bundled one instead of
            // leaving the field unset.
            try {
                JSON.parseObject(popUpTemplateJsonStr)
            } catch (e: Exception) {
                JSON.parseObject(templateJsonStr)
            }
        } else {
            JSON.parseObject(templateJsonStr)
        }
    }

    /**
     * The error tree holds only the error component, because nothing else is registered on the
     * fresh tree.
     */
    fun buildErrorData(showMsg: String?, height: Int): JSONObject {
        val ultronJson = loadUltronData()
        // Height is scaled by 375 over the screen width using integer division; for example,
        // height 600 on a 1080-wide screen gives 600*375/1080 = 208. A null showMsg falls back to
        // the default network message.
        val errorMap = mapOf(
            "icon" to "https://img.example/c07b7cf2-42a2-43b2-8f94-ce5c32f8919a_497_321.png",
            "height" to height * 375 / DensityUtils.getScreenWidth(),
            "description" to (showMsg ?: "啊哦，网络不太顺畅哦～"),
            "actionButton" to mapOf("title" to "重新加载", "eventType" to "placeOrderRelaodPage")
        )
        // Fields must be filled before registration, and the base tree must already contain
        // data.error for this to work.
        putComponentFields(ultronJson, "error", errorMap)
        registerComponent(ultronJson, "error")
        return ultronJson
    }

    /**
     * The call order sets the render order, since each step that passes its checks appends its
     * code to submitpage. Several steps register nothing when their data is missing.
     */
    fun buildRenderData(model: AppOrderFormView, modelPreview: OrderPreviewResp): JSONObject {
        val ultronJson = loadUltronData()
        addPayTopNotice(model, ultronJson)
        addAddress(model, ultronJson)
        addPayGoods(model, ultronJson)
        addPayGoodsDeposit(model, ultronJson)
        addLimitGroups(model, ultronJson)
        addPayDetailList(model, ultronJson)
        addBlackCard(model, ultronJson) //会员优惠权益
        addAntCheckLater(model, ultronJson)
        addInvoice(model, ultronJson)
        addPayDepositBody(model, ultronJson)
        addUserAgreement(modelPreview, model, ultronJson)
        addPayDepositBottom(model, ultronJson)
        addPayBottom(model, ultronJson)
        return ultronJson
    }

    /**
     * Returns null when the code has no entry. Otherwise it copies name, url and version from that
     * entry; each getJSONObject call reads the same entry again.
     */
    fun getDxTemplateItem(componentCode: String): DXTemplateItem? {
        if (dxTemplateJson.containsKey(componentCode)) {
            val dxTemplateItem = DXTemplateItem()
            dxTemplateItem.name = dxTemplateJson.getJSONObject(componentCode).getString("name")
            dxTemplateItem.templateUrl = dxTemplateJson.getJSONObject(componentCode)
                .getString("url")
            dxTemplateItem.version = dxTemplateJson.getJSONObject(componentCode).getLong("version")
            return dxTemplateItem
        }
        return null
    }

    /**
     * Parses a fresh tree on every call, so two builds never share or mutate the same structure.
     */
    private fun loadUltronData(): JSONObject {
        val ultronJson = JSON.parseObject(
            AssetReader.readAssetText(
                AppContextHolder.context,
                "kl_pay_ultron_data/submit_order_render_data.json"
            )
        )
        val updateTemplateJsonStr =
            PreferenceUtils.getString("native_submit_page_template", null)
        if (!TextUtils.isEmpty(updateTemplateJsonStr)) {
            try {
                // A valid pushed template replaces the bundled data entirely; the parsed asset is
                // dropped.
                return JSON.parseObject(updateTemplateJsonStr)
            } catch (t: Throwable) {
                // On a parse failure the error is both logged and sent as a monitor event, and
                // then the bundled tree is returned.
                KLog.errorWithThrowable(
                    "NativeSubmitModule",
                    "getUnFilledUltronData",
                    "updateTemplateError",
                    t
                )
                TrackHelper.sendMonitor(
                    null,
                    "NativeSubmitModule",
                    "getUnFilledUltronData",
                    null,
                    "updateTemplateError",
                    t.toString(),
                    false
                )
            }
        }
        return ultronJson
    }

    /**
     * The target node data.<componentCode> must already exist; because specificData is declared
     * non-null, a missing node throws instead of being created. The value is converted with
     * JSON.toJSON, and the as? cast stores null in fields whenever the result is not a JSONObject,
     * for example when componentData is null.
     */
    fun putComponentFields(
        ultronUnFilledJsonObject: JSONObject,
        componentCode: String,
        componentData: Any?
    ) {
        val specificData: JSONObject =
            ultronUnFilledJsonObject.getJSONObject("data").getJSONObject(componentCode)
        specificData["fields"] = JSON.toJSON(componentData) as? JSONObject
    }

    /**
     * Appends without checking for duplicates, so registering a code twice lists it twice.
     */
    fun registerComponent(ultronUnFilledJsonObject: JSONObject, componentCode: String) {
        ultronUnFilledJsonObject.getJSONObject("hierarchy")
            .getJSONObject("structure")
            .getJSONArray("submitpage").add(componentCode)
    }

    /**
     * The limit groups are listed separately when packages exist, or when the groups are not the
     * single-group case. In the single-group case buildPackageList wraps that one group into a
     * package instead.
     */
    private fun addLimitGroups(view: AppOrderFormView, ultronJson: JSONObject) {
        val limitGroupList = view.limitGroupList ?: return
        if (!view.orderFormPackageList.isNullOrEmpty() || !isSingleGroup(limitGroupList)) {
            val groups: MutableList<GroupDataVO> = ArrayList()
            limitGroupList.forEach {
                groups.add(buildGroupData(it))
            }
            putComponentFields(ultronJson, "limitGroups", mapOf("groups" to groups))
            registerComponent(ultronJson, "limitGroups")
        }
    }

    /**
     * Only notice type 0 is shown at the top; any other type, or a null model, adds nothing.
     */
    private fun addPayTopNotice(view: AppOrderFormView, ultronJson: JSONObject) {
        //顶部提示卡片
        if (view.topNoticeModel != null && view.topNoticeModel.noticeType == 0) {
            putComponentFields(ultronJson, "payTopNotice", view.topNoticeModel)
            registerComponent(ultronJson, "payTopNotice")
        }
    }

    /**
     * Both the address and the normal goods section depend on showContactModel, so clearing it
     * hides both.
     */
    private fun addAddress(view: AppOrderFormView, ultronJson: JSONObject) {
        if (!view.showContactModel) {
            return
        }
        //地址信息
        val param: MutableMap<String, Any?> = LinkedHashMap()
        // The contact model's own fields are flattened into param first; keys added afterwards
        // overwrite any with the same name.
        val addressMap = (JSON.toJSON(view.contactModel) as? JSONObject)?.toMutableMap()
        addressMap?.let {
            param.putAll(it)
        }
        view.contactModel.addressNoticeModel?.let {
            val addressNotice = LinkedHashMap<String, Any>()
            // Notice types 1 and 3 offer only a change link, 21 adds a confirm button, and 22 asks
            // the user to complete the address. Any other type still sets an empty noticeModelInfo
            // map.
            when (it.type) {
                1, 3 -> {
                    addressNotice["showChange"] = true
                    addressNotice["changeText"] = "去修改"
                }
                21 -> {
                    addressNotice["showConfirm"] = true
                    addressNotice["confirmText"] = "确认"
                    addressNotice["showChange"] = true
                    addressNotice["changeText"] = "修改"
                }
                22 -> {
                    addressNotice["showChange"] = true
                    addressNotice["changeText"] = "去完善"
                }
            }
            param["noticeModelInfo"] = addressNotice
        }
        // Deposit full orders are never editable. For other orders an addressMark on the default
        // contact decides through canChange, and without a mark the address stays editable.
        var canEdit = view.isDepositFullOrder.not()
        //存在 addressMark 时依据 canChange 字段决定是否可编辑
        if (canEdit) {
            val addressMark = view.contactModel.defaultContact?.extraInfo?.getJSONObject("addressMark")
            if (addressMark != null) {
                canEdit = addressMark.getBooleanValue("canChange")
            }
        }
        param["canEdit"] = canEdit
        putComponentFields(ultronJson, "address", param)
        registerComponent(ultronJson, "address")
    }

     /**
      * No deposit info means no deposit goods section. More than one goods entry picks the
      * multi-warehouse layout; otherwise the single layout is built from the deposit packages and
      * remarks, with isDeposit set to 1.
      */
     private fun addPayGoodsDeposit(view: AppOrderFormView, ultronJson: JSONObject) {
        val depositOrderInfo = view.depositOrderInfo ?: return
        val packagesInfo = depositOrderInfo.packagesInfo
        val goodsList = packagesInfo?.goodsList
        //多仓商品列表
        if (goodsList != null && goodsList.size > 1) {
            //多仓商品
            val multiGood = buildPayMultiGood(
                packagesInfo,
                depositOrderInfo.depositTips,
                true
            )
            putComponentFields(ultronJson, "payMultiGoodDeposit", multiGood)
            registerComponent(ultronJson, "payMultiGoodDeposit")
        } else {
            //单仓商品
            val singleGood = buildPaySingleGood(
                buildDepositPackages(view),
                depositOrderInfo.depositTips,
                true
            )
            // buildPaySingleGood may return null, and the component is still registered, with null
            // fields.
            putComponentFields(ultronJson, "paySingleGoodDeposit", singleGood)
            registerComponent(ultronJson, "paySingleGoodDeposit")
        }
    }

    /**
     * This mirrors addPayGoodsDeposit for the normal order, with no deposit tips and isDeposit 0.
     * The size check also treats a null goods list as the single layout.
     */
    private fun addPayGoods(view: AppOrderFormView, ultronJson: JSONObject) {
        if (!view.showContactModel) {
            return
        }
        val orderFormPackagesInfo = view.orderFormPackagesInfo
        val goodsList = orderFormPackagesInfo?.goodsList
        //多仓商品列表
        if (goodsList?.size != null && goodsList.size > 1) {
            //多仓商品
            val multiGood = buildPayMultiGood(orderFormPackagesInfo, null, false)
            putComponentFields(ultronJson, "payMultiGood", multiGood)
            registerComponent(ultronJson, "payMultiGood")
        } else {
            //单仓商品
            val singleGood = buildPaySingleGood(buildOrderFormPackages(view), null, false)
            putComponentFields(ultronJson, "paySingleGood", singleGood)
            registerComponent(ultronJson, "paySingleGood")
        }
    }

    /**
     * Every amount item is converted. A line is drawn under an item only when its first special
     * view has showType 0. The component is registered even when the list is null, with an empty
     * list.
     */
    private fun addPayDetailList(view: AppOrderFormView, ultronJson: JSONObject) {
        //支付详情
        val detailList = view.amountItemViewList
        val vos: MutableList<AmountItemViewVO> = ArrayList()
        detailList?.forEach {
            val vo = AmountItemViewVO.fromTradeView(it)!!
            val specialViewList = it.specialViewList
            if (!specialViewList.isNullOrEmpty()) {
                val showType = specialViewList[0].showType
                if (showType != null && showType == 0) {
                    vo.showBottomLine = true
                }
            }
            vos.add(vo)
        }
        putComponentFields(ultronJson, "payDetailList", mapOf("amountItemViewList" to vos))
        registerComponent(ultronJson, "payDetailList")
    }

    /**
     * The benefit card needs a model, hideViewFlag equal to 0, and non-empty discount tips; a null
     * hideViewFlag counts as not 0 and hides it.
     */
    private fun addBlackCard(view: AppOrderFormView, ultronJson: JSONObject) {
        // 权益模块
        val vipGuideDiscountModel = view.vipGuideDiscountModel
        val textView = vipGuideDiscountModel?.discountAmountTips
        val hideViewFlag = vipGuideDiscountModel?.hideViewFlag
        if (vipGuideDiscountModel != null && hideViewFlag == 0) {
            if (textView.isNullOrEmpty()) {
                return
            }
            putComponentFields(ultronJson, "blackcard", vipGuideDiscountModel)
            registerComponent(ultronJson, "blackcard")
        }
    }

    /**
     * Shown only when at least one installment exists; the whole info object becomes the fields.
     */
    private fun addAntCheckLater(view: AppOrderFormView, ultronJson: JSONObject) {
        //花呗分期列表
        val antCheckLaterInfo = view.antCheckLaterInfo
        val installments = antCheckLaterInfo?.installments
        if (installments != null && installments.size > 0) {
            putComponentFields(ultronJson, "antcheckLater", antCheckLaterInfo)
            registerComponent(ultronJson, "antcheckLater")
        }
    }

    /**
     * A null invoice preview removes the invoice row entirely. Otherwise the right-side text
     * starts at the not-supported default and is refined below.
     */
    private fun addInvoice(view: AppOrderFormView, ultronJson: JSONObject) {
        //发票信息
        val orderInvoicePreviewView = view.orderInvoicePreview ?: return
        val invoiceVO = OrderInvoicePreviewVO()
        val invoiceType = orderInvoicePreviewView.invoiceType
        var invoiceContent: String? = "不支持开发票"
        // For invoice types 4 and 0, the not-supported text is kept unless a cross-border
        // description replaces it.
        if (invoiceType == 4 || invoiceType == 0) {
            if (orderInvoicePreviewView.unSupportCrossBorderDesc != null) {
                invoiceContent = orderInvoicePreviewView.unSupportCrossBorderDesc
            }
        } else {
            // With invoicing enabled, the text is "typeName-" of the checked invoice type plus the
            // title; for example, typeName X and title Y give "X-Y". With no checked type the
            // prefix is empty and the id stays -1.
            if (orderInvoicePreviewView.isOpenInvoice != null && orderInvoicePreviewView.isOpenInvoice > 0) {
                var invoiceTypeName = ""
                var checkedInvocieType: Int? = -1
                if (orderInvoicePreviewView.invoiceTypes != null) {
                    // The loop does not stop at a match, so when several types are checked the
                    // last one wins; the title loop below works the same way.
                    for (i in orderInvoicePreviewView.invoiceTypes.indices) {
                        val invoiceTypesView =
                            orderInvoicePreviewView.invoiceTypes[i]
                        if (invoiceTypesView.checked != null && invoiceTypesView.checked > 0) {
                            checkedInvocieType = invoiceTypesView.typeId
                            invoiceTypeName = String.format("%s-", invoiceTypesView.typeName)
                        }
                    }
                }
                var invoiceTitle: String? = null
                // Type id 3 always uses the special invoice header. Otherwise a checked title type
                // of 2 picks that header, and any other checked type picks the plain invoice
                // title.
                if (checkedInvocieType == 3) {
                    invoiceTitle = orderInvoicePreviewView.specialInvoiceView?.invoiceHeader
                } else {
                    if (orderInvoicePreviewView.titleTypes != null) {
                        for (j in orderInvoicePreviewView.titleTypes.indices) {
                            val orderInvoicePreviewTitleTypesView =
                                orderInvoicePreviewView.titleTypes[j]
                            if (orderInvoicePreviewTitleTypesView.checked != null
                                && orderInvoicePreviewTitleTypesView.checked > 0
                            ) {
                                invoiceTitle = if (orderInvoicePreviewTitleTypesView.type != null
                                    && orderInvoicePreviewTitleTypesView.type == 2
                                ) {
                                    orderInvoicePreviewView.specialInvoiceView?.invoiceHeader
                                } else {
                                    orderInvoicePreviewView.invoiceTitle
                                }
                            }
                        }
                    }
                }
                // A missing title leaves only the type prefix; for example, "X-" when no title
                // type is checked.
                invoiceContent = invoiceTypeName + (invoiceTitle ?: "")
            } else {
                // Invoicing is supported but not requested.
                invoiceContent = "暂不需要"
            }
        }
        invoiceVO.leftTitle = "发票"
        invoiceVO.rightTitle = invoiceContent
        invoiceVO.rightImage = mapOf(
            "width" to 6,
            "height" to 10,
            "url" to "https://img.example/ec2ccc28-1218-4412-875b-9eaf608f44fe_18_33.png"
        )
        // The action type tells the page which handler to use when the row is tapped.
        invoiceVO.actionData = mutableMapOf<String?, String?>("type" to "INVOICE")
        putComponentFields(ultronJson, "invoice", invoiceVO)
        registerComponent(ultronJson, "invoice")
    }

    /**
     * depositOrderType 1 shows the deposit body before payment; type 2 is handled by
     * addPayDepositBottom, so at most one of the two appears.
     */
    private fun addPayDepositBody(view: AppOrderFormView, ultronJson: JSONObject) {
        //预付款信息支付前
        if (view.depositModel != null && view.depositModel.depositOrderType == 1) {
            putComponentFields(ultronJson, "payDepositBody", view.depositModel)
            registerComponent(ultronJson, "payDepositBody")
        }
    }

    /**
     * The agreement is hidden only for depositOrderType 2 with showCheckBox 0. In every other case
     * it is registered, even when agreementInfo is null, which gives null fields.
     */
    private fun addUserAgreement(
        resp: OrderPreviewResp,
        view: AppOrderFormView,
        ultronJson: JSONObject
    ) {
        //用户协议列表
        if (view.depositModel != null
            && view.depositModel.depositOrderType == 2
            && resp.agreementInfo != null
            && resp.agreementInfo.showCheckBox == 0
        ) {
            // 尾款，不展示协议
        } else {
            putComponentFields(ultronJson, "payUserAgreement", resp.agreementInfo)
            registerComponent(ultronJson, "payUserAgreement")
        }
    }

    private fun addPayDepositBottom(view: AppOrderFormView, ultronJson: JSONObject) {
        //预付款支付后底部信息
        if (view.depositModel != null && view.depositModel.depositOrderType == 2) {
            putComponentFields(ultronJson, "payDepositBottom", view.depositModel)
            registerComponent(ultronJson, "payDepositBottom")
        }
    }

    /**
     * buttonStyle maps canBuyType 1 to 1, 2 or 3 to 2, 4 to 3, and anything else to 0.
     */
    private fun addPayBottom(view: AppOrderFormView, ultronJson: JSONObject) {
        //底部按钮
        val payFields = LinkedHashMap<String, Any?>()
        payFields["buttonStyle"] = when {
            view.canBuyType == 1 -> 1
            view.canBuyType == 2 || view.canBuyType == 3 -> 2
            view.canBuyType == 4 -> 3
            else -> 0
        }
        val columnTotals = view.columnTotals
        val orderReferPricePrefix = columnTotals?.orderReferPricePrefix
        val orderPrice = view.columnTotals?.orderPrice
        var desc = view.columnTotals?.desc
        val orderReferPrice = view.columnTotals?.orderReferPrice
        val orderPricePrefix = view.columnTotals?.orderPricePrefix
        // With neither a reference prefix nor a description there is a single price line; a null
        // prefix or price shows as an empty span.
        if (orderReferPricePrefix.isNullOrEmpty() && desc.isNullOrEmpty()) {
            val deposit = String.format(
                "<span style=\"font-size: 13px;color:#ff0000\">%s</span><span style=\"font-size: 10px;color:#ff0000;\"> ¥</span><span style=\"font-size: 14px;color:#ff0000\">%s</span>",
                if (orderPricePrefix == null) "" else orderPricePrefix,
                if (orderPrice == null) "" else orderPrice
            )
            payFields["firstLinePrice"] = deposit
        } else {
            //只有绝对值没有组合说明
            if (desc.isNullOrEmpty()) {
                desc = String.format(
                    "%s <span style='font-size: 14px;color:#0c0c0c;'>¥%s</span>",
                    orderReferPricePrefix,
                    if (orderReferPrice == null) "" else orderReferPrice
                )
            }
            //根据字段定次行文案： 需付定金    ¥2350.03
            val deposit = String.format(
                "<span style=\"font-size: 13px;color:#ff0000;\">%s</span><span style=\"font-size: 10px;color:#ff0000;\"><strong>" +
                    " ¥" +
                    "</strong></span><span style=\"font-size: 18px;color:#ff0000\"><strong>%s</strong></span>",
                if (orderPricePrefix == null) "" else orderPricePrefix,
                if (orderPrice == null) "" else orderPrice
            )
            // A non-empty desc from the server is used unchanged as the second line.
            payFields["firstLinePrice"] = deposit
            payFields["secondLinePrice"] = desc
        }
        putComponentFields(ultronJson, "payBottom", payFields)
        registerComponent(ultronJson, "payBottom")
    }

    /**
     * True only for exactly one group holding exactly one normal item. For example, one group with
     * one normal item and one gift counts 1 and returns true, while two groups, or none, return
     * false.
     */
    private fun isSingleGroup(groups: List<BookGroupView>?): Boolean {
        //判断仓组是否需要显示（普通商品数量为1）
        if (groups == null || groups.size != 1) {
            return false
        }
        var count = 0
        groups[0].goodsList?.let {
            for (goods in it) {
                if (isNormalGoods(goods)) {
                    count++
                }
            }
        }
        return count == 1
    }

    /**
     * Item types 2 and 3 are not counted as normal; all other values, including null, are.
     */
    private fun isNormalGoods(goods: AppOrderFormGoodsView): Boolean {
        val type = goods.formGoodsType
        return goods.formGoodsType != 2 &&
            goods.formGoodsType != 3
    }

    /**
     * The header text, tips and the total with an optional message hint go on top. Per-item image
     * hints follow below.
     */
    private fun buildPayMultiGood(
        view: AppPreviewGoodsListView,
        depositTips: String?,
        isDeadDeposit: Boolean
    ): PayMultiGoodVO {
        val multiGood = PayMultiGoodVO()
        multiGood.title = view.title ?: ""
        multiGood.topTips = view.depositAddressTips ?: ""
        multiGood.bottomTips = view.packagesDesc ?: ""
        val goodsList = view.goodsList
        // A positive nodeAble adds a second line saying a message can be left.
        if (view.nodeAble > 0) {
            multiGood.rightText = (view.totalGoodsAmount ?: "") + "\n(可留言)"
        } else {
            multiGood.rightText = view.totalGoodsAmount ?: ""
        }
        //配送时效和标签
        val logisticsTimeliness = view.logisticsTimeliness
        if (!logisticsTimeliness.isNullOrEmpty()) {
            // Only the first timeliness label is used, and only when it is non-empty. Otherwise
            // the delivery row shows just the timeliness text.
            val label = if (!view.logisticsTimelinessLabels.isNullOrEmpty()) {
                view.logisticsTimelinessLabels?.get(0)?.label
            } else {
                null
            }
            if (!label.isNullOrEmpty()) {
                multiGood.deliveryTime = DeliveryTimeVO(
                    "配送说明",
                    label,
                    logisticsTimeliness
                )
            } else {
                multiGood.deliveryTime = DeliveryTimeVO("配送说明", logisticsTimeliness)
            }
        }
        //商品列表
        multiGood.goodsList = ArrayList<OrderGoodsVO>().apply {
            goodsList?.forEach {
                val singleGood = OrderGoodsVO.fromView(it)!!
                val errMsg = it.errorMessage
                // A presale item gets the presale hint only when it has no error. If an error
                // message exists, that text is shown on a dark overlay instead.
                if (it.isPreSale != null && it.isPreSale > 0 && errMsg.isNullOrEmpty()) {
                    //预售
                    singleGood.imageHint = ImageHintVO("预售", "#e567bbef")
                } else if (!errMsg.isNullOrEmpty()) {
                    //其它文案
                    singleGood.imageHint = ImageHintVO(errMsg, "#99000000")
                }
                this.add(singleGood)
            }
        }
        multiGood.depositTips = depositTips
        // Stored as 1 or 0 rather than a boolean for the page.
        multiGood.isDeposit = if (isDeadDeposit) 1 else 0
        return multiGood
    }

    /**
     * Only the first package and its first group feed the single layout. Returns null when the
     * list is empty, its first entry is null, or it has no groups.
     */
    private fun buildPaySingleGood(
        packageList: List<OrderFormPackageVO>?,
        depositTips: String?,
        isDeadDeposit: Boolean
    ): PaySingleGoodVO? {
        if (packageList.isNullOrEmpty() || packageList[0] == null) return null
        val groupInfo = packageList[0]
        val groups = groupInfo.groups
        if (groups.isNullOrEmpty()) return null
        val packageInfo = groups[0] ?: return null
        val singleGood = PaySingleGoodVO.fromGroupData(packageInfo)!!
        singleGood.showRemarkInput = groupInfo.showRemarkInput
        singleGood.depositTips = depositTips
        singleGood.isDeposit = if (isDeadDeposit) 1 else 0
        // The remark comes from the package, where buildPackageList may have set it from the
        // remark list by index.
        singleGood.userRemarkInfo = groupInfo.userRemarkInfo
        return singleGood
    }

    fun buildOrderFormPackages(model: AppOrderFormView): List<OrderFormPackageVO> {
        return buildPackageList(
            model.orderFormPackageList,
            model.limitGroupList,
            userRemarkList
        )
    }

    fun buildDepositPackages(model: AppOrderFormView): List<OrderFormPackageVO> {
        return buildPackageList(
            model.depositOrderInfo?.orderFormPackageList,
            model.depositOrderInfo?.limitGroupList,
            depositUserRemarkList
        )
    }

    /**
     * Returns an empty list when there are no packages and the groups are not the single-group
     * case.
     */
    private fun buildPackageList(
        packageList: List<AppOrderFormPackageInfo>?,
        limitGroupList: List<BookGroupView>?,
        userRemarkList: List<UserRemark>?
    ): List<OrderFormPackageVO> {
        var packageList = packageList?.toMutableList()
        val result: MutableList<OrderFormPackageVO> = ArrayList()
        // 没有包裹且只有一个仓组时，把仓组包装成一个包裹
        if (packageList.isNullOrEmpty() && isSingleGroup(limitGroupList)) {
            // 转包装
            val info = AppOrderFormPackageInfo()
            info.orderFormPackageGroupList = limitGroupList
            packageList = ArrayList<AppOrderFormPackageInfo>()
            packageList.add(info)
        }
        if (packageList != null) {
            for (i in packageList.indices) {
                val packageInfo = packageList[i]
                val packageVO = OrderFormPackageVO.fromAppInfo(packageInfo)!!
                // The raw group list is cleared because the converted groups field replaces it.
                packageVO.orderFormPackageGroupList = null

                val groupList: MutableList<GroupDataVO?> = ArrayList()
                packageInfo.orderFormPackageGroupList?.let {
                    for (j in it.indices) {
                        val data = buildGroupData(it[j])
                        groupList.add(data)
                    }
                }
                packageVO.groups = groupList
                // Remarks pair with packages by position, so list order must match package order.
                // A package with no matching entry keeps whatever fromAppInfo set.
                if (userRemarkList != null && i < userRemarkList.size) {
                    packageVO.userRemarkInfo = userRemarkList[i].userRemarkInfo
                }
                result.add(packageVO)
            }
        }
        return result
    }

    private fun buildGroupData(orderFormPackageGroup: BookGroupView): GroupDataVO {
        //仓组数据
        val groupData = GroupDataVO()
        //配送信息
        val consignmentCompany = orderFormPackageGroup.consignmentCompany
        val consignmentTimeliness = orderFormPackageGroup.consignmentTimeliness
        // A delivery row is built only when a company or a timeliness text exists. The company
        // goes first with timeliness second; without a company, timeliness takes the first slot.
        if (!consignmentCompany.isNullOrEmpty() || !consignmentTimeliness.isNullOrEmpty()) {
            val deliveryTime = DeliveryTimeVO().apply {
                this.leftText = "配送说明"
                //图标、标签（角标）
                val labels = orderFormPackageGroup.logisticsTimelinessLabels
                if (!labels.isNullOrEmpty()) {
                    this.rightIcon = labels[0].label ?: ""
                }
                //右侧文案
                if (!consignmentCompany.isNullOrEmpty()) {
                    this.rightFirstText = consignmentCompany
                    this.rightSecondText = consignmentTimeliness ?: ""
                } else {
                    this.rightFirstText = consignmentTimeliness ?: ""
                }
            }
            groupData.deliveryTime = deliveryTime
        }
        //物流时效
        groupData.logisticsTimeliness = orderFormPackageGroup.logisticsTimeliness ?: ""
        //错误信息
        val errMsg = orderFormPackageGroup.errMsg
        groupData.errorMessage = errMsg ?: ""
        orderFormPackageGroup.groupServiceView?.let { serviceView ->
            if (serviceView.popVirtualWarehouseId != null && serviceView.merchantId != null) {
                groupData.logisticService = GroupServiceViewVO.fromView(serviceView)
            }
        }
        //商品信息
        groupData.goodsList = buildGoodsDisplayList(orderFormPackageGroup.goodsList)
        return groupData
    }

    /**
     * Walks the items in order. Each item that is not a gift starts a new display entry, and each
     * gift attaches to the most recent such entry. For example, A, gift1, gift2, B gives A with
     * two gifts and B with none.
     */
    private fun buildGoodsDisplayList(goodsList: List<AppOrderFormGoodsView>?): List<OrderGoodsDiplayVO> {
        val result: MutableList<OrderGoodsDiplayVO> = ArrayList()

        var lastGoodsDiplay: OrderGoodsDiplayVO? = null
        // The same list object is reassigned to the current entry after each gift, so later gifts
        // appear on it too. A gift before any regular item has no entry to join.
        var giftList: MutableList<GiftVO?> = ArrayList()
        if (goodsList != null) {
            for (goods in goodsList) {
                if (goods.formGoodsType == 3) {
                    //赠品
                    val errorMsg = goods.errorMessage
                    val goodsName: String
                    val number: String
                    // With an error, the name carries the requested amount and the right side
                    // shows the error text after "x". Without one, the right side shows the SKU
                    // property and the amount.
                    if (errorMsg != null && errorMsg.isNotEmpty()) {
                        //展示异常数量
                        goodsName = String.format(
                            "<span style=\"color:#333333;\">[赠品] <span style=\"color:#999999;\">%s   x%s</span></span>",
                            goods.goodsName ?: "",
                            goods.tempBuyAmount
                        )
                        number =
                            String.format("<span style=\"color:#333333;font-size:13;\">x%s</span>", errorMsg)
                    } else {
                        goodsName = String.format(
                            "<span style=\"color:#333333;\">[赠品] <span style=\"color:#999999;\">%s</span></span>",
                            goods.goodsName ?: ""
                        )
                        number = String.format(
                            "<span style=\"color:#999999;\">%s <span style=\"color:#333333;font-size:13;\">x%s</span></span>",
                            goods.skuProperty ?: "",
                            goods.tempBuyAmount
                        )
                    }


                    giftList.add(GiftVO(goodsName, number))
                    lastGoodsDiplay?.gifts = giftList
                } else {
                    //商品
                    val goodsDisplay = OrderGoodsDiplayVO().apply {
                        this.good = OrderGoodsVO.fromView(goods)
                    }
                    lastGoodsDiplay = goodsDisplay
                    // A fresh list per item keeps gifts of earlier items from leaking onto this
                    // one.
                    giftList = ArrayList()
                    result.add(goodsDisplay)

                    //服务商品
                    if (goods.serviceGoodsList != null) {
                        val serviceGoodsList: MutableList<GoodsServiceDisplayVO?> = ArrayList()
                        goods.serviceGoodsList?.forEach {
                            // Services whose type is not 1 get a "[服务]" line with an optional "
                            // label |" and a "pricexcount" right text. Type 1 shows only the
                            // service name.
                            if (it.type == null || it.type != 1) {
                                val leftText = String.format(
                                    "<span style=\"color:#333333;\">[服务]%s <span style=\"color:#999999;\">%s</span></span>",
                                    if (!it.serviceLabelStr.isNullOrEmpty()) String.format(
                                        " %s |",
                                        it.serviceLabelStr
                                    ) else "",
                                    it.serviceName ?: ""
                                )
                                val rightText = String.format(
                                    "%s%s%s",
                                    it.currentUnitPrice ?: "",
                                    "x",
                                    it.buyCount
                                )

                                serviceGoodsList.add(GoodsServiceDisplayVO(leftText, rightText))
                            } else {
                                serviceGoodsList.add(GoodsServiceDisplayVO(it.serviceName ?: ""))
                            }
                        }
                        // Services are set only when the item has a service list; an empty list
                        // still sets an empty services list.
                        goodsDisplay.services = serviceGoodsList
                    }
                }
            }
        }
        return result
    }
}
