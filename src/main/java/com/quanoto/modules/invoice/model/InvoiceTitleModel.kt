/*
 * Holds one invoice header record (tax number, registration and bank details) together with UI
 * state for expansion, title display and selection, and serializes as a whole. The accessor
 * methods only read fields and build display data: a count of filled fields, a newline-joined
 * summary and label/value rows. The registered phone is always passed through AesCrypto.tryDecrypt
 * and then StringHelper.maskMiddle before it is shown, while the other fields are shown as stored.
 * Selection is kept as an Int and mapped to the Boolean form SelectableItem uses.
 */
package com.quanoto.modules.invoice.model

import com.quanoto.common.utils.AesCrypto
import com.quanoto.modules.brick.adapter.model.SelectableItem
import app.util.ObjectUtils
import app.util.StringHelper
import java.io.Serializable

/**
 * Value object for invoice header.
 */
data class InvoiceTitleModel(
    var accountId: String = "", //账户id
    var bankAccount: String = "", //银行账号
    var defaultState: Int = 0, //是否为默认抬头
    var depositaryBank: String = "", //开户行
    var id: String? = null, //抬头id
    var infoIsCompleted: Int = 0, //信息是否完整
    var invoiceHeader: String = "", //发票抬头名称
    var invoiceType: Int? = null, //发票类型
    var registeredAddress: String = "", //注册地址
    var registeredPhone: String = "", //注册电话
    var taxPayerNo: String = "", //纳税人识别号
    var userId: String = "", //用户id
    var expand: Boolean = false, // 是否展开
    var isNeedShowTitle: Boolean = false, //是否需要展示标题
    var selected: Int = 0,
    var source: Int = 0,
    var forceMerge: Int = 0,
    var ignoreDoubleAddress: Int = 0
) : SelectableItem, Serializable {

    companion object

    /**
     * Number of filled-in detail fields.
     */
    fun getDetailCount(): Int {
        // Only six fields are checked, so the result ranges from 0 to 6; for example, with just
        // invoiceHeader and taxPayerNo filled it returns 2.
        var count = 0
        if (ObjectUtils.notEmpty(this.invoiceHeader)) {
            count++
        }
        if (ObjectUtils.notEmpty(this.taxPayerNo)) {
            count++
        }
        if (ObjectUtils.notEmpty(this.registeredPhone)) {
            count++
        }
        if (ObjectUtils.notEmpty(this.registeredAddress)) {
            count++
        }
        if (ObjectUtils.notEmpty(this.depositaryBank)) {
            count++
        }
        if (ObjectUtils.notEmpty(this.bankAccount)) {
            count++
        }
        return count
    }

    /**
     * Leaves out invoiceHeader; with an empty taxPayerNo the text starts with a newline, and with
     * taxPayerNo "X" plus bankAccount "Y" it is "X\nY".
     */
    fun getExpandedTitleDetail(): String {
        var detail = ""
        if (ObjectUtils.notEmpty(this.taxPayerNo)) {
            detail += this.taxPayerNo
        }
        if (ObjectUtils.notEmpty(this.registeredPhone)) {
            // Shows the phone decrypted and middle-masked, the same form getTitleDetailList uses,
            // so both views match.
            detail += "\n" + StringHelper.maskMiddle(AesCrypto.tryDecrypt(this.registeredPhone))
        }
        if (ObjectUtils.notEmpty(this.registeredAddress)) {
            detail += "\n" + this.registeredAddress
        }
        if (ObjectUtils.notEmpty(this.depositaryBank)) {
            detail += "\n" + this.depositaryBank
        }
        if (ObjectUtils.notEmpty(this.bankAccount)) {
            detail += "\n" + this.bankAccount
        }
        return detail
    }

    /**
     * Label/value rows for the filled-in fields; the registration and bank rows
     * are only added when [type] is 3.
     */
    fun getTitleDetailList(type: Int): ArrayList<InvoiceDetailBean> {
        val invoiceDetailList = ArrayList<InvoiceDetailBean>()
        if (ObjectUtils.notEmpty(this.invoiceHeader)) {
            invoiceDetailList.add(InvoiceDetailBean("单位名称", this.invoiceHeader))
        }
        if (ObjectUtils.notEmpty(this.taxPayerNo)) {
            invoiceDetailList.add(InvoiceDetailBean("纳税人识别号", this.taxPayerNo))
        }
        // For any other type the list has at most the name and tax number rows, in the order added
        // here.
        if (type == 3) {
            if (ObjectUtils.notEmpty(this.registeredPhone)) {
                val registeredPhoneString = StringHelper.maskMiddle(AesCrypto.tryDecrypt(this.registeredPhone))
                invoiceDetailList.add(InvoiceDetailBean("注册电话", registeredPhoneString))
            }
            if (ObjectUtils.notEmpty(this.registeredAddress)) {
                invoiceDetailList.add(InvoiceDetailBean("注册地址", this.registeredAddress))
            }
            if (ObjectUtils.notEmpty(this.depositaryBank)) {
                invoiceDetailList.add(InvoiceDetailBean("注册银行", this.depositaryBank))
            }
            if (ObjectUtils.notEmpty(this.bankAccount)) {
                invoiceDetailList.add(InvoiceDetailBean("银行帐号", this.bankAccount))
            }
        }
        return invoiceDetailList
    }

    /**
     * Any non-zero value counts as selected, while selected() only ever writes 0 or 1.
     */
    override fun getSelect(): Boolean = this.selected != 0

    override fun selected(select: Boolean) {
        this.selected = if (select) 1 else 0
    }
}
