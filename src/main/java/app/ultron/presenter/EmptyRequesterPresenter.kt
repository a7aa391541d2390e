/*
 * A trade data manager whose requester setup is overridden to do nothing.
 */
package app.ultron.presenter

import app.trade.TradeDataManager
import app.trade.TradePresenter

class EmptyRequesterPresenter(presenter: TradePresenter) : TradeDataManager(presenter) {
    override fun initRequester() {
        // 空实现
    }

}
