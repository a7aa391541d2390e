/*
 * Builds and drives a home-screen top bar inside a caller-supplied LinearLayout. It adds a
 * status-bar spacer, a frame holding a logo animation, a bean animation, a message icon with a
 * badge, and a search box with a scan entry, hint, edge fade and action button. initTopBar must
 * run first, because the view-driven methods work through the fields it creates; until then those
 * fields are null and most such calls do nothing. setConfig fills images, exposure tracking and
 * the bean signed state, and onScrollChanged interpolates height, search margin, width, background
 * alpha and stroke color from a scroll offset. Clicks come through one onClick dispatcher,
 * MsgManager drives the badge through setView, and hints arriving in onHintChanged are saved when
 * the search box is tapped.
 */
package com.quanoto.modules.main.manager

import account.AccountService
import account.ServiceRegistry
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppContextHolder
import com.quanoto.R
import com.quanoto.base.service.search.key.SearchHotKey
import com.quanoto.modules.anim.KLAnimView
import com.quanoto.modules.brick.title.MsgManager
import com.quanoto.modules.main.model.HomeV7ConfigModel
import com.quanoto.modules.message.model.MessageCount
import com.quanoto.modules.track.SkipAction
import com.bradelor.shape.NShapeFrameLayout
import com.bradelor.shape.NShapeTextView
import com.bradelor.shape.ShapeDrawable2
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import app.json.TimedJson
import router.RouteRequest
import router.RouterInitializer
import app.search.SearchHotKeyView
import com.quanoto.modules.track.TrackUtils
import app.ui.touch.ClickThrottle
import app.util.PreferenceUtils
import app.util.StatusBarUtils
import app.util.StringHelper

/**
 * Acts as the click listener for its own views, as the MsgView that MsgManager reports unread
 * counts to, and as the listener receiving rotating search hints. All view fields below are
 * created in initTopBar and stay null before it.
 */
class HomeTopBarManagerV7 constructor(context: Activity): View.OnClickListener, MsgManager.MsgView, SearchHintRotator.OnHintChangedListener {
    private var activity: Activity = context
    private var topBarLayout: LinearLayout? = null
    private var statusBarView: View? = null
    private var contentLayout: ViewGroup? = null
    private var contentFrame: FrameLayout? = null
    private var searchContainer: FrameLayout? = null
    private var logoAnim: KLAnimView? = null
    private var searchBox: NShapeFrameLayout? = null
    private var divider: View? = null
    private var fadeView: View? = null
    private var searchHint: TextView? = null
    private var actionButton: NShapeTextView? = null
    private var beanAnim: KLAnimView? = null
    private var scanContainer: FrameLayout? = null
    private var scanIcon: ImageView? = null
    private var msgIcon: ImageView? = null
    private var msgBadge: TextView? = null
    private var config: HomeV7ConfigModel? = null
    /**
     * True when the config carries an activity image or animation; it selects the narrower
     * collapsed search width in onScrollChanged.
     */
    private var hasActivity = false
    /**
     * The last hot-key set and hint received in onHintChanged, copied into the saved hot key when
     * the search box is tapped.
     */
    private var searchHotKey: SearchHotKey? = null
    private var dynamicSearchHint: SearchHotKey.DynamicSearchHint? = null
    /**
     * Seeded from the config in setConfig and set on the first logged-in bean click, so the signed
     * animation is loaded at most once per config.
     */
    private var isBeanSigned = false
    private var titleBarHelper: MsgManager? = null

    companion object Statics {
        fun getStatusBarHeight(context: Context): Int {
            return StatusBarUtils.getStatusBarHeight(context)
        }

        /**
         * Height of the content row below the status spacer while the page is at the top;
         * onScrollChanged shrinks it toward collapsedHeight.
         */
        private val expandedHeight = dpToPx(83f)

        private val collapsedHeight = dpToPx(50f)

        /**
         * On API 23 and above the status spacer takes the real status-bar height, so the total
         * adds it plus 12dp; below that the spacer is 0 high and only the row height counts.
         */
        fun getExpandedTotalHeight(): Int {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return expandedHeight + getStatusBarHeight(AppContextHolder.getApplication()) + dpToPx(12f)
            } else {
                return expandedHeight
            }
        }

