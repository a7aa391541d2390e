/*
 * Base data manager for trade pages that starts with enabled set to true and turns
 * sendRespondRequest into a no-op unless a subclass overrides it.
 */
package app.trade

import com.alibaba.android.ultron.trade.event.base.TradeEvent
import com.alibaba.android.ultron.trade.presenter.BaseDataManager
import com.alibaba.android.ultron.trade.presenter.IPresenter
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.AbsRequestCallback

abstract class TradeDataManager  constructor(presenter: IPresenter) : BaseDataManager(presenter) {

    /**
     * Nothing in this class reads this flag.
     */
    var enabled: kotlin.Boolean
    init {
        enabled = true
    }

    override fun sendRespondRequest(component: IDMComponent?, event: TradeEvent?, flag: kotlin.Boolean, absRequestCallback: AbsRequestCallback?, request: Any?) {}

}
