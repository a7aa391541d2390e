/*
 * Binds the message-box header row, made of four fixed box widgets and a scrolling strip of
 * messages. bindVM refreshes the hint counts and the strip, then tags each widget with tracking
 * info. All of these read box data through getMsgBoxData, which builds default boxes locally when
 * t is null or has no stableMessageBoxes. One shared click listener maps a widget's view id to a
 * box index, sends a click event and opens CommonMessageActivity with the box and a skip action as
 * extras. bindExposureTrack reports one exposure item per box, named from the box data or from the
 * default names.
 */
package com.quanoto.modules.message.widget

import android.arch.lifecycle.d
import android.support.annotation.Keep
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.message.activity.CommonMessageActivity
import com.quanoto.modules.message.model.AppMessageBoxView
import com.quanoto.modules.message.model.MsgBoxHeaderModel
import com.quanoto.modules.message.model.MsgBoxLoopModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.ut.UTClickAction
import com.bradelor.switcher.KLViewSwitcher
import com.bradelor.switcher.SwitcherViewFactory
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

/**
 * 消息盒子
 */
@ItemBinding(FY = MsgBoxHeaderModel::class)
class MsgBoxHolder : BaseViewHolder<MsgBoxHeaderModel>, d {
    /**
     * Shown in place of the switcher when boxes exist but there are no scroll messages;
     * updateLoopMsg always sets it opposite to loopMsg.
     */
    private val loopEmpty: TextView
    /**
     * Rotating view for scrollMessages; its item views are MsgBoxSwitcherItemWidget instances made
     * by the factory passed in updateLoopMsg.
     */
    private val loopMsg: KLViewSwitcher<MsgBoxLoopModel>
    /**
     * The four box widgets map to box indexes 0 to 3 in this field order, and the click listener,
     * updateMsgBox and bindVM all use that same mapping.
     */
    private val logisticsAftersale: MsgBoxItemWidget
    private val notificationMsg: MsgBoxItemWidget
    private val interactiveMsg: MsgBoxItemWidget
    private val myAssets: MsgBoxItemWidget

    companion object {
        init {
            ReportUtil.addClassCallTime(913518274)
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(1030434215)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return R.layout.a8g
        }
    }

