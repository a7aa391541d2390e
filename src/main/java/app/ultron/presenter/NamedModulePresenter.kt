/*
 * A trade presenter that reports the module name it was constructed with, which never changes
 * afterwards.
 */
package app.ultron.presenter

import android.app.Activity
import app.trade.TradePresenter

class NamedModulePresenter(activity: Activity, moduleName: String) : TradePresenter(activity) {
    private val name = moduleName
    override fun getModuleName(): String {
        return name
    }
}
