/*
 * Shows a full-width status row in a grid list, switching between hidden, no-network and empty
 * states according to LoadingModel.status. bindData reuses or creates GridLayoutManager layout
 * params, sets the width to the screen width and the height for the state, then writes the params
 * back to the view.
 */
package com.quanoto.goodsdetail.holder

import androidx.recyclerview.widget.GridLayoutManager
import android.view.View
import android.view.ViewGroup
import com.quanoto.R
import com.quanoto.base.ui.EmptyView
import com.quanoto.goodsdetail.holder.model.LoadingModel
import com.quanoto.modules.net.LoadingView
import com.taobao.codetrack.sdk.util.ReportUtil
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import app.util.DensityUtils

@ItemBinding(model = LoadingModel::class, view = LoadingView::class)
class LoadingHolder(view: View) : BaseGDViewHolder<LoadingModel>(view) {
    companion object {
        init {
            ReportUtil.addClassCallTime(-460204580)
        }
    }

    override fun bindData(model: LoadingModel, position: Int, adapter: AdapterContext?) {
        (itemView as? LoadingView)?.let {
            // Existing params keep their height and only get the screen width; when the view has
            // none, new params start at screen width with WRAP_CONTENT height.
            val layoutParams = (if(it.layoutParams == null) null else it.layoutParams as GridLayoutManager.LayoutParams)?.apply {
                this.width = DensityUtils.getScreenWidth()
            } ?: GridLayoutManager.LayoutParams(DensityUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
            // Any other status leaves the height and content unchanged, so the row keeps whatever
            // the last bind set.
            when(model.status){
                LoadingModel.Status.GONE -> {
                    // Zero height together with GONE stops the row from taking up space in the
                    // grid.
                    layoutParams.height = 0
                    it.visibility = View.GONE
                }
                LoadingModel.Status.NO_NET_WORK -> {
                    layoutParams.height = model.minHeight
                    it.noNetworkShow()
                    // A refresh tap in the no-network state is passed to model.loadingListener.
                    it.setOnNetWrongRefreshListener(model.loadingListener)
                }
                LoadingModel.Status.EMPTY -> {
                    layoutParams.height = model.minHeight
                    val emptyView = EmptyView(context)
                    emptyView.setEmptyImage(R.drawable.asl)
                    emptyView.setEmptyText("没有推荐商品")
                    it.setEmptyView(emptyView)
                    it.emptyShow()
                }
                else -> {

                }
            }
            // Assigning the params again applies the width and height changes to the view.
            it.layoutParams = layoutParams
        }
    }

}
