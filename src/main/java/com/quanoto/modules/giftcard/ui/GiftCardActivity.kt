/*
 * Shows the gift card screen by swapping one of three fragments into a single container, choosing
 * which one from calls made by the presenter. initData asks the presenter to fetch card info, and
 * the presenter answers through showGiftCardList, showGiftCardEmpty or showGiftCardNewer. The
 * title bar's right-hand text is shown for the list and empty states and hidden for the newer
 * state. User actions either route to other pages or open an add-card dialog, whose confirm step
 * passes the entered number to the presenter. initPresenter must run before anything touches
 * presenter, because it is lateinit.
 */
package com.quanoto.modules.giftcard.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quanoto.annotation.page.PageAnnotation
import com.quanoto.giftcard.R
import app.config.ConfigService
import account.ServiceRegistry
import app.util.KeyboardUtils
import com.quanoto.core.center.router.Router
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.view.presenter.BindPresenter
import app.view.presenter.PresenterHost
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.dialog.DialogUtils
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.delegate.RouterPath
import com.quanoto.modules.giftcard.model.rsp.GiftCardList
import com.quanoto.modules.giftcard.presenter.GiftCardPresenter
import com.quanoto.modules.giftcard.ui.dialog.GiftCardDialogs.InputDialogHelper.CancelClickListener
import com.quanoto.modules.giftcard.ui.dialog.GiftCardDialogs.InputDialogHelper.CardNumberTransformation
import com.quanoto.modules.giftcard.ui.dialog.GiftCardDialogs.InputDialogHelper.ConfirmClickListener
import com.quanoto.modules.giftcard.ui.dialog.GiftCardDialogs.InputDialogHelper.DialogDismissAction
import com.quanoto.modules.giftcard.ui.dialog.GiftCardDialogs.InputDialogHelper.InputTextWatcher
import com.quanoto.modules.giftcard.ui.fragment.GiftCardEmptyFragment
import com.quanoto.modules.giftcard.ui.fragment.GiftCardListFragment
import com.quanoto.modules.giftcard.ui.fragment.GiftCardNewerFragment
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import io.reactivex.subjects.BehaviorSubject

/**
 * description:礼品卡页
 */
