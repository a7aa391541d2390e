package com.quanoto.modules.invoice

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ui.binding.DetailBinding

/*
 * The views of the invoice-title editor (InvoiceEditActivity), which DetailBinding binds from
 * layout detail_binding, under the names of their layout ids. DetailBinding takes the views in
 * the order of their resource ids, which follow the id names alphabetically: invoice_address_*,
 * invoice_arrow_extend, invoice_bank_account_*, invoice_bank_name_*, invoice_code_et,
 * invoice_name_et, invoice_phone_*, invoice_q_mark; the view types match that order.
 */

internal val DetailBinding.btnSaveInvoice: Button get() = submitButton

internal val DetailBinding.invoiceAddressContainer: LinearLayout get() = sectionB
internal val DetailBinding.invoiceAddressEt: EditText get() = editA
internal val DetailBinding.invoiceAddressLabel: TextView get() = textA

internal val DetailBinding.invoiceArrowExtend: TextView get() = textB

internal val DetailBinding.invoiceBankAccountContainer: LinearLayout get() = sectionC
internal val DetailBinding.invoiceBankAccountEt: EditText get() = editB
internal val DetailBinding.invoiceBankAccountLabel: TextView get() = textC

internal val DetailBinding.invoiceBankNameContainer: LinearLayout get() = sectionD
internal val DetailBinding.invoiceBankNameEt: EditText get() = editC
internal val DetailBinding.invoiceBankNameLabel: TextView get() = textD

internal val DetailBinding.invoiceCodeEt: EditText get() = editD
internal val DetailBinding.invoiceNameEt: EditText get() = editE

internal val DetailBinding.invoicePhoneContainer: LinearLayout get() = sectionE
internal val DetailBinding.invoicePhoneEt: EditText get() = editF
internal val DetailBinding.invoicePhoneLabel: TextView get() = textE

internal val DetailBinding.invoiceQMark: ImageView get() = imageView
