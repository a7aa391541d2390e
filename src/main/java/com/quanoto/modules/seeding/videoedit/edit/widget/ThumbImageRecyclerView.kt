/*
 * Shows video frame thumbnails in a horizontal RecyclerView, with an optional cover-picking mode.
 * setImageModels copies the models and refreshes the list; the inner adapter binds each model's
 * bitmap if its reference still holds one, otherwise clears the image and asks the listener to
 * load the frame. In cover mode, touches map the finger's x to an item index and move the
 * coverImgSelect flag between models, redrawing the two affected items. Scroll-state changes and
 * scroll distances are forwarded to the listener from a scroll listener added in init.
 */
package com.quanoto.modules.seeding.videoedit.edit.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dimens.DimenConfig
import app.util.DensityUtils
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel

class ThumbImageRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var thumbImageListener: ThumbImageListener? = null
    private val mImageModels = mutableListOf<FrameImageModel>()
    /**
     * Read only in onBindViewHolder, so changing these flags takes effect on the next bind of the
     * first or last item.
     */
    private var mNoFirstFrameMargin = false
    private var mNoEndFrameMargin = false
    /**
     * Turns on cover picking, which touch handling, setImageModels and binding all check.
     */
    var mSelectCover = false
    private var mSelectCoverPosition = 0
    /**
     * Index whose flag was last set, kept so its flag can be cleared when the finger moves to a
     * new item.
     */
    private var mLastSelectCoverPosition = 0
    /**
     * Created before the init block at the bottom runs, since property initializers and init run
     * in declaration order.
     */
    private var mAdapter: ThumbAdapter? = ThumbAdapter()

    /**
     * Only left and right are filled: the first item's left edge, or 0 if it is not laid out, kept
     * at 0 or above, and the last item's right edge, or screen width, kept at screen width or
     * below.
     */
    fun getShowRect(): Rect {
        val rect = Rect()
        val leftChild: View? = layoutManager?.findViewByPosition(0)
        rect.left = leftChild?.left ?: 0
        rect.left = rect.left.coerceAtLeast(0)

        // For an empty list this asks for position -1, which finds no view, so the right edge
        // falls back to screen width.
        val rightChild: View? = layoutManager?.findViewByPosition(mImageModels.size - 1)
        rect.right = rightChild?.right ?: DensityUtils.getScreenWidth()
        rect.right = rect.right.coerceAtMost(DensityUtils.getScreenWidth())
        return rect
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (!mSelectCover) {
            return super.onTouchEvent(e)
        }
        when (e?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val x: Float = e.x
                val y: Float = e.y
                if (childCount > 0) {
                    val itemWidth: Int = getChildAt(0).width
                    if (itemWidth != 0) {
                        // The finger's x relative to this view divided by one item's width, for
                        // example x = 250 with 100 px items gives index 2; scroll offset and side
                        // margins are not subtracted.
                        mSelectCoverPosition = (x / itemWidth).toInt()
                        if (mSelectCoverPosition != mLastSelectCoverPosition) {
                            // getModelAt returns null for an index outside the list, so touches
                            // past the last item change no flags.
                            val selectCoverModel: FrameImageModel? = mAdapter?.getModelAt(mSelectCoverPosition)
                            selectCoverModel?.let {
                                it.coverImgSelect = true
                            }
                            val lastSelectModel: FrameImageModel? =
                                mAdapter?.getModelAt(mLastSelectCoverPosition)
                            lastSelectModel?.let {
                                it.coverImgSelect = false
                            }
                            mAdapter?.notifyItemChanged(mSelectCoverPosition)
                            mAdapter?.notifyItemChanged(mLastSelectCoverPosition)
                            mLastSelectCoverPosition = mSelectCoverPosition
                        }
                    }
                }
            }
            else -> {
                return super.onTouchEvent(e)
            }
        }

        // The event still goes to RecyclerView in cover mode, so the list can scroll while the
        // selection follows the finger.
        return super.onTouchEvent(e)
    }

    fun setImageModels(imageModels: List<FrameImageModel>) {
        mImageModels.clear()
        mImageModels.addAll(imageModels)
        // The list holds the same model objects, so setting the flag here also marks the copy in
        // mImageModels.
        if (mSelectCover && imageModels.isNotEmpty()) {
            imageModels[0].coverImgSelect = true
            mSelectCoverPosition = 0
            mLastSelectCoverPosition = 0
        }
        adapter?.notifyDataSetChanged()
        scrollToPosition(0)
    }

    fun updateImageModel(imageModel: FrameImageModel) {
        // Matches by equals; a model not in the list gives -1 and nothing is refreshed.
        val index: Int = mImageModels.indexOf(imageModel)
        if (index < 0 || index >= mImageModels.size) {
            return
        }
        adapter?.notifyItemChanged(index)
    }

    fun setNoEndFrameMargin(noEndFrameMargin: Boolean) {
        mNoEndFrameMargin = noEndFrameMargin
    }

    fun setNoFirstFrameMargin(noFirstFrameMargin: Boolean) {
        mNoFirstFrameMargin = noFirstFrameMargin
    }
    
    fun setThumbImageListener(listener: ThumbImageListener) {
    }

    interface ThumbImageListener {
        fun onSeekFrame(imageModel: FrameImageModel)

        fun onLoadFrame(imageModel: FrameImageModel)

        fun onScrollStart()

        fun onScrollEnd()

        fun onScrolled(scrollDistance: Int)
    }

    inner class ThumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: CoverImageView = itemView as CoverImageView
    }

    inner class ThumbAdapter : Adapter<ThumbViewHolder>() {
        /**
         * Cleared after the first frame is bound with a bitmap and never set again, so onSeekFrame
         * for frame 0 fires at most once per adapter.
         */
        var firstBindPending = true

        override fun getItemCount(): Int {
            return mImageModels.size
        }

        override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
            if (mImageModels.size > position && position >= 0) {
                if (holder.imageView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val lp: ViewGroup.MarginLayoutParams =
                        holder.imageView.layoutParams as ViewGroup.MarginLayoutParams
                    // The first item gets the left side margin and the last gets the right one; in
                    // a one-item list only the first branch runs, so its right margin is 0.
                    if (position == 0) {
                        lp.leftMargin = if (mNoFirstFrameMargin) 0
                            else DimenConfig.sideMargin
                        lp.rightMargin = 0
                    } else if (position == mImageModels.size - 1) {
                        lp.leftMargin = 0
                        lp.rightMargin = if (mNoEndFrameMargin) 0
                            else DimenConfig.sideMargin
                    } else {
                        lp.leftMargin = 0
                        lp.rightMargin = 0
                    }
                }
                val model: FrameImageModel = mImageModels[position]
                // The bitmap is read through a reference, so a model whose bitmap is gone falls to
                // the load path below.
                if ((model.bitmapReference != null) &&
                    (model.bitmapReference?.get() as Bitmap?) != null) {
                    holder.imageView.setImageBitmap(
                        model.bitmapReference?.get() as Bitmap?)
                    if (position == 0 && firstBindPending) {
                        firstBindPending = false
                        // 第一帧
                        thumbImageListener?.let { listener ->
                            listener.onSeekFrame(model)
                        }
                    }
                    // A successful bind resets the model's missCount.
                    model.missCount = 0
                    if (mSelectCover) {
                        holder.imageView.setStartCover(true)
                        // Applies the selected or plain cover style from the model's flag.
                        holder.imageView.setCommonCoverStyle(model.coverImgSelect == true)
                        holder.imageView.invalidate()
                    }
                } else {
                    // Clears the old bitmap from the recycled view so a stale frame is not shown
                    // while the new one loads.
                    clearBitmap(holder.imageView)
                    model.setFirstFrame(position == 0)
                    thumbImageListener?.let {
                        it.onLoadFrame(model)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            ThumbViewHolder {
            // Every item is the same fixed size, which is what the item-width division in
            // onTouchEvent relies on.
            val imageView = CoverImageView(context)
            imageView.layoutParams =
                ViewGroup.MarginLayoutParams(DimenConfig.itemWidth, DimenConfig.headerHeight)

            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return ThumbViewHolder(imageView)
        }

        fun getModelAt(position: Int): FrameImageModel? {
            if (position < 0 || position >= mImageModels.size) {
                return null
            }
            return mImageModels[position]
        }

        fun clearBitmap(view: ImageView) {
            view.setImageBitmap(null)
        }
    }

    init {
        adapter = mAdapter
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // Dragging reports a scroll start and idle reports the end; settling is not reported, so a
        // fling ends only when scrolling stops.
        super.addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    SCROLL_STATE_DRAGGING -> {
                        thumbImageListener?.let {
                            // 开始滚动
                            it.onScrollStart()
                        }
                    }
                    SCROLL_STATE_IDLE -> {
                        thumbImageListener?.let {
                            // 完全停止滚动之后
                            it.onScrollEnd()
                        }
                    }
                }
            }

            // Passes only the horizontal step dx, which is the only axis this list scrolls.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                thumbImageListener?.let {
                    // 滚动过程中
                    it.onScrolled(dx)
                }
            }
        })
    }
}
