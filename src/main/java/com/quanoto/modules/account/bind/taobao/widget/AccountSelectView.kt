/*
 * Stacks one AccountItemView per account vertically and makes them act as a single-choice list.
 * Selecting a row deselects all other rows and records that account as selectAccount. Deselecting
 * a row clears the record. setAccounts rebuilds the rows, applies an initial selection and reports
 * that selection to the listener.
 */
package com.quanoto.modules.account.bind.taobao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util.DensityUtils
import com.quanoto.base.util.ObjectUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.modules.account.bind.taobao.model.UccRecommendUser
import com.taobao.codetrack.sdk.util.ReportUtil

class AccountSelectView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var accounts: ArrayList<UccRecommendUser>? = null
    private var selectListener: AccountItemView.OnAccountSelectListener? = null
    /**
     * This holds the currently selected account, or null when no row is selected.
     */
    private var user: UccRecommendUser? = null

    val selectAccount: UccRecommendUser?
        get() = user

    companion object {
        init {
            ReportUtil.addClassCallTime(1032385643)
        }
    }

    init {
        orientation = LinearLayout.VERTICAL
    }

    fun setAccounts(accounts: ArrayList<UccRecommendUser>?, user: UccRecommendUser?,
                    selectListener: AccountItemView.OnAccountSelectListener?) {
        this.accounts = accounts
        this.user = user
        this.selectListener = selectListener
        // The rows are rebuilt before the initial selection is applied, because refreshAccountView
        // marks existing children.
        setUpAccountsView()
        // a single account is selected right away
        if (CollectionUtils.isNotEmpty(accounts) && accounts != null && accounts.size == 1) {
            this.user = accounts[0]
        }
        if (this.user != null) {
            refreshAccountView(this.user!!, true)
            // The initial selection is reported to the listener exactly as if the row had been
            // tapped to select.
            selectListener?.onClickAccount(this.user!!, true)
        }
    }

    private fun setUpAccountsView() {
        removeAllViews()
        val height = DensityUtils.dpToPx(50)
        // Each row is 50dp high with a 12dp top margin, and every row uses this same params
        // object.
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        layoutParams.topMargin = DensityUtils.dpToPx(12)
        val accounts = this.accounts
        if (accounts != null) {
            for (account in accounts) {
                val itemView = AccountItemView(context!!)
                itemView.setData(account)
                itemView.onSelectListener = object : AccountItemView.OnAccountSelectListener {
                    override fun onClickAccount(user: UccRecommendUser, isSelected: Boolean) {
                        // The tapped row has already toggled itself. Here the container updates
                        // its own record and the other rows.
                        this@AccountSelectView.user = if (isSelected) user else null
                        refreshAccountView(user, isSelected)
                        // This reads the selectListener field at tap time, so it uses the listener
                        // from the latest setAccounts call.
                        selectListener?.onClickAccount(user, isSelected)
                    }
                }
                addView(itemView, layoutParams)
            }
        }
    }

    private fun refreshAccountView(user: UccRecommendUser, isSelect: Boolean) {
        val childCount = childCount
        // The range includes childCount. getChildAt returns null for that last index, and null
        // fails the type check below.
        for (i in 0..childCount) {
            val child = getChildAt(i)
            if (child is AccountItemView) {
                // Rows whose account differs under ObjectUtils.isEqual are cleared. The matching
                // row takes isSelect.
                if (!ObjectUtils.isEqual(user, child.account)) {
                    child.setSelect(false)
                } else {
                    child.setSelect(isSelect)
                }
            }
        }
    }
}
