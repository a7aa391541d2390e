/*
 * Shows the shop or brand section of a goods detail page, choosing among three views based on the
 * goods' pop shop data. When DynamicUpdateFilter accepts the stored update key, resolveShopType
 * returns 1, 2 or 3. These route, in that order, to the flagship request, a direct pop shop bind,
 * or the brand request. The two request paths observe on the main thread and add their
 * subscriptions to one CompositeDisposable, which a lifecycle observer from onCreateView disposes
 * on destroy. Each path sets the divider's visibility from the view it just bound.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import android.annotation.SuppressLint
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
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.widget.GoodsDetailBrandFlagShipView424
import com.quanoto.goodsdetail.widget.GoodsDetailBrandView424
import com.quanoto.goodsdetail.widget.GoodsDetailPopShopView424
import com.quanoto.modules.track.UTTrackHelper
import com.taobao.android.ultron.common.model.IDMComponent
import app.goodsdetail.context.findGoodsDetailActivity
import app.goodsdetail.context.findLifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers

class DynamicBrandHolder(engine: ViewEngine) : AbsViewHolder(engine) {

    companion object

    private lateinit var mBrandView: GoodsDetailBrandView424
    private lateinit var mPopShopView: GoodsDetailPopShopView424
    private lateinit var mFlagShopView: GoodsDetailBrandFlagShipView424
    private lateinit var mDividerView: View
    /**
     * Subscriptions are only ever added, never removed between binds, and all are disposed
     * together on destroy. Under RxJava, anything added after that disposal is disposed at once.
     */
    private var disposable = CompositeDisposable()
    /**
     * Update key from the last bind accepted through DynamicUpdateFilter. It starts at 0.
     */
    private var lastUpdateId: Long = 0L
    @SuppressLint("CheckResult")
    override fun onBindData(component: IDMComponent) {
        val activity = mEngine.context.findGoodsDetailActivity()
        activity?.let { viewModel ->
            val dataViewModel: GoodsDataViewModel =
                viewModel.detailViewModel
            if (DynamicUpdateFilter.isUpdateNeeded(dataViewModel, lastUpdateId)) {
                // The key is stored before the goods detail is checked, so a null detail still
                // marks this update as handled.
                lastUpdateId = dataViewModel.updateInfo.unikey
                dataViewModel.goodsDetail?.apply {
                    // resolveShopType returns only 1, 2 or 3, so one branch always runs when the
                    // goods detail is present.
                    when (resolveShopType(this)) {
                        1 -> {
                            handleTypeFlag(this, dataViewModel)
                        }
                        2 -> {
                            bindPopShop(this)
                        }
                        3 -> {
                            handleTypeOther(this, dataViewModel)
                        }
                    }

                }

            }
        }
    }

    /**
     * Example: a popShop with showShopGoods true gives 1. A popShop with showShopGoods false or
     * null gives 2. No popShop gives 3.
     */
    fun resolveShopType(goodsDetail: GoodsDetail): Int {
        val popShop = goodsDetail.popShop
        return if (popShop?.showShopGoods == true) {
            //旗舰店
            1
        } else if (popShop != null) {
            2
        } else {
            //品牌馆
            3
        }
    }

    @SuppressLint("CheckResult")
    fun handleTypeFlag(it: GoodsDetail, vm: GoodsDataViewModel) {
        // A missing pop shop or origin shop id becomes 0. A zero shop id or zero goods id sends no
        // request and leaves the flagship view unchanged.
        val shopId = it.popShop?.originShopId ?: 0L
        if (it.goodsId != 0L && shopId != 0L) {
            vm.getFlagShopObservable(mEngine.context.findGoodsDetailActivity(), it.goodsId, shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    disposable.add(it)
                }
                .subscribe({
                    // vm.goodsDetail is read when the response arrives, not taken from the
                    // parameter passed in.
                    mFlagShopView.setData(vm.goodsDetail, it)
                    mDividerView.visibility = mFlagShopView.visibility
                }, {
                    // On error the flagship view still gets the goods detail, with null shop data,
                    // and sets its own visibility; the divider follows it.
                    mFlagShopView.setData(vm.goodsDetail, null)
                    mDividerView.visibility = mFlagShopView.visibility
                })
        }
    }

    @SuppressLint("CheckResult")
    fun handleTypeOther(it: GoodsDetail, vm: GoodsDataViewModel) {
        // A goods id of 0 sends no brand request and leaves the brand view and divider as they
        // were.
        if (it.goodsId == 0L) {
            return
        }
        vm.getBrandObservable(
            mEngine.context.findGoodsDetailActivity(), it.brandId, it.goodsId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable.add(it) }
            .subscribe({ brand ->
                mBrandView.setData(it, brand)
                mDividerView.visibility = mBrandView.visibility
            }, {
                // On error both the brand view and the divider are hidden.
                mBrandView.visibility = View.GONE
                mDividerView.visibility = View.GONE
            })

    }

    /**
     * Pop shop data is already in the goods detail, so this binds synchronously. It then reports
     * an exposure for the pop shop view with the shop's utScm, which is null when popShop is
     * missing.
     */
    fun bindPopShop(it: GoodsDetail) {
        mPopShopView.setData(it)
        mDividerView.visibility = mPopShopView.visibility
        UTTrackHelper.exposeSimple(
            mPopShopView,
            "shop",
            "shop",
            it.popShop?.utScm
        )
    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(mEngine.context).inflate(R.layout.dynamic_brand_holder, parent, false)
        mBrandView = view.findViewById(R.id.viewBrandShop)
        mPopShopView = view.findViewById(R.id.viewPopShop)
        mFlagShopView = view.findViewById(R.id.viewFlagShop)
        mDividerView = view.findViewById(R.id.dividerView)
        // Disposing the composite on destroy cancels any pending flagship or brand requests, so
        // their callbacks no longer touch the views.
        mEngine.context.findLifecycleOwner()?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onClear() {
                if (!disposable.isDisposed()) {
                    disposable.dispose()
                }

            }
        })
        return view
    }
}
