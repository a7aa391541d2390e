/*
 * Binds one message-box entry of a message list to a MsgListWidget, and turns the widget's card,
 * swipe-shop, delete and mark-read callbacks into tracking events, page navigation and action
 * codes. bindVM stores the adapter and position that the callbacks later pass to sendAction, so a
 * recycled holder always reports the row it was last bound to. A card click is routed by boxType
 * to a common message page, customer service, a named route or a URL. Each navigation attaches a
 * SkipAction built by buildSkipAction, which also pushes the shop code into the next page's
 * tracking properties.
 */
package com.quanoto.modules.message.widget

import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.quanoto.aftersale.activity.AfterSaleStateActivity
import account.ServiceRegistry
import app.customer.CustomerServiceEntrance
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.core.center.router.Router
import com.quanoto.base.util.LogUtils
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.component.ComponentCallback
import com.quanoto.modules.customer.activity.CustomerLauncher
import com.quanoto.modules.message.manager.MessageListRequest
import com.quanoto.modules.message.activity.CommonMessageActivity
import com.quanoto.modules.message.model.AppMessageBoxView
import com.quanoto.modules.message.model.MessageBoxModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.ut.UTClickAction
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * 消息列表页item的holder
 */
@ItemBinding(model = AppMessageBoxView::class, view = MsgListWidget::class)
class MsgListHolder (msgContainer: View) : BaseViewHolder<AppMessageBoxView>(msgContainer) {

    /**
     * Set on every bindVM call and read only inside the widget callbacks, so they stay null and 0
     * until the first bind.
     */
    private var mAdapter: AdapterContext? = null
    private var mPosition: Int = 0
    
    /**
     * The safe cast means a container that is not a MsgListWidget gets no callbacks, and its
     * clicks do nothing here.
     */
    init {
        (msgContainer as? MsgListWidget)?.setActionCallback(object : MsgListWidget.ActionCallback {
            // Tracking runs first, then navigation, then the action code. A null model still gets
            // tracked and still sends ACTION_TO_DETAIL, even though no page opens.
            override fun onCardClick(itemModel: AppMessageBoxView?) {
                actionTrack("点击进入详情页")
                startMsgDetailPage(itemModel)
                sendAction(mAdapter, mPosition, ACTION_TO_DETAIL)
            }

            override fun onGoShopClick(itemModel: AppMessageBoxView?) {
                actionTrack("横滑进入店铺")
                startShopPage(itemModel)
                sendAction(mAdapter, mPosition, ACTION_TO_SHOP)
            }

            // Delete and mark-read only track and pass on their action code; this holder does not
            // change the model itself.
            override fun onDeleteClick() {
                actionTrack("横滑删除")
                sendAction(mAdapter, mPosition, ACTION_DELETE)
            }

            override fun onMarkAsReadClick() {
                actionTrack("横滑标记已读")
                sendAction(mAdapter, mPosition, ACTION_MARK_AS_READ)
            }


        })
    }

    /**
     * Maps the four Chinese action labels that the callbacks use to the UT "type" values. Any
     * other label gives null, so the "type" key is built with a null value.
     */
    private fun getActionForUTArgs(action: String): String? {
        return when {
            "点击进入详情页" == action -> {
                "msgDetailPage"
            }
            "横滑进入店铺" == action -> {
                "shopPage"
            }
            "横滑删除" == action -> {
                "delete"
            }
            "横滑标记已读" == action -> {
                "read"
            }
            else -> {
                null
            }
        }
    }

