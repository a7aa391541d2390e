/*
 * Shows one recommended account as a tappable row with its avatar, a name and its mobile number.
 * Each tap toggles a selection mark and tells onSelectListener the new state. setData must supply
 * a non-null user before taps have any effect. Selection is held in the view's own isSelected flag
 * and mirrored by the select_sign visibility through setSelect.
 */
package com.quanoto.modules.account.bind.taobao.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.modules.account.bind.taobao.model.UccRecommendUser
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader2
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.R
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

class AccountItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var onSelectListener: OnAccountSelectListener? = null
    private var user: UccRecommendUser? = null

    val account: UccRecommendUser?
        get() = user

    companion object {
        init {
            ReportUtil.addClassCallTime(-1358169726)
        }
    }

    init {
        // The layout is inflated directly into this FrameLayout, so the findViewById lookups below
        // search this row's own children.
        View.inflate(context, R.layout.view_account_item, this)
        setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view)
                // Taps are ignored until setData has stored a non-null user.
                if (user != null) {
                    setSelect(!isSelected)
                    // isSelected has already been flipped by setSelect, so the listener receives
                    // the new state.
                    onSelectListener?.onClickAccount(user!!, isSelected)
                }
            }
        })
    }

    fun setData(user: UccRecommendUser?) {
        this.user = user
        // A null or empty URL shows default_head directly. Otherwise the image loads as a 32dp by
        // 32dp circle, with default_head as both the default and the error image.
        if (TextUtils.isEmpty(user?.headImgUrl)) {
            findViewById<QuanotoImageView>(R.id.avatar).setImageResource(R.drawable.default_head)
        } else {
            ImageLoader2.load(ImageRequest(findViewById<QuanotoImageView>(R.id.avatar), user?.headImgUrl)
                    .setCircle(true).setDefaultRes(R.drawable.default_head).setErrorRes(R.drawable.default_head),
                    DensityUtils.dpToPx(32), DensityUtils.dpToPx(32))
        }
        // With no nickname, the name becomes "小考拉" plus the last four digits of the mobile. For
        // example, mobile "12345678" gives "小考拉5678". A mobile of four characters or fewer, or an
        // empty one, gives "小考拉" alone.
        if (TextUtils.isEmpty(user?.nickname)) {
            if (!TextUtils.isEmpty(user?.mobile)) {
                if (user!!.mobile!!.length > 4) {
                    findViewById<TextView>(R.id.username).text =
                            StringBuilder("小考拉").append(user.mobile!!.substring(user.mobile!!.length - 4)).toString()
                } else {
                    findViewById<TextView>(R.id.username).text = "小考拉"
                }
            } else {
                findViewById<TextView>(R.id.username).text = "小考拉"
            }
        } else {
            findViewById<TextView>(R.id.username).text = user?.nickname ?: ""
        }
        // This assignment replaces the username text set above. The shown name ends up as the
        // nickname, or "手机号" when the nickname is null or empty.
        findViewById<TextView>(R.id.username).text =
                if (TextUtils.isEmpty(user?.nickname)) "手机号" else user?.nickname
        findViewById<TextView>(R.id.desc).text = user?.mobile ?: ""
    }

    fun setSelect(isSelect: Boolean) {
        if (isSelect) {
            isSelected = true
            findViewById<ImageView>(R.id.select_sign).visibility = View.VISIBLE
        } else {
            isSelected = false
            // INVISIBLE hides the mark but keeps its space, so the row does not shift when its
            // selection changes.
            findViewById<ImageView>(R.id.select_sign).visibility = View.INVISIBLE
        }
    }

    interface OnAccountSelectListener {
        /**
         * Called with the non-null row user and its state after the toggle.
         */
        fun onClickAccount(user: UccRecommendUser, isSelected: Boolean)
    }
}
