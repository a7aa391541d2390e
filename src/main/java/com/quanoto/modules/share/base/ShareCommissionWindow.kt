/*
 * Shows a commission-style share popup and turns its taps into share, navigation and tracking
 * calls. showCommission filters the commission and stores it in a companion field shared by every
 * instance. It then shows either this window with the non-zero-type options or a plain
 * SharePopupWindow with the normal options. When a ShareMeta arrives through onShareMeta, the
 * title, strategy text, tip list and option grid are filled from that stored commission, and a
 * goods picture is prepared from detail entry 115. Tapping an option restyles the share data,
 * shares through ShareManager, calls a ShareNavigator method chosen by target and dismisses the
 * window, while the host's lifecycle is watched to report resumes that happen while the popup is
 * showing.
 */
package com.quanoto.modules.share.base

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanoto.modules.brick.adapter.comm.ActionListenerAdapter
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.core.window.SharePopupWindow
import com.quanoto.modules.share.core.window.ShareBasePopupWindow
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData
import fileutil.FileUtils2
import router.RouterInitializer
import app.share8.ShareRequest
import app.ui.corner.ListItem
import app.share.ShareHelper

class ShareCommissionWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShareBasePopupWindow(context, attrs, defStyleAttr), View.OnClickListener, LifecycleObserver {
    /**
     * Latest meta passed to onShareMeta; it stays null until then, and handleShareChannel returns
     * without sharing while it is null.
     */
    private var shareMeta: ShareMeta? = null
    private lateinit var mTitleTv: TextView
    private lateinit var mStrategyTv: TextView
    private lateinit var mTipsRv: RecyclerView
    private lateinit var mOptionsRv: RecyclerView
    /**
     * Both adapters are created in initWindow, which runs from init, so they are set for the
     * window's whole life; the later !! uses rely on that.
     */
    private var tipsAdapter: BrickAdapter? = null
    private var optionsAdapter: BrickAdapter? = null
    /**
     * Built by prepareGoodsPic; its screenshotPath becomes the shared image when an option of type
     * 3 is tapped.
     */
    private var goodsPicCreator: ShareGoodsPicCreator? = null
    /**
     * Set in initWindow when the host is already resumed, because an observer added then receives
     * a catch-up ON_RESUME; this flag makes onResume ignore that one event.
     */
    private var resumeSkipped = false
    /**
     * Set when a tip with a String payload is opened and cleared on each onShareMeta.
     */
    private var tipClicked = false

    init {
        initWindow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // A resume is forwarded only while the popup is visible, and only when the hosting context
        // implements ShareProfitMemberClickListener.
        if (!resumeSkipped && isShowing()) {
            val activity: Context? = context
            if (activity is ShareProfitMemberClickListener) {
                (activity as ShareProfitMemberClickListener).onShareProfitMemberClickResume(this)
            }
        }
        // Reset on every resume, so at most the first ON_RESUME after construction is skipped.
        resumeSkipped = false
    }

    interface ShareProfitMemberClickListener {
        fun onShareProfitMemberClickResume(window: ShareCommissionWindow?)
    }

    override fun onBackgroundClick() {
        // Reports the layer as closed (false) with the link of the share data for target 0 before
        // the base class handles the tap; with no meta or no data nothing is tracked.
        val shareData: ShareMeta.BaseShareData? = ShareHelper.getShareData(0, shareMeta)
        if (shareData != null) {
            ShareManager.instance.trackShareLayer(context, false, "share", shareData.linkUrl)
        }
        super.onBackgroundClick()
    }

    private fun prepareGoodsPic() {
        // A missing meta, details map or entry all yield null here, which clears the creator.
        val goodsPicData: ShareMeta.BaseShareData? = shareMeta?.details?.get(115)
        if (goodsPicData is QRShareData) {
            // The creator is replaced when entry 115 is QRShareData. Otherwise the creator
            // from an earlier meta is cleared.
            goodsPicCreator = ShareGoodsPicCreator(context).create(goodsPicData as QRShareData)
        } else {
            goodsPicCreator = null
        }
    }

