/*
 * A view manager that binds the given top, middle and bottom views, then sets a
 * RecyclerViewAdapter over its view engine. ComponentPresenter passes only a RecyclerView as the
 * middle view.
 */
package app.ultron.presenter

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.trade.TradePresenter
import app.trade.TradeViewManager
import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter

class RecyclerTreeView(presenter: TradePresenter) : TradeViewManager(presenter) {
    override fun initView(topView: LinearLayout?, middleView: RecyclerView, bottomView: LinearLayout?) {
        bindViewTree(topView, middleView, bottomView)
        setAdapter(RecyclerViewAdapter(mViewEngine))
    }
}
