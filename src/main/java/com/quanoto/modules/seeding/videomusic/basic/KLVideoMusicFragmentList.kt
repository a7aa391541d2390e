/*
 * Turns the loader fragment into a paged list. initContent sets up the RecyclerView, an adapter
 * over an empty item list, and decorators created from the arguments. Each successful load then
 * feeds the page into the adapter and shows the empty view when no items remain. The list
 * decorator is registered with the release pool so it follows the fragment's lifecycle.
 */
package com.quanoto.modules.seeding.videomusic.basic

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.quanoto.modules.brick.adapter.BaseItem
import com.quanoto.modules.seeding.videomusic.decortor.RecyclerDecorator
import com.quanoto.seeding.R

/**
 * 列表页面通用的解决方案
 */

open class KLVideoMusicFragmentList : KLVideoMusicFragmentLoader() {

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mAdapter: KLVideoMusicBaseAdapter

    override fun getLayoutID(): Int {
        return R.layout.seeding_video_music_list
    }

    override fun initContent(view: View) {
        super.initContent(view)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        // All list setup runs only when arguments are present, because both decorators are created
        // from them.
        arguments?.apply {
            RecyclerDecorator.DecoratorFactory.createRecyclerDecorator(this)
                    .attachTo(mRecyclerView)
            val context = context!!
            var items = ArrayList<BaseItem>()
            mAdapter = KLVideoMusicBaseAdapter(context, items)
            mRecyclerView.adapter = mAdapter
            val listDecorator = RecyclerDecorator.DecoratorFactory.createListDecorator(this)
            listDecorator.bindTo(context, mAdapter)
            listDecorator.bindTo(mAutoReleasePool)
            mAutoReleasePool.listDecorator = listDecorator
            mAutoReleasePool.addLifeDecorator(listDecorator)
        }
    }

    override fun onDataLoadSuccess(loadType: Int, pageResult: PageResult) {
        super.onDataLoadSuccess(loadType, pageResult)
        // isFirst is handed to setItems and also scrolls back to the top, so a refreshed first
        // page starts at its first item.
        mAdapter.setItems(pageResult.items, pageResult.isFirst)
        mAdapter.notifyDataSetChanged()
        if (pageResult.isFirst) {
            mRecyclerView.scrollToPosition(0)
        }
        // Checked after every successful load, so a first page with no items switches the loading
        // view to the decorator's empty view.
        if (mAdapter.itemCount == 0) {
            val emptyView = mViewDecorator.emptyView()
            mLoadingView.setEmptyView(emptyView)
            mLoadingView.emptyShow()
        }
    }
}
