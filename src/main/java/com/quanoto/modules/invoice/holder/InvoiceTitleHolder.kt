/*
 * Binds one invoice title into a list row and wires its edit, delete, expand and select actions.
 * The mode comes from the "from" and "invoice_type" extras of the host activity's intent. A "from"
 * of 0 is a managing mode with edit and delete buttons. Any other value is a picking mode, where
 * tapping a row returns the model as the activity result. bindVM chooses the mode and sets
 * listeners, then showNormalStyle or showEditStyle restyles the shared title, detail and show-more
 * views. Expand state is kept on the model and redrawn through the adapter. Edits and deletes
 * report action 0 through sendAction.
 */
package com.quanoto.modules.invoice.holder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.DialogFactory
import app.util.ToastUtils
import app.util.ViewUtils3
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.invoice.InvoiceEditActivity
import com.quanoto.modules.invoice.InvoiceManager
import com.quanoto.modules.invoice.InvoiceTitleActivity
import com.quanoto.modules.invoice.model.InvoiceTitleModel

/**
 * 发票抬头列表Item ViewHolder
 */
@ItemBinding(model = InvoiceTitleModel::class, resId = R.layout.invoice_title_holder_view)
class InvoiceTitleHolder(itemView: View) : CommViewHolder<InvoiceTitleModel>(itemView) {

    /**
     * Views are looked up once when the holder is built and reused on every bind, so each bind
     * must reset all of their state.
     */
    private val titleTv: TextView = getView(R.id.tv_invoice_title) as TextView
    private val detailTv: TextView = getView(R.id.tv_invoice_detail) as TextView
    private val invoiceSelectIv: ImageView = getView(R.id.iv_invoice_selected) as ImageView
    private val showMoreTv: TextView = getView(R.id.tv_show_more_invoice_info) as TextView
    private val leftTv: TextView = getView(R.id.tv_invoice_left) as TextView
    private val rightTv: TextView = getView(R.id.tv_invoice_right) as TextView
    private val unCompleteTitleTv: TextView = getView(R.id.tv_uncomplete_title) as TextView