    constructor(itemView: View?) : super(itemView) {
        loopEmpty = getView(R.id.d5o) as TextView
        loopMsg = getView(R.id.d5n) as KLViewSwitcher<MsgBoxLoopModel>

        logisticsAftersale = getView(R.id.d5j) as MsgBoxItemWidget
        notificationMsg = getView(R.id.d5k) as MsgBoxItemWidget
        interactiveMsg = getView(R.id.d5l) as MsgBoxItemWidget
        myAssets = getView(R.id.d5m) as MsgBoxItemWidget

        // One listener serves all four widgets and tells them apart by view id, so a view with any
        // other id is click-tracked but opens nothing.
        val l = object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                ClickTracker.trackClick(view);
                val id = view.id
                when (id) {
                    R.id.d5j -> {
                        startBoxDetailActivity(0)
                    }
                    R.id.d5k -> {
                        startBoxDetailActivity(1)
                    }
                    R.id.d5l -> {
                        startBoxDetailActivity(2)
                    }
                    R.id.d5m -> {
                        startBoxDetailActivity(3)
                    }
                }
            }
        }
        logisticsAftersale.setOnClickListener(l)
        notificationMsg.setOnClickListener(l)
        interactiveMsg.setOnClickListener(l)
        myAssets.setOnClickListener(l)
    }

    /**
     * Returns before tracking anything when getMsgBoxData gives null, e.g. index 3 when there are
     * only two stableMessageBoxes. The same block, SPM-D position and utScm go to both the click
     * event and the skip action passed to CommonMessageActivity, so both describe the same box.
     */
    private fun startBoxDetailActivity(boxIndex: Int) {
        val boxView = getMsgBoxData(boxIndex) ?: return
        TrackDispatcher.dispatch(context, UTClickAction().startBuild()
                .buildUTBlock("top_message")
                .buildUTScm(boxView.utScm)
                .builderUTPosition(boxView.getSPMD())
                .commit())
        Router.from(context).toActivity(CommonMessageActivity::class.java)
                .putExtra("message_box", boxView as Serializable)
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                        .buildUTBlock("top_message")
                        .builderUTPosition(boxView.getSPMD())
                        .buildUTScm(boxView.utScm)
                        .buildActionType("page")
                        .buildZone("顶部消息盒子")
                        .buildScm(boxView.scmString)
                        .buildPosition(boxView.msgTitle)
                        .commit() as Serializable)
                .start()
    }

    // Without a model or with an empty box list a default box is built; an index outside a present list gives null
    private fun getMsgBoxData(boxIndex: Int): AppMessageBoxView? {
        // The == true test is needed because isEmpty on a null list yields null. So a non-null t
        // with null stableMessageBoxes takes the else branch, where size becomes 0 and every index
        // gives null.
        val msgBoxView = if (t == null || t?.stableMessageBoxes?.isEmpty() == true) buildDefaultMsgBoxModel(boxIndex) else {
            val size = t?.stableMessageBoxes?.size ?: 0
            if (boxIndex >= 0 && boxIndex < size) t?.stableMessageBoxes?.get(boxIndex) else null
        }
        return msgBoxView
    }

    /**
     * Default boxes carry zero strong and weak hints, so updateMsgBox hides the number badge for
     * them.
     */
    private fun buildDefaultMsgBoxModel(boxIndex: Int): AppMessageBoxView {
        val msgBoxView = AppMessageBoxView()
        msgBoxView.boxType = getBoxTypeWhenModelIsNull(boxIndex)
        msgBoxView.boxName = getBoxNameWhenModelIsNull(boxIndex)
        msgBoxView.strongHintNum = 0
        msgBoxView.weakHintNum = 0
        return msgBoxView
    }

    /**
     * Fixed box types for the default boxes, keyed by the same 0 to 3 index as the widgets; any
     * other index gives 0.
     */
    private fun getBoxTypeWhenModelIsNull(boxIndex: Int): Int {
        return when (boxIndex) {
            0 -> 14
            1 -> 5
            2 -> 4
            3 -> 3
            else -> 0
        }
    }

    /**
     * Fallback names, also used by buildExposureItem when a real box has an empty boxName; indexes
     * outside 0 to 3 give null.
     */
    private fun getBoxNameWhenModelIsNull(boxIndex: Int): String? {
        return when (boxIndex) {
            0 -> "物流售后"
            1 -> "通知消息"
            2 -> "互动消息"
            3 -> "我的资产"
            else -> null
        }
    }

    /**
     * The model parameter is not read here; every step goes through t. Tracking info is set after
     * the counts and strip, so each widget carries the SPM-D of the box it now shows, or null when
     * no box exists for its index.
     */
    override fun bindVM(model: MsgBoxHeaderModel?, position: Int, adapter: AdapterContext?) {
        updateMsgBox()
        updateLoopMsg()

        logisticsAftersale.run {
            TrackUtils.setTrackInfo(this, "top_message", getMsgBoxData(0)?.getSPMD(), "-")
        }
        notificationMsg.run {
            TrackUtils.setTrackInfo(this, "top_message", getMsgBoxData(1)?.getSPMD(), "-")
        }
        interactiveMsg.run {
            TrackUtils.setTrackInfo(this, "top_message", getMsgBoxData(2)?.getSPMD(), "-")
        }
        myAssets.run {
            TrackUtils.setTrackInfo(this, "top_message", getMsgBoxData(3)?.getSPMD(), "-")
        }
    }

    private fun updateMsgBox() {
        updateMsgBox(logisticsAftersale, 0)
        updateMsgBox(notificationMsg, 1)
        updateMsgBox(interactiveMsg, 2)
        updateMsgBox(myAssets, 3)
    }

    /**
     * A missing box passes two nulls, which showMsgHint treats as zero, so the badge is hidden.
     */
    private fun updateMsgBox(v: MsgBoxItemWidget, boxIndex: Int) {
        val msgBoxData = getMsgBoxData(boxIndex)
        v.showMsgHint(msgBoxData?.strongHintNum, msgBoxData?.weakHintNum)
    }

    /**
     * There are three states. With no stableMessageBoxes both strip views are hidden. With boxes
     * but no scrollMessages only loopEmpty shows. Otherwise only the switcher shows, fed with
     * scrollMessages.
     */
    private fun updateLoopMsg() {
        if (CollectionUtils.isEmpty(t?.stableMessageBoxes)) {
            loopMsg.visibility = View.GONE
            loopEmpty.visibility = View.GONE
        } else if (CollectionUtils.isEmpty(t?.scrollMessages)) {
            loopEmpty.visibility = View.VISIBLE
            loopMsg.visibility = View.GONE
        } else {
            loopEmpty.visibility = View.GONE
            loopMsg.visibility = View.VISIBLE
            loopMsg.setData(t?.scrollMessages, object : SwitcherViewFactory {
                override fun makeView(): View {
                    // context!! throws if the holder has no context when the switcher asks for a
                    // new item view.
                    return MsgBoxSwitcherItemWidget(context!!)
                }

                // Data that is not a MsgBoxLoopModel reaches bindData as null, and a view of
                // another type is skipped.
                override fun bindView(view: View?, data: Any?) {
                    val model = data as? MsgBoxLoopModel
                    (view as? MsgBoxSwitcherItemWidget)?.bindData(model)
                }
            })
        }
    }

    /**
     * Always reports exactly four items, one per box, whether or not the boxes exist. A given
     * exposureTrack is reused with its exContent replaced; otherwise a new one is created.
     */
    override fun bindExposureTrack(model: MsgBoxHeaderModel, position: Int, exposureTrack: ExposureTrack?): ExposureTrack? {
        val exposureList: MutableList<ExposureItem> = ArrayList()

        exposureList.add(buildExposureItem(1))
        exposureList.add(buildExposureItem(2))
        exposureList.add(buildExposureItem(3))
        exposureList.add(buildExposureItem(4))

        val exposureTrackObj = exposureTrack ?: ExposureTrack()

        exposureTrackObj.exContent = exposureList

        return exposureTrackObj
    }

    /**
     * boxIndex is 1-based here, unlike getMsgBoxData, so buildExposureItem(1) reads
     * stableMessageBoxes[0]. If that box is missing or its boxName is empty, the default name for
     * index 0 is used, so inputs 1 to 4 always yield a name.
     */
    private fun buildExposureItem(boxIndex: Int): ExposureItem {
        val size = t?.stableMessageBoxes?.size ?: 0
        val popBoxIndex = boxIndex - 1
        val boxName = if (popBoxIndex >= 0 && popBoxIndex < size) t?.stableMessageBoxes?.get(popBoxIndex)?.boxName else null
        return ExposureItem().apply {
            this.position = if (TextUtils.isEmpty(boxName)) getBoxNameWhenModelIsNull(popBoxIndex) else boxName
            actionType = "曝光"
            Zone = "顶部消息盒子"
        }
    }
}
