/*
 * Shows the shopping cart in a two-span staggered RecyclerView backed by CartViewModel, and turns
 * row and bottom-bar actions into cart requests: select, quantity, delete, collect, revert and
 * checkout. Requests go out through CartRequestSender or CartUploadHelper with callbacks made by
 * the view model. Results come back through the view model's LiveData into onResponseSuccess or
 * onResponseFail, which redraw the list, bottom bar, title, bottom tip and scroll anchor. One
 * shared field, mRefreshState, is set by EventBus events, activity results, dialogs and
 * navigation, and it decides what onRefresh does; onResume calls onRefresh every time. Row holders
 * get the edit mode and mCartOperatedListener each time they bind, so row actions come back into
 * this class.
 */
package com.quanoto.modules.cart

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.ultron.trade.event.base.ISubscriber
import com.alibaba.android.ultron.trade.event.base.TradeEvent
import com.alibaba.fastjson.JSON
import com.quanoto.annotation.page.PageAnnotation
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.base.net.QuanotoResponse
import account.AccountService
import account.ServiceRegistry
import com.quanoto.base.service.address.AddressService
import com.quanoto.base.service.coupon.CouponDialogService
import com.quanoto.base.service.pay.PayService
import com.quanoto.base.ui.HtmlTagHandler
import app.ui.touch.ForbidFastClickListener
import com.quanoto.base.util.ColorUtils
import app.util.StatusBarHelper
import com.quanoto.base.util.ObjectUtils
import com.quanoto.base.util.LogUtils
import com.quanoto.common.utils.NetworkUtils
import com.quanoto.base.util.RepeatAvoidHelper
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util.ToastUtils
import app.util.ViewUtils3
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.base.util.ext.view.ViewExt
import com.quanoto.cart.R
import com.quanoto.core.center.router.Router
import app.log2.ErrorReporter
import com.quanoto.modules.address.AddressSelectListener
import com.quanoto.modules.address.model.Contact
import com.quanoto.modules.address.model.ShowableAddress
import com.quanoto.modules.brick.adapter.comm.ActionCallback
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.brick.component.BaseFragment
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.cart.adapter.holder.ActivityViewHolder
import com.quanoto.modules.cart.adapter.holder.CartComboHeaderViewHolder
import com.quanoto.modules.cart.adapter.holder.CartDividerSpaceViewHolder
import com.quanoto.modules.cart.adapter.holder.CartHeaderViewHolder
import com.quanoto.modules.cart.adapter.holder.CartInvalidTitleHolder
import com.quanoto.modules.cart.adapter.holder.CartRecommendDxHolder
import com.quanoto.modules.cart.adapter.holder.DpActivityViewHolder
import com.quanoto.modules.cart.adapter.holder.FindSimilarViewHolder
import com.quanoto.modules.cart.adapter.holder.GoodsUpDownViewHolder
import com.quanoto.modules.cart.adapter.holder.GoodsViewHolder
import com.quanoto.modules.cart.adapter.holder.GuideViewHolder
import com.quanoto.modules.cart.adapter.holder.RecommendGoodsViewHolder
import com.quanoto.modules.cart.adapter.holder.RecommendTitleViewHolder
import com.quanoto.modules.cart.adapter.holder.WareHousePostageViewHolder
import com.quanoto.modules.cart.adapter.holder.WareHouseViewHolder
import com.quanoto.modules.cart.adapter.holder.WhiteEmptySpaceViewHolder
import com.quanoto.modules.cart.adapter.staggered.CartStaggeredMarginItemDecoration
import com.quanoto.modules.cart.adapter.staggered.CartStaggeredMultiTypeAdapter
import com.quanoto.modules.cart.event.CartDialogDismissedEvent
import com.quanoto.modules.cart.event.CartDialogOpenEvent
import com.quanoto.modules.cart.event.CartModifyEvent
import com.quanoto.modules.cart.event.CartRefreshEvent
import com.quanoto.modules.cart.event.CartSetGoodsSelectStateEvent
import com.quanoto.modules.cart.event.CartSettlementEvent
import com.quanoto.modules.cart.event.CartSettlementFirstOrderEvent
import com.quanoto.modules.cart.model.CartBaseViewHolder
import com.quanoto.modules.cart.model.CartBottomRequestVO
import com.quanoto.modules.cart.model.CartBottomTip
import com.quanoto.modules.cart.model.CartComboItem
import com.quanoto.modules.cart.model.CartCommitAlert
import com.quanoto.modules.cart.model.CartDelivery
import com.quanoto.modules.cart.model.CartGoods
import com.quanoto.modules.cart.model.CartGoodsItem
import com.quanoto.modules.cart.model.CartItem
import com.quanoto.modules.cart.model.CartStatTracker
import com.quanoto.modules.cart.model.CartUltronRequestEventModel
import com.quanoto.modules.cart.model.CartUploadGoodsItem
import com.quanoto.modules.cart.model.CartUploadItem
import com.quanoto.modules.cart.model.CartUploadItemWrapper
import com.quanoto.modules.cart.model.CartViewModel
import com.quanoto.modules.cart.model.CartWareHouse
import com.quanoto.modules.cart.model.CartWrapperData
import com.quanoto.modules.cart.model.LaunchCartModel
import com.quanoto.modules.cart.model.UTDotInfo
import com.quanoto.modules.cart.model.VipNewResponseVo
import com.quanoto.modules.cart.net.CartNetworkHelper
import com.quanoto.modules.cart.widget.CartBottomSettlementView
import com.quanoto.modules.cart.widget.CartVipStickyView
import com.quanoto.modules.cart.widget.RvStickyHeaderContainer
import com.quanoto.modules.dialog.DialogCallbacks
import com.quanoto.modules.dialog.DialogUtils
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.init.TitleBarPromotionConfig
import com.quanoto.modules.init.TitleBarPromotionManager
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.ResponseParser
import com.quanoto.modules.pay.event.PayEvent
import com.quanoto.modules.pay.model.GoodEntity
import com.quanoto.modules.pay.model.LaunchPayModel
import com.quanoto.modules.statistics.DotParamsCallback
import com.quanoto.modules.statistics.StatisticsTracker
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.auto.ViewClickTracker
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.ultron.gradual.UltronGradualHelper
import com.bradelor.refresh.SmartRefreshLayout
import com.bradelor.refresh.api.RefreshLayout
import com.bradelor.refresh.listener.OnLoadMoreListener
import com.bradelor.refresh.listener.OnRefreshListener
import com.bradelor.shape.ShapeDrawable
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.android.ultron.datamodel.imp.DMEvent
import com.taobao.codetrack.sdk.util.ReportUtil

import de.greenrobot.event.EventBus

import org.json.JSONObject

/**
 * Cart page fragment. It also receives address picks from the address service and handles clicks
 * on the back-to-top button.
 */
@PageAnnotation
class CartListFragment : BaseFragment(), View.OnClickListener, AddressSelectListener {
    /**
     * Main list, found in initMainRv. The VIP observer and the locate and bubble code post work to
     * it.
     */
    internal lateinit var mCartMainRv: RecyclerView
    private lateinit var mRvLayoutManager: StaggeredGridLayoutManager
    private lateinit var mRvStickyHeaderContainer: RvStickyHeaderContainer

    internal lateinit var mAdapter: CartStaggeredMultiTypeAdapter
    private lateinit var mCartViewModel: CartViewModel

    /**
     * Wraps the Ultron instance used for the bottom-tip component and the "klCartRequest"
     * subscriber. It gets mUltronGradualHelper once the host activity is a BaseActivity.
     */
    var mCartListFragmentUltronHelper = CartUltronHelper()
    /**
     * Created at most once, in onCreateView, and only when the host is a BaseActivity. Until then
     * Ultron updates in onResponseSuccess are skipped.
     */
    var mUltronGradualHelper: UltronGradualHelper? = null

    /**
     * Makes the page-view statistics fire once per full reload. onResponseSuccess sets it, and
     * refresh state 1 in onRefresh clears it.
     */
    private var isStatisticsPageViewShow = false

    private var mUpToHeadIv: ImageView? = null
    private var mCartVipStickyView: CartVipStickyView? = null

    private var mRootView: View? = null
    private var mBackIcon: ImageView? = null
    private var mMsgIcon: ImageView? = null
    private var mTitle: TextView? = null
    private var mEditTxt: TextView? = null
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var mBottomBar: CartBottomSettlementView? = null
    private var mCartBottomTipContainer: ViewGroup? = null
    private var mCartBottomTipDXContainer: LinearLayout? = null
    private var mCartBottomAlertLabel: TextView? = null
    private var mCartBottomAlertAction: TextView? = null
    private var mCartBottomTag: TextView? = null
    private var mCartBottomIcon: QuanotoImageView? = null
    private var mCartBottomTopLine: View? = null

    /**
     * Coupon dialog opened from a warehouse row. It is kept so onDestroyView can dismiss it.
     */
    private var mCouponDialog: Dialog? = null

    /**
     * Becomes true on the first setBottomUltronEvent call and is never cleared, so the Ultron
     * subscriber is registered at most once per fragment instance.
     */
    private var bottomUltronEventStatus = false

    /**
     * Remembers the last Ultron payload pushed, so repeated responses with equal data do not
     * rebuild the Ultron views.
     */
    private val mUltronRepeatAvoidHelper = RepeatAvoidHelper()

    companion object {
        // Message `what` for the 200 ms quantity debounce. removeMessages uses this code to drop
        // the pending change before queuing a new one.
        const val GOODS_NUM_CHANGE_MSG_CODE = 101
        // Request code whose RESULT_OK sets refresh state 5 in onActivityResult.
        const val REQUESTCODE_REDEMPTION_GOODS = 4
        // Login started from checkout; a successful result sets refresh state 8, so the next
        // onRefresh resumes the checkout.
        private const val REQUEST_LOGIN = 1
        private const val NOGOODS_REQUEST_LOGIN = 2
        private const val EXCHANGE_REQUEST_LOGIN = 3
        // Trigger strings passed to the account service's startLogin so the login flow knows which
        // cart action asked for it.
        const val LOGIN_TRIGGER_CALCULATION = "login_trigger_calculation"
        const val LOGIN_TRIGGER_EXCHANGE = "login_trigger_exchange"
        const val LOGIN_TRIGGER_EMPTY_CART = "login_trigger_empty_cart"

        // Error code that makes onResponseFail show a blocking alert instead of a toast.
        private const val ALERT_DIALOG_CODE = -508

        /**
         * Ultron tag of the bottom tip
         */
        const val BOTTOM_TAG = "bottomTip"

        // Values of mEditMode. Holders read them through setEditMode, and the refresh and
        // load-more listeners refuse to run in MODE_EDIT.
        const val MODE_EDIT = 1
        const val MODE_NORMAL = 2

        // Dialog and request kinds. showCartDialog picks its message from them, and
        // deleteGoodsConfirm sends a single-item delete only for DELETE_SINGLE_GOODS.
        const val DELETE_SINGLE_GOODS = 1
        const val DELETE_All_SELECT_GOODS = 2
        const val DELETE_ALL_INVALID_GOODS = 3
        const val COLLECT_SINGLE_GOODS = 4
        const val COLLECT_All_SELECT_GOODS = 5
        const val DELETE_SINGLE_GOODS_COMBO = 6
        const val COLLECT_All_GOODS = 7

        // Argument keys. The two locate ids are read in initViewModel and consumed once by
        // locatedAnchorPosition; FROM hides the back icon.
        const val LOCATE_SKU_ID = "locateSku"
        const val LOCATE_COMBO_ID = "locateComboId"
        const val FROM = "cart_from"
        // QuanotoMessage `what` codes that onEventMainThread treats as "reload now".
        const val INSURANCE_CHANGED = 9903
        const val DELETE_GOODS_SUCCESS = 9902
        // Title-bar theme values compared against TitleBarPromotionConfig.elementColor in
        // updateTitleBarTheme and onResume.
        private const val DEFAULT_TITLE_BAR = 1
        private const val PROMOTION_TITLE_BAR = 2

        init {
            ReportUtil.addClassCallTime(272957478)
            ReportUtil.addClassCallTime(-1201612728)
            ReportUtil.addClassCallTime(-1749135757)
        }

        // Pixel height of 40 dp. It is used as the top offset when scrolling a located item into
        // view, so the item is not hidden under the sticky header.
        private val CART_HEADER_HEIGHT = DensityUtils.dpToPx(40.0f)

        // Builds the fragment with the given arguments. Those may hold "cart_data", the locate ids
        // and FROM.
        @JvmStatic
        fun newInstance(param: Bundle?): BaseFragment {
            val fragment = CartListFragment()
            fragment.arguments = param
            return fragment
        }

        // Returns the smallest entry, or 0 for an empty array. For the per-span first-visible
        // positions [4, 3] it returns 3. A span with no visible item reports -1, so the result can
        // be -1, which the scroll listener treats as being at the top.
        @JvmStatic
        fun findFirst(data: IntArray): Int {
            var p = 0
            if (data.isNotEmpty()) {
                p = data[0]
                for (i in data) {
                    p = if (i < p) i else p
                }
            }
            return p
        }
    }

