/*
 * Renders the shop-dynamic block of the personal center as a horizontal, non-nested-scrolling
 * RecyclerView inside a single row. Each bind builds a list of at most eight feed models followed
 * by one ShopDynamicMoreModel. It hands that list to a MultiTypeAdapter that routes feed models to
 * ShopDynamicItemHolder and the trailing model to ShopDynamicMoreHolder. The block's title opens
 * moreUrl through Router, and the row reports one block-level exposure record.
 */
package com.quanoto.modules.personalcenter.holder.shopdynamic

import android.graphics.Rect
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper
import com.quanoto.core.center.router.Router
import com.quanoto.resources.AppResources
import app.util.DensityUtils
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.personalcenter.model.PersonalCenterModel
import com.quanoto.modules.personalcenter.model.ShopDynamicMoreModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.exposure.ExposureTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

@ItemBinding(model = PersonalCenterModel.ShopDynamicModel::class)
class ShopDynamicHolder(itemView: View) : BaseViewHolder<PersonalCenterModel.ShopDynamicModel>(itemView) {
    var dataRv: BaseSafetyRecyclerView? = null
    var mAdapter: MultiTypeAdapter? = null

    class LayoudId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return AppResources.layout.shop_dynamic_list_view
        }
    }

    /**
     * Adapter, layout manager and decoration are set up once per holder, so rebinding only swaps
     * the adapter data.
     */
    init {
        val builder = HolderTypeRegistry()
                .register(ShopDynamicItemHolder::class.java)
                .register(ShopDynamicMoreHolder::class.java)
        mAdapter = MultiTypeAdapter(builder)
        dataRv = itemView.findViewById(AppResources.id.shop_dynamic_data_rv)
        dataRv?.setAdapter(mAdapter)
        dataRv?.setLayoutManager(LinearLayoutManagerWrapper(context, LinearLayoutManager.HORIZONTAL))
        dataRv?.setNestedScrollingEnabled(false)
        // Outer edges get 10dp and inner edges 5dp, so neighbouring cards end up 10dp apart.
        // Example with 9 items: position 0 gets left 10 and right 5, position 8 gets left 5 and
        // right 10, and positions 1–7 get 5 on each side.
        dataRv?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                outRect.let {
                    when (position) {
                        0 -> {
                            it.left = DensityUtils.dpToPx(10)
                            it.right = DensityUtils.dpToPx(5)
                        }
                        (parent.adapter!!.itemCount - 1) -> {
                            it.left = DensityUtils.dpToPx(5)
                            it.right = DensityUtils.dpToPx(10)
                        }
                        else -> {
                            it.left = DensityUtils.dpToPx(5)
                            it.right = DensityUtils.dpToPx(5)
                        }
                    }
                }
            }
        })
    }

    override fun bindVM(newList: PersonalCenterModel.ShopDynamicModel?, position: Int, adapterContext: AdapterContext?) {
        val list = ArrayList<Any?>()
        newList?.run {
            if (feeds != null) {
                // Feeds beyond the first eight are dropped. With 12 feeds the adapter receives
                // feeds 0–7 plus the "more" item, 9 rows in all.
                if (feeds.size > 8) {
                    list.addAll(feeds.subList(0, 8))
                } else {
                    list.addAll(feeds)
                }
            }
        }
        // The "more" item is appended even when the model or its feeds are null, so the list
        // always has at least one row; its url may be null.
        list.add(ShopDynamicMoreModel(newList?.moreUrl))
        mAdapter?.setData(list)
        // Exposure tracking for the inner list is tied to the host's lifecycle only when the host
        // is a Fragment; other hosts skip it.
        if (dataRv != null && adapterContext != null && adapterContext.getHost() is Fragment) {
            val fragment = adapterContext.getHost() as Fragment
            ExposureTracker.bindLifecycle(fragment, dataRv!!)
        }

        // The listener is replaced on every bind, so it always refers to the latest model. An
        // empty or null moreUrl makes the tap do nothing beyond click tracking.
        itemView.findViewById<View>(AppResources.id.shop_dynamic_title_rl).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View) {
                ClickTracker.trackClick(v)
                if (!TextUtils.isEmpty(newList?.moreUrl)) {
                    Router.from(itemView.context).url(newList?.moreUrl).start()
                }
            }
        })
    }

    /**
     * The exposure record carries only the zone, with no per-item data. When the model is null,
     * only actionType is set and exContent is left as it was.
     */
    override fun bindExposureTrack(model: PersonalCenterModel.ShopDynamicModel?, track: ExposureTrack?): ExposureTrack? {
        track?.actionType = "店铺动态模块曝光"
        model?.let {
            val list = ArrayList<ExposureItem>()
            list.add(ExposureItem().apply {
                Zone = "店铺动态模块"
            })
            track?.exContent = list
        }
        return track;
    }

}