        /**
         * Same split as the expanded total but without the extra 12dp.
         */
        fun getCollapsedTotalHeight(): Int {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return collapsedHeight + getStatusBarHeight(AppContextHolder.getApplication())
            }
            return collapsedHeight
        }

        /**
         * Uses the application context so the private vals of this companion can be computed
         * before any activity exists.
         */
        private fun dpToPx(dp: Float): Int {
            return DXScreenTool.ap2px(AppContextHolder.getApplication().applicationContext, dp)
        }

        /**
         * Search box width at scroll 0; it narrows to searchWidthActive when hasActivity is set,
         * otherwise to searchWidthDefault.
         */
        private val searchWidthExpanded = dpToPx(351f)

        private val searchWidthActive = dpToPx(228f)

        private val searchWidthDefault = dpToPx(267f)

        /**
         * Used only by applyScrollAlpha; the alpha, logo and icon ranges below drive
         * onScrollChanged.
         */
        private val scrollRange = dpToPx(50f)

        /**
         * Scroll distance over which height, search top margin and background opacity go from
         * expanded to collapsed.
         */
        private val alphaRange = dpToPx(108f)

        /**
         * Despite its name, this range drives the search box width in onScrollChanged.
         */
        private val logoFadeRange = dpToPx(72f)

        /**
         * Drives the logo alpha and the moment the search stroke turns red.
         */
        private val iconFadeRange = dpToPx(72f)

        private val expandedSearchTopMargin = dpToPx(50f)

        private val collapsedSearchTopMargin = dpToPx(8.5f)
    }

    /**
     * Builds the whole view tree in code, wires listeners, applies the scroll-0 state and
     * registers for message counts; call it once before the other methods.
     */
    fun initTopBar(layout: LinearLayout) {
        topBarLayout = layout
        topBarLayout?.isClickable = true

        statusBarView = View(activity)
        topBarLayout?.addView(statusBarView)

        contentLayout = FrameLayout(activity)
        // -1 is MATCH_PARENT; the height starts at the expanded value and onScrollChanged rewrites
        // it later.
        topBarLayout?.addView(contentLayout, -1, expandedHeight)

        // Holds the logo, bean, message icon and badge; searchContainer is added to the same
        // parent afterwards, so it draws on top where they overlap.
        contentFrame = FrameLayout(activity)
        contentLayout?.addView(contentFrame)

        logoAnim = KLAnimView(activity)
        val logoParams = FrameLayout.LayoutParams(dpToPx(270f), dpToPx(40f))
        logoParams.leftMargin = dpToPx(12f)
        logoParams.topMargin = dpToPx(5f)
        contentFrame?.addView(logoAnim, logoParams)

        beanAnim = KLAnimView(activity)
        val beanParams = FrameLayout.LayoutParams(dpToPx(36f), dpToPx(27f))
        beanParams.gravity = Gravity.RIGHT
        // The message icon is 27dp wide at 12dp from the right, ending 39dp in, so a 42dp margin
        // leaves a 3dp gap to the bean.
        beanParams.rightMargin = dpToPx(42f)
        beanParams.topMargin = dpToPx(11.5f)
        contentFrame?.addView(beanAnim, beanParams)

        msgIcon = ImageView(activity)
        val msgParams = FrameLayout.LayoutParams(dpToPx(27f), dpToPx(27f))
        msgParams.gravity = Gravity.RIGHT
        msgParams.rightMargin = dpToPx(12f)
        msgParams.topMargin = dpToPx(11.5f)
        contentFrame?.addView(msgIcon, msgParams)

        // Placed to overlap the top-right corner of the message icon; it stays hidden until
        // setView passes non-empty text.
        msgBadge = TextView(activity)
        val badgeParams = FrameLayout.LayoutParams(dpToPx(18f), dpToPx(18f))
        badgeParams.gravity = Gravity.RIGHT
        badgeParams.rightMargin = dpToPx(6f)
        badgeParams.topMargin = dpToPx(8f)
        val badgeDrawable = ShapeDrawable2()
        badgeDrawable.setColor(Color.WHITE)
        badgeDrawable.setCornerRadius(dpToPx(9f).toFloat())
        badgeDrawable.setColors(intArrayOf(Color.parseColor("#FF0000"), Color.parseColor("#FF3164")))
        msgBadge?.background = badgeDrawable
        msgBadge?.setTextColor(Color.WHITE)
        msgBadge?.isSingleLine = true
        msgBadge?.ellipsize = TextUtils.TruncateAt.END
        msgBadge?.gravity = Gravity.CENTER
        msgBadge?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(11f).toFloat())
        msgBadge?.visibility = View.GONE
        contentFrame?.addView(msgBadge, badgeParams)

        searchContainer = FrameLayout(activity)
        val searchContainerParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Starts at the expanded margin so the first layout matches what onScrollChanged(0)
        // applies right after.
        searchContainerParams.topMargin = expandedSearchTopMargin
        contentLayout?.addView(searchContainer, searchContainerParams)

        searchBox = NShapeFrameLayout(activity)
        val searchBoxDrawable = ShapeDrawable2()
        searchBoxDrawable.setColor(Color.WHITE)
        searchBoxDrawable.setCornerRadius(dpToPx(16.5f).toFloat())
        searchBoxDrawable.setStroke(dpToPx(1.5f), Color.WHITE)
        searchBox?.setShapeDrawable(searchBoxDrawable)
        val searchParams = FrameLayout.LayoutParams(searchWidthExpanded, dpToPx(33f))
        searchParams.leftMargin = dpToPx(12f)
        searchContainer?.addView(searchBox, searchParams)

        // The 42dp-wide scan area fills the left end of the box; the divider sits at its right
        // edge and the hint starts at 51.5dp.
        scanContainer = FrameLayout(activity)
        val scanParams = FrameLayout.LayoutParams(dpToPx(42f), dpToPx(33f))
        searchBox?.addView(scanContainer, scanParams)

        scanIcon = ImageView(activity)
        scanIcon?.setImageResource(R.drawable.ic_action_search_scan)
        val scanIconParams = FrameLayout.LayoutParams(dpToPx(21f), dpToPx(21f))
        scanIconParams.gravity = Gravity.LEFT
        scanIconParams.topMargin = dpToPx(6f)
        scanIconParams.leftMargin = dpToPx(12f)
        scanContainer?.addView(scanIcon, scanIconParams)

        divider = View(activity)
        divider?.setBackgroundColor(Color.parseColor("#D8D8D8"))
        val dividerParams = FrameLayout.LayoutParams(dpToPx(0.5f), dpToPx(12f))
        dividerParams.topMargin = dpToPx(11f)
        dividerParams.leftMargin = dpToPx(42f)
        searchBox?.addView(divider, dividerParams)

        searchHint = TextView(activity)
        searchHint?.setHint(R.string.search_v2_hint)
        searchHint?.isSingleLine = true
        searchHint?.maxLines = 1
        searchHint?.gravity = Gravity.CENTER_VERTICAL
        searchHint?.setTextColor(Color.parseColor("#999999"))
        searchHint?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(14f).toFloat())
        val hintParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dpToPx(33f))
        hintParams.leftMargin = dpToPx(51.5f)
        // A 65dp right margin keeps hint text clear of the 57dp action button and its 1.5dp
        // margin.
        hintParams.rightMargin = dpToPx(65f)
        searchBox?.addView(searchHint, hintParams)

        // A transparent-to-white gradient placed just left of the action button, so a hint that is
        // long and ends under it fades out instead of cutting off.
        fadeView = View(activity)
        val fadeDrawable = ShapeDrawable2()
        fadeDrawable.setColors(intArrayOf(Color.parseColor("#00000000"), Color.parseColor("#FFFFFF")))
        fadeDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
        fadeView?.background = fadeDrawable
        val fadeParams = FrameLayout.LayoutParams(dpToPx(18f), dpToPx(20f))
        fadeParams.gravity = Gravity.RIGHT
        fadeParams.topMargin = dpToPx(6.5f)
        fadeParams.rightMargin = dpToPx(65f)
        searchBox?.addView(fadeView, fadeParams)

        actionButton = NShapeTextView(activity)
        actionButton?.setTextColor(Color.WHITE)
        actionButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(14f).toFloat())
        val actionDrawable = ShapeDrawable2()
        actionDrawable.setColor((Color.RED))
        actionDrawable.setCornerRadius(dpToPx(17f).toFloat())
        actionButton?.setShapeDrawable(actionDrawable)
        actionButton?.setText(R.string.search_v2)
        actionButton?.gravity = Gravity.CENTER
        val actionParams = FrameLayout.LayoutParams(dpToPx(57f), dpToPx(30f))
        actionParams.gravity = Gravity.RIGHT
        actionParams.topMargin = dpToPx(1.5f)
        actionParams.rightMargin = dpToPx(1.5f)
        searchBox?.addView(actionButton, actionParams)

        // Every listener is this object; onClick tells the views apart by identity.
        logoAnim?.setOnClickListener(this)
        beanAnim?.setOnClickListener(this)
        msgIcon?.setOnClickListener(this)
        scanContainer?.setOnClickListener(this)
        searchBox?.setOnClickListener(this)

        // The spacer was added without explicit params, so the LinearLayout gave it default ones
        // that can be resized here; below API 23 it collapses to 0, matching the totals in the
        // companion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusParams = statusBarView?.layoutParams
            statusParams?.height = getStatusBarHeight(activity)
            statusBarView?.requestLayout()
        } else {
            val statusParams = statusBarView?.layoutParams
            statusParams?.height = 0
            statusBarView?.requestLayout()
        }

        // Applies the expanded state, which also replaces the 16.5dp-radius search drawable with
        // the 17dp one that onScrollChanged always uses.
        onScrollChanged(0)
        // MsgManager reports unread state back through setView on this object.
        titleBarHelper = MsgManager(this)
        titleBarHelper?.register()
    }

    /**
     * Does nothing unless a config with a non-empty bean link is set. A logged-in user's first
     * click swaps in the signed animation before tracking the click and routing to the link with
     * the track bundle as extras.
     */
    private fun onQuanotoBeanClick() {
        if (config != null && !StringHelper.isEmptyChars(config?.quanotoBeanLink)) {
            if (ServiceRegistry.getService(AccountService::class.java).isLogin() && !isBeanSigned) {
                isBeanSigned = true
                beanAnim?.load(config?.quanotoBeanLottieSign, config?.quanotoBeanImgSign)
            }
            TrackUtils.trackClick(activity, config?.quanotoBeanTrackInfo)
            val args = TrackUtils.buildTrackBundle(config?.quanotoBeanTrackInfo)
            val router = RouterInitializer.createRouter(activity)
            val request = router.routeToPath(config?.quanotoBeanLink).withExtras<RouteRequest>(args)
            request.start()
        }
    }

    /**
     * Same flow as the bean click without the sign step, guarded by a non-empty logo link.
     */
    private fun onLogoClick() {
        if (config != null && !StringHelper.isEmptyChars(config?.withMindLogoLink)) {
            TrackUtils.trackClick(activity, config?.logoTrackInfo)
            val args = TrackUtils.buildTrackBundle(config?.logoTrackInfo)
            val router = RouterInitializer.createRouter(activity)
            val request = router.routeToPath(config?.withMindLogoLink).withExtras<RouteRequest>(args)
            request.start()
        }
    }

    private fun onMessageClick() {
        MessageCount.getInstance().route(activity, "kl_home_v468_titlebar_msg", "1")
        TrackUtils.trackBlockClick(activity, "kl_home_v468_titlebar_msg", "1", null, null)
    }

    /**
     * Fades the whole bar linearly over scrollRange: at half of that range the alpha is 0.5, and
     * at or past it the bar is fully transparent.
     */
    fun applyScrollAlpha(scrollY: Int) {
        val alpha = maxOf(1f - scrollY.toFloat() / scrollRange, 0f)
        topBarLayout?.alpha = alpha
    }

    private fun onScanClick() {
        // Repeated taps within the throttle window are dropped before any routing or tracking.
        if (ClickThrottle.isFastClick()) {
            return
        }
        val args = TrackUtils.buildBlockBundle("kl_home_v468_titlebar_scan", "1", null, null)
        RouterInitializer.createRouter(activity).routeToPath("http://m.store.example/about?klpn=newQRCodePage").withExtras<RouteRequest>(args).start()
        TrackUtils.trackBlockClick(activity, "kl_home_v468_titlebar_scan", "1", null, null)
    }

    /**
     * Maps a scroll offset in pixels to the bar's geometry and colors. Any offset of 0 or less
     * gives the fully expanded state, and positive offsets interpolate linearly with each ratio
     * clamped at 1.
     */
    fun onScrollChanged(scrollY: Int) {
        // The collapsed width depends on hasActivity, so a config change only takes effect on the
        // next call here.
        val targetWidth = if (hasActivity) searchWidthActive else searchWidthDefault
        var heightValue: Int
        var marginTop: Int
        var widthValue: Int
        var bgColor: Int
        var strokeColor: Int
        var logoAlpha: Float

        // Interpolate between the expanded and the collapsed bar as the page scrolls
        if (scrollY > 0) {
            // Only the upper bound needs clamping, since this branch runs only for positive
            // scrollY.
            var alphaProgress = scrollY.toFloat() / alphaRange
            if (alphaProgress > 1f) alphaProgress = 1f
            var logoProgress = scrollY.toFloat() / logoFadeRange
            if (logoProgress > 1f) logoProgress = 1f
            var iconProgress = scrollY.toFloat() / iconFadeRange
            if (iconProgress > 1f) iconProgress = 1f

            // Worked example with scrollY at half of alphaRange (54dp): topMargin is 50 - 41.5 ×
            // 0.5 = 29.25dp, height is 83 - 33 × 0.5 = 66.5dp and alpha is 128. logoProgress is
            // 0.75, so without an activity the width is 351 - 84 × 0.75 = 288dp.
            val topDistance = (expandedSearchTopMargin - (expandedSearchTopMargin - collapsedSearchTopMargin) * alphaProgress).toInt()
            widthValue = (searchWidthExpanded - (searchWidthExpanded - targetWidth) * logoProgress).toInt()
            heightValue = (expandedHeight - (expandedHeight - collapsedHeight) * alphaProgress).toInt()
            logoAlpha = 1f - iconProgress
            // The stroke turns red only once the scroll reaches iconFadeRange; the exact
            // comparison works because the ratio is clamped to exactly 1f.
            strokeColor = if (iconProgress == 1f) Color.RED else Color.WHITE
            // Adding 0.5 before truncation rounds to the nearest step, so full progress gives 255.
            val alpha = (255f * alphaProgress + 0.5f).toInt()
            bgColor = Color.argb(alpha, 255, 255, 255)
            marginTop = topDistance
        } else {
            heightValue = expandedHeight
            marginTop = expandedSearchTopMargin
            widthValue = searchWidthExpanded
            logoAlpha = 1f
            strokeColor = Color.WHITE
            bgColor = Color.argb(0, 255, 255, 255)
        }

        // These lines only mutate existing layout params; the single requestLayout at the end
        // applies them together.
        contentLayout?.layoutParams?.height = heightValue
        (searchContainer?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = marginTop
        logoAnim?.alpha = logoAlpha
        topBarLayout?.setBackgroundColor(bgColor)

        // A new drawable is built on every scroll event so the stroke color can change.
        val searchDrawable = ShapeDrawable2()
        searchDrawable.setColor(Color.WHITE)
        searchDrawable.setCornerRadius(dpToPx(17f).toFloat())
        searchDrawable.setStroke(dpToPx(1.5f), strokeColor)
        searchBox?.setShapeDrawable(searchDrawable)

        searchBox?.layoutParams?.width = widthValue

        // The red stroke doubles as the collapsed flag: the action button then grows to 31dp with
        // a 1dp top margin, and otherwise it goes back to 30dp with 1.5dp.
        if (strokeColor == Color.RED) {
            actionButton?.layoutParams?.height = dpToPx(31f)
            (actionButton?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = dpToPx(1f)
        } else {
            (actionButton?.layoutParams)?.height = dpToPx(30f)
            (actionButton?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = dpToPx(1.5f)
        }

        contentLayout?.requestLayout()
    }

    /**
     * Copies the current hint into the hot key and saves it as JSON under "search_hot_key" before
     * opening search with the built skip action, so the saved hint always reflects the hint shown
     * at tap time.
     */
    private fun onSearchClick() {
        TrackUtils.trackBlockClick(activity, "kl_home_v468_titlebar_search", "1", null, null)
        val action = SkipAction().startBuild()
            .buildUTBlock("kl_home_v468_titlebar_search")
            .builderUTPosition("1")
            .commit() as SkipAction
        searchHotKey?.selectSearchHint = dynamicSearchHint?.hint
        searchHotKey?.selectSearchHintUrl = dynamicSearchHint?.hintUrl
        searchHotKey?.selectSearchHintUtScm = dynamicSearchHint?.utScm
        searchHotKey?.selectSearchHintOnlyUseForShow = dynamicSearchHint?.hintOnlyUseForShow
        PreferenceUtils.putString("search_hot_key", TimedJson.toJsonString(searchHotKey))
        ServiceRegistry.getService(SearchHotKeyView::class.java).openSkipAction(activity, action)
    }

    /**
     * hasActivity and isBeanSigned are computed before the null check, so a null config resets
     * both to false and then logs and returns without touching the views.
     */
    fun setConfig(cfg: HomeV7ConfigModel?) {
        config = cfg
        hasActivity = StringHelper.isNotEmpty(cfg?.activityImg) || StringHelper.isNotEmpty(cfg?.activityLottie)
        isBeanSigned = cfg?.quanotoBeanSign == true

        if (config == null) {
            Log.e("HomeTopBarManagerV7", "error data, config is null")
            return
        }

        msgIcon?.setImageResource(R.drawable.ic_action_search_msg)
        StatusBarUtils.setLightStatusBar(activity)

        // Exposure tracking is bound here rather than in initTopBar because the track info comes
        // from the config.
        TrackUtils.bindExposure(beanAnim, cfg?.quanotoBeanTrackInfo)
        TrackUtils.bindExposure(logoAnim, cfg?.logoTrackInfo)

        if (searchHint != null) {
            TrackUtils.bindBlockExposure(searchHint, "kl_home_v468_titlebar_search", "1", null, null)
        }
        if (scanContainer != null) {
            TrackUtils.bindBlockExposure(scanContainer, "kl_home_v468_titlebar_scan", "1", null, null)
        }
        if (msgIcon != null) {
            TrackUtils.bindBlockExposure(msgIcon, "kl_home_v468_titlebar_msg", "1", null, null)
        }

        // Chooses the signed or unsigned animation and image pair from the flag just derived from
        // the config.
        if (isBeanSigned) {
            beanAnim?.load(cfg?.quanotoBeanLottieSign, cfg?.quanotoBeanImgSign)
        } else {
            beanAnim?.load(cfg?.quanotoBeanLottie, cfg?.quanotoBeanImg)
        }

        logoAnim?.loadImg(cfg?.withMindLogoImg)
    }

    /**
     * Re-applies the light status bar only when a config has been set.
     */
    fun refreshConfig() {
        if (config == null) {
            Log.e("HomeTopBarManagerV7", "error data, config is null")
            return
        }
        StatusBarUtils.setLightStatusBar(activity)
    }

    /**
     * Uses identity comparison against the fields, so views not listed here, including the action
     * button, are ignored.
     */
    override fun onClick(view: View) {
        if (view === logoAnim) {
            onLogoClick()
        } else if (view === beanAnim) {
            onQuanotoBeanClick()
        } else if (view === msgIcon) {
            onMessageClick()
        } else if (view === searchBox) {
            onSearchClick()
        } else if (view === scanContainer) {
            onScanClick()
        }
    }

    /**
     * The badge is shown only when both show is true and the text is non-empty; either failing
     * hides it.
     */
    override fun setView(show: Boolean, text: String?) {
        if (show && StringHelper.isNotEmpty(text)) {
            msgBadge?.visibility = View.VISIBLE
            msgBadge?.setText(text)
            msgBadge?.invalidate()
        } else {
            msgBadge?.visibility = View.GONE
        }
    }

    /**
     * Ignored before initTopBar has created the hint view. Otherwise it stores both values for
     * onSearchClick and shows the hint text, falling back to the plain search string when no hint
     * or an empty hint arrives.
     */
    override fun onHintChanged(
        searchHotKey: SearchHotKey?,
        searchHotKeyIndex: Int,
        dynamicSearchHint: SearchHotKey.DynamicSearchHint?
    ) {
        if (this.searchHint == null) {
            return
        }
        this.searchHotKey = searchHotKey
        this.dynamicSearchHint = dynamicSearchHint
        if (dynamicSearchHint == null) {
            this.searchHint?.setText(R.string.search)
            return
        }

        if (!TextUtils.isEmpty(dynamicSearchHint.hint)) {
            this.searchHint?.text = dynamicSearchHint.hint
        } else {
            this.searchHint?.setText(R.string.search)
        }
    }

    override fun isDisable(): Boolean {
        return false
    }

    override fun isHide(): Boolean {
        return false
    }
}
