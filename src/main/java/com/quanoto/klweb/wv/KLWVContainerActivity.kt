/*
 * Shows one web page inside a container activity whose setup comes from intent extras. onCreate
 * applies a theme before calling super, then picks the URL (saved state first, otherwise the
 * tracked intent URL), prepares the web view, restyles the title bar, and either loads the page or
 * shows the no-network view. The lazily read extras are shared state that onCreate, onPostCreate
 * and the swipe-back hook all consult. onSaveInstanceState stores the web view's current URL so a
 * recreated activity reloads that page instead of the original link.
 */
package com.quanoto.klweb.wv

import android.graphics.Color
import android.taobao.windvane.webview.IWVWebView
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import account.AccountService
import account.ServiceRegistry
import app.util.DensityUtils
import com.quanoto.common.utils.NetworkUtils
import app.util.UrlUtils
import app.log2.IntentExtras
import com.quanoto.base.util.LogUtils
import com.quanoto.klweb.R
import com.quanoto.klweb.util.UserAgentUtil
import com.quanoto.klweb.wv.base.WVContainerBase
import app.jsbridge.WebJsHandler as JsApi
import com.quanoto.modules.webview.JsBridgeManager
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.track.TrackActionMotion
import com.quanoto.modules.track.Tracker
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.h5.H5TrackUtils
import com.quanoto.modules.webview.JsBridgeManager as WebJsManagerV2
import app.webview2.WebViewListener as IWebViewClient
import com.quanoto.modules.share.newarch.ShareWebHelper
import com.quanoto.modules.webview.manager.WebMsgCountManager
import com.quanoto.modules.webview.manager.WebPayManager

class KLWVContainerActivity : WVContainerBase() {

    /**
     * URL chosen in onCreate, after trimming trailing spaces; the no-network reload listener and
     * transTitle read it later.
     */
    private var mCurrentUrl : String? = null
    /**
     * Built on first access, which is the getJsBridgeManager call.
     */
    private val mJsManager: WebJsManagerV2 by lazy { WebJsManagerV2() }



    companion object {
        const val WINDVANE_APP_UA = "KLA/"
        /**
         * 当页面关闭时进行广播发送
         */
        const val SEND_BROADCAST_ON_FINISH = "send_broadcast_on_finish"
        /**
         * 是否显示右上角的工具按钮
         */
        const val SHOW_MENU = "show_menu"
        /**
         * 是否显示分享小图标
         */
        const val SHOW_SHARE = "show_share"
        const val WEB_URL= "web_activity_url"
    }

    //入参选择判定
    private val intentUrl: String by lazy {
        // A missing extra becomes "", which still goes through the tracking steps. A URL without
        // "kpm" gets tracking added, using the H5 variant when H5 tracking is on. Then spm is
        // appended unless "spm" is already present, so a URL that already contains both passes
        // through unchanged.
        val url: String
        val rawUrl = intent.getStringExtra(WEB_URL)?:""
        // contains is a plain substring test, so "kpm" anywhere in the URL, even inside a query
        // value, skips the tracking step.
        url = if (!rawUrl.contains("kpm")) {
            if (H5TrackUtils.isH5TrackEnabled()) TrackActionMotion.createTrackUrlH5(rawUrl, this)
            else TrackActionMotion.createTrackUrl(rawUrl, this)
        } else {
            rawUrl
        }
        if (!url.contains("spm")) {
            TrackHelper.appendSpmToUrl(url, this)
        } else {
            url
        }
    }

    /**
     * Decided from the raw extra, not the tracked URL. It selects the theme, the transparent
     * background, the hidden progress bar, the loading style and the swipe-back rule.
     */
    private val isTransPage  by lazy {
        UrlUtils.isTransUrl(intent.getStringExtra(WEB_URL))
    }

    private  val mShownMenu by lazy {
        // Both the menu and share flags default to shown when the extra is absent.
        IntentExtras.getBooleanExtra(intent , SHOW_MENU , true)
    }

    private   val mShownShare  by lazy {
        IntentExtras.getBooleanExtra(intent , SHOW_SHARE , true)
    }

    private val mSendBrocastOnFinish by lazy {
        intent.getBooleanExtra(SEND_BROADCAST_ON_FINISH, false)
    }