    /**
     * 过滤不可用的任务项目
     */
    private fun filterShareOptions(commission: ShareCommission?): MutableList<ShareMeta.ShareOption> {
        // Keeps options whose type is not 0, in their original order; a null commission or an
        // empty option list gives an empty mutable list. For example, types [1, 0, 3] leave two
        // options.
        val options: List<ShareCommissionOption>? = commission?.options
        val shareOptions: MutableList<ShareMeta.ShareOption> = ArrayList()
        if (options != null && options.size > 0) {
            for (option in options) {
                if (option.type != 0) {
                    shareOptions.add(option)
                }
            }
        }
        return shareOptions
    }

    /**
     * 过滤 tip 中无效的项目（有效的项目会出现在列表项里）
     */
    private fun filterValidTips(commission: ShareCommission): ShareCommission {
        // Mutates the passed commission: tips with a null or empty htmlTitleText are dropped, so
        // three tips with one blank title leave two. A null or empty tips list is left as it is.
        val tips: List<ShareCommissionTip>? = commission.tips
        if (tips != null && tips.size > 0) {
            val newTips: MutableList<ShareCommissionTip> = ArrayList()
            for (tip in tips) {
                if (!TextUtils.isEmpty(tip.htmlTitleText)) {
                    newTips.add(tip)
                }
            }
            commission.tips = newTips
        }
        return commission
    }

    /**
     * 根据项目数量限定列数
     */
    private fun getOptionSpanCount(): Int {
        // Clamps the grid to 1..5 columns: 0 options gives 1, 3 gives 3 and 8 gives 5.
        val countLimit: Int = currentCommission?.options?.size ?: 0
        return if (countLimit < 5) countLimit.coerceAtLeast(1) else 5
    }

    private fun findOptionByTarget(target: Int): ShareCommissionOption? {
        // Returns the first option whose target matches, so when targets repeat, later options are
        // never found.
        val options: List<ShareCommissionOption>? = currentCommission?.options
        if (options != null && options.size > 0) {
            for (option in options) {
                if (option.target == target) {
                    return option
                }
            }
        }
        return null
    }

    private fun onStrategyClick(view: View?) {
        // Reads the commission shared through the companion, not a per-window copy; a null or
        // empty link does nothing.
        if (!TextUtils.isEmpty(currentCommission?.strategyLink)) {
            RouterInitializer.createRouter(context).routeToPath(currentCommission?.strategyLink).start()
        }
    }

    /**
     * Changes data in place and returns it. For WeiXinShareData, types 1 and 2 force style 0 and
     * type 3 tries the goods picture. For other data only types 2 and 3 are handled, so type 1 or
     * a null type keeps the existing style.
     */
    private fun applyShareStyle(data: ShareMeta.BaseShareData, type: Int?): ShareMeta.BaseShareData {
        // 为 WX 添加"纯图片"类型
        if (data is WeiXinShareData) {
            when (type) {
                1 -> {
                    data.style = 0
                }

                2 -> {
                    data.style = 0
                }

                3 -> {
                    applyGoodsPicStyle(data)
                }
            }
        } else {
            when (type) {
                3 -> {
                    applyGoodsPicStyle(data)
                }

                2 -> {
                    data.style = 0
                }
            }
        }
        return data
    }

    private fun applyGoodsPicStyle(data: ShareMeta.BaseShareData) {
        // Without a screenshot file the style falls back to 0 and imageUrl keeps its old value;
        // the URL is overwritten only when the file exists.
        if (FileUtils2.fileExists(goodsPicCreator?.screenshotPath)) {
            data.style = 1
            data.imageUrl = goodsPicCreator!!.screenshotPath
        } else {
            data.style = 0
        }
    }

