/*
 * Drives a third-party login screen with one login button, an avatar and a nickname, styled by the
 * integer login type that each subclass returns from getLoginType. initPresenter creates a
 * ThirdLoginPresenter and attaches this fragment to it. bindView sends button clicks to that
 * presenter along with the host login activity and the login type, then shows the activity's
 * loading view. initData sets the default avatar and picks the button's background, icon and label
 * by type. loadAccountCache fills in the avatar and name from the cached account, and onResume
 * moves the avatar down on tall screens.
 */
package com.quanoto.modules.account.newlogin.fragment.third

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.modules.account.common.dot.AccountDotHelper2
import com.quanoto.modules.account.newlogin.INewLoginContact
import com.quanoto.modules.account.newlogin.fragment.BaseNewLoginFragment
import com.quanoto.modules.account.newlogin.presenter.ThirdLoginPresenter
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader2
import app.image2.ImageLoaderManager
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.track.click.ClickTracker

abstract class BaseThirdLoginFragment : BaseNewLoginFragment() {
    /**
     * Stays null until initPresenter runs; until then the safe call in the click handler skips the
     * login request.
     */
    private var thirdLoginPresenter: INewLoginContact.IThirdLoginPresenter? = null

    override fun inflateLayoutId(): Int {
        return R.layout.account_third_login_fragment
    }

    override fun bindView() {
        // The click is tracked first; the rest of the handler is skipped when loginActivity is
        // null, so there is then no tracking dot, no login request and no loading view.
        this.requireView().findViewById<FrameLayout>(R.id.login_third_action).setOnClickListener { v: View? ->
            ClickTracker.trackClick(v)
            if (this.loginActivity != null) {
                AccountDotHelper2.dotThirdLoginClick(this.loginActivity!!)
                thirdLoginPresenter?.loginWithThirdParty(this.loginActivity!!, this.getLoginType())

                // The loading view belongs to the activity's layout, not this fragment's, so it is
                // looked up on the activity; if it is absent, the safe calls skip it.
                this.loginActivity?.findViewById<LoadingView>(R.id.login_loading_view_lv)?.loadingShow()
            }
        }

        // The exposure dot is recorded once, when the views are bound, not on every click.
        AccountDotHelper2.dotThirdLoginExposure(this.requireView().findViewById<FrameLayout>(R.id.login_third_action))
    }

    override fun initPresenter() {
        thirdLoginPresenter = ThirdLoginPresenter()
        thirdLoginPresenter?.attachView(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        ImageLoaderManager.loadResourceImage(R.drawable.default_head, this.requireView().findViewById<QuanotoImageView>(R.id.login_avatar))

        // Each branch sets matching drawables and string resources: 1 uses the qq set, 4 wechat, 2
        // sina, 3 ali and 7 taobao. Any other value leaves the button as the layout defines it.
        when (this.getLoginType()) {
            1 -> {
                this.requireView().findViewById<FrameLayout>(R.id.login_third_action).setBackgroundResource(R.drawable.bg_login_qq_action)
                this.requireView().findViewById<TextView>(R.id.login_third_action_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_login_qq_small, 0, 0, 0)
                this.requireView().findViewById<TextView>(R.id.login_third_action_text).setText(StringUtils.getString(R.string.login_quick_qq))
            }

            4 -> {
                this.requireView().findViewById<FrameLayout>(R.id.login_third_action).setBackgroundResource(R.drawable.bg_login_wechat_action)
                this.requireView().findViewById<TextView>(R.id.login_third_action_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_login_wechat_small, 0, 0, 0)
                this.requireView().findViewById<TextView>(R.id.login_third_action_text).setText(StringUtils.getString(R.string.login_quick_wechat))
            }

            2 -> {
                this.requireView().findViewById<FrameLayout>(R.id.login_third_action).setBackgroundResource(R.drawable.bg_login_sina_action)
                this.requireView().findViewById<TextView>(R.id.login_third_action_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_login_sina_small, 0, 0, 0)
                this.requireView().findViewById<TextView>(R.id.login_third_action_text).setText(StringUtils.getString(R.string.login_quick_sina))
            }

            3 -> {
                this.requireView().findViewById<FrameLayout>(R.id.login_third_action).setBackgroundResource(R.drawable.bg_login_ali_action)
                this.requireView().findViewById<TextView>(R.id.login_third_action_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_login_ali_small, 0, 0, 0)
                this.requireView().findViewById<TextView>(R.id.login_third_action_text).setText(StringUtils.getString(R.string.login_quick_ali))
            }
            7 -> {
                this.requireView().findViewById<FrameLayout>(R.id.login_third_action).setBackgroundResource(R.drawable.bg_login_taobao_action)
                this.requireView().findViewById<TextView>(R.id.login_third_action_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_login_taobao_small, 0, 0, 0)
                this.requireView().findViewById<TextView>(R.id.login_third_action_text).setText(StringUtils.getString(R.string.login_quick_taobao))
            }
        }
    }

    override fun loadAccountCache() {
        val accountCache = this.accountCache
        // TextUtils.isEmpty is true for null, so a missing cache or a null or empty headUrl keeps
        // the default avatar from initData.
        if (!TextUtils.isEmpty(accountCache?.headUrl)) {
            // Loads the avatar as a circle decoded at 72dp square, using default_head both as the
            // placeholder and as the failure image.
            ImageLoader2.load(
                ImageRequest(this.requireView().findViewById<QuanotoImageView>(R.id.login_avatar), accountCache?.headUrl)
                    .setDefaultImage(R.drawable.default_head)
                    .setFailImage(R.drawable.default_head)
                    .setCircle(true), DensityUtils.dpToPx(72), DensityUtils.dpToPx(72)
            )
        }

        // With no cache this passes null, which a TextView shows as empty text.
        this.requireView().findViewById<TextView>(R.id.login_username).setText(accountCache?.nickName)
    }

    /**
     * Errors reported by the presenter are not shown by this fragment.
     */
    override fun showLoginErrorMsg(msgWhat: Int, msg: String?) {

    }

    override fun onResume() {
        super.onResume()
        // Screens taller than 16:9 get a larger top margin on the avatar
        if ((DensityUtils.getScreenHeight(this.loginActivity).toFloat() / DensityUtils.getScreenWidth() > (16.0f / 9).toFloat())) {
            // Example: a 1080x2340 screen gives a ratio of about 2.17, which is above 1.78, so the
            // top margin becomes 179dp. A 1080x1920 screen is exactly 16:9 and keeps the layout
            // margin. The type check guards the cast below.
            if (this.requireView().findViewById<QuanotoImageView>(R.id.login_avatar).layoutParams is ViewGroup.MarginLayoutParams) {
                ((this.requireView().findViewById<QuanotoImageView>(R.id.login_avatar).layoutParams) as ViewGroup.MarginLayoutParams).topMargin =
                    DensityUtils.dpToPx(179)
            }
        }
    }
}
