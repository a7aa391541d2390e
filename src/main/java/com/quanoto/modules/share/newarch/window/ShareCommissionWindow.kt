/*
 * Builds a share popup that shows commission text, a list of tips and a grid of share options, and
 * hands the chosen option to ShareManager. showCommission stores a ShareCommission in a companion
 * field and asks ShareLauncher to show either this window or a NormalSharePopupWindow.
 * bindShareMeta then fills the views from that stored commission and, when the meta holds QR data
 * under key 115, starts an Rx chain whose ShareImageCreator is kept in imageCreator. Tapping an
 * option runs shareByOption, which sets style and image fields on freshly created share data,
 * shares, tracks and dismisses. The window also observes its host lifecycle and reports resumes
 * while showing to a ShareProfitResumeListener.
 */
package com.quanoto.modules.share.newarch.window

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.util.ObservableHelper
import com.quanoto.base.util.StringUtils
import app.util.TimeUtils2
import com.quanoto.base.util.file.ImageFactoryUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.brick.adapter.comm.ActionCallback
import app.ui.corner.ListItem
import com.quanoto.modules.share.base.ImageCompressStep
import com.quanoto.modules.share.base.ImageDrawStep
import com.quanoto.modules.share.base.ImageErrorCallback
import com.quanoto.modules.share.base.ImageFetchStep
import com.quanoto.modules.share.base.ImageSaveStep
import com.quanoto.modules.share.base.ImageShareStep
import com.quanoto.modules.share.base.ImageSuccessCallback
import com.quanoto.modules.share.base.ImageUriStep
import com.quanoto.modules.share.base.ShareImageCreator
import com.quanoto.modules.share.base.ShareTrackUtil
import com.quanoto.modules.share.core.ShareLauncher
import com.quanoto.modules.share.core.factory.ShareDataFactory
import com.quanoto.modules.share.core.log.ShareLogger
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.core.model.ShareMeta
import com.quanoto.modules.share.core.window.NormalSharePopupWindow
import com.quanoto.modules.share.core.window.ShareBasePopupWindow
import com.quanoto.modules.share.newarch.model.QRShareData
import com.quanoto.modules.share.newarch.model.WeiXinShareData
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * Acts as its own click listener for the close view and, when its context is a LifecycleOwner, as
 * an observer of that lifecycle.
 */