@BindPresenter(presenterClz = GiftCardPresenter::class)
@PageAnnotation("giftCardPage")
class GiftCardActivity : BaseCompatActivity(), PresenterHost<GiftCardPresenter>,
        GiftCardContract.IGiftCardView {

    /**
     * Reading this before initPresenter has stored a value throws, so initData and every method
     * that calls the presenter depend on initPresenter running first.
     */
    private lateinit var presenter: GiftCardPresenter                       // 业务逻辑操作类
    /**
     * Each cached fragment is reused only while isFragmentVisible is true; otherwise the show
     * methods build a fresh instance and overwrite the cache.
     */
    private var giftCardListFragment: GiftCardListFragment? = null          // 列表数据展示
    private var giftCardEmptyFragment: GiftCardEmptyFragment? = null        // 空白展示
    private var giftCardNewerFragment: GiftCardNewerFragment? = null        // 领取新手礼品卡
    /**
     * Defaults to a no-op, so a result for request 1000 does nothing unless a caller has replaced
     * it.
     */
    override var backToDo: () -> Unit = {}                                  // 回调业务
    private lateinit var mTitleRightTv: TextView                            // 标题栏右侧按钮
    /**
     * A BehaviorSubject replays the most recent lifecycle event to each new subscriber.
     */
    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    /**
     * Registering in init means the ON_ANY handler below receives events from the activity's first
     * lifecycle transition onward.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * ON_ANY delivers every lifecycle event here, and each one is forwarded unchanged to the
     * inherited handler.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    override fun onEvent(owner: LifecycleOwner?, event: Lifecycle.Event?) {
        super.onEvent(owner, event)
    }


    override fun initPresenter(presenter: GiftCardPresenter) {
        this.presenter = presenter
    }

    override fun getPresenter(): GiftCardContract.IGiftCardPresenter {
        return presenter
    }

    override fun getContext(): Context {
        return this
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_gift_card
    }

    override fun getStatisticPageType(): String? {
        return "giftCardPage"
    }

    override fun bindView() {
        super.bindView()
        // 524288: tag of the title bar's right text
        mTitleRightTv = mTitleLayout.findViewWithTag<TextView>(524288)
        // The button starts hidden, and the show methods reveal it only once the fetched data
        // picks a list or empty state.
        mTitleRightTv.visibility = View.GONE
        // After a network failure, reloading repeats the whole fetch through initData.
        setLoadingNoNetworkListener(object : LoadingView.NetWrongRefreshListener {
            override fun onReloading() {
                initData()
            }
        })
    }

    override fun onTitleAction(tag: Int) {
        super.onTitleAction(tag)
        when (tag) {
            // This is the same tag that bindView used to find the right-hand title text, so
            // tapping it opens the FAQ page.
            524288 -> toGiftCardUnderstandPage()
        }
    }

    override fun initData() {
        super.initData()
        presenter.fetchGiftCardInfo()
    }

    override fun showGiftCardList(giftCardList: GiftCardList) {
        mTitleRightTv.visibility = View.VISIBLE
        // If the list fragment is already on screen, it is updated in place. Otherwise a new
        // fragment receives the data before it replaces the container, so it has a body when it
        // first shows.
        if (null != giftCardListFragment && giftCardListFragment!!.isFragmentVisible) {
            giftCardListFragment?.refreshData(giftCardList)
        } else {
            val giftCardListFragment = GiftCardListFragment()
            giftCardListFragment.giftCardListBody = giftCardList
            rplFrag(R.id.frag_content_fl, giftCardListFragment)
            this.giftCardListFragment = giftCardListFragment
        }
    }

    override fun showGiftCardEmpty(cashBalance: Float) {
        mTitleRightTv.visibility = View.VISIBLE
        // While the empty fragment is visible, a second call does nothing, so a changed
        // cashBalance is not shown until the fragment is rebuilt.
        if (null == giftCardEmptyFragment || !giftCardEmptyFragment!!.isFragmentVisible) {
            val giftCardEmptyFragment = GiftCardEmptyFragment()
            giftCardEmptyFragment.balance = cashBalance
            rplFrag(R.id.frag_content_fl, giftCardEmptyFragment)
            this.giftCardEmptyFragment = giftCardEmptyFragment
        }
    }

    override fun showGiftCardNewer() {
        mTitleRightTv.visibility = View.GONE
        if (null == giftCardNewerFragment || !giftCardNewerFragment!!.isFragmentVisible) {
            val giftCardNewerFragment = GiftCardNewerFragment()
            rplFrag(R.id.frag_content_fl, giftCardNewerFragment)
            this.giftCardNewerFragment = giftCardNewerFragment
        }
    }

    override fun toGiftCardBuyView() {
        // Uses the entry at index 1 of buyGiftCard as the route.
        Router.create(this).load(RouterPath.Paths.buyGiftCard[1]).start()
    }

    override fun showGiftCardAddDialog() {
        TrackDispatcher.dispatch(this@GiftCardActivity, ClickAction().startBuild().buildActionType("").commit())
        val context: Context = this
        // Adapts the dialog's confirm action: the entered text and a dismiss callback go to
        // addGiftCard, which leaves the choice of whether to close the dialog to the presenter.
        val confirmClick: (String, (Boolean) -> Unit) -> Unit = { s, dismissCallback ->
            presenter.addGiftCard(s, dismissCallback)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_card_input_view, null)
        val giftInputEt = view.findViewById<EditText>(R.id.et_gift_card_num)
        // The transformation changes only how the number is displayed; the text passed on at
        // confirm is the raw input.
        giftInputEt.transformationMethod = CardNumberTransformation()
        val dialog = DialogUtils.createDialog(context,
                context.getString(R.string.gift_card_add), "", view, "", "")
        dialog.setPositiveClickListener(ConfirmClickListener(context, confirmClick, giftInputEt, dialog))
        dialog.setNegativeClickListener(CancelClickListener(context, giftInputEt, dialog))
        // The watcher also receives a dismiss action built from the same dialog.
        giftInputEt.addTextChangedListener(InputTextWatcher(giftInputEt, DialogDismissAction(dialog)))
        // 输入前不可确认
        dialog.confirmButton.isEnabled = false
        // The keyboard is requested for the input field before the dialog is shown, so typing can
        // start at once.
        KeyboardUtils.showKeyboardForView(giftInputEt, context)
        dialog.show()
    }

    override fun toGiftCardUse(giftCardHitUrl: String?) {
        val router = Router.create(this)
        var url = giftCardHitUrl
        // When no URL is passed, the use-case title and URL are read from config. Each one becomes
        // empty if any step in the lookup chain is null. Only index 1, the trimmed URL, is kept,
        // and the title is discarded.
        if (url == null) {
            val title = ServiceRegistry.getService(ConfigService::class.java)?.getConfig(RouterPath.GiftcardAppInfo::class.java)?.walletGwGlobalConfig?.quanotoGiftUseCaseTitle.orEmpty()
            val useCaseUrl = ServiceRegistry.getService(ConfigService::class.java)?.getConfig(RouterPath.GiftcardAppInfo::class.java)?.walletGwGlobalConfig?.quanotoGiftUseCaseUrl.orEmpty()
            // [标题, 地址]
            url = arrayOf(title.trim(), useCaseUrl.trim())[1]
        }
        // 礼品卡使用
        router.load(url).start()
    }

    override fun toGiftCardRecord() {
        // Fixed trade-record page; the skip-action extra carries an empty zone.
        Router.create(this).load("https://m-wallet.store.example/giftcard/trade/tradeIndex")
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone("").commit())
                .start()
    }

    override fun toGiftCardUnderstandPage() {
        Router.create(this).load("https://m-wallet.store.example/giftcard/faq/index")
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone("").commit())
                .start()
    }

    override fun toGiftCardExpirePage() {
        // Unlike the record and FAQ routes, this skip action carries a non-empty zone label.
        Router.create(this).load("https://m-wallet.store.example/giftcard/invalidcards/index")
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone("已使用/已过期").commit())
                .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 returning RESULT_OK runs backToDo; a cancel or any other code is
        // ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            backToDo()
        }
    }
}
