/*
 * Binds an AccountManageMainTitle row in a list adapter. It shows the model's text and, for type 1
 * only, a link view that opens model.title through the router when tapped.
 */
package com.quanoto.modules.account.personal.holder

import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.util.ext.view.setVisibleOrGone
import com.quanoto.modules.account.personal.model.AccountManageMainTitle
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import router.RouterInitializer

@ItemBinding(model = AccountManageMainTitle::class)
class AccountManageMainTitleHolder(itemView: View) : CommViewHolder<AccountManageMainTitle>(itemView) {

    class LayoutId : CommViewHolder.ValueGetter {
        /**
         * Layout resource the adapter inflates for this row.
         */
        override fun get() = R.layout.bq6
    }

    override fun bindVM(model: AccountManageMainTitle, position: Int, adapter: CommAdapterHost) {
        (getView(R.id.c_d) as TextView).text = model.text
        // The link view is gone for any type other than 1, but its click listener is attached
        // either way.
        getView<View>(R.id.cnk).setVisibleOrGone(model.type == 1)
        (getView(R.id.cnk) as TextView).setOnClickListener {
            RouterInitializer.createRouter(context).url(model.title).start()
        }
    }
}