    /**
     * Sends two events per action, both built from values read from t. The ClickAction also
     * carries the label, zone, title and scm; the UTClickAction carries only the UT block, scm,
     * position and keys.
     */
    private fun actionTrack(action: String) {
        TrackDispatcher.dispatch(context, ClickAction().startBuild()
                .buildUTBlock("message_list")
                .buildUTScm(t?.utScm)
                .builderUTPosition(t?.SPMD)
                .buildUTKey("type", getActionForUTArgs(action))
                .buildUTKey("shopCode", t?.shopCode)
                .buildActionType(action)
                .buildZone("消息列表")
                .buildPosition(t?.msgTitle)
                .buildContent(t?.shopCode)
                .buildScm(t?.scmInfo)
                .commit())

        TrackDispatcher.dispatch(context, UTClickAction().startBuild()
                .buildUTBlock("message_list")
                .buildUTScm(t?.utScm)
                .builderUTPosition(t?.SPMD)
                .buildUTKey("type", getActionForUTArgs(action))
                .buildUTKey("shopCode", t?.shopCode)
                .buildContent(t?.shopCode)
                .commit())
    }

    private fun startShopPage(itemModel: AppMessageBoxView?) {
        // shopLinkUrl is passed to the router unchecked, so a null link is handed to Router as is.
        Router.from(context).url(itemModel?.shopLinkUrl).start()
    }

