/*
 * A generic RecyclerView adapter whose view types are assigned lazily. getItemViewType asks the
 * provider for each position's holder class and layout, and registers new classes in two parallel
 * lists whose index is the view type. onCreateViewHolder uses that index to inflate the layout,
 * falling back to a ViewHolderLayout annotation, and builds the holder reflectively.
 * onBindViewHolder hands the holder its position and item.
 */
package com.quanoto.modules.brick.radapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quanoto.base.util.LogUtils

class RAdapter<T>(val dataList: List<T>, private val itemTypeProvider: ViewHolderProvider<T>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * view holder classes, indexed by view type
     */
    private val viewHolderClasses: MutableList<Class<out RViewHolder<T>>> = mutableListOf()
    /**
     * The layout id is recorded with each class at the same index; only the first layout seen for
     * a class is kept.
     */
    private val layoutResIds: MutableList<Int> = mutableListOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unchecked cast; every holder comes from onCreateViewHolder, so it is an RViewHolder.
        val viewHolder = holder as RViewHolder<T>
        // Bind errors are logged and swallowed, so a failing bindData does not propagate.
        try {
            viewHolder.index = position
            viewHolder.item = dataList[position]

            viewHolder.bindData()
        } catch (e: Throwable) {
            LogUtils.e("RAdapter", "bind view holder error", e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolderClass = viewHolderClasses[viewType]
        var layoutResId = layoutResIds[viewType]

        // No layout given: look for the layout annotation on the holder class and its superclasses
        if (layoutResId <= 0) {
            layoutResId = 0
            var findViewHolderSuperclass: Class<*>? = viewHolderClass
            // Walks up from the holder class and stops at RViewHolder itself; if no annotation is
            // found, layoutResId stays 0.
            while(findViewHolderSuperclass != RViewHolder::class.java) {
                val annotation = findViewHolderSuperclass!!.getAnnotation(ViewHolderLayout::class.java)
                if (annotation != null) {
                    layoutResId = annotation.value
                    break
                } else {
                    findViewHolderSuperclass = findViewHolderSuperclass!!.superclass
                }
            }
        }

        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        // Each holder class needs a public constructor taking a single View, or getConstructor
        // throws.
        val viewHolderInstance = viewHolderClass.getConstructor(View::class.java).newInstance(view)
        viewHolderInstance.adapter = this

        return viewHolderInstance
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        val viewHolderClass = itemTypeProvider.getViewHolderClass(position)
        val layoutResId = itemTypeProvider.getLayoutId(position)

        if (!viewHolderClasses.contains(viewHolderClass)) {
            viewHolderClasses.add(viewHolderClass)
            layoutResIds.add(layoutResId)
        }

        // E.g. holders A, B, A by position give types 0, 1, 0.
        return viewHolderClasses.indexOf(viewHolderClass)
    }

    companion object
}