    /**
     * Read-only access to the view model for code outside this class.
     */
    val cartViewModel: CartViewModel
        get() = mCartViewModel

    override fun getStatisticPageType(): String {
        return "cartPage"
    }

    override fun shouldFlowTrack(): Boolean {
        return true
    }

    /**
     * Turns off automatic page tracking. onResponseSuccess switches it on only around its own
     * statisticsTrack call, once the cart's empty or non-empty status is known.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseDotBuilder.track = false
        initViewModel()
    }

    /**
     * Creates the view model and wires its LiveData to this fragment's lifecycle. It must run
     * before onCreateView, because resetCartState there touches mCartViewModel.
     */
    internal fun initViewModel() {
        mCartViewModel = ViewModelProviders.of(this).get(CartViewModel::class.java)
        mCartViewModel.setShowLoading(true)
        // Arguments carry the launch model and the ids that locatedAnchorPosition scrolls to after
        // the first successful load.
        val extraValue = arguments
        if (extraValue != null) {
            mCartViewModel.launchCartModel = extraValue.getSerializable("cart_data") as LaunchCartModel?
            mLocateSkuId = extraValue.getString(LOCATE_SKU_ID)
            mLocateComboId = extraValue.getString(LOCATE_COMBO_ID)
        }
        // The loading flag from the view model toggles the full-screen loading view.
        mCartViewModel.loadingState.observe(this, Observer<Boolean> { t ->
            if (t!!) {
                mLoadingView.visibility = View.VISIBLE
            } else {
                mLoadingView.visibility = View.GONE
            }
        })
        // Each cart response goes to the success or failure handler by the view model's error
        // code; 0 means success. operateType tells the handlers which request produced the data.
        mCartViewModel.getCartLiveData().observe(this, Observer<CartWrapperData> {
            if (mCartViewModel.getErrorCode() == 0) {
                onResponseSuccess(mCartViewModel, mCartViewModel.operateType)
            } else {
                onResponseFail(mCartViewModel.getErrorCode(), mCartViewModel.errorMsg, mCartViewModel.operateType)
            }
        })
        // VIP data posts a list refresh and updates the sticky VIP bar; null clears the bar.
        mCartViewModel.getVipLiveData().observe(this, object : Observer<VipNewResponseVo> {
            override fun onChanged(vo: VipNewResponseVo?) {
                mCartMainRv?.let { mainRv ->
                    mainRv.post(CartVipRefreshRunnable(this))
                    if (vo != null) {
                        mCartVipStickyView?.setData(vo.cartVipGuideVo)
                    } else {
                        mCartVipStickyView?.setData(null)
                    }
                }
            }
        })
    }