    /**
     * A null commission is ignored and no state changes.
     */
    fun showCommission(commission: ShareCommission?) {
        if (commission == null) {
            return
        }
        // Stored before the anchor check, so even when nothing is shown, onShareMeta and later
        // taps see this commission.
        currentCommission = filterValidTips(commission)
        // The anchor is held through a reference that may already be cleared; in that case the
        // method stops here.
        val anchorView: View = currentCommission?.view?.get() ?: return
        if (currentCommission?.isValid == true) {
            // A valid commission shows this window with only the non-zero-type options and then
            // records an exposure.
            ShareRequest.ShareRequestBuilder()
                .setSource(currentCommission?.source ?: 0)
                .putCreateData(currentCommission?.dataCreator)
                .setOptions(filterShareOptions(currentCommission))
                .setWindow(this)
                .build()
                .show(anchorView)
            // Uses whichever meta onShareMeta last stored on this instance; with none, the layer
            // event is skipped but the exposure below is still sent.
            val shareData: ShareMeta.BaseShareData? = ShareHelper.getShareData(0, shareMeta)
            if (shareData != null) {
                ShareManager.instance.trackShareLayer(context, true, "share", shareData.linkUrl)
            }
            ShareNavigator.trackCommissionExposure(context, currentCommission?.scm)
        } else {
            // An invalid commission falls back to a plain SharePopupWindow with the normal options
            // and sends no tracking.
            ShareRequest.ShareRequestBuilder()
                .setSource(currentCommission?.source ?: 0)
                .putCreateData(currentCommission?.dataCreator)
                .setOptions(currentCommission?.normalOptions)
                .setWindow(SharePopupWindow(context))
                .build()
                .show(anchorView)
        }
    }

    /**
     * Fills the views from the companion commission, so showCommission must have stored one first;
     * otherwise only the meta, goods picture and tip flag are updated.
     */
    override fun onShareMeta(shareMeta: ShareMeta) {
        this.shareMeta = shareMeta
        val commission: ShareCommission? = currentCommission
        if (commission != null) {
            mTitleTv.setText(commission.title)
            mStrategyTv.setText(commission.strategy)
            if (tipsAdapter != null) {
                // The tip items are a new list built from the filtered tips, with null treated as
                // empty, so appending the member tip next does not change commission.tips.
                tipsAdapter!!.items = ArrayList<ListItem>(commission.tips.orEmpty())

                // 存在会员提示时追加到列表末尾
                val memberTip = commission.memberTip
                if (memberTip != null) {
                    tipsAdapter!!.addItem(memberTip)
                }
                tipsAdapter!!.notifyDataChanged()
            }
            val spanCount: Int = getOptionSpanCount()
            // A new GridLayoutManager is set on every meta so the column count follows the current
            // option count.
            val layoutManager = GridLayoutManager(context, spanCount)
            mOptionsRv.setLayoutManager(layoutManager)
            if (optionsAdapter != null) {
                optionsAdapter!!.items = commission.options
                optionsAdapter!!.notifyDataChanged()
            }
        }
        // Runs even when no commission is stored, so the goods picture always follows the newest
        // meta.
        prepareGoodsPic()
        tipClicked = false
    }

    override fun onClick(v: View?) {
        // Closing is reported the same way as a background tap, and then the navigator is called
        // with the commission's scm.
        if (v?.id == R.id.close) {
            onBackgroundClick()
            ShareNavigator.openLivePage(context, currentCommission?.scm)
        }
    }

