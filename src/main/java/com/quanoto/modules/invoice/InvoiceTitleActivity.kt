/*
 * Shows the user's invoice titles and opens the editor to create new ones. onCreate inflates the
 * binding, then bindView wires the retry, title and button listeners, and initData reads the
 * intent extras, builds the adapter and starts the first load. This order matters because every
 * later step uses the binding, and getList relies on invoiceList, from and invoiceType already
 * being set. getList refills the list from InvoiceManager and marks the preselected title. Each
 * finished edit either returns the new title to the caller (when from is 1) or reloads the list.
 */
package com.quanoto.modules.invoice

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quanoto.base.ui.EmptyView
import com.quanoto.modules.brick.adapter.comm.ActionListenerAdapter
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.invoice.holder.InvoiceTitleHolder
import com.quanoto.modules.invoice.model.InvoiceTitleModel
import com.quanoto.modules.net.ResponseException
import ui.binding.ListBinding
import app.util.NetworkUtils2
import app.util.ToastUtils
import view.rx.ViewClickObservable
import java.util.concurrent.TimeUnit

/**
 * 发票抬头页
 *
 */
class InvoiceTitleActivity : BaseActivity() {
    companion object {
        /**
         * The limit applies to valid and invalid titles together.
         */
        private const val maxSize = 10 //最大可添加数量
    }

    /**
     * The same value is sent as the list request's source and handed on to the editor.
     */
    private var from = 0 //为 1 时把新建的抬头回传给调用方
    /**
     * This is read from the "select_invoice" extra and used only to set each title's selected
     * flag.
     */
    private var selectInvoice //已选中的发票
            : InvoiceTitleModel? = null

    private lateinit var binding: ListBinding
    private lateinit var multiFactory: ViewHolderRegistry
    private var multiAdapter: BrickAdapter? = null
    private lateinit var invoiceList: ArrayList<InvoiceTitleModel>
    /**
     * Holds the taxpayer-number description from the latest list response, which is passed to the
     * editor.
     */
    var desc: String = ""
    /**
     * Defaults to 2 and is replaced by the "invoice_type" extra in initData.
     */
    private var invoiceType = 2

    private fun bindView() {
        binding.loadingView.setOnNetWrongRefreshListener { getList() }
        binding.titleLayout.setOnTitleActionListener(this)
        // Only the first tap in each 1000 ms window gets through, so a double tap cannot open the
        // editor twice.
        ViewClickObservable(binding.button)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onSingleClick(binding.button) }
        val emptyView = EmptyView(this)
        emptyView.setEmptyImage(R.drawable.ic_img_empty)
        emptyView.setNoUsedEmptyText("小考拉什么都没找到")
        binding.loadingView.setEmptyView(emptyView)
    }

    @SuppressLint("CheckResult")
    private fun getList() {
        // When offline, the no-network view is shown and no request is made.
        if (!NetworkUtils2.isConnected()) {
            binding.loadingView.noNetworkShow()
            return
        }
        // This flag ensures at most one title per load gets isNeedShowTitle.
        var needShowTitle = true
        InvoiceManager.getInvoiceList(from, invoiceType)
            .subscribe({ model ->
                model ?: return@subscribe
                binding.loadingView.visibility = View.GONE
                desc = model.taxPayerNoDesc
                // Both the adapter and the backing list are emptied and redrawn before the new
                // data is added, so a reload never duplicates entries.
                multiAdapter?.clearItems()
                invoiceList.clear()
                multiAdapter?.notifyDataChanged()
                // Valid titles come first and invalid ones follow, in that order.
                invoiceList.addAll(model.invoiceViewList)
                invoiceList.addAll(model.invalidInvoiceViewList)
                // The empty view is shown, but the add button still becomes visible below so the
                // user can create a first title.
                if (invoiceList.size == 0) {
                    binding.loadingView.emptyShow()
                }
                for (invoiceTitleModel in invoiceList) {
                    // The selection is matched by taxpayer number, not by object. With no selection,
                    // no title is marked.
                    invoiceTitleModel.selected = if (selectInvoice != null && selectInvoice?.taxPayerNo.equals(invoiceTitleModel.taxPayerNo)) 1 else 0
                    // This applies only to invoice type 3. For example, if the titles'
                    // infoIsCompleted values are 1, 0, 0, only the second title is flagged.
                    if (needShowTitle && invoiceTitleModel.infoIsCompleted == 0 && invoiceType == 3) {
                        needShowTitle = false
                        invoiceTitleModel.isNeedShowTitle = true
                    }
                }
                multiAdapter?.addItems(invoiceList)
                binding.button.visibility = View.VISIBLE
            }) { throwable ->
                if (throwable is ResponseException) {
                    // A positive code shows the no-network view and hides the button, while other
                    // codes only show the message as a toast. Errors that are not a
                    // ResponseException are ignored.
                    if (throwable.code > 0) {
                        binding.loadingView.noNetworkShow()
                        binding.button.visibility = View.GONE
                    } else {
                        ToastUtils.showTextToast(throwable.msg)
                    }
                }
            }
    }

    private fun onSingleClick(view: View) {
        if (view == binding.button) {
            // For example, with 10 titles the user gets a toast and the editor does not open.
            if (invoiceList.size >= maxSize) {
                ToastUtils.showTextToast("抬头最多只能" + maxSize + "条，删一条再建吧")
                return
            }
            InvoiceEditActivity.start(this@InvoiceTitleActivity, from, invoiceType, null, desc
            ) { requestCode, resultCode, data ->
                if (from == 1) {
                    if (resultCode == RESULT_OK) {
                        // The result is forwarded only if it is an InvoiceTitleModel; otherwise
                        // this page stays open.
                        if (data?.getSerializableExtra("result") is InvoiceTitleModel) {
                            setResult(
                                RESULT_OK,
                                Intent().putExtra("result", data?.getSerializableExtra("result"))
                            )
                            finish()
                        }
                    }
                } else {
                    if (resultCode == RESULT_OK) {
                        // In any other mode, a successful edit reloads the list so the new title
                        // appears.
                        getList()
                    }
                }
            }
        }
    }

    fun initData() {
        from = intent.getIntExtra("from", 0)
        selectInvoice =
            intent.getSerializableExtra("select_invoice") as InvoiceTitleModel?
        multiFactory =
            DefaultViewHolderRegistry().register(InvoiceTitleHolder::class.java)
        invoiceType = intent.getIntExtra("invoice_type", 2)
        multiAdapter = BrickAdapter(multiFactory)
        multiAdapter?.itemListener = object : ActionListenerAdapter() {
            override fun onAfterAction(holder: CommViewHolder<*>?,
                                       position: Int,
                                       action: Int) {
                super.onAfterAction(holder, position, action)
                if (holder is InvoiceTitleHolder) {
                    // Only action 0 from an InvoiceTitleHolder triggers a reload; other actions
                    // get just the base handling.
                    if (action == 0) {
                        getList()
                    }
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = multiAdapter
        // This must run before getList, because reading the lateinit list earlier would throw.
        invoiceList = ArrayList()
        getList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before bindView and initData, since both read its views.
        binding = ListBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        bindView()
        initData()
    }
}
