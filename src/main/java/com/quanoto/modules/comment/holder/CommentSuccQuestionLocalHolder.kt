/*
 * Binds a CommentQuestionLocal item into a list row. The adapter takes the row layout from the
 * nested provider. bindVM then fills two text views and makes the second one open the question
 * page through the router with tab set to 1. Both views are looked up once, when the holder is
 * built, so the layout must contain both ids.
 */
package com.quanoto.modules.comment.holder

import android.support.annotation.Keep
import android.view.View
import android.widget.TextView

import com.quanoto.base.util.ObjectUtils
import com.quanoto.R
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.comment.model.CommentQuestionLocal

@ItemBinding(model = CommentQuestionLocal::class)
class CommentSuccQuestionLocalHolder(view: View) : BaseViewHolder<CommentQuestionLocal>(view) {
    private val mContentTv: TextView = getView(R.id.content) as TextView
    private val mContentMoreTv: TextView = getView(R.id.content_more) as TextView

    @Keep
    class _InnerType : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.comment_succ_item_type_question_local
        }
    }

    override fun bindVM(newData: CommentQuestionLocal?, position: Int, adapter: AdapterContext?) {
        // On empty data nothing is cleared, so a recycled row keeps the text and click listener of
        // the item it showed before.
        if (ObjectUtils.isEmpty(newData)) {
            return
        }
        mContentTv.setText(newData!!.getContent())
        mContentMoreTv.setText(newData!!.getMoreContent())
        // Setting the listener replaces the old one, so a rebound row never holds more than one
        // click handler.
        mContentMoreTv.setOnClickListener {
            Router.with(getActivity())
                    .open("http://m.shop.example/app/myQuestion.html")
                    .put("tab", Integer.valueOf(1))
                    .start()
        }
    }
}
