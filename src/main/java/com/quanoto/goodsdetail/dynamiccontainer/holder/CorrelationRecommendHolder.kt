/*
 * Shows a grid of recommended goods for the current product in a dynamic container row. On bind it
 * gets the goods detail activity's view model and asks DynamicUpdateFilter whether the stored
 * update key calls for a reload. If it does, it requests recommendations for the goods id and
 * handles the result on the main thread. A single disposable field tracks the latest request, and
 * a lifecycle observer added in onCreateView disposes it on destroy. onCreateView must run before
 * onBindData, because both views are lateinit.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel
import com.quanoto.goodsdetail.widget.GoodsDetailRecommendGridView448
import com.taobao.android.ultron.common.model.IDMComponent
import app.goodsdetail.context.findGoodsDetailActivity
import app.goodsdetail.context.findLifecycleOwner
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class CorrelationRecommendHolder(engine: ViewEngine) : AbsViewHolder(engine) {

    companion object

    /**
     * Update key from the last bind that passed the filter. It starts at 0 and is handed back to
     * DynamicUpdateFilter on each bind.
     */
    var lastUpdateId: Long = 0L
    private lateinit var mDividerView: View
    private lateinit var mRecommendView: GoodsDetailRecommendGridView448
    /**
     * Subscription of the latest recommendation request, captured in doOnSubscribe. It stays null
     * until the first request.
     */
    private var disposable: Disposable?=null
    override fun onBindData(component: IDMComponent) {
        val activity = mEngine.context.findGoodsDetailActivity()
        activity?.let {viewModel ->
            val dataViewModel: GoodsDataViewModel = viewModel.detailViewModel
            if (DynamicUpdateFilter.isUpdateNeeded(dataViewModel, lastUpdateId)) {
                // The key is saved before the goods id check, so a bind that only hides the views
                // still counts as handled for this key.
                lastUpdateId = dataViewModel.updateInfo.unikey
                val goodsId = dataViewModel.goodsDetail.goodsId
                // A goods id of 0 hides the section and sends no request.
                if (goodsId == 0L) {
                    hideViews()
                    return
                }
                // Cancels the previous request so that its late response cannot overwrite the grid
                // for the new goods.
                disposable?.dispose()
                dataViewModel.getMiddleRecObservable(activity, goodsId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            disposable = it
                        }
                        .subscribe({ recommendGoods->
                            mRecommendView.setData(goodsId,recommendGoods)
                            // The divider copies whatever visibility setData left on the grid, so
                            // it shows only together with the grid.
                            mDividerView.visibility = mRecommendView.visibility
                        },{
                            // On error both views are hidden rather than left showing old items.
                            hideViews()
                        })

            }
        }
    }

    private fun hideViews(){
        mRecommendView.visibility = View.GONE
        mDividerView.visibility = View.GONE
    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(mEngine.context).inflate(R.layout.correlation_recommend_holder, parent, false)
        mRecommendView = view.findViewById(R.id.viewRecommend)
        mDividerView = view.findViewById(R.id.dividerView)
        // Both views start hidden until a response arrives.
        hideViews()
        mEngine.context.findLifecycleOwner()?.lifecycle?.addObserver(object : LifecycleObserver{
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onClear(){
                // Only the latest request needs disposing, since earlier ones were already
                // disposed in onBindData.
                disposable?.let {
                    if (!it.isDisposed()){
                        it.dispose()
                    }
                }
            }
        })
        return view
    }
}