class ShareCommissionWindow : ShareBasePopupWindow, LifecycleObserver, View.OnClickListener {
    private lateinit var mTitleTv: TextView
    private lateinit var mStrategyTv: TextView
    private lateinit var mTipsRv: RecyclerView
    private lateinit var mOptionsRv: RecyclerView
    private lateinit var mTipsAdapter: MultiTypeAdapter
    private lateinit var mOptionsAdapter: MultiTypeAdapter
    private var mShareMeta: ShareMeta? = null
    private var imageCreator: ShareImageCreator? = null
    /**
     * Set when the window is built while the host is already RESUMED, because adding an observer
     * then delivers a catch-up ON_RESUME at once; onResume ignores that one event and clears the
     * flag on every call.
     */
    private var skipNextResume: Boolean = false
    /**
     * Set when a tip's String payload opens a route, cleared at the end of bindShareMeta.
     */
    private var pendingRefresh: Boolean = false
    /**
     * When null, onResume falls back to the context if it implements ShareProfitResumeListener.
     */
    private var resumeListener: ShareProfitResumeListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Inflated without a parent so the view can become the popup's content view.
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.ahb, null, false)
        contentView = rootView
        isFocusable = true
        rootView.findViewById<View>(R.id.dy6).setOnClickListener(this)
        mTitleTv = rootView.findViewById<TextView>(R.id.dy8)
        mStrategyTv = rootView.findViewById<TextView>(R.id.dy9)
        mTipsRv = rootView.findViewById<RecyclerView>(R.id.dy_)
        mOptionsRv = rootView.findViewById<RecyclerView>(R.id.dya)
        // Reads the companion commission at click time, so it follows whichever commission was
        // stored last; an empty or null link does nothing.
        mStrategyTv.setOnClickListener({
            if (!TextUtils.isEmpty(sShareCommission?.strategyLink)) {
                Router.from(mContext).url(sShareCommission?.strategyLink).start()
            }
        })
        val helper = HolderTypeRegistry()
        // The tip list registers two holder types so the member tip appended in bindShareMeta can
        // sit alongside the ordinary tips.
        val map: HolderTypeRegistry = helper.register(ShareTipHolder::class.java).register(ShareMemberHolder::class.java)
        mTipsAdapter = MultiTypeAdapter(map)
        mTipsRv.setAdapter(mTipsAdapter)
        val manager = LinearLayoutManager(mContext)
        mTipsRv.setLayoutManager(manager)
        // A String payload from a tip holder is treated as a route URL and opened; other payloads
        // are ignored.
        mTipsAdapter.listener = object : ActionCallback {
            override fun onItemEvent(holder: BaseViewHolder<*>, position: Int, flag: Int, data: Any?) {
                super.onItemEvent(holder, position, flag, data)
                if (data is String) {
                    Router.from(mContext).url(data).start()
                    pendingRefresh = true
                }
            }
        }
        val optionHelper = HolderTypeRegistry()
        val optionMap: HolderTypeRegistry = optionHelper.register(ShareOptionHolder::class.java)
        mOptionsAdapter = MultiTypeAdapter(optionMap)
        mOptionsRv.setAdapter(mOptionsAdapter)
        // Every option event dismisses the window, but only an Int payload is taken as a share
        // target.
        mOptionsAdapter.listener = object : ActionCallback {
            override fun onItemEvent(holder: BaseViewHolder<*>, position: Int, flag: Int, data: Any?) {
                super.onItemEvent(holder, position, flag, data)
                if (data is Int) {
                    shareByOption(this@ShareCommissionWindow, data)
                }
                dismiss()
            }
        }

        if (mContext is LifecycleOwner) {
            val state = (mContext as LifecycleOwner).lifecycle.currentState
            // Lifecycle states are ordered, so greater than STARTED means exactly RESUMED.
            if (state > Lifecycle.State.STARTED) {
                skipNextResume = true
            }
            (mContext as LifecycleOwner).lifecycle.addObserver(this)
        }
    }

    /**
     * Reports a closed share state for the link of target 0's data built from the current meta,
     * before the base close runs; nothing is reported when the factory returns null.
     */
    override fun closeWindow() {
        val data = ShareDataFactory.create(0, mShareMeta)
        if (data != null) {
            ShareManager.getInstance().sendShareStateEvent(mContext, false, "share", data.linkUrl)
        }
        super.closeWindow()
    }

    override fun onClick(view: View?) {
        val id = view?.id
        // Only the close view's id closes the window and records the close click.
        if (id != null && id == R.id.dy6) {
            closeWindow()
            ShareTrackUtil.trackCloseClick(mContext, sShareCommission?.scm)
        }
    }

    /**
     * View content comes from the companion commission, so showCommission must have stored one
     * first; with none stored, only the meta and image part run.
     */
    override fun bindShareMeta(shareMeta: ShareMeta?) {
        this.mShareMeta = shareMeta
        if (sShareCommission != null) {
            mTitleTv.setText(sShareCommission?.title)
            mStrategyTv.setText(sShareCommission?.strategy)
            // Copying the tips into a new list lets the member tip be appended without changing
            // the commission's own list.
            mTipsAdapter.models = ArrayList<ListItem>(sShareCommission?.tips)
            if (sShareCommission?.memberTip != null) {
                mTipsAdapter.addModel(sShareCommission?.memberTip as ListItem?)
            }
            mTipsAdapter.notifyDataChanged()

            // At most five options per row
            val gridLayoutManager = GridLayoutManager(mContext, if (sShareCommission?.options?.size ?: 0 < 5) (sShareCommission?.options?.size
                    ?: 0).coerceAtLeast(1) else 5)
            // Column count is the option count clamped to 1..5: 3 options give 3 columns, 0
            // options give 1, 7 options give 5 and wrap onto a second row.
            mOptionsRv.setLayoutManager(gridLayoutManager)
            mOptionsAdapter.models = sShareCommission?.options as List<ListItem>?
            mOptionsAdapter.notifyDataChanged()
        }

        // imageCreator is cleared first, so a bind whose details lack QR data, or have a blank
        // link, leaves it null and shareByOption falls back to style 0.
        val detail = mShareMeta?.details?.get(115)
        imageCreator = null
        if (detail is QRShareData) {
            var createdCreator: ShareImageCreator? = null
            val creator = ShareImageCreator(mContext)
            // A blank link only logs an error; no image chain starts.
            if (detail is QRShareData && StringUtils.isBlank(detail.linkUrl)) {
                ShareLogger.getInstance().logError("ShareGoodsPicCreator", "create", "link is blank")
            } else {
                val shareData: QRShareData = detail

                // One mutable box, starting at null, handed to both ImageUriStep and
                // ImageShareStep so both steps work on the same element.
                val releaseData = Ref.ObjectRef<Any?>()
                releaseData.element = null

                // A shareTime of 0 is replaced by the server time before ImageSaveStep receives
                // it.
                val shareTime = Ref.LongRef()
                shareTime.element = shareData.shareTime
                if (shareTime.element == 0L) {
                    shareTime.element = TimeUtils2.getServerTime()
                }

                // Each of the first three steps is followed by onErrorReturnItem(true), so a
                // failure there ends the upstream and passes true into the next step in place of a
                // result; save and uri run as doOnNext side effects, and only the share step runs
                // after observeOn.
                Observable
                        .just(shareData).flatMap(ImageFetchStep(creator)).onErrorReturnItem(true)
                        .flatMap(ImageCompressStep(creator, shareData)).onErrorReturnItem(true)
                        .flatMap(ImageDrawStep(creator, shareData)).onErrorReturnItem(true)
                        .doOnNext(ImageSaveStep(creator, shareData, shareTime))
                        .doOnNext(ImageUriStep(creator, releaseData))
                        .observeOn(Schedulers.Vz())
                        .flatMap(ImageShareStep(releaseData))
                        .compose(ObservableHelper.LoadingTransformer<Any>())
                        .subscribe(ImageSuccessCallback(creator), ImageErrorCallback)
                // Assigned right after subscribing, before the chain has finished, which is why
                // shareByOption checks that the image file exists before using imageUrl.
                createdCreator = creator
            }
            imageCreator = createdCreator
        }
        pendingRefresh = false
    }

    /**
     * Keeps only tips with non-empty htmlTitleText, replacing the list on the passed object
     * itself, then stores the commission for all instances. It returns early when the weak view
     * reference is gone. A valid commission shows this window with options whose type is non-zero;
     * otherwise a normal popup shows normalOptions.
     */
    fun showCommission(commission: ShareCommission?) {
        commission?.let {
            if (it.tips != null) {
                if (!it.tips!!.isEmpty()) {
                    val arrayList = arrayListOf<ShareCommissionTip>()
                    it.tips!!.forEach { tip ->
                        if (!TextUtils.isEmpty(tip.htmlTitleText)) {
                            arrayList.add(tip)
                        }
                    }
                    it.tips = arrayList
                }
            }
            sShareCommission = commission
            val view = sShareCommission?.view?.get() ?: return
            if (sShareCommission?.isValid == true) {
                ShareLauncher.Builder().setSource(sShareCommission?.source
                        ?: 0).setDataCreator(sShareCommission?.dataCreator).setOptions(getSelectableOptions(sShareCommission)).setWindow(this).build().show(view)
                // The open share-state event is sent only on the commission path, matching the
                // close event sent by closeWindow.
                val data = ShareDataFactory.create(0, mShareMeta)
                if (data != null) {
                    ShareManager.getInstance().sendShareStateEvent(mContext, true, "share", data.linkUrl)
                }
                ShareTrackUtil.trackWindowShow(mContext, sShareCommission?.scm)
            } else {
                ShareLauncher.Builder().setSource(sShareCommission?.source
                        ?: 0).setDataCreator(sShareCommission?.dataCreator).setOptions(sShareCommission?.normalOptions).setWindow(NormalSharePopupWindow(mContext)).build().show(view)
            }
        }
    }

    /**
     * Does nothing when no meta is bound. For other targets, WeiXin data gets style 0 with
     * mini-program flag 1 for type 1, style 0 with flag -1 for type 2, and for type 3 style 1 plus
     * the image path if the file exists, else style 0. Other data gets the same type 3 handling,
     * and style 0 for type 2.
     */
    private fun shareByOption(commissionWindow: ShareCommissionWindow, target: Int) {
        commissionWindow.mShareMeta?.let { shareMeta ->
            // Targets 109 and 115 are shared with their data unchanged
            if (target != 109 && target != 115) {
                val shareData = ShareDataFactory.create(target, shareMeta)
                shareData?.let {
                    val optionType = findOption(target)?.type
                    if (it is WeiXinShareData) {
                        when (optionType) {
                            1 -> {
                                it.style = 0
                                it.shareWXMiniProgram = 1
                            }
                            2 -> {
                                it.style = 0
                                it.shareWXMiniProgram = -1
                            }
                            3 -> {
                                if (ImageFactoryUtils.isFileExist(commissionWindow.imageCreator?.imageUrl)) {
                                    it.style = 1
                                    it.imageUrl = commissionWindow.imageCreator!!.imageUrl
                                } else {
                                    it.style = 0
                                }
                            }
                            else -> {
                            }
                        }
                    } else if (optionType == 3) {
                        if (ImageFactoryUtils.isFileExist(commissionWindow.imageCreator?.imageUrl)) {
                            it.style = 1
                            it.imageUrl = commissionWindow.imageCreator!!.imageUrl
                        } else {
                            it.style = 0
                        }
                    } else if (optionType == 2) {
                        it.style = 0
                    }
                }
            }
            // Sharing runs for every target once meta exists, even when the factory returned null.
            ShareManager.getInstance().withShareMeta(shareMeta).share(commissionWindow.mContext, target, true)
            // Tracking happens only when the target matches an option of the stored commission;
            // unmatched targets share without tracking.
            val option = findOption(target)
            option?.let {
                when (target) {
                    1 -> ShareTrackUtil.trackTarget1Click(commissionWindow.mContext, getOptionTypeName(it.type), sShareCommission?.scm)
                    2 -> ShareTrackUtil.trackTarget2Click(commissionWindow.mContext, getOptionTypeName(it.type), sShareCommission?.scm)
                    3 -> ShareTrackUtil.trackTarget3Click(commissionWindow.mContext, getOptionTypeName(it.type), sShareCommission?.scm)
                    4 -> ShareTrackUtil.trackTarget4Click(commissionWindow.mContext, getOptionTypeName(it.type), sShareCommission?.scm)
                    5 -> ShareTrackUtil.trackTarget5Click(commissionWindow.mContext, getOptionTypeName(it.type), sShareCommission?.scm)
                    6 -> ShareTrackUtil.trackTarget6Click(commissionWindow.mContext, getOptionTypeName(it.type), sShareCommission?.scm)
                    7 -> ShareTrackUtil.trackTarget7Click(commissionWindow.mContext, getOptionTypeName(it.type), sShareCommission?.scm)
                    108 -> ShareTrackUtil.trackTarget108Click(commissionWindow.mContext, getOptionTypeName(it.type), sShareCommission?.scm)
                    109 -> ShareTrackUtil.trackTarget109Click(commissionWindow.mContext, getOptionTypeName(it.type), sShareCommission?.scm)
                    115 -> ShareTrackUtil.trackTarget109Click(commissionWindow.mContext, getOptionTypeName(it.type), sShareCommission?.scm)
                }
            }
        }
    }

    /**
     * Notifies only when the popup is showing and the event is not the catch-up one; an explicit
     * resumeListener takes precedence over the context.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        if (!skipNextResume && isShowing) {
            if (resumeListener == null) {
                val callback = mContext as? ShareProfitResumeListener?
                callback?.onShareProfitMemberClickResume(this)
            } else {
                resumeListener?.onShareProfitMemberClickResume(this)
            }
        }
        skipNextResume = false
    }

    interface ShareProfitResumeListener {
        fun onShareProfitMemberClickResume(shareWindow: ShareCommissionWindow)
    }

    /**
     * Turns option types 1 to 3 into fixed tracking labels; any other type becomes its decimal
     * string, so 7 gives "7".
     */
    private fun getOptionTypeName(type: Int): String {
        return when (type) {
            1 -> {
                "小程序"
            }
            2 -> {
                "H5"
            }
            3 -> {
                "图片"
            }
            else -> {
                type.toString()
            }
        }
    }

    /**
     * Returns the first option whose target matches, so a duplicate target later in the list is
     * never found; null when no commission or no options are stored.
     */
    private fun findOption(fromType: Int): ShareCommissionOption? {
        val options = sShareCommission?.options
        if (options != null && !options.isEmpty()) {
            for (option in options) {
                if (option.target == fromType) {
                    return option
                }
            }
        }
        return null
    }

    companion object {
        /**
         * Held in the companion object, so it is shared by every window instance and replaced by
         * each showCommission call.
         */
        private var sShareCommission: ShareCommission? = null

        /**
         * Keeps options whose type is non-zero, in order: types [1, 0, 3] give two options; a null
         * or empty list gives an empty list.
         */
        private fun getSelectableOptions(shareCommission: ShareCommission?): List<ShareMeta.ShareOption> {
            val options = shareCommission?.options
            val selectOptions = ArrayList<ShareMeta.ShareOption>()
            if (options != null && !options.isEmpty()) {
                for (option in options) {
                    if (option.type != 0) {
                        selectOptions.add(option)
                    }
                }
            }
            return selectOptions
        }
    }

}
