/*
 * Base for fragments that load pages through a model. initArgs builds the model and the view
 * decorator from the arguments, registers this fragment as a model callback, and hands both to an
 * AutoReleasePool that receives start, stop and destroyView. The refresh layout and the no-network
 * reload all call the model, which reports back through onDataLoadSuccess or onDataLoadFail.
 * initData starts the first refresh once the views exist.
 */
package com.quanoto.modules.seeding.videomusic.basic

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.seeding.videomusic.data.DataCallback
import com.quanoto.modules.seeding.videomusic.decortor.LifeDecorator
import com.quanoto.modules.seeding.videomusic.decortor.RecyclerDecorator
import com.quanoto.modules.seeding.videomusic.model.VideoListModel
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.seeding.R
import com.bradelor.refresh.SmartRefreshLayout
import com.bradelor.refresh.api.RefreshLayout
import com.bradelor.refresh.listener.OnLoadMoreListener
import com.bradelor.refresh.listener.OnRefreshListener
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

/**
 * 简化调用{@link LoadingView}的操作
 */

open class KLVideoMusicFragmentLoader : KLVideoMusicFragmentBase(), View.OnClickListener, LoadingView.NetWrongRefreshListener
        , DataCallback, OnLoadMoreListener, OnRefreshListener {

    // Only made visible after a successful load; nothing in this class assigns it, so it stays
    // null unless a subclass sets it.
    protected var mContentView: View? = null

    // Null when the layout has no loader view; every use goes through ?. so refresh handling is
    // optional.
    private var mSrc: SmartRefreshLayout? = null

    protected lateinit var mViewDecorator: ViewDecorator

    protected lateinit var httpModel: VideoListModel

    // Both stay empty until initArgs reads them from the arguments; they are returned as the page
    // type and id for statistics.
    private var mStatisticType = ""
    private var mStatisticID = ""

    override fun getStatisticPageType(): String {
        return mStatisticType
    }

    override fun getStatisticPageID(): String {
        return mStatisticID
    }

    override fun onStop() {
        super.onStop()
        // Lifecycle events go to the pool, which holds the model and decorators registered in
        // initArgs.
        mAutoReleasePool.onStop()
    }

    override fun onStart() {
        super.onStart()
        mAutoReleasePool.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the callback here is also the signal initContent checks to rebuild the model
        // and decorator.
        httpModel.callbacks.remove(this)
        mAutoReleasePool.onDestroyView()
    }

    // Created with the instance, so it already exists when onCreate calls initArgs.
    protected val mAutoReleasePool = AutoReleasePool()

    fun addLifeDecorator(lifeDecorator: LifeDecorator) {
        mAutoReleasePool.addLifeDecorator(lifeDecorator)
    }

    override fun shouldFlowTrack(): Boolean {
        return false
    }

    override fun initArgs(args: Bundle) {
        super.initArgs(args)
        baseDotBuilder.track = false
        httpModel = RecyclerDecorator.DecoratorFactory.createHttpModel(args)
        // The contains check stops a repeated initArgs call from registering this fragment twice,
        // but each call still builds a new model and view decorator.
        if (!httpModel.callbacks.contains(this)) {
            httpModel.callbacks.add(this)
        }
        httpModel.bindTo(mAutoReleasePool)
        mAutoReleasePool.httpModel = httpModel
        mAutoReleasePool.addLifeDecorator(httpModel)
        mViewDecorator = RecyclerDecorator.DecoratorFactory.createViewDecorator(args)
        mViewDecorator.bindTo(mAutoReleasePool)
        mAutoReleasePool.viewDecorator = mViewDecorator
        mAutoReleasePool.addLifeDecorator(mViewDecorator)
        // Missing keys fall back to empty strings.
        mStatisticType = args.getString("str_statistic_type", "")
        mStatisticID = args.getString("str_statistic_id", "")
        baseDotBuilder.currentPage = mStatisticType
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mViewDecorator.onActivityResult(requestCode, resultCode, data)
    }

    override fun initContent(view: View) {
        super.initContent(view)
        val src = view.findViewById<SmartRefreshLayout>(R.id.loader)
        if (src != null) {
            src.setEnableLoadMore(true)
            src.setEnableRefresh(true)
            src.setOnRefreshListener(this)
            src.setOnLoadMoreListener(this)
        }
        mSrc = src
        mLoadingView = view.findViewById(R.id.loading_view)
        setNoNetworkLoadingListener(this)
        // A view built again without onCreate gets new parts: onDestroyView let the old ones go.
        if (!httpModel.callbacks.contains(this)) {
            initArgs(arguments ?: Bundle())
        }
        // Runs after the possible rebuild above, so the current view decorator receives the view.
        mViewDecorator.bindView(view)
    }

    override fun initData() {
        super.initData()
        // The first load uses the refresh path, the same one taken by pull-to-refresh and the
        // no-network reload.
        httpModel.onRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        httpModel.onLoadMore()
    }

    override fun onReloading() {
        httpModel.onRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        httpModel.onRefresh()
    }

    override fun onDataLoadSuccess(loadType: Int, pageResult: PageResult) {
        endLoading()
        // On success, both indicators are closed and load-more is disabled when hasMore is false.
        mSrc?.apply {
            finishLoadMore(true)
            finishRefresh()
            setNoMoreData(!pageResult.hasMore)
        }
        mContentView?.visibility = View.VISIBLE
    }

    override fun onDataLoadFail(loadType: Int) {
        // On failure, the no-network state is shown and both indicators are closed with a failed
        // result.
        showLoadingNoNetwork()
        mSrc?.finishLoadMore(false)
        mSrc?.finishRefresh(false)
    }

    override fun onTitleAction(action: Int) {
        when (action) {
            // Action 128 only finishes the activity. Every other action goes first to the view
            // decorator and then to the base fragment.
            128 -> activity?.finish()
            else -> {
                mViewDecorator.onTitleAction(action)
                super.onTitleAction(action)
            }
        }
    }

    @AutoDataInstrumented
    override fun onClick(v: View?) {
        // The click is tracked even for a null view, but only a non-null view reaches
        // handleClicked with its id and tag.
        ClickTracker.trackClick(v)
        v?.apply {
            handleClicked(v, id, tag)
        }
    }

    open fun handleClicked(v: View, id: Int, tag: Any?) {

    }

}
