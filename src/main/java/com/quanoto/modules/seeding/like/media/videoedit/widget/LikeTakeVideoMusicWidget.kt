/*
 * A horizontal music picker row. On inflation it sets up the RecyclerView with edge spacing, a
 * horizontal layout manager and a BrickAdapter whose registry maps LikeMusicModel items to
 * LikeTakeVideoMusicHolder. Its item listener ignores all actions. Callers pass a
 * LikeVideoEditMusicModel to setData, which stores it and pushes its musicList into the adapter.
 */
package com.quanoto.modules.seeding.like.media.videoedit.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.adapter.comm.ViewActionListener
import com.quanoto.modules.seeding.like.media.videoedit.model.LikeVideoEditMusicModel
import app.util.DensityUtils
import app.util2.ListUtils

class LikeTakeVideoMusicWidget @JvmOverloads constructor(
        context: Context, attr: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attr, defStyle) {
    private lateinit var musicAdapter: BrickAdapter
    /**
     * Stays null until setData is called, and updateView reads it.
     */
    private var editMusicModel: LikeVideoEditMusicModel? = null

    init {
        View.inflate(context, R.layout.like_media_take_video_edit_music_layout, this)
        var spacingDecoration = MusicItemSpacingDecoration()
        var recyclerView = findViewById<BaseSafetyRecyclerView>(R.id.like_media_take_video_music_recycler_view)
        recyclerView.addItemDecoration(spacingDecoration)
        var layoutManager = LinearLayoutManagerWrapper(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        var registry = DefaultViewHolderRegistry()
                .register(LikeTakeVideoMusicHolder::class.java)
        musicAdapter = BrickAdapter(null, registry)
        recyclerView.adapter = musicAdapter
        musicAdapter.itemListener = EmptyMusicActionListener()
    }

    class MusicItemSpacingDecoration : RecyclerView.ItemDecoration() {
        val spacing: Int = DensityUtils.dpToPx(5f)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                     state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position: Int = parent.getChildAdapterPosition(view)
            // With no adapter or no items, no offsets are added. With 3 items, positions 0 and 1
            // get a 5dp left gap and position 2 gets 5dp on both sides, so the row is evenly
            // spaced and padded at both ends. A detached view reports position -1 and falls into
            // the first branch.
            if (parent.adapter?.itemCount ?: 0 <= 0) return
            val columnSize: Int = parent.adapter?.itemCount ?: 0
            when {
                position <= 0 -> outRect.left = spacing
                position >= columnSize - 1 -> {
                    outRect.right = spacing
                    outRect.left = spacing
                }
                else -> outRect.left = spacing
            }
        }
    }

    /**
     * Both callbacks are empty, so taps and binds cause no change to the selection or the list
     * here.
     */
    class EmptyMusicActionListener : ViewActionListener {

        override fun onAfterAction(holder: CommViewHolder<*>?, position: Int, type: Int) {

        }

        override fun onBindAction(holder: CommViewHolder<*>?, position: Int) {

        }
    }

    private fun updateView() {
        // If the model is null or its list counts as empty, the adapter keeps its previous items,
        // so setData(null) does not clear the row.
        if (editMusicModel != null && !ListUtils.isEmptyCollection(editMusicModel?.musicList)) {
            musicAdapter.items = editMusicModel?.musicList
        }
    }

    /**
     * This stores the model and then calls updateView. The shown list changes only when updateView runs.
     */
    fun setData(editMusicModel: LikeVideoEditMusicModel?) {
        this.editMusicModel = editMusicModel
        updateView()

    }

}