    override fun bindVM(model: InvoiceTitleModel?, position: Int, adapter: CommAdapterHost?) {
        model?.let {
            // These defaults apply when there is no host activity: managing mode (from 0) with
            // invoiceType 2.
            var from = 0
            var invoiceType = 2
            var invoiceTitleActivity: InvoiceTitleActivity? = null
            if (activity != null) {
                from = activity.intent.getIntExtra("from" , 0)
                invoiceType = activity.intent.getIntExtra("invoice_type", 2)
                if(activity is InvoiceTitleActivity) {
                    invoiceTitleActivity = activity as InvoiceTitleActivity
                }
            }
            // Opens the edit screen for this model. With from 1, a RESULT_OK that carries an
            // InvoiceTitleModel is passed straight back as the host's result, and the host
            // finishes. For any other from, RESULT_OK only sends action 0 to the adapter.
            val editOnClickListener = View.OnClickListener {
                InvoiceEditActivity.start(context, from, invoiceType, model, invoiceTitleActivity?.desc ?: "") { _, resultCode, data ->
                    if (from == 1) {
                        if (resultCode == Activity.RESULT_OK && data?.getSerializableExtra("result") is InvoiceTitleModel) {
                            activity.setResult(Activity.RESULT_OK, Intent().putExtra("result", data?.getSerializableExtra("result")))
                            activity?.finish()
                        }
                    } else {
                        if (resultCode == Activity.RESULT_OK) {
                            sendAction(adapter, position, 0)
                        }
                    }
                }
            }
            // Toggling changes the model itself, so the state survives rebinding.
            // notifyDataChanged runs bindVM again, which picks the detail text and show-more
            // visibility from the new value.
            val expendOnClickListener = View.OnClickListener {
                model.expand = !model.expand
                adapter?.notifyDataChanged()
            }
            titleTv.text = model.invoiceHeader
            unCompleteTitleTv.visibility = if(model.isNeedShowTitle) View.VISIBLE else View.GONE
            // Collapsed rows show only taxPayerNo. Expanded rows show the full text from
            // getExpandedTitleDetail.
            if (model.expand) {
                detailTv.text = model.getExpandedTitleDetail()
            } else {
                detailTv.text = model.taxPayerNo
            }
            // Each branch sets visibility, text and listeners again because the holder is reused
            // across rows. For example, the next line clears an item click that an earlier
            // pick-mode bind left on the view.
            if (from == 0) {
                invoiceSelectIv.visibility = View.GONE
                leftTv.visibility = View.VISIBLE
                rightTv.visibility = View.VISIBLE
                leftTv.text = ViewUtils3.spanImages(context, "● 编辑  ", "●", R.drawable.arrow_red)
                rightTv.text = ViewUtils3.spanImages(context, "● 删除  ", "●", R.drawable.close_red)
                rightTv.setOnClickListener {
                    // The delete request is sent only after the user confirms in this dialog.
                    DialogFactory.getInstance().createContentDialog(context, "", "您确定要删除吗？", "取消", "删除").setOnConfirmListener {
                        val id = model.id
                        // id!! throws if the model has no id. A successful delete sends the same
                        // action 0 as an edit. Any failure shows a toast.
                        InvoiceManager.deleteInvoice(id!!).subscribe({
                            sendAction(adapter, position, 0)
                        }, {
                            ToastUtils.showTextToast("删除失败，请稍后重试")
                        })
                    }.show()
                }
                leftTv.setOnClickListener(editOnClickListener)
                showNormalStyle(expendOnClickListener, model)
                itemView.setOnClickListener(null)
            } else {
                // Picking mode hides leftTv, clears its text and moves the edit action to rightTv.
                invoiceSelectIv.visibility = View.VISIBLE
                leftTv.visibility = View.GONE
                rightTv.visibility = View.VISIBLE
                leftTv.text = ""
                rightTv.text = ViewUtils3.spanImages(context, "● 编辑  ", "●", R.drawable.arrow_red)
                // For invoiceType 3, only titles with infoIsCompleted == 1 can be picked. A tap on
                // an incomplete title does nothing. Its row uses the edit style, so the show-more
                // text leads to the editor instead.
                if (invoiceType == 3) {
                    itemView.setOnClickListener {
                        if (model.infoIsCompleted == 1) {
                            adapter?.setSelectedPosition(position)
                            activity?.setResult(Activity.RESULT_OK, Intent().putExtra("result", model))
                            activity?.finish()
                        }
                    }
                    // Complete titles show arrow_blue when selected and no_select otherwise.
                    // Incomplete titles show arrow_blue or index_arrow.
                    if (model.infoIsCompleted == 1) {
                        showNormalStyle(expendOnClickListener, model)
                        if (model.selected == 1) {
                            invoiceSelectIv.setImageResource(R.drawable.arrow_blue)
                        } else {
                            invoiceSelectIv.setImageResource(R.drawable.no_select)
                        }
                    } else {
                        showEditStyle(editOnClickListener)
                        if (model.selected == 1) {
                            invoiceSelectIv.setImageResource(R.drawable.arrow_blue)
                        } else {
                            invoiceSelectIv.setImageResource(R.drawable.index_arrow)
                        }
                    }
                } else {
                    // Other invoice types accept any title, whatever its infoIsCompleted value.
                    itemView.setOnClickListener {
                        adapter?.setSelectedPosition(position)
                        activity?.setResult(Activity.RESULT_OK, Intent().putExtra("result", model))
                        activity?.finish()
                    }
                    if (model.selected == 1) {
                        invoiceSelectIv.setImageResource(R.drawable.arrow_blue)
                    } else {
                        invoiceSelectIv.setImageResource(R.drawable.no_select)
                    }
                    showNormalStyle(expendOnClickListener, model)
                }
                // In picking mode, rightTv always opens the editor, whichever branch above ran.
                rightTv.setOnClickListener(editOnClickListener)
            }
        }
    }

    /**
     * Every bind of a non-null model calls exactly one of showEditStyle and showNormalStyle. Each
     * one sets all three text colors, so a recycled row never keeps the other style's colors. This
     * style always shows the prompt and routes it to the editor.
     */
    private fun showEditStyle(editOnClickListener: View.OnClickListener) {
        showMoreTv.text = ViewUtils3.spanImages(context, "需补充完整发票信息  ●", "●", R.drawable.black_tip_flag)
        titleTv.setTextColor(itemView.resources.getColor(R.color.en))
        detailTv.setTextColor(itemView.resources.getColor(R.color.en))
        showMoreTv.setTextColor(itemView.resources.getColor(R.color.nl))
        showMoreTv.setOnClickListener(editOnClickListener)
        showMoreTv.visibility = View.VISIBLE
    }

    private fun showNormalStyle(expendOnClickListener: View.OnClickListener, model: InvoiceTitleModel) {
        titleTv.setTextColor(itemView.resources.getColor(R.color.ch))
        detailTv.setTextColor(itemView.resources.getColor(R.color.i5))
        showMoreTv.setTextColor(itemView.resources.getColor(R.color.i5))
        showMoreTv.text = ViewUtils3.spanImages(context, "展开全部信息  ●", "●", R.drawable.arrow_black)
        showMoreTv.setOnClickListener(expendOnClickListener)
        // With infoIsCompleted 0, the prompt shows only when collapsed and there are more than two
        // detail entries: a getDetailCount() of 3 shows it, 2 hides it. With any other value, it
        // shows whenever the row is collapsed. Once expanded it hides, so this view offers no way
        // to collapse.
        if (model.infoIsCompleted == 0) {
            if (model.getDetailCount() > 2 && !model.expand) {
                showMoreTv.visibility = View.VISIBLE
            } else {
                showMoreTv.visibility = View.GONE
            }
        } else {
            if (model.expand) {
                showMoreTv.visibility = View.GONE
            } else {
                showMoreTv.visibility = View.VISIBLE
            }
        }

    }
}
