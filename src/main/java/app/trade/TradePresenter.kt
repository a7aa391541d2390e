/*
 * Sets up a trade page's presenter: init stores the data and view managers, creates the theme
 * manager and a TradeEventHandlerImpl, then registers custom view builders, a parser, event
 * subscribers, a bridge and an event handler. The assignments must come first, because every
 * register step that follows dereferences mViewManager or mTradeEventHandler. Subclasses that
 * override the register methods here should call super so the base registrations are kept. A
 * stored preference can switch on watermarking.
 */
package app.trade

import android.app.Activity
import app.pelrito.widget.FlowLayout2
import app.pelrito.widget.TradeEventHandlerImpl
import app.solvilio.ImageWidgetNode
import app.solvilio.RichTextWidget
import app.recommend3.RecFeedViewHolder
import app.recommend3.RecommendTitleViewHolder
import app.ultron.handler.UltronEventHandler2
import app.util.PreferenceUtils
import com.alibaba.android.ultron.trade.presenter.BaseDataManager
import com.alibaba.android.ultron.trade.presenter.BasePresenter
import com.alibaba.android.ultron.trade.presenter.BaseViewManager
import com.alibaba.android.ultron.trade.theme.ThemeManager
import com.alibaba.android.ultron.vfw.util.DXViewUtils
import com.quanoto.modules.ultron.widget.CountDownTextWidgetNode
import branenia.SwitchValueParser
import ultron.subscriber.CopyTextSubscriber
import ultron.subscriber.RequestSubscriber
import ultron.subscriber.ToastEventSubscriber
import ultron.subscriber.TrackEventSubscriber
import ultron.subscriber.TrackSubscriber

abstract class TradePresenter (activity: Activity) : BasePresenter(activity) {

    override fun init(mDataManager: BaseDataManager?, mViewManager: BaseViewManager?) {
        this.mDataManager = mDataManager
        this.mViewManager = mViewManager
        mThemeManager = ThemeManager(mContext)
        mTradeEventHandler = TradeEventHandlerImpl(this)
        // The cast holds because the field was assigned a TradeEventHandlerImpl on the line
        // before.
        this.mViewManager.registerDynamicEventListener(this.mTradeEventHandler as TradeEventHandlerImpl)
        registerPelriToView()
        registerPelriToParser()
        initEventSubscriber()
        registerBridge()
        registerEventSubscribers()
        registerPelriToEventHandler()
        // The preference defaults to false. DXViewUtils.sUseWatermark is static and is never reset
        // here, so once one presenter sets it, it stays on for the rest of the process.
        if(PreferenceUtils.getBoolean("ultron_water_mark", false)){
            DXViewUtils.sUseWatermark = true
            setMarkType(1001)
        }
    }


    /**
     * Calls super first, then adds SwitchValueParser under a fixed long key.
     */
    override fun registerPelriToParser() {
        super.registerPelriToParser()
        mViewManager.v3RegisterPelriToParser(
            4108538589035825745L,
            SwitchValueParser()
        )
    }

    /**
     * After the base registrations, five widget builders are added under fixed long keys, two of
     * them both mapping to ImageWidgetNode.Builder, plus two view holder creators under string
     * names.
     */
    override fun registerPelriToView() {
        super.registerPelriToView()
        mViewManager.v3RegisterPelriToView(
            -8774724620952834016L,
            ImageWidgetNode.Builder()
        )
        mViewManager.v3RegisterPelriToView(
            7700670404894374791L,
            ImageWidgetNode.Builder()
        )

        mViewManager.v3RegisterPelriToView(
            -3328487493790548807L,
            FlowLayout2.DynamicViewFactory()
        )

        mViewManager.v3RegisterPelriToView(
            -4087076513614573973L,
            RichTextWidget.RichTextWidgetBuilder()
        )

        mViewManager.v3RegisterPelriToView(
            7899779881808219019L,
            CountDownTextWidgetNode.Builder()
        )

        registerViewHolderCreator("ultronRecommendTitle", RecommendTitleViewHolder.CREATOR)
        registerViewHolderCreator("ultronDxRecommendItem", RecFeedViewHolder.CREATOR)
    }

    /**
     * Called from init; calling it again registers another UltronEventHandler2 under the same key.
     */
    fun registerPelriToEventHandler() {
        mViewManager.getViewEngine().getPelriToEngineManager().registerEventHandler(
            4739194660964456518L,
            UltronEventHandler2()
        )
    }

    /**
     * Each subscriber is added to mTradeEventHandler under an event type string.
     */
    fun registerEventSubscribers() {
        mTradeEventHandler.addSubscriber("klCopy", CopyTextSubscriber())
        mTradeEventHandler.addSubscriber("klTrack", TrackEventSubscriber())
        mTradeEventHandler.addSubscriber("klRequest", RequestSubscriber())
        mTradeEventHandler.addSubscriber("klToast", ToastEventSubscriber())
        mTradeEventHandler.addSubscriber("klJump", TrackSubscriber())
    }
}
