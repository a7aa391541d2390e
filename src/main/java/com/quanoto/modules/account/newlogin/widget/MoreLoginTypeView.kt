/*
 * Builds a vertical strip with a tip label and, beneath it, a horizontal row of icon buttons, one
 * per login type, leaving out the type currently in use. The init block fills `loginTypes` in
 * display order, ending with a "more" entry whose id is 10000, then adds the two child views and
 * builds the row. Tapping the label shows or hides the row and reports the new state through
 * `onMoreLoginToggled`. Tapping "more" swaps that entry for the long-tail types and rebuilds the
 * row in place. Tapping any other button is passed to `onLoginTypeClick`.
 */
package com.quanoto.modules.account.newlogin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import account.ServiceRegistry
import app.config.ConfigService
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.modules.account.common.dot.AccountDotHelper2
import com.quanoto.modules.account.newlogin.model.LoginTypeModel
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.exposure.ExposureTracker

class MoreLoginTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Button order follows this list. Until the first "more" tap, its last entry must be the id
     * 10000 entry, because `addLowPriorityLoginType` removes the last element without checking it.
     */
    private val loginTypes = ArrayList<LoginTypeModel>()
    /**
     * This is created in `addTipsView` during init, so it is only null before that call.
     */
    private var tipTextView: TextView? = null

    private var loginTypeClickListener: LoginTypeClickListener? = null

    /**
     * This is created in `addMoreLoginChoiceContainerView`. While it is null,
     * `setupMoreLoginTypeView` skips building buttons.
     */
    private var containerView: LinearLayout? = null

    // 是否显示更多登陆方式
    private var showMoreLogin = true

    // 当前登陆方式，不展示在更多登陆方式中
    private var exceptType = 6


    /**
     * The steps must run in this order: the list, then the label and the container, then setup,
     * because setup only fills an existing container. With both switches off and `exceptType` at
     * 6, the row shows ids 5, 3 and 10000.
     */
    init {
        loginTypes.add(LoginTypeModel(5, "手机号", R.drawable.ic_new_login_phone))
        // Only the presence of a config value counts here. Any non-null result enables the entry,
        // whatever the value is.
        if (ServiceRegistry.getService(ConfigService::class.java).getConfig("TaobaoLoginSwitch", Any::class.java, null) != null) {
            loginTypes.add(LoginTypeModel(7, "淘宝", R.drawable.ic_login_taobao))
        }
        loginTypes.add(LoginTypeModel(3, "支付宝", R.drawable.ic_new_login_ali))
        if (ServiceRegistry.getService(ConfigService::class.java).getConfig("WeChatLoginSwitch", Any::class.java, null) != null) {
            loginTypes.add(LoginTypeModel(4, "微信", R.drawable.ic_new_login_wechat))
        }
        loginTypes.add(LoginTypeModel(6, "邮箱", R.drawable.ic_new_login_email))
        loginTypes.add(LoginTypeModel(10000, "更多", R.drawable.ic_more_login_type))

        removeAllViews()
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addTipsView()
        addMoreLoginChoiceContainerView()
        setupMoreLoginTypeView(exceptType, showMoreLogin)

        // Clicks on the strip itself are only tracked; they trigger no other action.
        this@MoreLoginTypeView.setOnClickListener {
            ClickTracker.trackClick(it)
        }
    }

    // 解决QQ等长尾登录方式添加到UI中
    private fun addLowPriorityLoginType() {
        // 先移除“更多”按钮
        loginTypes.removeAt(loginTypes.size - 1)
        // 添加长尾登录方式
        if (ServiceRegistry.getService(ConfigService::class.java).getConfig("QQLoginSwitch", Any::class.java, null) != null) {
            // QQ is added only when its switch config exists, while id 2 is always appended. The
            // entries go after the removed "more" slot, so they end the row.
            loginTypes.add(LoginTypeModel(1, "QQ", R.drawable.ic_new_login_qq))
        }
        loginTypes.add(LoginTypeModel(2, "微博", R.drawable.ic_new_login_sina))
    }

    fun setLoginTypeClickListener(loginTypeClickListener: LoginTypeClickListener?) {
        this.loginTypeClickListener = loginTypeClickListener
    }

    /**
     * `currentLoginType` is stored first, so the rebuild in `setupMoreLoginView` already leaves it
     * out. Each call replaces the label's click listener and does not add a second one.
     */
    fun setupMoreLoginTypeView(currentLoginType: Int, showMoreLogin: Boolean) {
        this.exceptType = currentLoginType
        if (containerView != null) {
            setupMoreLoginView()
            if (showMoreLogin) {
                showMoreLogin()
            } else {
                hideMoreLogin()
            }
        }
        tipTextView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
                // A missing container is treated like a visible one, so the click takes the hide
                // branch and reports false.
                if (containerView == null || containerView!!.visibility == View.VISIBLE) {
                    hideMoreLogin()
                    loginTypeClickListener?.onMoreLoginToggled(false)
                } else {
                    showMoreLogin()
                    loginTypeClickListener?.onMoreLoginToggled(true)
                }
            }
        })
    }

    /**
     * 添加“其他登录方式”
     */
    private fun addTipsView() {
        tipTextView = TextView(context)
        tipTextView?.gravity = Gravity.CENTER
        tipTextView?.setTextColor(TEXT_COLOR)
        tipTextView?.textSize = TEXT_SIZE
        tipTextView?.text = "其他登录方式"
        tipTextView?.compoundDrawablePadding = DensityUtils.dpToPx(5)
        // The label is 20dp tall and has 18dp of space above and below it.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(20))
        lp.bottomMargin = DensityUtils.dpToPx(18)
        lp.topMargin = lp.bottomMargin
        this.addView(tipTextView, lp)
    }

    /**
     * 添加“更多”登陆方式
     */
    private fun addMoreLoginChoiceContainerView() {
        containerView = LinearLayout(context)
        containerView?.orientation = LinearLayout.HORIZONTAL
        containerView?.gravity = Gravity.CENTER_VERTICAL
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        addView(containerView, layoutParams)
    }

    /**
     * This clears the row and adds one button per listed type except `exceptType`. Every button is
     * 36dp wide, and each one after the first has a 24dp left margin. The first button is decided
     * by the row's child count, not by list position. If the first listed type is the excluded
     * one, the next type gets the margin-free slot.
     */
    private fun setupMoreLoginView() {
        containerView?.removeAllViews()
        val maxWidth = DensityUtils.dpToPx(36)
        val firstButtonParam = LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        val buttonLayoutParams = LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        buttonLayoutParams.leftMargin = DensityUtils.dpToPx(24)
        for (loginType in loginTypes) {
            if (loginType.loginType == exceptType) {
                continue
            }
            if (containerView?.childCount == 0) {
                addLoginView(containerView, loginType, firstButtonParam)
            } else {
                addLoginView(containerView, loginType, buttonLayoutParams)
            }
        }
    }

    /**
     * 展示更多登陆方式
     */
    private fun showMoreLogin() {
        // The arrow icon and the `showMoreLogin` field change together with the row's visibility,
        // so all three stay in step.
        containerView?.visibility = View.VISIBLE
        tipTextView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_login_arrow_retract, 0)
        this.showMoreLogin = true
    }

    private fun hideMoreLogin() {
        // `INVISIBLE` keeps the row's space in the layout, so the strip's height does not change
        // when the row is hidden.
        containerView?.visibility = View.INVISIBLE
        tipTextView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_login_arrow_extend, 0)
        this.showMoreLogin = false
    }

    /**
     * Each button is a vertical wrapper holding a square icon. Its click handler and its tracking
     * bindings are attached here, once per rebuild.
     */
    private fun addLoginView(container: LinearLayout?, loginTypeModel: LoginTypeModel, lp: LinearLayout.LayoutParams) {
        container?.run {
            val buttonLayout = LinearLayout(this@MoreLoginTypeView.context)
            buttonLayout.orientation = LinearLayout.VERTICAL
            buttonLayout.gravity = Gravity.CENTER_HORIZONTAL
            container.addView(buttonLayout, lp)
            val imageView = ImageView(this@MoreLoginTypeView.context)
            imageView.setImageResource(loginTypeModel.imgResId)
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The icon's height is set equal to `lp.width`, which makes it a 36dp by 36dp square.
            buttonLayout.addView(imageView, LinearLayout.LayoutParams(lp.width, lp.width))
            buttonLayout.setOnClickListener {
                ClickTracker.trackClick(it)
                // “更多”按钮：展开长尾登录方式
                if (loginTypeModel.loginType == 10000) {
                    // The list must change before the rebuild so the new row shows the added
                    // types. The "more" entry is then gone, so a second expansion cannot happen.
                    addLowPriorityLoginType()
                    setupMoreLoginView()
                } else {
                    loginTypeClickListener?.onLoginTypeClick(it, loginTypeModel)
                }
            }

            // Click tracking through `AccountDotHelper2` is skipped for ids 5 and 6, while
            // exposure binding below applies to every button.
            if (loginTypeModel.loginType != 5
                    && loginTypeModel.loginType != 6) {
                AccountDotHelper2.trackClickView(buttonLayout)
            }
            ExposureTracker.bindExposure(buttonLayout, "其他登录方式", AccountDotHelper2.getDotCode(loginTypeModel.loginType, 0).toString(), null)
        }
    }

    companion object {
        /**
         * The color is resolved once, when the companion object is first initialized.
         */
        private val TEXT_COLOR = ColorUtils.getColor(R.color.grey_666666)
        const val TEXT_SIZE = 14f
    }

    interface LoginTypeClickListener {
        fun onLoginTypeClick(view: View, loginTypeModel: LoginTypeModel)

        fun onMoreLoginToggled(showMoreLogin: Boolean)
    }
}