    private fun initWindow() {

        // content view
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        // Inflated without a parent, so no parent applies the root's layout params from the XML.
        val rootView = layoutInflater.inflate(R.layout.share_layout_window_commission, null, false)
        setContentView(rootView)

        setFocusable(true)

        // bind
        rootView.findViewById<View>(R.id.close)!!.setOnClickListener(this)
        mTitleTv = rootView.findViewById(R.id.share_commission_title_tv)
        mStrategyTv = rootView.findViewById(R.id.share_commission_strategy_tv)
        mTipsRv = rootView.findViewById(R.id.share_commission_tips_rv)
        mOptionsRv = rootView.findViewById(R.id.share_commission_options_rv)
        mStrategyTv.setOnClickListener(View.OnClickListener { view: View? -> onStrategyClick(view) })

        // init tips adapter
        val tipsRegistry: ViewHolderRegistry = DefaultViewHolderRegistry()
            .register(ShareTipHolder::class.java)
            .register(ShareMemberHolder::class.java)
        tipsAdapter = BrickAdapter(tipsRegistry)
        mTipsRv.setAdapter(tipsAdapter)
        val tipsLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        mTipsRv.setLayoutManager(tipsLayoutManager)
        // A tip holder's String payload is used as a route path; other payloads get only the
        // default handling.
        tipsAdapter!!.itemListener = object : ActionListenerAdapter() {
            override fun onCustomAction(holder: CommViewHolder<*>?, position: Int, action: Int, payload: Any?) {
                super.onCustomAction(holder, position, action, payload)
                if (payload is String) {
                    RouterInitializer.createRouter(this@ShareCommissionWindow.context).routeToPath((payload as String?)).start()
                    tipClicked = true
                }
            }
        }

        // init options adapter
        val optionsRegistry: ViewHolderRegistry = DefaultViewHolderRegistry()
            .register(ShareOptionHolder::class.java)
        optionsAdapter = BrickAdapter(optionsRegistry)
        mOptionsRv.setAdapter(optionsAdapter)
        // Option holders send their target as an Int payload; the window is dismissed after any
        // custom action, whatever the payload.
        optionsAdapter!!.itemListener = object : ActionListenerAdapter() {
            override fun onCustomAction(holder: CommViewHolder<*>?, position: Int, action: Int, payload: Any?) {
                super.onCustomAction(holder, position, action, payload)
                if (payload is Int) {
                    handleShareChannel((payload as Int))
                }
                dismiss()
            }
        }

        // init state
        val activity: Context? = context
        // Only a LifecycleOwner host is observed; with any other context onResume never runs and
        // no resume callback is sent.
        if (activity is LifecycleOwner){
            val owner: LifecycleOwner = (activity as LifecycleOwner)
            // the owner is already resumed, so skip the next ON_RESUME
            if (owner.lifecycle.currentState.compareTo(Lifecycle.State.STARTED) > 0) {
                resumeSkipped = true
            }
            owner.lifecycle.addObserver(this)
        }
    }

    /**
     * Without a meta the method returns at once, and the option listener still dismisses the
     * window afterwards.
     */
    private fun handleShareChannel(target: Int) {
        val meta: ShareMeta = shareMeta ?: return

        // pre handle style
        if (target != 109
            && target != 115
        ) {
            // Reached only for targets other than 109 and 115, which are shared without restyling.
            val shareData: ShareMeta.BaseShareData? = ShareHelper.getShareData(target, meta)
            if (shareData != null) {
                val option: ShareCommissionOption? = findOptionByTarget(target)
                // The option found for this target supplies the type that picks the style; with no
                // matching option, null is passed and the style is left unchanged.
                applyShareStyle(shareData, if (option != null) option.type else null)
            }
        }

        // trigger share
        val shareManager: ShareManager = ShareManager.instance.withShareMeta(meta)
        shareManager.share(context, target, true)

        // trigger track
        val option: ShareCommissionOption? = findOptionByTarget(target)
        if (option != null) {
            val label: String = getTypeLabel(option.type)
            val scm: String? = currentCommission?.scm
            when (target) {
                108 -> ShareNavigator.openShareDialog(context, label, scm)
                109, 115 -> ShareNavigator.openStorePage(context, label, scm)
                1 -> ShareNavigator.openMessagePage(context, label, scm)
                2 -> ShareNavigator.openFeedbackPage(context, label, scm)
                3 -> ShareNavigator.openUserPage(context, label, scm)
                4 -> ShareNavigator.openTopicPage(context, label, scm)
                5 -> ShareNavigator.openReportPage(context, label, scm)
                6 -> ShareNavigator.openSettingsPage(context, label, scm)
                7 -> ShareNavigator.openAccountPage(context, label, scm)
                else -> {}
            }
        }
    }

    /**
     * Types 1 to 3 map to fixed labels; any other type becomes its number as text, so type 4 gives
     * "4".
     */
    private fun getTypeLabel(type: Int): String {
        when (type) {
            1 -> return "小程序"
            2 -> return "H5"
            3 -> return "图片"
            else -> return type.toString()
        }
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every window instance and outlives any single
         * window; each showCommission call overwrites it.
         */
        private var currentCommission: ShareCommission? = null

        /**
         * Returns the last commission passed to showCommission, with its tips already filtered.
         */
        fun getCommission(): ShareCommission? {
            return currentCommission
        }
    }
}
