/*
 * Binds a row with HTML-formatted left text and an optional right button. The button's taps go to
 * TextButtonClickListener, which gets this holder, the model, the adapter host and the row
 * position.
 */
package com.quanoto.order.holder

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.R
import com.quanoto.order.model.TextButtonModel
import com.taobao.codetrack.sdk.util.ReportUtil

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = TextButtonModel::class)
class TextButtonHolder(view: View) : CommViewHolder<TextButtonModel>(view) {

        companion object {
            init {
                ReportUtil.addClassCallTime(-1678201634)
            }
        }

        override fun bindVM(t: TextButtonModel?, position: Int, listener: CommAdapterHost?) {
            val leftText = getView(R.id.text_button_left_text) as TextView
            // A null model or text renders as empty instead of failing in Html.fromHtml.
            val text = t?.text ?: ""
            leftText.text = Html.fromHtml(text)
            val rightButton = getView(R.id.text_button_right_button) as TextView
            // The button is hidden when its label is null or empty, and shown with the label
            // otherwise.
            if (TextUtils.isEmpty(t?.button)) {
                rightButton.visibility = View.GONE
            } else {
                rightButton.visibility = View.VISIBLE
                rightButton.text = t?.button
            }
            // A listener is attached on every bind, replacing the previous one, so taps always use
            // the current model and position. A hidden button cannot receive taps.
            rightButton.setOnClickListener(TextButtonClickListener(rightButton, this, t, listener, position))
        }

        /**
         * Gives the adapter the layout resource for this holder.
         */
        class LayoutId : CommViewHolder.ValueGetter {
            companion object {
                init {
                    ReportUtil.addClassCallTime(456904459)
                    ReportUtil.addClassCallTime(1912122025)
                }
            }

            override fun get(): Int = R.layout.order_detail_text_button_holder_layout
        }
    }