    private val referString by lazy {
        intent.getStringExtra("refer")
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // setTheme has to run before super.onCreate so the chosen theme applies to the views the
        // base class inflates.
        transPage()

        super.onCreate(savedInstanceState)

        ServiceRegistry.getService(AccountService::class.java).handleIntent(intent)

        // The "url" saved in onSaveInstanceState wins over the intent. If none was saved, the
        // tracked intent URL is used.
        mCurrentUrl = UrlUtils.trimTrailingSpaces(savedInstanceState?.getString("url") ?: intentUrl)

        // initWebView must come before initData, because loading and the no-network handling go
        // through mWebView.
        initWebView()

        initViewStatus()

        initData(mCurrentUrl?:"")

        Tracker.pageSkip(this)

    }

    private fun initData(requestUrl: String) {
        checkNetShow( requestUrl)
        // Only for transparent pages with a network: the loading view switches to its translucent
        // style and shows progress over the page while it loads.
        if (isTransPage) {
            if (NetworkUtils.isNetworkAvailable()) {
                findViewById<LoadingView>(R.id.rl_no_net).setLoadingTransLate()
                findViewById<LoadingView>(R.id.rl_no_net).loadingShow()
            }

        }
    }

    private fun initViewStatus() {
        // Pull-to-refresh is turned off, so reloads come only from the no-network view's reload
        // callback.
        pullToRefreshWV.setPullToRefreshEnabled(false)

        //不显示title的左右按钮
        mTitleFunction?.visibility = View.GONE

        mClose?.also {
            try {
                // If the close button's layout params are not margin params, the cast throws. The
                // error is logged, and the padding and hide steps below still run.
                val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = DensityUtils.dpToPx(25)
            } catch (e: Exception) {
                LogUtils.printStackTrace(e)
            }

            // Left padding is set to zero, while the other sides keep their current values.
            it.setPadding(0, mClose?.paddingTop?:0, mClose?.paddingRight?:0, mClose?.paddingBottom?:0)
            it.visibility = View.GONE
        }

        mTitle?.also {
            it.isClickable = false
        }

        // center view group of the title bar
        mTitleLayout.findViewWithTag<View>(8388608).also {
            it.isClickable = false
        }

        mMenuIcon?.apply {
            setMenuVisible(mShownMenu)
        }

        mShareButton?.apply {
            visibility = if (!mShownShare) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }


    }

    override fun onTitleAction(actionId: Int) {
        // Actions 16 and 128 are handled here. The two listed ids are swallowed, and every other
        // id goes to the base class.
        when (actionId) {
            16 -> onBackPressed()
            128 -> closeWeb(false)
            // these title actions are deliberately ignored
            4096, 524288 -> {
            }
            else -> super.onTitleAction(actionId)
        }
    }



    private fun initWebView() {
        // If the refreshable view is not an IWVWebView, the activity finishes and no further web
        // setup happens here.
        mWebView = pullToRefreshWV?.refreshableView as? IWVWebView
        if (mWebView == null) {
            finish()
            return
        }
        mWebView?.setUserAgentString(buildAliUA())
        if (isTransPage) {
            setWebViewBackground(Color.TRANSPARENT)
            findViewById<View>(R.id.web_activity_progress).visibility = View.GONE
        }

        findViewById<LoadingView>(R.id.rl_no_net).setOnNetWrongRefreshListener(object : LoadingView.NetWrongRefreshListener {
            override fun onReloading() {
                // An empty web view URL means no page was ever loaded, for example when the
                // activity opened offline. In that case the whole network check reruns with
                // mCurrentUrl; otherwise the current page is refreshed.
                if (TextUtils.isEmpty(mWebView?.url)) {
                    checkNetShow(mCurrentUrl ?: "")
                }else {
                    mWebView?.refresh()
                }

            }
        })
    }

    /**
     * Loads only when the network is up. Otherwise it hides the web view and shows the no-network
     * view in its non-translucent style.
     */
    private fun checkNetShow(requestUrl: String){
        if (NetworkUtils.isNetworkAvailable()){
            mWebView?.loadUrl(requestUrl)
            findViewById<LoadingView>(R.id.rl_no_net).apply {
                visibility = View.GONE
            }
            setWebViewVisible(View.VISIBLE)
        }else{
            setWebViewVisible(View.GONE)
            findViewById<LoadingView>(R.id.rl_no_net).setLoadingNoTransLate()
            findViewById<LoadingView>(R.id.rl_no_net).noNetworkShow()
        }
    }