    /**
     * Inflates the layout only the first time. Later view creations reuse mRootView, so the view
     * references found in initView stay valid across back-stack round trips.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // First creation: inflate and find every view. initView also adds the title-bar observer.
        if (mRootView == null) {
            mRootView = inflater?.inflate(R.layout.fragment_cart_list, container, false)
            initView(mRootView!!)
        } else {
            // Reused root: detach it from its previous parent before returning it again. The
            // promotion observer removed in onDestroyView is added back here.
            val parent = mRootView?.parent
            if (parent is ViewGroup) {
                parent.removeView(mRootView)
            }
            mTitleBarPromotionObserver?.let {
                lifecycle.addObserver(it)
            }
        }

        // Every new view starts with clean checkout and statistics flags. State 1 makes the next
        // onRefresh, from onResume, do a full reload with the loading view.
        resetCartState()
        mRefreshState = 1
        // Subscribes with the highest priority for the onEventMainThread handlers below. The
        // matching unregister is in onDestroyView.
        EventBus.getDefault().register(this, Int.MAX_VALUE)

        // Ultron setup needs a BaseActivity host; otherwise the bottom tip always falls back to
        // the native layout.
        if (activity is BaseActivity && mUltronGradualHelper == null) {
            mUltronGradualHelper = UltronGradualHelper(activity as BaseActivity, "cart")
            mCartListFragmentUltronHelper.mUltronGradualHelper = mUltronGradualHelper
        }
        // Starts each view with an empty list for recommendation tracking, reusing the existing
        // list when there is one.
        if (CollectionUtils.isEmpty(recommendTrackItem)) {
            recommendTrackItem = ArrayList()
        } else {
            recommendTrackItem?.clear()
        }

        // Attaches exposure tracking to the list each time the view is created.
        ExposureTracker.attach(this, mCartMainRv)

        return mRootView
    }

    /**
     * Finds the views and installs the listeners. initMainRv runs last because it needs mRootView
     * and the statistics helper set here.
     */
    private fun initView(view: View) {
        initTitleLayout(view)
        mBottomBar = view.findViewById(R.id.cart_settlement_layout)
        // Fixes the settlement bar at 50 dp and assigns the params back so the new height takes
        // effect.
        mBottomBar?.layoutParams?.height = DensityUtils.dpToPx(50f)
        mBottomBar?.layoutParams = mBottomBar?.layoutParams
        mBottomBar?.setForbidFastClickListener(BottomActionClickListener())

        mCartBottomTopLine = view.findViewById(R.id.cart_bottom_top_line)
        mCartBottomAlertLabel = view.findViewById(R.id.cart_bottom_alert_label)
        mCartBottomAlertAction = view.findViewById(R.id.cart_bottom_alert_action)
        mCartBottomTag = view.findViewById(R.id.cart_bottom_tip_tag)
        mCartBottomIcon = view.findViewById(R.id.cart_bottom_tip_icon)
        mCartBottomTipContainer = view.findViewById(R.id.cart_bottom_tip_ll)
        mCartBottomTipDXContainer = view.findViewById(R.id.cart_bottom_tip_dx)
        mLoadingView = view.findViewById(R.id.loading_view)
        mLoadingView.setOnClickListener(null)

        mUpToHeadIv = view.findViewById(R.id.up_to_head_iv)
        mUpToHeadIv?.setOnClickListener(this)

        mCartVipStickyView = view.findViewById(R.id.cart_vip_sticky)

        mSmartRefreshLayout = view.findViewById(R.id.cart_srl)
        // A footer drag rate of 1.0 limits how far the load-more footer can be pulled. Its
        // background is set once the layout is attached, when refreshFooter is available.
        mSmartRefreshLayout?.setFooterMaxDragRate(1.0f)
        mSmartRefreshLayout?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(p0: View?) {
                val refreshFooter = mSmartRefreshLayout?.refreshFooter
                refreshFooter?.let {
                    it.view.setBackgroundColor(resources.getColor(R.color.color_f0f0f0))
                }
            }

            override fun onViewDetachedFromWindow(p0: View?) {
            }
        })
        // Pull-to-refresh reloads the cart. In edit mode it only closes the header after 500 ms,
        // so pending edits are not replaced by a reload.
        mSmartRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (mEditMode != MODE_EDIT) {
                    resetCartState()
                    mCartViewModel.setShowLoading(true)
                    getCartData()
                } else {
                    mSmartRefreshLayout?.finishRefresh(500)
                }
            }
        })

        // Load-more fetches recommendations only outside edit mode, when the helper reports more
        // pages and no load in flight. Otherwise the footer is closed at once.
        mSmartRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (mEditMode != MODE_EDIT && mCartViewModel.recommendHelper.hasMore && !mCartViewModel.recommendHelper.loading.value!!) {
                    doRefreshRecommend()
                } else {
                    mSmartRefreshLayout?.finishLoadMore()
                }
            }
        })

        // Check-all applies the new state to every cart item and sends one selection request only
        // when applySelectState returned some goods. The adapter is redrawn in both cases.
        mBottomBar?.setOnCheckedChangeListener { _, isChecked ->
            val list = CartViewModel.applySelectState(isChecked, mCartViewModel.cartItemList)
            if (list.size > 0) {
                setCartDataSelectState(false, list)
            }
            mAdapter.notifyDataSetChanged()
        }

        // The retry button on the network-error view does the same full reload as pull-to-refresh.
        mLoadingView.setOnNetWrongRefreshListener {
            resetCartState()
            mCartViewModel.setShowLoading(true)
            getCartData()
        }

        // Closes the load-more footer when a recommendation load finishes. The other LiveData maps
        // "has more" to the footer's no-more-data flag.
        mCartViewModel.recommendHelper.getLoadingLiveData().observe(this, Observer<Boolean> {
            if (!it!!) {
                mSmartRefreshLayout?.finishLoadMore()
            }
        })
        mCartViewModel.recommendHelper.getHasMoreLiveData().observe(this, Observer<Boolean> {
            mSmartRefreshLayout?.setNoMoreData(!it!!)
        })

        // The statistics helper replaces the base dot builder, and the same object is handed to
        // every holder in bindHolderState.
        baseDotBuilder = CartStatisticsHelper()
        mCartStatisticsHelper = baseDotBuilder as CartStatisticsHelper
        initMainRv()
    }

    /**
     * Bottom-bar buttons, with repeated fast taps filtered out by ForbidFastClickListener.
     */
    private inner class BottomActionClickListener : ForbidFastClickListener() {
        init {
            ReportUtil.addClassCallTime(-159614258)
        }

        override fun onForbidFastClick(v: View) {
            // Settle shows the loading view, then checkCartData decides between a check request
            // and opening the next screen.
            if (v.id == R.id.cart_calculation_btn) {
                mLoadingView.visibility = View.VISIBLE
                checkCartData()
            } else if (v.id == R.id.cart_goods_collect_btn) {
                // Batch collect takes item types 1 and 15 but skips goods with goodsTypeApp 2, and
                // adds only selected type-1 items. With no item selected, collectDeleteCartData
                // shows a hint toast.
                val collectList = ArrayList<CartGoodsItem>()
                for (item in mCartViewModel.cartItemList) {
                    if (null != item && (item.type == 1 || item.type == 15)) {
                        val goods = (item as CartGoodsItem).goods
                        if (goods.goodsTypeApp == 2) {
                            continue
                        }
                        if (item.type == 1 && 1 == item.selected) {
                            collectList.add(item)
                        }
                    }
                }
                collectDeleteCartData(collectList, COLLECT_All_SELECT_GOODS)
                baseDotBuilder.attributeMap["actionType"] = "\u7f16\u8f91"
                baseDotBuilder.attributeMap["zone"] = "\u6279\u91cf\u79fb\u5165\u6536\u85cf\u5939"
                baseDotBuilder.clickDot("cartPage")
                TrackDispatcher.track(context, UTClickAction().startBuild().buildUTBlock("move_favorites").commit())
            } else if (v.id == R.id.cart_goods_delete_btn) {
                // Batch delete takes selected items of type 1 or 15, except goodsTypeApp 2, and
                // always asks for confirmation first.
                val deleteList = ArrayList<CartGoodsItem>()
                for (item in mCartViewModel.cartItemList) {
                    if (null != item && (item.type == 1 || item.type == 15)) {
                        val goods = (item as CartGoodsItem).goods
                        if (goods.goodsTypeApp == 2) {
                            continue
                        }
                        if (1 == item.selected) {
                            deleteList.add(item)
                        }
                    }
                }
                deleteGoodsConfirm(deleteList, DELETE_All_SELECT_GOODS)
                baseDotBuilder.attributeMap["actionType"] = "\u7f16\u8f91"
                baseDotBuilder.attributeMap["zone"] = "\u6279\u91cf\u5220\u9664"
                baseDotBuilder.clickDot("cartPage")
                TrackDispatcher.track(context, UTClickAction().startBuild().buildUTBlock("lots_deletion").commit())
            }
        }

    }

    // Debounces goods quantity changes before sending the modify request
    private var numChangeHandler: Handler? = object : Handler() {
        // Runs 200 ms after the last quantity change and sends only that change's list as a single
        // modify request.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val dataChange = msg.obj as List<CartGoodsItem>
            modifyCartData(true, dataChange)
        }
    }

    /**
     * Assigned in initView and shared with every holder for click statistics.
     */
    private lateinit var mCartStatisticsHelper: CartStatisticsHelper
    /**
     * Row callbacks, handed to each holder in bindHolderState. The type codes are 0 and 1 to
     * unselect and select, 2 to delete with confirmation, 3 to change quantity, 4 to delete
     * without confirmation, and 5 to collect.
     */
    internal var mCartOperatedListener: CartUpdateListener = object : CartUpdateListener {
        // A single goods row: its change is wrapped in a one-element list, so every request path
        // takes lists.
        override fun onGoodsItemChanged(type: Int, item: CartGoodsItem) {
            val list = ArrayList<CartGoodsItem>()
            list.add(item)
            when (type) {
                0, 1 -> {
                    item.selected = if (type == 1) 1 else 0
                    setCartDataSelectState(true, list)
                }
                2 -> {
                    deleteGoodsConfirm(list, DELETE_SINGLE_GOODS)
                }
                // Quantity change is debounced. For taps at 0, 100 and 250 ms, each removes the
                // pending message, so one modify request goes out at about 450 ms with the last
                // list. The item is marked selected as well.
                3 -> {
                    numChangeHandler!!.removeMessages(GOODS_NUM_CHANGE_MSG_CODE)
                    val msg = Message()
                    msg.obj = list
                    msg.what = GOODS_NUM_CHANGE_MSG_CODE
                    item.selected = 1
                    numChangeHandler!!.sendMessageDelayed(msg, 200)
                }
                4 -> deleteCartData(true, list)
                5 -> collectDeleteCartData(list, COLLECT_SINGLE_GOODS)
            }
        }

        // The same type codes for a combo. Every goods inside the combo is handled together, and
        // select and quantity changes copy the combo's selected flag onto each of them.
        override fun onComboItemChanged(type: Int, item: CartComboItem) {
            val list = ArrayList<CartGoodsItem>()
            val goodsItems = item.cartGoodsItems
            if (goodsItems != null) {
                list.addAll(goodsItems)
            }

            when (type) {
                0, 1 -> {
                    item.selected = if (type == 1) 1 else 0
                    for (goodsItem in list) {
                        goodsItem.selected = if (type == 1) 1 else 0
                    }
                    setCartDataSelectState(true, list)
                }
                2 -> {
                    deleteGoodsConfirm(list, DELETE_SINGLE_GOODS_COMBO)
                }
                // A combo quantity change selects the combo and all its goods, then uses the same
                // 200 ms debounce as single goods. A newer change to any row cancels this one.
                3 -> {
                    numChangeHandler!!.removeMessages(GOODS_NUM_CHANGE_MSG_CODE)
                    val msg = Message()
                    msg.obj = list
                    msg.what = GOODS_NUM_CHANGE_MSG_CODE
                    item.selected = 1
                    for (goodsItem in list) {
                        goodsItem.selected = 1
                    }
                    numChangeHandler!!.sendMessageDelayed(msg, 200)
                }
                4 -> deleteCartData(true, list)
                5 -> collectDeleteCartData(list, COLLECT_SINGLE_GOODS)
            }
        }

        // Selection from a group header. It sends the changed goods, then recomputes check-all:
        // true only if the list is non-empty and every item has selected == 1. An empty cart gives
        // false, and items 1,1,0 stop at the third with false.
        override fun onCartItemsChanged(type: Int, list: List<CartItem>) {
            val result = CartViewModel.applySelectState(type == 1, list)
            setCartDataSelectState(false, result)
            val bottomBar = mBottomBar
            val checkAllEnabled = mCartViewModel.getCheckAllEnabled() == 1
            var allSelected = false
            if (mCartViewModel.cartItemList.size != 0) {
                allSelected = true
                for (cartItem in mCartViewModel.cartItemList) {
                    allSelected = 1 == cartItem.selected
                    if (!allSelected) {
                        break
                    }
                }
            }
            bottomBar?.setCheckAllChanged(checkAllEnabled, allSelected)
        }

        // Warehouse coupons: state 16 makes the next onRefresh skip its reload. The dialog gets
        // the warehouse's coupon goods plus the coupon models of every goods row, flattened into
        // one list.
        override fun onWareHouseChanged(item: CartWareHouse) {
            setRefreshState(16)
            val service = ServiceRegistry.getService(CouponDialogService::class.java)
            mCouponDialog = service.showCouponDialog(context, item.cartCouponGoodsList,
                    mCartViewModel.cartItemList.asSequence().filterIsInstance<CartGoodsItem>()
                            .map { cartItem -> cartItem.goods.cartCouponModelList }
                            .flatMap { it.asSequence() }.toList(),
                    CouponDialogListener(this))
            CartStatTracker.track("ShowCoupon")
        }

        // Lets code holding this listener set the refresh state directly.
        fun setRefreshState(type: Int) {
            mRefreshState = type
        }

        // Asks to move all invalid goods to the collection, showing their count, and tracks OK or
        // cancel.
        override fun onRefreshStart() {
            val invalidGoods = CartItemListUtils.getGoodsItems(mCartViewModel.invalidCartItemList)
            showCartDialog(COLLECT_All_GOODS, invalidGoods.size, object : CartDialogCallback {
                override fun onConfirm() {
                    mCartStatisticsHelper.collectClick(true)
                    TrackDispatcher.track(context, UTClickAction().startBuild().buildUTBlock("whether_collect").builderUTPosition("OK").commit())
                    collectDeleteGoods(invalidGoods)
                }

                override fun onCancel() {
                    mCartStatisticsHelper.collectClick(false)
                    TrackDispatcher.track(context, UTClickAction().startBuild().buildUTBlock("whether_collect").builderUTPosition("cancel").commit())
                }
            })
        }

        // Opens address selection, which returns early when there is no delivery data or no
        // network.
        override fun onCartEmpty() {
            startAddressSelectedActivity()
        }

        // Starts login for an empty cart. State 0 makes the next onRefresh skip reloading once;
        // onActivityResult then sets 5 on success.
        override fun onCartCleared() {
            ServiceRegistry.getService(AccountService::class.java).startLogin(context, LOGIN_TRIGGER_EMPTY_CART, NOGOODS_REQUEST_LOGIN, this@CartListFragment::onActivityResult)
            mRefreshState = 0
        }

        // Guide button: opens the server link when there is one, otherwise returns to the home
        // page with CLEAR_TOP so the activity stack above it is dropped.
        override fun onRefreshFinish() {
            if (!TextUtils.isEmpty(mCartViewModel.getGuideInfo().buttonLink)) {
                val link = mCartViewModel.getGuideInfo().buttonLink
                Router.from(activity).url(link).putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone("\u5f15\u5bfc\u5165\u53e3").buildNextUrl(link).buildNextType("h5Page").commit()).start()
            } else {
                val request = Router.from(activity).page("homePage")
                request.mFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                request.start()
            }
        }
    }

    /**
     * Full-screen loading and network-error view, shared by every request path in this class.
     */
    private lateinit var mLoadingView: LoadingView
    /**
     * Ids to scroll to once after a load. locatedAnchorPosition sets each back to null once it has
     * used it.
     */
    private var mLocateComboId: String? = null
    private var mLocateSkuId: String? = null
    /**
     * Current mode, sent to holders on bind. Only changeEditMode and switchToNormalMode change it.
     */
    private var mEditMode = MODE_NORMAL
    /**
     * Makes the "all goods invalid" response dot fire once until resetCartState clears it.
     */
    private var hasStatistics: Boolean = false

    // Decides what onRefresh does on the next call
    private var mRefreshState = -1
    /**
     * Last bottom-tip icon URL drawn, used to skip redrawing an unchanged native tip.
     */
    private var iconUrl: String? = null
    /**
     * Set after a successful checkout login. It makes the settlement or pay launchers choose
     * refresh state 4 instead of 0.
     */
    private var isLoginWindowCalled = false
    /**
     * Position the list was at before a CartModifyEvent. If the located item is still there, no
     * scroll happens.
     */
    private var mLocateOldPosition = -1
    /**
     * Set from the promotion config. onResume picks the status bar style from it, and
     * displayAddressInfo picks the arrow color.
     */
    private var mTitleBarTheme = DEFAULT_TITLE_BAR
    /**
     * Time of the last collect-success toast, used to throttle that toast to one per 500 ms.
     */
    private var previousTimeCollect = 0L
    /**
     * Kept so it can be removed in onDestroyView and added back when the root view is reused.
     */
    private var mTitleBarPromotionObserver: LifecycleObserver? = null

    /**
     * Cleared or created on each onCreateView.
     */
    private var recommendTrackItem: MutableList<ListSingleGoods>? = null
    /**
     * Main-thread handler for the post-scroll steps in scrollAndShowBubble.
     */
    private val mHandler = Handler()

    /**
     * True between the first settle tap and the checkout response that updateView handles. A
     * second tap while it is still true skips the check request.
     */
    private var mPayDirect = false

    /**
     * Title-bar actions by view tag; the same tags are looked up in initTitleLayout. 16384 routes
     * to a fixed message-center URL, and 524288 toggles edit mode.
     */
    override fun onTitleAction(item: Int) {
        super.onTitleAction(item)
        when (item) {
            16384 -> {
                Router.from(activity).url("http://m.shop.example/messageCenter.html").putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone("\u9876\u680f").buildPosition("\u6d88\u606f\u5165\u53e3").buildUTBlock("top_bar").commit()).start()
                utTrackTitleClick("message_center")
            }
            524288 -> {
                changeEditMode()
                trackTitleClick("\u7f16\u8f91")
                utTrackTitleClick("edit")
            }
            else -> {
            }
        }
    }

    /**
     * The title becomes an address picker only when the cart has goods, the delivery has an
     * address and addressShowSwitch is 1. Otherwise the arrow and the click listener are both
     * removed.
     */
    private fun displayAddressInfo(cartDelivery: CartDelivery?) {
        if (mCartViewModel.cartGoodsSumCount != 0 && cartDelivery != null && !TextUtils.isEmpty(cartDelivery.address) && 1 == mCartViewModel.addressShowSwitch) {
            val arrow = if (mTitleBarTheme == DEFAULT_TITLE_BAR) R.drawable.cart_address_dot_black else R.drawable.cart_address_dot_white
            mTitle?.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0)
            mTitle?.setOnClickListener { onAddressTitleClick(it) }
        } else {
            mTitle?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            mTitle?.setOnClickListener(null)
        }
    }

    /**
     * Title click that opens address selection and records the click in both tracking systems.
     */
    private fun onAddressTitleClick(addressV: View) {
        startAddressSelectedActivity()
        trackTitleClick("\u5730\u5740")
        utTrackTitleClick("address_button")
    }

    /**
     * Click tracking for the title bar. trackTitleClick uses the older ClickAction, and
     * utTrackTitleClick sends the UT block "top_bar" with the given position.
     */
    private fun trackTitleClick(title: String) {
        TrackDispatcher.track(context, ClickAction().startBuild()
                .buildCurrentPage("cartPage")
                .buildZone("\u9876\u680f")
                .buildPosition(title)
                .commit())
    }

    private fun utTrackTitleClick(block: String) {
        TrackDispatcher.track(context, UTClickAction().startBuild().buildUTBlock("top_bar").builderUTPosition(block).commit())
    }

    /**
     * An empty or null list only shows a hint toast. Batch collect asks for confirmation with the
     * count; single collects go straight to collectDeleteGoods.
     */
    private fun collectDeleteCartData(deleteList: List<CartGoodsItem>?, type: Int) {
        if (deleteList == null || deleteList.size == 0) {
            ToastUtils.showToast(getString(R.string.cart_delete_hint))
        } else {
            if (type == COLLECT_All_SELECT_GOODS) {
                showCartDialog(type, deleteList.size, object : CartDialogCallback {
                    override fun onConfirm() {
                        collectDeleteGoods(deleteList)
                    }

                    override fun onCancel() {
                        CartDialogHelper.trackCancel()
                    }
                })
            } else {
                collectDeleteGoods(deleteList)
            }
        }
    }

    /**
     * Collecting needs a signed-in user. When signed out, collection runs only if the login result
     * is RESULT_OK.
     */
    private fun collectDeleteGoods(dataList: List<CartGoodsItem>) {
        if (!ServiceRegistry.getService(AccountService::class.java).isLogin()) {
            ServiceRegistry.getService(AccountService::class.java).login(context) { _, resultCode, _ ->
                if (resultCode == Activity.RESULT_OK && null != mCartViewModel) {
                    mCartViewModel.collectGoods(dataList)
                }
            }
        } else {
            mCartViewModel.collectGoods(dataList)
        }
    }

    /**
     * Every delete here is confirmed first. Only DELETE_SINGLE_GOODS is sent as a single-item
     * request, and clearing invalid goods also records a click dot.
     */
    private fun deleteGoodsConfirm(deleteList: List<CartGoodsItem>?, type: Int) {
        if (deleteList == null || deleteList.size == 0) {
            ToastUtils.showToast(getString(R.string.cart_delete_hint))
        } else {
            showCartDialog(type, deleteList.size, object : CartDialogCallback {
                override fun onConfirm() {
                    deleteCartData(type == DELETE_SINGLE_GOODS, deleteList)
                    if (type == DELETE_ALL_INVALID_GOODS) {
                        baseDotBuilder.attributeMap["actionType"] = "\u786e\u8ba4\u6e05\u7a7a"
                        baseDotBuilder.attributeMap["nextType"] = "product"
                        baseDotBuilder.attributeMap["zone"] = "\u5931\u6548\u5546\u54c1"
                        baseDotBuilder.clickDot("cartPage")
                    }
                }

                override fun onCancel() {
                    CartDialogHelper.trackCancel()
                }
            })
        }
    }

    /**
     * groupPosition carries the item count used as the format argument: 3 selected goods gives the
     * batch delete or collect message the number 3. The dialog cannot be dismissed without
     * pressing a button.
     */
    private fun showCartDialog(type: Int, groupPosition: Int, callback: CartDialogCallback) {
        var confirm = getString(R.string.cart_i_sure)
        var cancel = getString(R.string.cancel)
        var message = getString(R.string.cart_delete_goods_confirm)
        when (type) {
            DELETE_SINGLE_GOODS -> {
                confirm = getString(R.string.cart_goods_delete_yes)
                cancel = getString(R.string.cart_goods_delete_no)
                message = getString(R.string.cart_delete_goods_confirm)
            }
            DELETE_All_SELECT_GOODS -> message = getString(R.string.cart_delete_all_select_goods, groupPosition)
            DELETE_ALL_INVALID_GOODS -> message = getString(R.string.delete_all_invalid_goods)
            COLLECT_All_SELECT_GOODS -> message = getString(R.string.cart_collect_all_select_goods, groupPosition)
            DELETE_SINGLE_GOODS_COMBO -> {
                confirm = getString(R.string.cart_goods_delete_yes)
                cancel = getString(R.string.cart_goods_delete_no)
                message = getString(R.string.delete_single_combo)
            }
            COLLECT_All_GOODS -> message = getString(R.string.move_all_goods_to_collect)
            else -> {
            }
        }
        DialogUtils.getInstance()
        DialogUtils.createConfirmDialog(activity, message, cancel, confirm)
                .setPositiveListener { callback.onConfirm() }
                .setNegativeListener { callback.onCancel() }.cancelable(false)
                .show()
    }

    /**
     * Sends the selection state of the given goods to the selected endpoint with a callback from
     * the view model. An empty list sends nothing but is still tracked.
     */
    private fun setCartDataSelectState(singleRequest: Boolean, selectList: List<CartGoodsItem>) {
        mLoadingView.visibility = View.VISIBLE
        if (!selectList.isEmpty()) {
            val callback = mCartViewModel.createCallback(17)
            val uploadItem = CartUploadHelper.buildUploadItem(singleRequest, selectList)
            CartRequestSender.post("/gw/cart/mobile/selected", CartUploadItemWrapper(uploadItem), CartWrapperData::class.java, callback)
        }
        CartStatTracker.track("ChangeGoodsSelected")
    }

    /**
     * Sends changed quantities to the modify endpoint. It is reached through the 200 ms debounce
     * handler.
     */
    private fun modifyCartData(singleRequest: Boolean, dataChange: List<CartGoodsItem>) {
        mLoadingView.visibility = View.VISIBLE
        if (!dataChange.isEmpty()) {
            val callback = mCartViewModel.createCallback(2)
            val uploadItem = CartUploadHelper.buildUploadItem(singleRequest, dataChange)
            CartRequestSender.post("/gw/cart/mobile/modify", CartUploadItemWrapper(uploadItem), CartWrapperData::class.java, callback)
        }
    }

    /**
     * Sends goods to the delete endpoint. singleRequest is passed through to build the upload
     * item.
     */
    private fun deleteCartData(singleRequest: Boolean, dataChange: List<CartGoodsItem>) {
        mLoadingView.visibility = View.VISIBLE
        if (!dataChange.isEmpty()) {
            val callback = mCartViewModel.createCallback(18)
            val uploadItem = CartUploadHelper.buildUploadItem(singleRequest, dataChange)
            CartRequestSender.post("/gw/cart/mobile/delete", CartUploadItemWrapper(uploadItem), CartWrapperData::class.java, callback)
        }
    }

    /**
     * Toggles the mode, then redraws every row so holders pick up the new mode in bindHolderState.
     */
    private fun changeEditMode() {
        when (mEditMode) {
            MODE_EDIT -> switchToNormalMode()
            MODE_NORMAL -> switchToEditMode()
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Edit mode swaps the bottom bar to its collect and delete buttons and refreshes the check-all
     * box from the view model.
     */
    private fun switchToEditMode() {
        mEditMode = MODE_EDIT
        mEditTxt?.setText(R.string.edit_done)
        mBottomBar?.setCheckAllChanged(mCartViewModel.getCheckAllEnabled() == 1, mCartViewModel.selected == 1)
        mBottomBar?.switchToEditMode()
    }

    /**
     * Back to normal mode. An empty server label falls back to a local one: 0 selected gives the
     * cash-settlement string, 3 selected gives the settlement string formatted with 3. The cart
     * badge count is also updated here.
     */
    private fun switchToNormalMode() {
        mEditMode = MODE_NORMAL
        mEditTxt?.setText(R.string.edit)
        var confirmDesc: String? = mCartViewModel.cart.confirmDesc
        if (StringUtils.isBlank(confirmDesc)) {
            val selectedCount = mCartViewModel.selectedCount
            confirmDesc = if (selectedCount <= 0) {
                val cashString = resources.getString(R.string.cash_settlement)
                cashString
            } else {
                StringUtils.getString(R.string.settlement, selectedCount)
            }
        }
        mBottomBar?.switchToNormalMode(confirmDesc)
        val badgeService = ServiceRegistry.getService(CartBadgeService::class.java)
        badgeService.updateCartCount(mCartViewModel.allCount)

        mBottomBar?.setCheckAllChanged(mCartViewModel.getCheckAllEnabled() == 1, mCartViewModel.selected == 1)
    }

    /**
     * Loads the cart. A repeat load within 1000 ms of a successful load (operateType 1, result
     * code 0) replays the cached data through the callback instead of sending a request. A second
     * refresh 400 ms after the first gets the same data.
     */
    private fun getCartData() {
        val callback = mCartViewModel.createCallback(1)
        // Any other case records the request time and loads with limitUploadItem, which a PayEvent
        // may have filled with limited goods.
        if (mCartViewModel.operateType == 1 && mCartViewModel.lastResultCode == 0
                && System.currentTimeMillis() - mCartViewModel.lastRequestTime < 1000L) {
            callback.onSuccess(mCartViewModel.lastCartData.value)
        } else {
            mCartViewModel.lastRequestTime = System.currentTimeMillis()
            val loader = CartViewModel.CartDataLoader(mCartViewModel, callback)
            CartUploadHelper.loadCart(mCartViewModel.limitUploadItem, loader)
        }
    }

    /**
     * Clears the per-load flags and the view model's state. It runs before every full reload.
     */
    private fun resetCartState() {
        mPayDirect = false
        isLoginWindowCalled = false
        hasStatistics = false
        mCartViewModel.resetState()
    }

    /**
     * The first tap sets mPayDirect and checkoutFlag, then sends a check request tagged 3; its
     * response reaches updateView(3). A later tap while mPayDirect is still true and settling is
     * enabled opens the next screen directly.
     */
    private fun checkCartData() {
        CartStatTracker.track("Checkout")
        if (mCartViewModel.getSettleEnabled() != 0 && mPayDirect) {
            startTargetActivity()
        } else {
            mPayDirect = true
            mCartViewModel.checkoutFlag = 1
            CartUploadHelper.checkCart(mCartViewModel.createCallback(3))
        }
    }

    /**
     * Signed-in users go to the settlement popup when showLayer is 1 or to payment when it is 0;
     * other values open nothing. Signed-out users are sent to login first.
     */
    private fun startTargetActivity() {
        if (ServiceRegistry.getService(AccountService::class.java).isLogin()) {
            val payType = mCartViewModel.showLayer
            if (1 == payType) {
                startCartSettlementActivity()
            } else if (0 == payType) {
                startPayActivity()
            }
        } else {
            startLoginActivity()
        }
        mLoadingView.visibility = View.GONE
    }

    /**
     * The bottom tip shows if either the Ultron component or the native tip data exists. The
     * Ultron check needs an instance and at least one component tagged BOTTOM_TAG.
     */
    private fun bottomTipShouldShow(): Boolean {
        return bottomTipDXStatus() || bottomTipNativeStatus()
    }

    private fun bottomTipDXStatus(): Boolean {
        return if (mCartListFragmentUltronHelper.getUltronInstance() == null || StringUtils.isEmpty(BOTTOM_TAG)) {
            false
        } else !CollectionUtils.isEmpty(mCartListFragmentUltronHelper.mUltronGradualHelper?.getComponentsByTag(BOTTOM_TAG, null))
    }

    private fun bottomTipNativeStatus(): Boolean {
        return mCartViewModel.cart.cartBottomTip != null
    }

    /**
     * Redraws the bottom area and title from the latest response. It also continues a pending
     * checkout when the response is the check tagged 3.
     */
    private fun updateView(type: Int) {
        val selectedCount = mCartViewModel.selectedCount
        val errMsgApp = mCartViewModel.errMsgApp
        mBottomBar?.updateView(mCartViewModel.cart.amountDesc, errMsgApp, mCartViewModel.amountTip)

        // Both views sit in a RelativeLayout. The back-to-top button is re-anchored above the
        // tip's top line, above the settlement bar, or to the parent bottom, depending on what is
        // visible.
        val upToHeadParams = mUpToHeadIv?.layoutParams as RelativeLayout.LayoutParams
        val bottomLineParams = mCartBottomTopLine?.layoutParams as RelativeLayout.LayoutParams

        if (bottomTipShouldShow()) {
            showBottomTip(true)
            upToHeadParams.addRule(RelativeLayout.ABOVE, R.id.cart_bottom_top_line)

            upToHeadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
            upToHeadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)

            // The top line sits above whichever tip container is in use: the Ultron one or the
            // native one.
            bottomLineParams.addRule(RelativeLayout.ABOVE, if (bottomTipDXStatus()) R.id.cart_bottom_tip_dx else R.id.cart_bottom_tip_ll)
            mCartBottomTopLine?.let {
                it.layoutParams = bottomLineParams
            }

        } else {
            // With no tip, a hidden settlement bar lets the button drop to the parent bottom;
            // ABOVE 0 clears the earlier rule.
            showBottomTip(false)
            if (mBottomBar?.visibility == View.VISIBLE) {
                upToHeadParams.addRule(RelativeLayout.ABOVE, R.id.cart_settlement_layout)
                upToHeadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
            } else {
                upToHeadParams.addRule(RelativeLayout.ABOVE, 0)
                upToHeadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

        }
        mUpToHeadIv?.let {
            it.layoutParams = upToHeadParams
        }

        mCartViewModel.allCount
        // A full cart shows a different title string.
        if (mCartViewModel.cartFull) {
            mTitle?.setText(R.string.cart_title_full)
        } else {
            mTitle?.setText(R.string.cart_title)
        }
        // Settlement label: the server text, or the local fallback built the same way as in
        // switchToNormalMode.
        val backgroundColor = mCartViewModel.cart.confirmBackgroundColor
        var cashEnoughStr: String? = mCartViewModel.cart.confirmDesc
        if (StringUtils.isBlank(cashEnoughStr)) {
            cashEnoughStr = if (selectedCount <= 0) {
                val cashString = resources.getString(R.string.cash_settlement)
                cashString
            } else {
                StringUtils.getString(R.string.settlement, selectedCount)
            }
        }

        if (mCartViewModel.getSettleEnabled() == 1) {
            // Checkout continuation. A commit alert is shown first, after a login if needed;
            // otherwise the next screen opens. mPayDirect is cleared so the next tap sends a fresh
            // check.
            if (mPayDirect && type == 3) {
                val responseData = mCartViewModel.getCartLiveData().value as CartWrapperData?
                val cart = responseData?.cart
                val alert = cart?.cartCommitAlertVo
                if (alert != null) {
                    if (ServiceRegistry.getService(AccountService::class.java).isLogin()) {
                        showCommitAlertDialog(alert)
                    } else {
                        ServiceRegistry.getService(AccountService::class.java).login(context) { _, _, _ ->
                            showCommitAlertDialog(alert)
                        }
                    }
                } else {
                    startTargetActivity()
                }
                mPayDirect = false
            } else {
                // Bottom bar state 1 when something is selected, 2 when nothing is.
                if (mCartViewModel.selectedCount > 0) {
                    mBottomBar?.updateSettlementState(1, selectedCount, errMsgApp, cashEnoughStr, backgroundColor)
                } else {
                    mBottomBar?.updateSettlementState(2, selectedCount, errMsgApp, cashEnoughStr, backgroundColor)
                }
            }

        } else {
            if (mCartViewModel.selectedCount > 0) {
                mBottomBar?.updateSettlementState(1, selectedCount, errMsgApp, cashEnoughStr, backgroundColor)
            } else {
                mBottomBar?.updateSettlementState(2, selectedCount, errMsgApp, cashEnoughStr, backgroundColor)
            }
        }
        // The check-all box and the cart badge are refreshed on every updateView.
        mBottomBar?.setCheckAllChanged(mCartViewModel.getCheckAllEnabled() == 1, mCartViewModel.selected == 1)

        val badgeService = ServiceRegistry.getService(CartBadgeService::class.java)
        badgeService.updateCartCount(mCartViewModel.allCount)
    }

    /**
     * Hides both tip containers and the line, or shows exactly one of them: the Ultron one when
     * bottomTipDXStatus holds, the native one otherwise.
     */
    private fun showBottomTip(show: Boolean) {
        if (!show) {
            if (mCartBottomTipContainer?.visibility != View.GONE) {
                mCartBottomTipContainer?.visibility = View.GONE
            }
            if (mCartBottomTipDXContainer?.visibility != View.GONE) {
                mCartBottomTipDXContainer?.visibility = View.GONE
            }
            mCartBottomTipContainer?.setOnClickListener(null)
            if (mCartBottomTopLine?.visibility != View.GONE) {
                mCartBottomTopLine?.visibility = View.GONE
            }
        } else {
            // Ultron tip: the native container is hidden, the line shown, and the request
            // subscriber is registered on first use.
            if (bottomTipDXStatus()) {
                // dx

                if (mCartBottomTipContainer?.visibility != View.GONE) {
                    mCartBottomTipContainer?.visibility = View.GONE
                }
                if (mCartBottomTipDXContainer?.visibility != View.VISIBLE) {
                    mCartBottomTipDXContainer?.visibility = View.VISIBLE
                }
                mCartBottomTopLine?.visibility = View.VISIBLE
                setBottomUltronEvent()

                // With no child, the component view is created. With one child, it is rebound in
                // place, or rebuilt at the same index when needRebuildView says its type changed.
                // With more than one, the container is emptied.
                mCartBottomTipDXContainer?.let { container ->
                    val views = ViewUtils3.getChildViews(container)
                    if (views == null || views.size == 0) {
                        val bottomTipDx = mCartListFragmentUltronHelper.createView(container, BOTTOM_TAG)
                        bottomTipDx?.let { tip -> container.addView(tip) }
                    } else {
                        if (views.size == 1) {
                            val ultronHelper = mCartListFragmentUltronHelper
                            val tipView = views[0]
                            if (ultronHelper.getUltronInstance() != null && tipView != null && !StringUtils.isEmpty(BOTTOM_TAG)) {
                                val components = ultronHelper.getUltronInstance()!!.getComponentsByTag(BOTTOM_TAG)
                                // Rebinding needs exactly one component with BOTTOM_TAG; any other
                                // count is reported and the old view stays.
                                if (components != null && components.size == 1) {
                                    val component = components[0]
                                    if (UltronGradualHelper.needRebuildView(tipView, component)) {
                                        val newView = ultronHelper.createView(container, BOTTOM_TAG)
                                        val indexOfChild = container.indexOfChild(tipView)
                                        container.removeView(tipView)
                                        container.addView(newView, indexOfChild)
                                    } else {
                                        ultronHelper.getUltronInstance()!!.bindView(tipView, component)
                                    }
                                } else {
                                    ErrorReporter.report(Throwable("ultron error : list empty or containing more than 1 element"))
                                }
                            }
                        } else {
                            ViewExt.clearChildren(container)
                        }
                    }
                }

            } else {
                // native
                if (mCartBottomTipDXContainer?.visibility != View.GONE) {
                    mCartBottomTipDXContainer?.visibility = View.GONE
                }

                // Native tip. With no postInfo URL, a tap follows jumpUrl; with one, a tap sends
                // the tip request.
                val tip = mCartViewModel.cart.cartBottomTip
                tip?.let { bottomTip ->
                    if (bottomTip.postInfo == null || StringUtils.isBlank(bottomTip.postInfo.url)) {
                        mCartBottomTipContainer?.setOnClickListener { onBottomTipJump(bottomTip, it) }
                    } else {
                        mCartBottomTipContainer?.setOnClickListener { onBottomTipClick(bottomTip, it) }
                    }

                    // Title and jump title are HTML, with tags rewritten by HtmlTagHandler before
                    // parsing.
                    val label = if (bottomTip.title == null) null else Html.fromHtml(HtmlTagHandler.overrideTags(bottomTip.title), null, HtmlTagHandler())
                    val action = if (bottomTip.jumpTitle == null) null else Html.fromHtml(HtmlTagHandler.overrideTags(bottomTip.jumpTitle), null, HtmlTagHandler())

                    // Redraws only when the container is hidden or the action text, icon URL or
                    // label text changed, so repeated updateView calls leave an unchanged tip
                    // alone and do not repeat its exposure track.
                    if (mCartBottomTipContainer?.visibility != View.VISIBLE || !TextUtils.equals(action, mCartBottomAlertAction?.text) || !TextUtils.equals(iconUrl, bottomTip.jumpIconUrl) || !TextUtils.equals(label, mCartBottomAlertLabel?.text)) {
                        iconUrl = bottomTip.jumpIconUrl

                        // The arrow needs explicit bounds (13×22 px) because setCompoundDrawables
                        // does not size drawables itself.
                        val rightDrawable = resources.getDrawable(R.drawable.arrow_right_black)
                        rightDrawable.setBounds(0, 0, 13, 22)
                        mCartBottomAlertAction?.setCompoundDrawables(null, null, rightDrawable, null)

                        if (StringUtils.isBlank(bottomTip.tagTitle)) {
                            mCartBottomTag?.visibility = View.GONE
                        } else {
                            mCartBottomTag?.visibility = View.VISIBLE
                            mCartBottomTag?.text = Html.fromHtml(bottomTip.tagTitle)
                            val tagDrawable = ShapeDrawable()
                            tagDrawable.setFullCorner(true)
                            tagDrawable.setSolidColor(ColorStateList.valueOf(ColorUtils.parseColor(bottomTip.tagBackgroundColor, Color.TRANSPARENT)))
                            tagDrawable.setStroke(1, ColorStateList.valueOf(ColorUtils.parseColor(bottomTip.tagBorderColor, Color.TRANSPARENT)), 0, 0)
                            mCartBottomTag?.background = tagDrawable
                        }

                        mCartBottomAlertLabel?.text = label
                        if (TextUtils.isEmpty(action)) {
                            mCartBottomAlertAction?.visibility = View.GONE
                            mCartBottomAlertAction?.text = ""
                        } else {
                            // A server color tints both the action text and its arrow; tinting
                            // compound drawables needs API 23 (M), so older devices only get the
                            // text color.
                            if (!TextUtils.isEmpty(bottomTip.jumpTitleArrowColor)) {
                                val parseColor = ColorUtils.parseColor(bottomTip.jumpTitleArrowColor, Color.BLACK)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    mCartBottomAlertAction?.setCompoundDrawableTintList(ColorStateList.valueOf(parseColor))
                                }
                                mCartBottomAlertAction?.setTextColor(parseColor)
                            }
                            mCartBottomAlertAction?.visibility = View.VISIBLE
                            mCartBottomAlertAction?.text = action
                        }

                        if (TextUtils.isEmpty(bottomTip.jumpIconUrl)) {
                            mCartBottomIcon?.visibility = View.GONE
                        } else {
                            mCartBottomIcon?.visibility = View.VISIBLE
                            // The icon keeps its aspect ratio at 20 dp high: a ratio of 1.5 loads
                            // it at 30 dp by 20 dp, converted to pixels.
                            val imageRatio = StringUtils.getImageRatio(bottomTip.jumpIconUrl)
                            ViewExt.setWidth(mCartBottomIcon, 20.0f * imageRatio)
                            val builder = ImageRequestBuilder(mCartBottomIcon, bottomTip.jumpIconUrl)
                            ImageLoader.load(builder, DensityUtils.dpToPx(imageRatio * 20.0f), DensityUtils.dpToPx(20.0f))
                        }

                        mCartBottomTopLine?.visibility = View.VISIBLE
                        mCartBottomTipContainer?.visibility = View.VISIBLE
                        mCartBottomTipContainer?.setBackgroundColor(ColorUtils.parseColor(bottomTip.backgroundColor, -251659290))
                        CartBottomTrackHelper.trackExposure(context, "bottom", bottomTip.type.toString())
                    }
                }

            }

        }

    }

    /**
     * Tip with postInfo: on success, shows the server's dispatchMsg and reloads; on failure, shows
     * the error message.
     */
    private fun onBottomTipClick(tip: CartBottomTip, view: View) {
        CartBottomTrackHelper.trackClick(context, "bottom", tip.type.toString())
        if (view.id == R.id.cart_bottom_tip_ll) {
            CartUploadHelper.requestBottomTip(tip, object : QuanotoRequestEngine.NetCallback<Any?> {
                override fun onSuccess(response: Any?) {
                    ToastUtils.showToast((response as CartBottomRequestVO).dispatchMsg)
                    resetCartState()
                    getCartData()
                }

                override fun onFailure(type: Int, msg: String?, errorResult: Any?) {
                    ToastUtils.showToast(msg)
                }
            })
        }
    }

    /**
     * Tip without postInfo: routes to jumpUrl when it is not blank, with UT block "bottom" and the
     * tip type as position.
     */
    private fun onBottomTipJump(tip: CartBottomTip, view: View) {
        CartBottomTrackHelper.trackClick(context, "bottom", tip.type.toString())
        if (view.id == R.id.cart_bottom_tip_ll) {
            val jumpLink = tip.jumpUrl
            if (StringUtils.isNotBlank(jumpLink)) {
                Router.from(context).url(jumpLink).putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildNextUrl(jumpLink).buildUTBlock("bottom").builderUTPosition(tip.type.toString()).commit()).start()
            }
        }
    }

    /**
     * Registers one subscriber for the Ultron "klCartRequest" event. The component describes its
     * own request: URL, params, loading, toasts and reload flags.
     */
    private fun setBottomUltronEvent() {
        if (!bottomUltronEventStatus) {
            bottomUltronEventStatus = true
            val subscriber = ISubscriber<TradeEvent> { tradeEvent ->
                if (tradeEvent != null && tradeEvent.eventParams is DMEvent) {
                    try {
                        // The event fields are mapped onto CartUltronRequestEventModel. A mapping
                        // or request-setup error is reported, and no request is sent.
                        val requestEventModel = JSON.toJavaObject((tradeEvent.eventParams as DMEvent).fields, CartUltronRequestEventModel::class.java)

                        if (!requestEventModel.hideLoading) {
                            mLoadingView.loadingShow()
                        }

                        // Any body maps to a QuanotoResponse. An empty body gives code -1 with the
                        // network error text. A body without an integer "code" fails getInt and
                        // also gives -1, with the exception message.
                        val convert = object : ResponseParser<String> {
                            override fun parse(s: String?): QuanotoResponse<String> {
                                val response = QuanotoResponse<String>()
                                if (TextUtils.isEmpty(s)) {
                                    response.mCode = -1
                                    response.mMsg = getString(R.string.network_connect_error)
                                } else {
                                    try {
                                        val jobject = JSONObject(s)
                                        response.mCode = jobject.getInt("code")
                                        response.mMsg = jobject.optString("msg")
                                        response.mResult = jobject.optString("msg")
                                    } catch (e: Exception) {
                                        ErrorReporter.reportCaught(e)
                                        response.mCode = -1
                                        response.mMsg = e.message
                                    }

                                }
                                return response
                            }
                        }
                        // The component's params go through the cart's own parameter builder
                        // before the request.
                        val params = CartRequestSender.buildParams(requestEventModel.params)

                        // The parser stores the body's "msg" as the result, so the success toast
                        // shows that message.
                        CartNetworkHelper.request(requestEventModel.url, params, convert, object : QuanotoRequestEngine.NetCallback<Any?> {
                            override fun onSuccess(response: Any?) {
                                val resultStr = response as String?

                                if (!requestEventModel.hideLoading) {
                                    mLoadingView.setLoadingTransLate()
                                    mLoadingView.visibility = View.GONE
                                }
                                // Success and failure each follow their own toast and reload
                                // flags. A reload resets state and fetches the cart again, which
                                // redraws the tip.
                                if (!requestEventModel.hideSuccessToast) {
                                    ToastUtils.showToast(resultStr)
                                }
                                if (requestEventModel.successReload) {
                                    resetCartState()
                                    getCartData()
                                }
                            }

                            override fun onFailure(type: Int, responseMsg: String?, errorResult: Any?) {
                                if (!requestEventModel.hideLoading) {
                                    mLoadingView.setLoadingTransLate()
                                    mLoadingView.visibility = View.GONE
                                }

                                if (!requestEventModel.hideFailToast) {
                                    ToastUtils.showToast(responseMsg)
                                }
                                if (requestEventModel.failureReload) {
                                    resetCartState()
                                    getCartData()
                                }
                            }
                        })
                    } catch (e: Exception) {
                        ErrorReporter.report(e)
                    }

                }
            }

            // Registered only when an Ultron instance exists at this moment.
            mCartListFragmentUltronHelper.getUltronInstance()?.registerSubscriber("klCartRequest", subscriber)

        }
    }

    /**
     * Commit alert before checkout. The left button goes on to settlement without the gift; the
     * right one scrolls to the related goods and shows a bubble there.
     */
    private fun showCommitAlertDialog(alert: CartCommitAlert) {
        DialogUtils.getInstance()
        val dialog = DialogUtils.createCommonDialog(context, null, alert.commitAlertTitle, null,
                alert.commitAlertLeftButton, alert.commitAlertRightButton)
        dialog.negativeBtn.textSize = 13.0f
        dialog.setNegativeListener(object : DialogCallbacks.DialogClickListener {
            override fun onClick() {
                startTargetActivity()
                TrackDispatcher.track(context, ClickAction().startBuild()
                        .buildActionType("\u6ee1\u8d60\u5f39\u7a97-\u70b9\u51fb\u653e\u5f03\u8d60\u54c1\u76f4\u63a5\u4e0b\u5355")
                        .buildZone("\u53bb\u7ed3\u7b97\u5f39\u7a97").commit())
                TrackDispatcher.track(context, UTClickAction().startBuild().buildUTBlock("settlement_popup").builderUTPosition("cancel").commit())
            }
        })
        dialog.setPositiveListener(object : DialogCallbacks.DialogClickListener {
            override fun onClick() {
                scrollAndShowBubble(alert)
                TrackDispatcher.track(context, ClickAction().startBuild()
                        .buildActionType("\u6ee1\u8d60\u5f39\u7a97-\u70b9\u51fb\u9886\u53d6\u8d60\u54c1")
                        .buildZone("\u53bb\u7ed3\u7b97\u5f39\u7a97").commit())
                TrackDispatcher.track(context, UTClickAction().startBuild().buildUTBlock("settlement_popup").builderUTPosition("OK").commit())
            }
        })
        dialog.show()
        TrackDispatcher.track(context, ResponseAction().startBuild()
                .buildActionType("\u51fa\u73b0\u6ee1\u8d60\u5f39\u7a97\u63d0\u793a")
                .buildZone("\u53bb\u7ed3\u7b97\u5f39\u7a97").commit())
    }

    /**
     * Finds the first goods whose cartId matches the alert's first id, smooth-scrolls near it,
     * then points a bubble at the activity action of the row above it.
     */
    private fun scrollAndShowBubble(alert: CartCommitAlert) {
        val showAlertCartIds = alert.showAlertCartIds
        if (!CollectionUtils.isEmpty(showAlertCartIds)) {
            val cartId = showAlertCartIds[0]
            var position = -1
            if (!TextUtils.isEmpty(cartId)) {
                val cartItemList = mCartViewModel.cartItemList
                for (index in 0 until cartItemList.size) {
                    val item = cartItemList[index]
                    if (item is CartGoodsItem && cartId == item.goods.cartId) {
                        position = index
                        break
                    }
                }
            }
            val textView = LayoutInflater.from(context).inflate(R.layout.cart_popupwindow_gift_bubble, null) as TextView
            textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textView.text = alert.alertMsg
            // Measuring with spec 0 (UNSPECIFIED) gives the bubble's natural size, which the
            // offsets below use before it is shown.
            textView.measure(0, 0)
            val bubbleWindow = BaseWhiteBgPopupWindow(textView)
            bubbleWindow.isOutsideTouchable = true
            // Returning -1 (SNAP_TO_START) aligns the target with the top of the list.
            val scroller = object : LinearSmoothScroller(context) {
                override fun getVerticalSnapPreference(): Int {
                    return -1
                }

                override fun onStop() {
                    super.onStop()
                }
            }
            // Scrolls two rows above the goods, never below 0: position 7 targets 5, position 1
            // targets 0, and a missing goods (-1) also targets 0.
            scroller.targetPosition = Math.max(position - 2, 0)
            val targetPosition = position
            // One-shot listener: it removes itself at the first idle state, so later scrolls do
            // not show the bubble again.
            mCartMainRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mCartMainRv.removeOnScrollListener(this)
                        // The row above the goods is the anchor; offset is its top minus the
                        // header height, which CartScrollRunnable uses to adjust further.
                        val anchorView = mRvLayoutManager.findViewByPosition(targetPosition - 1)
                        val offset = (anchorView?.top ?: 0) - CART_HEADER_HEIGHT
                        mHandler.post(CartScrollRunnable(this, offset))
                        // After 200 ms the bubble opens only if the action view is laid out below
                        // the top. x puts the bubble's right edge 15 dp left of the action's right
                        // edge, and y lifts its bottom 10 dp above the action's top.
                        mHandler.postDelayed({
                            val actionView = anchorView?.findViewById<View>(R.id.cart_activity_action)
                            if (actionView != null && actionView.top > 0) {
                                // 51 = Gravity.TOP | Gravity.LEFT
                                bubbleWindow.showAsDropDown(actionView,
                                        -(textView.measuredWidth - actionView.width) - DensityUtils.dpToPx(15.0f),
                                        -actionView.height - textView.measuredHeight - DensityUtils.dpToPx(10.0f), 51)
                            }
                        }, 200L)
                    }
                }
            })
            mRvLayoutManager.startSmoothScroll(scroller)
        }
    }

    @AutoDataInstrumented
    override fun onClick(v: View?) {
        ViewClickTracker.trackClick(v)
        // Back-to-top jumps to the first row without animation.
        if (v != null && v.id == R.id.up_to_head_iv) {
            mCartMainRv.scrollToPosition(0)
        }
    }

    /**
     * Title-bar children are found by the same tags onTitleAction receives. FROM set to true in
     * the arguments hides the back icon.
     */
    private fun initTitleLayout(view: View) {
        mTitleLayout = view.findViewById(R.id.cart_title_bar)
        mBackIcon = mTitleLayout.findViewWithTag(16)

        val extraValue = arguments
        if (extraValue != null && extraValue.getBoolean(FROM)) {
            mBackIcon?.visibility = View.GONE
        } else {
            mBackIcon?.visibility = View.VISIBLE
        }

        mMsgIcon = mTitleLayout.findViewWithTag(16384)
        mTitle = mTitleLayout.findViewWithTag(1048576)
        mEditTxt = mTitleLayout.findViewWithTag(524288)
        mMsgIcon?.setImageResource(R.drawable.cart_title_message_icon_new_black)
        mEditTxt?.setText(R.string.edit)
        mTitle?.setText(R.string.cart_title)
        mTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(18f).toFloat())
        mTitle?.setTextColor(ColorUtils.getColor(R.color.black))
        mTitle?.compoundDrawablePadding = 5
        (mTitle?.layoutParams as FrameLayout.LayoutParams).width = FrameLayout.LayoutParams.WRAP_CONTENT
        initTitleBarObserver()
    }

    /**
     * Promotion config: null gives the default theme; a config with a local image hides the bottom
     * line, and its elementColor is used as the theme.
     */
    private fun initTitleBarObserver() {
        mTitleBarPromotionObserver = TitleBarPromotionManager.TitlePromotionConfigObserver(context, "cart", mTitleLayout, object : TitleBarPromotionManager.TitlePromotionCallback {
            override fun onConfigChanged(config: TitleBarPromotionConfig?) {
                if (config == null) {
                    updateTitleBarTheme(DEFAULT_TITLE_BAR)
                } else {
                    if (config.localPath != null) {
                        mTitleLayout.titleConfig.showBottomLine = false
                    }
                    updateTitleBarTheme(config.elementColor)
                }
            }

        })
        lifecycle.addObserver(mTitleBarPromotionObserver!!)
    }

    /**
     * PROMOTION_TITLE_BAR (2) makes the title, edit text and icons white with a light status bar.
     * Any other value restores black text and a dark status bar. The address arrow is redrawn to
     * match.
     */
    private fun updateTitleBarTheme(type: Int) {
        mTitleBarTheme = type
        if (type == PROMOTION_TITLE_BAR) {
            mTitle?.setTextColor(ColorUtils.getColor(R.color.white))
            mCartViewModel?.let {
                displayAddressInfo(mCartViewModel.cartDelivery)
            }
            mEditTxt?.setTextColor(ColorUtils.getColor(R.color.white))
            mBackIcon?.setColorFilter(ColorUtils.getColor(R.color.white))
            mMsgIcon?.setColorFilter(ColorUtils.getColor(R.color.white))
            mMsgIcon?.setImageResource(R.drawable.cart_title_message_icon_new_black)
            mTitleLayout.setHintColor(Color.WHITE, Color.RED)
            StatusBarHelper.setLightStatusBar(activity)
        } else {
            mTitle?.setTextColor(ColorUtils.getColor(R.color.black))
            mCartViewModel?.let {
                displayAddressInfo(mCartViewModel.cartDelivery)
            }
            mEditTxt?.setTextColor(mTitleLayout.titleConfig.rightTextColor)
            mBackIcon?.clearColorFilter()
            mMsgIcon?.clearColorFilter()
            mMsgIcon?.setImageResource(R.drawable.cart_title_message_icon_new_black)
            mTitleLayout.setHintColor(Color.RED, Color.WHITE)
            StatusBarHelper.setDarkStatusBar(activity)
        }
    }

    /**
     * Builds the list: it registers every holder type, marks warehouse rows as sticky headers, and
     * sets up a two-span vertical staggered layout.
     */
    private fun initMainRv() {
        mRvStickyHeaderContainer = mRootView?.findViewById(R.id.rv_sticky_header_container) as RvStickyHeaderContainer
        mCartMainRv = mRootView?.findViewById(R.id.cart_main_rv) as RecyclerView
        val registerRegistry = HolderTypeRegistry()
        registerRegistry.register(ActivityViewHolder::class.java)
        registerRegistry.register(DpActivityViewHolder::class.java)
        registerRegistry.register(CartComboHeaderViewHolder::class.java)
        registerRegistry.register(CartDividerSpaceViewHolder::class.java)
        registerRegistry.register(CartInvalidTitleHolder::class.java)
        registerRegistry.register(CartRecommendDxHolder::class.java)
        registerRegistry.register(WareHousePostageViewHolder::class.java)
        registerRegistry.register(WareHouseViewHolder::class.java)
        registerRegistry.register(RecommendTitleViewHolder::class.java)

        registerRegistry.register(RecommendGoodsViewHolder::class.java)
        registerRegistry.register(FindSimilarViewHolder::class.java)
        registerRegistry.register(GuideViewHolder::class.java)
        registerRegistry.register(WhiteEmptySpaceViewHolder::class.java)

        registerRegistry.register(CartHeaderViewHolder::class.java)
        registerRegistry.register(GoodsViewHolder::class.java)
        registerRegistry.register(GoodsUpDownViewHolder::class.java)

        // The sticky container is told which view type to pin, here the type registered for
        // CartWareHouse.
        mRvStickyHeaderContainer.init(registerRegistry.getViewType(CartWareHouse::class.java, -1))

        mAdapter = CartStaggeredMultiTypeAdapter(registerRegistry)
        // Each bind pushes the current fragment state into cart holders; this is why mode changes
        // call notifyDataSetChanged.
        mAdapter.setActionCallback(object : ActionCallback {
            override fun onBindAction(holder: BaseViewHolder?, newState: Int) {
                if (holder is CartBaseViewHolder) {
                    bindHolderState(holder)
                }
            }

            override fun onAfterAction(holder: BaseViewHolder?, newState: Int, oldState: Int) {

            }

        })
        mRvLayoutManager = StaggeredGridLayoutManager(2, LinearLayout.VERTICAL)
        mCartMainRv.layoutManager = mRvLayoutManager
        mCartMainRv.adapter = mAdapter
        mCartMainRv.addItemDecoration(CartStaggeredMarginItemDecoration())

        // On scroll: back-to-top shows once the topmost visible row reaches the view model's
        // threshold, or never when that threshold is 0. The VIP sticky bar hides at position 0 or
        // -1.
        mCartMainRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                val llm = mRvLayoutManager
                val position = findFirst(llm.findFirstVisibleItemPositions(null))
                if (mCartViewModel.getUpToHeadPosition() != 0) {
                    if (position >= mCartViewModel.getUpToHeadPosition()) {
                        mUpToHeadIv?.visibility = View.VISIBLE
                    } else {
                        mUpToHeadIv?.visibility = View.GONE
                    }
                } else {
                    mUpToHeadIv?.visibility = View.GONE
                }

                refreshRecommendIfApproaching(position)

                if (position <= 0) {
                    mCartVipStickyView?.hide()
                } else {
                    mCartVipStickyView?.show()
                }
            }
        })

        ExposureTracker.attach(this, mCartMainRv)
    }

    private fun refreshRecommendIfApproaching(position: Int) {

    }

    /**
     * Page 0 means no recommendations yet, so the first page is loaded; otherwise the next page is
     * loaded through the helper.
     */
    private fun doRefreshRecommend() {
        CartRecommendTracker.trackLoadMore()
        if (mCartViewModel.getRecommendPage() == 0) {
            mCartViewModel.loadRecommend()
        } else {
            StringBuilder("loadMoreRecommend").append(mCartViewModel.operateType)
            mCartViewModel.recommendHelper.loadMore(CartViewModel.CartLoadMoreTask(mCartViewModel))
        }
    }

    /**
     * Copies edit mode, goods counts, the statistics helper and the row listener into a holder
     * each time it binds.
     */
    private fun bindHolderState(holder: CartBaseViewHolder) {
        holder.setEditMode(mEditMode)
        holder.setCartGoodsSumCount(mCartViewModel.cartGoodsSumCount)
        holder.setValidGoodsNum(mCartViewModel.cart.validGoodsNum)
        holder.setInvalidGoodsNum(mCartViewModel.cart.invalidGoodsNum)
        holder.setCartStatisticsHelper(mCartStatisticsHelper)
        holder.setCartOperatedListener(mCartOperatedListener)
    }

    /**
     * Applies a successful response. It stops when the host is gone or the view was never built,
     * and stops after the loading view if an intercept dialog is shown.
     */
    fun onResponseSuccess(viewModel: CartViewModel, op: Int) {
        if (null == activity || !activityIsAlive() || mRootView == null) {
            return
        }
        mLoadingView.setLoadingTransLate()
        mLoadingView.visibility = View.GONE
        if (displayInterceptDialog()) {
            return
        }
        // Ultron data is pushed on the first response and afterwards only when it differs from the
        // last value. A cast or update error is reported, and the rest of the method still runs.
        try {
            val ultron = (mCartViewModel.getCartLiveData().value as CartWrapperData).ultron
            val repeatAvoidHelper = mUltronRepeatAvoidHelper
            // Only pushes the Ultron data when it differs from the last one
            val updateUltron = {
                if (mCartListFragmentUltronHelper.getUltronInstance() != null) {
                    mCartListFragmentUltronHelper.mUltronGradualHelper?.updateData(ultron)
                }
            }
            val initialized = repeatAvoidHelper.isInitialized()
            if (initialized && repeatAvoidHelper.getLastValue() != ultron) {
                updateUltron()
            }
            if (!initialized) {
                updateUltron()
            }
            repeatAvoidHelper.setLastValue(ultron)
            repeatAvoidHelper.markInitialized()
        } catch (exp: Exception) {
            ErrorReporter.report(Exception("CartListFragment: Ultron data parse failed"))
        }


        // Operation 20 only changes the recommendation rows, so the adapter is refreshed and the
        // other redraws are skipped.
        if (op == 20) {
            mAdapter.replaceModels(mCartViewModel.cartItemList)
            mSmartRefreshLayout?.finishLoadMore()
            return
        }
        mSmartRefreshLayout?.finishLoadMore()
        // Page view is tracked once per full reload, with empty or non-empty status and the
        // package flag; tracking is switched off again right after.
        if (!isStatisticsPageViewShow) {
            baseDotBuilder.track = true
            baseDotBuilder.attributeMap["status"] = if (mCartViewModel.cartGoodsSumCount <= 0) "\u7a7a" else "\u975e\u7a7a"
            baseDotBuilder.attributeMap["ispackage"] = "" + mCartViewModel.packageFlag
            statisticsTrack()
            isStatisticsPageViewShow = true
            baseDotBuilder.track = false
            trackGoodReduce()
        }
        mSmartRefreshLayout?.finishRefresh()
        mSmartRefreshLayout?.visibility = View.VISIBLE
        mLoadingView.visibility = View.GONE
        // The settlement bar hides when no goods are valid.
        mBottomBar?.visibility = if (mCartViewModel.cart.validGoodsNum == 0) View.GONE else View.VISIBLE
        mBottomBar?.setAllowanceData(mCartViewModel.cart.cartPriceDetailVO)
        mRvStickyHeaderContainer.setNoHeaderPosition(mCartViewModel.noHeaderPosition)

        // An empty list keeps the previous adapter content and only resets the title.
        if (mCartViewModel.cartItemList.size != 0) {
            updateView(op)
            mAdapter.replaceModels(mCartViewModel.cartItemList)
        } else {
            mTitle?.setText(R.string.cart_title)
        }
        displayAddressInfo(mCartViewModel.cartDelivery)
        // An empty cart forces normal mode and hides the edit button, so no batch action can start
        // on nothing.
        if (mCartViewModel.cartGoodsSumCount <= 0) {
            switchToNormalMode()
            mEditTxt?.visibility = View.GONE
            mAdapter.notifyDataSetChanged()
            baseDotBuilder.attributeMap["status"] = "\u7a7a"
        } else {
            mEditTxt?.visibility = View.VISIBLE
            baseDotBuilder.attributeMap["status"] = "\u975e\u7a7a"
        }

        // Collect success, operation 9, shows a toast at most once per 500 ms.
        if (op == 9 && System.currentTimeMillis() - previousTimeCollect > 500) {
            previousTimeCollect = System.currentTimeMillis()
            ToastUtils.showToast(getString(R.string.cart_collect_goods_success))
        }

        // The "all goods invalid" dot fires once until resetCartState clears hasStatistics.
        if (!hasStatistics && mCartViewModel.cart.validGoodsNum <= 0 && mCartViewModel.cart.invalidGoodsNum > 0) {
            baseDotBuilder.attributeMap["actionType"] = "\u51fa\u73b0"
            baseDotBuilder.attributeMap["zone"] = "\u5168\u90e8\u5931\u6548"
            baseDotBuilder.responseDot("cartPage")
            hasStatistics = true
        }
        // Scrolls to any pending locate target; -1 makes the method pick the source itself.
        locatedAnchorPosition(-1)

        // If the invalid-goods dialog asks for it, state 5 and onRefresh reload the cart.
        CartInvalidDialogHelper.showIfNeeded(context, mCartViewModel.invalidCartItemList, false, false) { _ ->
            mRefreshState = 5
            onRefresh()
        }

        // Settlement button exposure is tracked only for operations 1 and 5.
        if (1 == op || 5 == op) {
            TrackDispatcher.track(context, ResponseAction().startBuild()
                    .buildActionType("\u7ed3\u7b97\u6309\u94ae").buildZone("\u7ed3\u7b97").buildScm(mCartViewModel.cart.scmInfo).commit())
        }
    }

    /**
     * Failure handling. It stops when the host is gone or the view was never built.
     */
    fun onResponseFail(errCode: Int, msg: String?, op: Int) {
        if (null == activity || !activityIsAlive() || mRootView == null) {
            return
        }
        // Codes below -90000, and 429, show the full-screen error with retry and hide the
        // settlement bar.
        if (errCode < -90000 || errCode == 429) {
            mLoadingView.setLoadingNoTransLate()
            mLoadingView.showNetError(errCode)
            mBottomBar?.visibility = View.INVISIBLE
            return
        } else {
            mLoadingView.visibility = View.GONE
        }
        // ALERT_DIALOG_CODE shows the server message in a dialog; its button sets state 1 and
        // reloads with the loading view.
        if (errCode == ALERT_DIALOG_CODE) {
            DialogUtils.getInstance()
            DialogUtils.createAlertDialog(activity, msg, object : DialogCallbacks.DialogClickListener {
                override fun onClick() {
                    mRefreshState = 1
                    onRefresh()
                }
            }).cancelable(false).show()
            mLoadingView.visibility = View.GONE
            return
        } else {
            // Other failures toast the message, and show the error view only when there is nothing
            // already listed.
            mSmartRefreshLayout?.finishRefresh()
            ToastUtils.showToast(msg)
            if (mCartViewModel.cartItemList.size == 0) {
                mSmartRefreshLayout?.visibility = View.GONE
                mLoadingView.visibility = View.VISIBLE
                mLoadingView.showNetError(errCode)
                mEditTxt?.visibility = View.GONE
            } else {
                mSmartRefreshLayout?.visibility = View.VISIBLE
                mLoadingView.visibility = View.GONE
                mEditTxt?.visibility = View.VISIBLE
            }
        }
        mBottomBar?.visibility = if (mCartViewModel.cart.validGoodsNum == 0) View.GONE else View.VISIBLE
    }

    /**
     * Price-drop dot: one "goodsId-currentPrice-priceCutRemind," entry per goods with a reminder.
     * Goods 12 at 9.9 with reminder "r" adds "12-9.9-r,". No dot is sent if no goods has one.
     */
    private fun trackGoodReduce() {
        if (mCartViewModel != null && ObjectUtils.isNotEmpty(mCartViewModel.cartItemList)) {
            val sb = StringBuilder()
            for (item in mCartViewModel.cartItemList) {
                if (item is CartGoodsItem) {
                    val goods = item.goods
                    if (!StringUtils.isEmpty(goods.priceCutRemind)) {
                        sb.append(goods.goodsId).append("-" + goods.currentPrice).append("-" + goods.priceCutRemind).append(",")
                    }
                }
            }
            if (sb.isNotEmpty()) {
                baseDotBuilder.responseDot("cartPage", object : DotParamsCallback() {
                    override fun fillParams(map: MutableMap<String, String>) {
                        map["actionType"] = "\u51fa\u73b0"
                        map["nextType"] = "product"
                        map["zone"] = "\u964d\u4ef7\u63d0\u9192"
                        map["nextId"] = sb.toString()
                    }
                })
            }
        }
    }

    /**
     * Chooses one row to scroll to. The sources are tried in order: launch SKUs, limited SKUs from
     * a PayEvent, combo id, then SKU id. Each source is cleared as it is read, so each one works
     * only once.
     */
    private fun locatedAnchorPosition(targetPosition: Int) {
        var position = targetPosition
        // Launch model with actionType 1 supplies SKU ids; the model is cleared afterwards either
        // way.
        if (position == -1) {
            val appointPosition = mCartViewModel.launchCartModel?.let {
                return@let if (1 == it.actionType) {
                    mCartViewModel.findPositionBySkuIds(it.skuIds)
                } else {
                    -1
                }
            } ?: -1
            position = appointPosition
            mCartViewModel.clearLaunchCartModel()
        }
        // The SKU ids are copied by map before the goods list is cleared and limitUploadItem is
        // set to null, so the search still has them.
        if (position == -1) {
            val limitItem = mCartViewModel.limitUploadItem
            val appointSkuIds = limitItem?.goods?.map { it.skuId }
            val checkOutNode = mCartViewModel.limitUploadItem
            if (checkOutNode != null && checkOutNode.goods != null) {
                checkOutNode.goods.clear()
            }
            mCartViewModel.limitUploadItem = null
            position = mCartViewModel.findPositionBySkuIds(appointSkuIds)
        }
        // Combo id: shows a toast when it is not found, or when it lies in the invalid-goods
        // range.
        if (position == -1) {
            position = mCartViewModel.findPositionByComboId(mLocateComboId)
            if (!TextUtils.isEmpty(mLocateComboId) && position == -1) {
                ToastUtils.show(R.string.goods_has_been_deleted)
            }
            if (position >= mCartViewModel.getInvalidStartPosition() && position <= mCartViewModel.getInvalidEndPosition()) {
                ToastUtils.show(R.string.goods_is_invalid)
            }
            mLocateComboId = null
        }
        // SKU id, with the same toasts as the combo id.
        if (position == -1) {
            position = mCartViewModel.findPositionBySkuId(mLocateSkuId)
            if (!TextUtils.isEmpty(mLocateSkuId) && position == -1) {
                ToastUtils.show(R.string.goods_has_been_deleted)
            }
            if (position >= mCartViewModel.getInvalidStartPosition() && position <= mCartViewModel.getInvalidEndPosition()) {
                ToastUtils.show(R.string.goods_is_invalid)
            }
            mLocateSkuId = null
        }
        LogUtils.d("locatedAnchorPosition = " + position)
        // Nothing to do when no row was found, or when the row equals the position the list was
        // already at before a CartModifyEvent.
        if (position == -1 || position == mLocateOldPosition) {
            return
        }
        mLocateOldPosition = -1
        val scrollPosition = position
        // Delayed 200 ms so the adapter's new models are laid out; the header offset keeps the row
        // below the sticky header.
        mCartMainRv.postDelayed({ mRvLayoutManager.scrollToPositionWithOffset(scrollPosition, CART_HEADER_HEIGHT) }, 200)
    }

    /**
     * When the response carries an intercept message, the dialog replaces the redraw and its
     * button does a fresh full load. Returning true stops onResponseSuccess.
     */
    private fun displayInterceptDialog(): Boolean {
        if (StringUtils.isEmpty(mCartViewModel.getInterceptMsg())) {
            return false
        }
        DialogUtils.getInstance()
        DialogUtils.createTitleAlertDialog(context, "", mCartViewModel.getInterceptMsg(), mCartViewModel.interceptButtonText, object : DialogCallbacks.DialogClickListener {
            override fun onClick() {
                resetCartState()
                mCartViewModel.setShowLoading(true)
                getCartData()
            }
        }).show()
        return true
    }

    /**
     * Runs on every onResume and after several events; mRefreshState chooses the action. States 16
     * and 0 skip once and then become 5. State 1 is a full reload with the loading view, 4 reverts
     * goods without reloading, 5 resets and reloads, 6 resets without reloading, and 7 and 8
     * resume checkout.
     */
    override fun onRefresh() {
        super.onRefresh()
        LogUtils.d("mRefreshState:$mRefreshState")
        if (16 == mRefreshState) {
            mRefreshState = 5
            return
        }
        when (mRefreshState) {
            0 -> {
                mRefreshState = 5
                return
            }
            // Full reload look: loading view on, back-to-top and tip hidden, page-view stats
            // allowed again. The load itself happens at the end.
            1 -> {
                mLoadingView.loadingShow()
                mLoadingView.visibility = View.VISIBLE
                mUpToHeadIv?.visibility = View.GONE
                showBottomTip(false)
                isStatisticsPageViewShow = false
            }
            // Back from settlement or payment: the revert request reloads nothing itself, and
            // state 5 makes the following refresh reload.
            4 -> {
                mRefreshState = 5
                mCartViewModel.resetState()
                revertCartData()
                return
            }
            5 -> resetCartState()
            6 -> {
                mRefreshState = 5
                mCartViewModel.resetState()
                return
            }
            // State 7 opens the settlement popup; state 8, after a checkout login, reruns
            // startTargetActivity. Example: login OK sets 8, this sets 4 and opens payment, the
            // next resume reverts, and the resume after that reloads.
            7 -> {
                mRefreshState = 4
                startCartSettlementActivity()
                return
            }
            8 -> {
                mRefreshState = 4
                startTargetActivity()
                return
            }

        }
        // States with no early return, including 1, 5 and any unlisted value, fetch the cart.
        getCartData()
    }

    /**
     * Posts the settlement list and VIP card type as a sticky event before starting the popup, so
     * the popup can read it after it starts.
     */
    private fun startCartSettlementActivity() {
        val event = CartSettlementEvent()
        if (mCartViewModel.getVipLiveData().value != null && mCartViewModel.getVipLiveData().value!!.vipSaveMoneyVo != null) {
            event.openCardType = mCartViewModel.getVipLiveData().value!!.vipSaveMoneyVo.openCardType
        }
        event.cartSettlementList = CartViewModel.getSettlementList(mCartViewModel.cartItemList)
        EventBus.getDefault().postSticky(event)
        Router.from(context).target(CartSettlementPopActivity::class.java)
                .putExtra("redeemCode", mCartViewModel.cart.redeemCode)
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone("\u7ed3\u7b97").buildPosition("\u7ed3\u7b97\u6309\u94ae").buildScm(mCartViewModel.cart.scmInfo).commit())
                .start()
        // State after leaving: 4 if this checkout went through login, so the return reverts;
        // otherwise 0, so the return skips one reload.
        mRefreshState = if (isLoginWindowCalled) 4 else 0
    }

    /**
     * Login for checkout; a successful result in onActivityResult turns state 4 into 8.
     */
    private fun startLoginActivity() {
        ServiceRegistry.getService(AccountService::class.java).startLogin(context, LOGIN_TRIGGER_CALCULATION, REQUEST_LOGIN, this@CartListFragment::onActivityResult)
        mRefreshState = 4
    }

    /**
     * Pays for one goods from a first-order event. Goods that fail canSettle give an empty goods
     * list.
     */
    private fun startFirstOrderPay(cartGoods: CartGoods, info: UTDotInfo?) {
        val goodsList = ArrayList<GoodEntity>()
        if (CartViewModel.canSettle(cartGoods)) {
            CartUploadHelper.addGoodEntity(goodsList, cartGoods)
        }
        startPayActivityWithDot(goodsList, info)
    }

    /**
     * Pays for every selected goods row that passes canSettle.
     */
    private fun startPayActivity() {
        val cartItemList = mCartViewModel.cartItemList
        val goodsList = ArrayList<GoodEntity>()
        for (cartItem in cartItemList) {
            if (cartItem is CartGoodsItem) {
                val cartGoods = cartItem.goods
                if (1 == cartItem.selected && CartViewModel.canSettle(cartGoods)) {
                    CartUploadHelper.addGoodEntity(goodsList, cartItem)
                }
            }
        }
        startPayActivityWithGoods(goodsList)
    }

    private fun startPayActivityWithGoods(goodsList: List<GoodEntity>) {
        startPayActivityWithDot(goodsList, null)
    }

    /**
     * Without dot info, the UT fields default to "settlement" and the cart's scm, and the redeem
     * code and VIP card type are added. With dot info, its values are used and those two are left
     * out.
     */
    private fun startPayActivityWithDot(goodsList: List<GoodEntity>, info: UTDotInfo?) {
        val utSpmC = if (info == null) "settlement" else info.spmC
        val utSpmD = if (info == null) "settlement" else info.spmD
        val scmInfo = if (info == null) mCartViewModel.cart.scmInfo else info.utScm

        val model = LaunchPayModel(goodsList, 1)
        if (info == null) {
            model.redeemCode = mCartViewModel.cart.redeemCode
        }
        model.skipAction = SkipAction().startBuild().buildZone("\u7ed3\u7b97").buildPosition("\u7ed3\u7b97\u6309\u94ae")
                .buildScm(mCartViewModel.cart.scmInfo).buildUTBlock(utSpmC).builderUTPosition(utSpmD).buildUTScm(scmInfo).commit() as SkipAction
        if (info == null && mCartViewModel.getVipLiveData().value != null && mCartViewModel.getVipLiveData().value!!.vipSaveMoneyVo != null) {
            model.relatedBuyVipType = mCartViewModel.getVipLiveData().value!!.vipSaveMoneyVo.openCardType
        }
        val service = ServiceRegistry.getService(PayService::class.java)
        // Request code 303; the callback never intercepts the pay flow.
        service.startPay(activity, model, 303, object : PayService.PayCallback {
            override fun shouldIntercept(): Boolean {
                return false
            }
        })
        mRefreshState = if (isLoginWindowCalled) 4 else 0
    }

    /**
     * Address selection needs delivery data and a network; the pick comes back through
     * onAddressSelect.
     */
    private fun startAddressSelectedActivity() {
        if (mCartViewModel.cartDelivery == null) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(getString(R.string.net_error_retry))
            return
        }
        mCartStatisticsHelper.clickAddress()
        ServiceRegistry.getService(AddressService::class.java)
                .selectAddress(context, mCartViewModel.cartDelivery.address, "" + mCartViewModel.cartDelivery.contactId, this)
    }

    /**
     * Asks the server to revert the goods the view model lists for reverting; an empty list sends
     * nothing.
     */
    private fun revertCartData() {
        val goodsRevertList = CartViewModel.getRevertGoodsList(mCartViewModel.cartItemList)
        if (!goodsRevertList.isEmpty()) {
            val callback = mCartViewModel.createCallback(4)
            CartRequestSender.post("/gw/cart/mobile/revert", CartUploadItemWrapper(CartUploadHelper.buildRevertItem(goodsRevertList)), CartWrapperData::class.java, callback)
        }
    }

    /**
     * App-wide messages. Code 3 with arg1 9900 sets state 5 for the next refresh. Codes 5, 13,
     * DELETE_GOODS_SUCCESS and INSURANCE_CHANGED reload now. Code 12 prepares a full reload and
     * scrolls to the top. Code 100 sets state 4.
     */
    fun onEventMainThread(message: QuanotoMessage?) {
        if (activity == null || message == null || mRootView == null) {
            return
        }
        if (message.mWhat == 3 && message.mArg1 == 9900) {
            mRefreshState = 5
        }
        if (message.mWhat == 5 || message.mWhat == 13
                || message.mWhat == DELETE_GOODS_SUCCESS || message.mWhat == INSURANCE_CHANGED) {
            mRefreshState = 5
            onRefresh()
        }
        if (message.mWhat == 12) {
            mCartViewModel.setShowLoading(true)
            mRefreshState = 1
            mCartMainRv.requestFocus()
            mCartMainRv.scrollToPosition(0)
        }
        if (message.mWhat == 100) {
            mRefreshState = 4
        }
    }

    /**
     * Applies selection states sent from another screen. A goods matches on combo id (null taken
     * as empty) and SKU id, and all matches go in one request.
     */
    fun onEventMainThread(event: CartSetGoodsSelectStateEvent?) {
        if (event != null && event.mSkuList != null) {
            mRefreshState = 5
            val selectList = ArrayList<CartGoodsItem>()
            for (item in mCartViewModel.cartItemList) {
                if (item is CartGoodsItem) {
                    val cartItem = item
                    for (skuState in event.mSkuList) {
                        if (TextUtils.equals(StringUtils.nullToEmpty(skuState.mComboId), cartItem.goods.comboId)
                                && TextUtils.equals(skuState.mSkuId, cartItem.goods.skuId)) {
                            cartItem.selected = skuState.mSelected
                            selectList.add(cartItem)
                        }
                    }
                }
            }
            setCartDataSelectState(true, selectList)
        }
    }

    /**
     * Collects every limited SKU from the pay result into limitUploadItem, which the next loadCart
     * sends and locatedAnchorPosition scrolls to. No results clears it.
     */
    fun onEventMainThread(event: PayEvent?) {
        if (event != null) {
            mRefreshState = 5
            val limitList = event.checkLimitResults
            if (CollectionUtils.isEmpty(limitList)) {
                mCartViewModel.limitUploadItem = null
            } else {
                val skuList = ArrayList<CartUploadGoodsItem>()
                for (limitRegion in limitList!!) {
                    val resultList = limitRegion.checkLimitResultList
                    if (resultList != null) {
                        for (itemList in resultList) {
                            if (itemList != null) {
                                val resultItemList = itemList.checkLimitResultItemList
                                if (resultItemList != null) {
                                    for (limitItem in resultItemList) {
                                        if (limitItem != null) {
                                            val uploadGoods = CartUploadGoodsItem()
                                            uploadGoods.skuId = limitItem.skuId
                                            uploadGoods.goodsId = limitItem.goodsId
                                            skuList.add(uploadGoods)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                val uploadItem = CartUploadItem()
                uploadItem.goods = skuList
                mCartViewModel.limitUploadItem = uploadItem
            }
        }
    }

    /**
     * Reload now, then scroll to the given SKU or combo.
     */
    fun onEventMainThread(event: CartRefreshEvent) {
        mRefreshState = 5
        mLocateSkuId = event.skuId
        mLocateComboId = event.comboId
        onRefresh()
    }

    /**
     * Starts payment for a single goods when the event carries one.
     */
    fun onEventMainThread(event: CartSettlementFirstOrderEvent) {
        if (event.cartGoods != null) {
            startFirstOrderPay(event.cartGoods, event.utDotInfo)
        }
    }

    /**
     * Applies cart data already in the event through the modify callback, without a request. The
     * old position stops a needless scroll when the item has not moved.
     */
    fun onEventMainThread(event: CartModifyEvent) {
        mRefreshState = 5
        mLocateSkuId = event.skuId
        mLocateComboId = event.comboId
        mLocateOldPosition = event.oldPosition
        modifyCartData(event.cartWrapperData)
    }

    /**
     * While a cart dialog is open the next refresh is skipped; on dismiss, state 5 reloads unless
     * a revert (4) is pending.
     */
    fun onEventMainThread(event: CartDialogOpenEvent) {
        mRefreshState = 0
    }

    fun onEventMainThread(event: CartDialogDismissedEvent) {
        if (mRefreshState != 4) {
            mRefreshState = 5
        }
    }

    /**
     * Null data is ignored.
     */
    private fun modifyCartData(data: CartWrapperData?) {
        data?.run {
            mCartViewModel.createCallback(2).onSuccess(data)
        }
    }

    /**
     * Only RESULT_OK changes state. Checkout login sets state 8 and marks the login; the other
     * codes set state 5 so the cart reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                REQUEST_LOGIN -> {
                    isLoginWindowCalled = true
                    mRefreshState = 8
                }
                NOGOODS_REQUEST_LOGIN -> {
                    mRefreshState = 5
                }
                EXCHANGE_REQUEST_LOGIN -> {
                    mRefreshState = 5
                }
                REQUESTCODE_REDEMPTION_GOODS -> {
                    mRefreshState = 5
                }
            }
        }
    }

    /**
     * Picking the same contact id as the current delivery sets state 0; a different one, or no
     * contact, sets state 1. Delivery contactId 42 with contact id "42" gives 0, and
     * onAddressSelect's onRefresh then only moves it to 5.
     */
    private fun checkContact(contact: Contact?) {
        if (contact == null || TextUtils.isEmpty(contact.id)) {
            mRefreshState = 1
        } else {
            mCartViewModel.cartDelivery?.let {
                val contactId = "" + it.contactId
                if (contact.id == contactId) {
                    mRefreshState = 0
                } else {
                    mRefreshState = 1
                }
            } ?: let {
                mRefreshState = 1
            }
        }
    }

    /**
     * Dropping pending messages discards any debounced quantity change not yet sent; the null
     * makes later lookups fail fast.
     */
    override fun onDestroy() {
        super.onDestroy()
        numChangeHandler?.let {
            it.removeCallbacksAndMessages(null)
            numChangeHandler = null
        }
    }

    /**
     * Leaves edit mode and closes windows tied to this view. It removes the observer and
     * unregisters from EventBus, matching onCreateView.
     */
    override fun onDestroyView() {
        mBottomBar?.dismissAllowanceWindow()
        super.onDestroyView()
        switchToNormalMode()
        mCouponDialog?.let {
            it.dismiss()
        }
        mTitleBarPromotionObserver?.let {
            lifecycle.removeObserver(it)
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Only Contact picks are handled; the refresh happens right away with the state checkContact
     * chose.
     */
    override fun onAddressSelect(address: ShowableAddress?) {
        if (address is Contact) {
            checkContact(address)
            onRefresh()
        }
    }

    /**
     * Reapplies the status bar for the current theme, then runs onRefresh, so each return to the
     * page follows mRefreshState.
     */
    override fun onResume() {
        super.onResume()
        if (mTitleBarTheme == DEFAULT_TITLE_BAR) {
            StatusBarHelper.setDarkStatusBar(activity)
        } else {
            StatusBarHelper.setLightStatusBar(activity)
        }
        LogUtils.d("cartlistfragment---onRefresh---")
        onRefresh()
        StatisticsTracker.trackPageSource("\u8d2d\u7269\u8f66\u8d2d\u4e70")
    }

    /**
     * Confirm and cancel actions for showCartDialog.
     */
    private interface CartDialogCallback {
        fun onConfirm()

        fun onCancel()
    }
}
