/*
 * Fills the header of an order card with the order time, an optional buy-type tag, the status
 * text, an optional status hint and an optional delete button. The hint opens a message dialog
 * showing the order's status prompt. The delete button opens a delete confirmation through
 * OrderActions. Row clicks report position -1 and action -1000 to the host. The class is open, so
 * subclasses can extend this binding.
 */
package com.quanoto.order.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.component.LoadingView2
import com.quanoto.order.model.OrderItemHeader
import app.dialog.DialogFactory
import app.order.OrderActions
import app.util.DensityUtils
import app.util.StringHelper

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderItemHeader::class)
public open class OrderListHeadHolder : CommViewHolder<OrderItemHeader> {
    public class LayoutId : CommViewHolder.ValueGetter {
        public override fun get(): Int = R.layout.a8l

    }

    public constructor(itemView: View?) : super(itemView) {
    }

    public override fun bindVM(vm: OrderItemHeader, pos: Int, host: CommAdapterHost?) {
        val orderItemHead: OrderItemHeader = vm
        this.itemView.setOnClickListener {
            sendAction(host, -1, -1000)
        }
        (this.getView<TextView>(R.id.order_list_head_holder_view_1) as TextView).setText(orderItemHead.orderTime)
        // A null gorder and a null buyTypeStr both become an empty string, so the tag check below
        // always runs on a non-null value.
        val buyTypeStr: String = orderItemHead.gorder?.buyTypeStr ?: ""
        val type: TextView = this.getView<TextView>(R.id.lr) as TextView
        // The tag is shown only for a valid buy-type string; otherwise it is hidden, so a recycled
        // row drops an old tag.
        if (StringHelper.isValidString(buyTypeStr)) {
            type.setVisibility(View.VISIBLE)
            type.setText(buyTypeStr)
            type.setBackground(RoundRectDrawable(DensityUtils.scaleInt(17), 0, 1727987712, 1))
        }
        else {
            type.setVisibility(View.GONE)
        }
        (this.getView<TextView>(R.id.lt) as TextView).setText(orderItemHead.orderStatusDesc)
        val hint: ImageView = this.getView<ImageView>(R.id.lq) as ImageView
        // The hint is shown only for a non-empty status prompt; a null gorder also hides it.
        if (!TextUtils.isEmpty(orderItemHead.gorder?.gorderStatusPrompt)) {
            hint.setVisibility(View.VISIBLE)
            hint.setOnClickListener {
                DialogFactory.getInstance().createMessageDialog(hint.getContext(), "", null).setMessage(orderItemHead.gorder.gorderStatusPrompt, 17).showCloseIcon().show()
            }
        }
        else {
            hint.setVisibility(View.GONE)
        }
        val deleteBt: View = this.getView<View>(R.id.lp)
        // isShowDelete alone decides whether the button is visible; the gorder check happens
        // later, at click time.
        if (orderItemHead.isShowDelete) {
            deleteBt.setVisibility(View.VISIBLE)
            deleteBt.setOnClickListener {
                // A click on a header whose order has no gorder does nothing.
                if (orderItemHead.gorder == null) {
                    return@setOnClickListener
                }
                // A loading listener is passed only when the context implements LoadingView2;
                // otherwise null is passed.
                val loadingView: LoadingView2? = if (deleteBt.getContext() is LoadingView2) (deleteBt.getContext() as LoadingView2) else null
                // The context, the order and the optional loading view are handed to
                // OrderActions.showDeleteConfirm.
                OrderActions.showDeleteConfirm(deleteBt.getContext(), orderItemHead.gorder, loadingView)
            }
        }
        else {
            deleteBt.setVisibility(View.GONE)
        }
    }
}
