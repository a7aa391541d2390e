package app.dialog2

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MessageDialog
import app.ui.corner.ListItem
import app.util.ObjectUtils
import dialog.BaseDialog
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.pay.holder.Pay20kLimitGoodsHolder
import com.quanoto.modules.pay.model.Pay20kLimit

class Pay20kLimitDialog(context: Context, pay20kLimit: Pay20kLimit) : MessageDialog(context) {
    init {
        // Touching outside does not dismiss the dialog. It closes through its buttons or cancel.
        setCanceledOnTouchOutside(false)
        setContentView(com.quanoto.R.layout.pay20k_limit_dialog)
        // These lookups must run after setContentView. They fill MessageDialog's fields with this
        // layout's views, so the base class drives the text and buttons (left = positive, right =
        // negative, the bottom text button = extraText).
        titleText = findViewById<TextView>(com.quanoto.R.id.title_view_4)
        messageView = findViewById<TextView>(com.quanoto.R.id.message_view)
        positiveButton = findViewById<Button>(com.quanoto.R.id.left_button)
        negativeButton = findViewById<Button>(com.quanoto.R.id.right_button)
        extraText = findViewById<TextView>(com.quanoto.R.id.bottom_view_2)
        extraText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.quanoto.R.drawable.pay20k_limit_dialog_img_1, 0)
        val viewContainer = findViewById<View>(com.quanoto.R.id.view_container)
        val mRecyclerView = findViewById<RecyclerView>(com.quanoto.R.id.recycler_view_6)
        val tvDesc = findViewById<TextView>(com.quanoto.R.id.tv_desc_2)
        val giftCardContainer = findViewById<View>(com.quanoto.R.id.gift_card_container)
        val tvGiftCardDesc = findViewById<TextView>(com.quanoto.R.id.tv_gift_card_desc)
        titleText.text = pay20kLimit.limitTitle
        // The gift card block shows only for a non-null, non-empty description.
        if (TextUtils.isEmpty(pay20kLimit.giftCardDesc)) {
            giftCardContainer.visibility = View.GONE
        } else {
            giftCardContainer.visibility = View.VISIBLE
            tvGiftCardDesc.text = pay20kLimit.giftCardDesc
        }
        messageView.text = pay20kLimit.policyDesc
        positiveButton.text = pay20kLimit.leftButtonDesc
        negativeButton.text = pay20kLimit.rightButtonDesc
        extraText.text = pay20kLimit.bottomButtonDesc
        // The goods grid appears only when some goods are exempt and a list exists. tvDesc is set
        // only in this branch; otherwise it keeps its layout state.
        if (pay20kLimit.isAllGoodsLimit || pay20kLimit.customsLimitGoodsViewList == null) {
            viewContainer.visibility = View.GONE
        } else {
            viewContainer.visibility = View.VISIBLE
            // Three goods per row.
            mRecyclerView.layoutManager = GridLayoutManager(context, 3)
            val viewHolderRegistry = DefaultViewHolderRegistry()
                    .register(Pay20kLimitGoodsHolder::class.java)
            // The adapter gets its own copy of the goods list.
            val adapter = BrickAdapter(ArrayList<ListItem>(pay20kLimit.customsLimitGoodsViewList), viewHolderRegistry)
            mRecyclerView.adapter = adapter
            if (ObjectUtils.notEmpty(pay20kLimit.resolveLimitDesc)) {
                tvDesc.visibility = View.VISIBLE
                tvDesc.text = pay20kLimit.resolveLimitDesc
            } else {
                tvDesc.visibility = View.GONE
            }
        }
    }

    /**
     * "View order" is the left (positive) button, labelled by leftButtonDesc; callers register it
     * first, as PayDialogHelper registers the left button first. The dialog closes after the click.
     */
    fun setOnViewOrderListener(listener: BaseDialog.ClickCallback?): Pay20kLimitDialog {
        setPositiveListener(listener)
        return this
    }

    /**
     * "Cancel order" is the right (negative) button, labelled by rightButtonDesc; its caller opens
     * cancelOrderUrl. The dialog closes after the click.
     */
    fun setOnCancelOrderListener(listener: BaseDialog.ClickCallback?): Pay20kLimitDialog {
        setNegativeListener(listener)
        return this
    }

    /**
     * The bottom text button: empty text hides it (NameAuthDialog passes nulls, so it has no
     * bottom action there).
     */
    fun setExtras(text: CharSequence?, listener: View.OnClickListener?): Pay20kLimitDialog {
        setExtraText(text, listener)
        return this
    }
}
