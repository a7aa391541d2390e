/*
 * Lets the user create or edit an invoice title. Launch extras are read lazily, and an optional
 * existing model fills the form. On save, the trimmed field text becomes a new InvoiceTitleModel,
 * which goes to InvoiceManager's add or update call. The phone number is decrypted and masked for
 * display; if the masked text is left unchanged, the stored value is sent back. The binding must
 * be inflated in onCreate before bindView runs, because every later step reads it. On success the
 * caller gets the result through setResult and the screen finishes.
 */
package com.quanoto.modules.invoice

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.activity2.ActivityResultListener
import com.quanoto.base.util.ext.view.setVisibleOrGone
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.invoice.model.InvoiceModelWrapper
import com.quanoto.modules.invoice.model.InvoiceTitleModel
import com.quanoto.modules.net.ResponseException
import com.quanoto.common.utils.AesCrypto
import ui.binding.DetailBinding
import app.dialog.DialogFactory
import app.util3.booleanToInt
import router.RouteRequest
import router.RouterInitializer
import view.rx.ViewClickObservable
import app.util.StringHelper
import app.util.ToastUtils
import java.util.concurrent.TimeUnit

class InvoiceEditActivity : BaseActivity() {

    private lateinit var binding: DetailBinding

    /**
     * Defaults to 1 when the extra is absent; the value 3 makes bindView treat the screen as the
     * all-tab page.
     */
    private val invoiceType by lazy { intent.getIntExtra("invoiceType", 1) }
    /**
     * Defaults to 0; 1 marks the pay page, and 0 also picks the plain save button label.
     */
    private val fromType by lazy { intent.getIntExtra("fromType", 0) }

    /**
     * Written by extendOrCollapse to mirror the current state of the optional field rows.
     */
    private var isExtend = true
    private val isPayPage by lazy { fromType == 1 }
    private val invoiceModel by lazy { intent.getSerializableExtra("invoiceModel") as? InvoiceTitleModel }
    /**
     * True when no model was passed, so a null extra (or one that is not an InvoiceTitleModel)
     * means create rather than update.
     */
    private val addNewInvoiceOrModify by lazy { invoiceModel == null }

    private val tip by lazy { intent.getStringExtra("tip") }

    fun bindView() {
        val isAllTabPage = invoiceType == 3
        // Fields are expanded unless this is the pay page, not the all-tab page, and at most two
        // fields are filled; for example, a model with only a header and a tax number on the pay
        // page with type 1 starts collapsed.
        extendOrCollapse(!isPayPage || isAllTabPage || validInfoCount(invoiceModel) > 2)
        // The optional labels are shown only on the pay page with type 3; otherwise the hints get
        // the optional prefix instead.
        setNecessarilyItems(isPayPage && isAllTabPage)
        binding.btnSaveInvoice.text =
                if (fromType == 0) "保存" else "保存并使用新抬头"
        val title = binding.titleLayout.findViewWithTag<View>(1048576) as TextView
        title.text = if (addNewInvoiceOrModify) "新建抬头" else "编辑抬头"
        invoiceModel?.run {
            binding.invoiceNameEt.setText(invoiceHeader)
            binding.invoiceCodeEt.setText(taxPayerNo)
            binding.invoiceAddressEt.setText(registeredAddress)
            // The phone is decrypted and then masked, so a focus on that field is needed to clear
            // it before a new number can be typed.
            binding.invoicePhoneEt.setText(StringHelper.maskMiddle(AesCrypto.tryDecrypt(registeredPhone)))
            binding.invoiceBankNameEt.setText(depositaryBank)
            binding.invoiceBankAccountEt.setText(bankAccount)
        }
        // Listeners are attached after the fields are filled, so the setText calls above do not
        // trigger the phone focus handler.
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        bindView()
    }

