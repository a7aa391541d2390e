package com.quanoto.modules.brick.radapter

/**
 * Tells [RAdapter] the row layout and the holder class of each position. A layout of 0 or less
 * leaves the layout to the holder class's [ViewHolderLayout].
 */
interface ViewHolderProvider<T> {
    fun getLayoutId(position: Int): Int

    fun getViewHolderClass(position: Int): Class<out RViewHolder<T>>
}
