/*
 * Builds item view holders for the video-music list. An optional factory gets the first chance,
 * and the inherited base adapter builds the holder when no factory is set or the factory returns
 * null.
 */
package com.quanoto.modules.seeding.videomusic.basic

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.quanoto.modules.brick.adapter.BaseItem
import com.quanoto.modules.brick.adapter.BaseRvAdapter
import com.quanoto.modules.brick.adapter.BaseViewHolder

/**
 * 列表适配器，优先由 {@link ViewHolderFactory} 创建 ViewHolder，
 * 未设置或返回空时交给 {@link BaseRvAdapter} 处理
 */
class KLVideoMusicBaseAdapter(context: Context, list: List<BaseItem>) : BaseRvAdapter(context, list) {

    var holderFactory: ViewHolderFactory? = null

    /**
     * Both creation entry points are final and end in createItemHolder, so a subclass cannot skip
     * the factory-first order.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    final override fun createItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return holderFactory?.createItemHolder(parent, viewType) ?: super.createItemHolder(parent, viewType)
    }

}