    /**
     * Unknown box types reach the else branch and open the same common message page as types 1, 3,
     * 4, 5, 6, 9 and 13.
     */
    private fun startMsgDetailPage(itemModel: AppMessageBoxView?) {
        itemModel ?: return
        when (itemModel.boxType) {
            1, 3, 4, 5, 6, 9, 13 -> {
                startCommonMsgActivity(itemModel)
            }
            // Types 2 and 15 go to customer service, which acts only when the model is a
            // MessageBoxModel.
            2, 15 -> {
                startCustomerActivity(itemModel)
            }
            7 -> {
                val router = Router.from(context)
                router.routeName("MsgCenter")
                        .putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(itemModel))
                        .start()
            }
            8 -> {
                val router = Router.from(context)
                router.to(AfterSaleStateActivity::class.java)
                        .putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(itemModel))
                        .start()
            }
            // When jumpUrl is null or empty, types 10 to 12 do nothing at all: no list request and
            // no navigation.
            10, 11, 12 -> {
                val url = itemModel.jumpUrl
                if (!TextUtils.isEmpty(url)) {

                    // Requests the list for this box type from offset 0L at the same time as the
                    // jump; navigation does not wait for the result.
                    getMessageList(itemModel.boxType)
                    val finalUrl = when (itemModel.boxType) {
                        // For "x?a=1" with content "hi", this gives "x?a=1&brandBannerDesc=hi". A URL
                        // without a query string gets "?" instead, and the content is encoded.
                        10 -> {
                            StringBuilder(url)
                                    .append(if (url?.contains("?") == true) "&" else "?")
                                    .append("brandBannerDesc=")
                                    .append(Uri.encode(itemModel.msgContent))
                                    .toString()
                        }
                        else -> {
                            url
                        }
                    }
                    val router = Router.from(context)
                    router.url(finalUrl)
                            .putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(itemModel))
                            .start()
                }
            }
            // Type 16 opens a page by name rather than by route name, activity class or URL.
            16 -> {
                Router.from(context).pageName("likeMessageCenter")
                        .putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(itemModel))
                        .start()
            }
            else -> {
                startCommonMsgActivity(itemModel)
            }
        }
    }

    private fun startCustomerActivity(itemModel: AppMessageBoxView) {
        // Any Throwable from service lookup, the SkipAction cast or the launch is logged and
        // swallowed, so the click fails silently instead of crashing.
        try {
            if (itemModel is MessageBoxModel) {
                val skipAction = buildSkipAction(itemModel)
                val customerService = ServiceRegistry.getService(CustomerServiceEntrance::class.java)
                // If the service supports the shop code, the launcher starts without a shop id;
                // otherwise the shop code is passed as the shop id. Both paths use from value 5.
                if (customerService.isSupported(itemModel.shopCode)) {
                    CustomerLauncher
                            .with(context)
                            .setFrom(5)
                            .setSkipAction((skipAction as? SkipAction)!!)
                            .launch()
                } else{
                    CustomerLauncher
                            .with(context)
                            .setShopId(itemModel.shopCode)
                            .setFrom(5)
                            .setSkipAction((skipAction as? SkipAction)!!)
                            .launch()
                }
            }
        } catch (t: Throwable) {
            LogUtils.logException(t)
        }

    }

    /**
     * Passes the whole model under "message_box" so the common message page can read the box from
     * its extras.
     */
    private fun startCommonMsgActivity(itemModel: AppMessageBoxView) {
        val router = Router.from(context)
        router.to(CommonMessageActivity::class.java)
                .putExtra("message_box", itemModel)
                .putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(itemModel))
                .start()
    }

    /**
     * Has a side effect: it updates the next page's tracking properties with the shop code. Each
     * call site therefore calls it just before start(), and calling it without navigating would
     * still change those properties.
     */
    private fun buildSkipAction(itemModel: MessageBoxModel): BaseAction {
        TrackUtils.updateNextPageProperties(CollectionUtils.toList("shopCode",(itemModel as? AppMessageBoxView)?.shopCode))
        return SkipAction()
                .startBuild()
                .buildUTBlock("message_list")
                .buildUTScm((itemModel as? AppMessageBoxView)?.utScm)
                .builderUTPosition((itemModel as? AppMessageBoxView)?.SPMD)
                .buildActionType("page")
                .buildZone("消息列表")
                .buildScm(itemModel.scmString)
                .buildContent((itemModel as? AppMessageBoxView)?.shopCode)
                .buildPosition(itemModel.msgTitle)
                .commit()

    }

    /**
     * The adapter parameter shadows the field, so this.mAdapter is needed to store it.
     */
    override fun bindVM(itemModel: AppMessageBoxView?, position: Int, mAdapter: AdapterContext?) {
        mPosition = position
        this.mAdapter = mAdapter
        
        // A null model hides the row instead of binding stale data into it.
        if (itemModel == null) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            (itemView as? MsgListWidget)?.setData(itemModel)
            val spmd = itemModel.SPMD
            // An SPMD of "-" is replaced by the 1-based row index: position 0 gives "1", position
            // 4 gives "5". Any other SPMD is used as is.
            val dataPosition = if ("-" == spmd) (position + 1).toString() else spmd
            TrackUtils.bindTrack(itemView, "message_list", dataPosition, itemModel.utScm, CollectionUtils.toList("shopCode", itemModel.shopCode))
        }
    }

    /**
     * Overwrites exContent of the given track with a single item for this row, or creates a new
     * track when none is given, so the result is never null. With a null model, every field of the
     * item is null.
     */
    override fun bindExposureTrack(itemModel: AppMessageBoxView?, position: Int, track: ExposureTrack?): ExposureTrack {
        val newTrack = ExposureItem()
        newTrack.actionType = "消息列表曝光"
        newTrack.Zone = "消息列表"
        newTrack.position = itemModel?.boxName
        newTrack.content = itemModel?.shopCode
        newTrack.scm = itemModel?.scmInfo
        return track?.apply {
            exContent = listOf(newTrack)
        }?: ExposureTrack().apply {
            exContent = listOf(newTrack)
        }
    }

    private fun getMessageList(msgBoxType: Int) {
        MessageListRequest.fetch(msgBoxType, 0L, object : ComponentCallback.DataCallback {
            override fun onSuccess(data: Any?) {

            }
            override fun onFail(code: Int, message: String?) {

            }
        })
    }

    /**
     * Has no effect unless itemView is a MsgListWidget.
     */
    fun showSeparateLine(isShow: Boolean) {
        (itemView as? MsgListWidget)?.showSeparateLine(isShow)
    }

    /**
     * The four action codes are distinct, so whatever receives sendAction can tell detail, delete,
     * mark-read and shop apart by value alone.
     */
    companion object {
        init {
            // Runs once, when the companion object is first initialised.
            ReportUtil.addClassCallTime(1996729823)
        }

        /**
         * 进入详情页
         */
        const val ACTION_TO_DETAIL = 0x100
        /**
         * 删除按钮
         */
        const val ACTION_DELETE = 0x200
        /**
         * 标记已读
         */
        const val ACTION_MARK_AS_READ = 0x300
        /**
         * 进入店铺页
         */
        const val ACTION_TO_SHOP = 0x400
    }

}