    private fun initListener() {
        binding.btnSaveInvoice.bindClickEvent()
        binding.invoiceArrowExtend.bindClickEvent()
        binding.invoiceQMark.bindClickEvent()

        binding.titleLayout.setOnTitleActionListener(this)

        // The first focus clears the masked phone number so it can be typed again
        binding.invoicePhoneEt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.invoicePhoneEt.setText("")
                binding.invoicePhoneEt.onFocusChangeListener = null
            }
        }
    }

    /**
     * Every bound view feeds the same dispatcher, and onSingleClick tells the views apart by
     * identity.
     */
    private fun View.bindClickEvent() {
        bindClickEventOb().subscribe { onSingleClick(this) }
    }

    /**
     * Only the first click in each one-second window gets through, which keeps double taps from
     * submitting twice.
     */
    private fun View.bindClickEventOb() = ViewClickObservable(this).throttleFirst(1000, TimeUnit.MILLISECONDS)

    private fun onSingleClick(v: View) {
        when (v) {
            binding.btnSaveInvoice -> commit()
            // The arrow only ever expands the fields; nothing here collapses them again.
            binding.invoiceArrowExtend -> extendOrCollapse(true)
            binding.invoiceQMark ->
                DialogFactory.getInstance().createDialogWithTitle(this, getString(R.string.invoice_tip_title),
                        tip, null).show()
        }
    }

    private fun extendOrCollapse(isExt: Boolean) {
        isExtend = isExt
        with(binding) {
            // The arrow is hidden once expanded, so it appears only while the four optional rows
            // are gone.
            invoiceArrowExtend.visibility = if (isExt) View.GONE else View.VISIBLE
            invoiceAddressContainer.visibility = if (isExtend) View.VISIBLE else View.GONE
            invoicePhoneContainer.visibility = if (isExtend) View.VISIBLE else View.GONE
            invoiceBankNameContainer.visibility = if (isExtend) View.VISIBLE else View.GONE
            invoiceBankAccountContainer.visibility = if (isExtend) View.VISIBLE else View.GONE
        }
    }

    @SuppressLint("CheckResult")
    private fun commit(isForceMerge: Boolean = false) {
        val invoiceHeader = binding.invoiceNameEt.text.toString().trim()
        val taxPayerNo = binding.invoiceCodeEt.text.toString().trim()
        val registeredAddress = binding.invoiceAddressEt.text.toString().trim()
        val registeredPhone = binding.invoicePhoneEt.text.toString().trim()
        val depositaryBank = binding.invoiceBankNameEt.text.toString().trim()
        val bankAccount = binding.invoiceBankAccountEt.text.toString().trim()
        // id, userId, accountId and defaultState come from the original model, so an update keeps
        // its identity, while a new title gets null or empty values.
        val id = invoiceModel?.id
        val userId = invoiceModel?.userId?:""
        val accountId = invoiceModel?.accountId?:""
        // A masked number was not edited, so the stored value is sent back unchanged
        val finalRegisteredPhone =
                if (registeredPhone.contains('*')) invoiceModel?.registeredPhone?:""
                else AesCrypto.encryptForAES(registeredPhone)
        val defaultState = invoiceModel?.defaultState?:0
        val invoiceTitleModel = InvoiceTitleModel(
                accountId = accountId,
                bankAccount = bankAccount,
                defaultState = defaultState,
                depositaryBank = depositaryBank,
                id = id,
                invoiceHeader = invoiceHeader,
                registeredAddress = registeredAddress,
                registeredPhone = finalRegisteredPhone,
                taxPayerNo = taxPayerNo,
                userId = userId
        ).apply {
            // Counts the six text fields after the phone is encrypted; only when all six are
            // non-blank does infoIsCompleted become the int for true.
            this.infoIsCompleted = booleanToInt(validInfoCount(this) == 6)
            if (isForceMerge) {
                this.forceMerge = 1
            }
            // On the pay page the launch type always wins. When editing elsewhere, the original
            // type is kept. For a new title outside the pay page, the type is left as the
            // constructor default.
            if (isPayPage) {
                this.invoiceType = this@InvoiceEditActivity.invoiceType
            } else if (!addNewInvoiceOrModify) {
                this.invoiceType = invoiceModel?.invoiceType
            }
        }
        // Branches on the server error code. For -3033, the dialog's cancel callback resubmits
        // through commit(true) with forceMerge set. Any other unknown code falls back to a toast
        // of the exception message.
        val errorFunction = {err: Throwable ->
            val exception = err as ResponseException
            when(exception.code) {
                -3033 ->
                    DialogFactory.getInstance().createSimpleDialog(this, getString(R.string.invoice_replace_tip),
                            "取消", "确认替换")
                            .setOnCancel{
                                commit(true)
                            }.show()
                -3021 ->
                    DialogFactory.getInstance().createTitledMessageDialog(this, "", err.message,
                        "去修改", null).show()
                -3003, -3035 -> {
                    DialogFactory.getInstance().createMessageDialog(this, err.message,
                            null).show()
                }
                else -> ToastUtils.showTextToast(exception.msg)
            }
        }

        val operation = if (addNewInvoiceOrModify) "保存" else "修改"

        // A null wrapper counts as failure: a failure toast is shown and the screen stays open.
        val function = { model: InvoiceModelWrapper? ->
            model?.let {
                ToastUtils.showTextToast(operation + "成功")
                // The wrapper's invoiceView goes back under the "result" key for the listener
                // given to start.
                setResult(Activity.RESULT_OK, Intent().putExtra("result", it.invoiceView))
                finish()
            } ?: ToastUtils.showTextToast(operation + "失败")
        }

        if (addNewInvoiceOrModify) {
            InvoiceManager.addInvoice(invoiceTitleModel).subscribe({ function(it) }, { errorFunction(it) })
        } else {
            InvoiceManager.updateInvoice(invoiceTitleModel).subscribe({ function(it) }, { errorFunction(it) })
        }
    }

    /**
     * Returns 0 for a null model, otherwise how many of the six fields are non-blank, so the range
     * is 0 to 6.
     */
    private fun validInfoCount(invoiceTitleModel: InvoiceTitleModel?) =
            invoiceTitleModel?.let {
                listOf(it.invoiceHeader, it.taxPayerNo, it.registeredAddress,
                        it.registeredPhone, it.depositaryBank, it.bankAccount)
                        .count { !it.isNullOrBlank() } }?: 0

    private fun setNecessarilyItems(isNecessarily: Boolean) {
        binding.invoiceAddressLabel.setVisibleOrGone(isNecessarily)
        binding.invoicePhoneLabel.setVisibleOrGone(isNecessarily)
        binding.invoiceBankAccountLabel.setVisibleOrGone(isNecessarily)
        binding.invoiceBankNameLabel.setVisibleOrGone(isNecessarily)
        // Each hint is rebuilt from its current value, so calling this twice with false would add
        // the prefix twice; bindView calls it once.
        binding.invoiceAddressEt.hint = (if (!isNecessarily) "选填，" else "") + binding.invoiceAddressEt.hint
        binding.invoicePhoneEt.hint = (if (!isNecessarily) "选填，" else "") + binding.invoicePhoneEt.hint
        binding.invoiceBankAccountEt.hint = (if (!isNecessarily) "选填，" else "") + binding.invoiceBankAccountEt.hint
        binding.invoiceBankNameEt.hint = (if (!isNecessarily) "选填，" else "") + binding.invoiceBankNameEt.hint
    }

    companion object {
        /**
         * Puts each argument into the extras under the keys the lazy properties read, and
         * resultBlock receives the outcome of setResult when the screen finishes.
         */
        fun start(context: Context, fromType: Int,
                  invoiceType: Int,
                  invoiceTitleModel: InvoiceTitleModel?,
                  tip: String,
                  resultBlock: ActivityResultListener) {
            RouterInitializer.createRouter(context).to(InvoiceEditActivity::class.java)
                    .putExtra<RouteRequest>("invoiceModel", invoiceTitleModel)
                    .putExtra<RouteRequest>("fromType", fromType)
                    .putExtra<RouteRequest>("invoiceType", invoiceType)
                    .putExtra<RouteRequest>("tip", tip)
                    .startForResult(resultBlock)
        }
    }
}