    private fun buildAliUA(): String {
        // The app-specific part is appended to the web view's existing user agent, not used in its
        // place.
        return mWebView?.userAgentString + UserAgentUtil.getUserAgent()
    }


    private fun transPage() {
        if (isTransPage) {

            setTheme(R.style.BaseTranslucentTheme)
        } else {
            setTheme(R.style.WhiteTranslucentTheme)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setSwipeBackEnable(true)
        transTitle(mCurrentUrl?:"")
    }

    private fun setMenuVisible(visible: Boolean) {
        val toolButtonIcon = mMenuIcon
        if (toolButtonIcon != null) {
            toolButtonIcon.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 不同场景下的头部图案
     *
     * @param urlOrLink url
     */
    private fun transTitle(urlOrLink: String) {
        // The checks run in order and the first match wins. No-title and hidden-title URLs both
        // hide the bar. White-title URLs keep the bar but drop its bottom line, hide the title
        // text and switch the icons to white-background drawables.
        if (UrlUtils.isNoTitleUrl(urlOrLink)) {
            mTitleLayout!!.visibility = View.GONE
        } else if (UrlUtils.isHiddenTitleUrl(urlOrLink)) {
            mTitleLayout!!.visibility = View.GONE
        } else if (UrlUtils.isWhiteTitleUrl(urlOrLink)) {
            mTitleLayout!!.visibility = View.VISIBLE
            mTitleLayout!!.titleConfig.showBottomLine = false
            mTitle?.apply {
                visibility = View.GONE
            }
            mBackIv?.apply {
                setImageResource(R.drawable.title_back_icon_white_bg)
            }
            mShareButton?.setImageResource(R.drawable.title_share_icon_white_bg)
            // The menu icon is swapped only when the title layout holds a view with that tag.
            if (mTitleLayout!!.isContainTag(2048)) {
                (mTitleLayout!!.findViewWithTag<View>(2048) as ImageView).setImageResource(R.drawable.title_menu_icon_white_bg)
            }

        } else {
            mTitleLayout.visibility = View.VISIBLE
        }
    }

    fun closeWeb(jsbridgeMsg: Boolean) {
        // Finishes only when the flag is false; passing true does nothing.
        if (!jsbridgeMsg) {
            finish()
        }
    }

    override fun shouldFixKeyboard(): Boolean {
        return true
    }

    /**
     * @return 是否永久不可侧滑返回
     */
    override fun isSwipeBackDisableForever(): Boolean {
        // Transparent pages never allow swipe-back.
        return isTransPage
    }

    /**
     * 是否限制多开
     */
    override fun limitActivityCount(): Boolean {
        // Several instances of this activity may be open at once.
        return false
    }

    override fun onDestroy() {
        try {
            // The main layout's children are removed before super.onDestroy. Any Throwable is
            // logged so that super.onDestroy still runs.
            findViewById<RelativeLayout>(R.id.web_activity_main).removeAllViews()
        } catch (e: Throwable) {
            LogUtils.printStackTrace(e)
        }

        super.onDestroy()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved value can be null when the web view has no URL; onCreate then uses the intent
        // URL.
        outState.putString("url", mWebView?.url)
    }


    override fun getWebRootView(): View {
        TODO("Not yet implemented")
    }

    override fun getJsBridgeManager(): JsBridgeManager {
        return mJsManager
    }

    override fun getShareWebHelper(): ShareWebHelper {
        TODO("Not yet implemented")
    }

    override fun getIWebViewClient(): IWebViewClient {
        TODO("Not yet implemented")
    }

    override fun getWebPayManager(): WebPayManager {
        TODO("Not yet implemented")
    }

    override fun setBackStep(step: Int) {
        TODO("Not yet implemented")
    }

    override fun getJsApi(): JsApi {
        TODO("Not yet implemented")
    }

    override fun getWebMsgCountManager(): WebMsgCountManager {
        TODO("Not yet implemented")
    }

}
