/*
 * Shows a grid of stickers and lets the user pick one, downloading any sticker not yet on disk
 * before it can be chosen. setStickerData installs a five-column grid and an adapter over the
 * list. Each bound cell loads its icon, shows a download indicator when the sticker is missing,
 * and shows a selection mark when the sticker equals the shared currentStickerItem. Tapping a
 * downloaded sticker selects it and reports it to stickerItemClickListener, or clears the
 * selection if it was already selected. Tapping a missing one starts a download, and when that
 * download succeeds the tap is re-run only if that cell was the latest one tapped.
 */
package com.quanoto.modules.seeding.videoedit.senseme.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import com.quanoto.base.util.LogUtils
import app.util.DensityUtils
import app.util.ToastUtils
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.net.ApkDownloader
import com.quanoto.modules.seeding.videoedit.VideoEditLogger
import com.quanoto.modules.seeding.videoedit.senseme.effect.SenseMeStickerItem
import com.quanoto.modules.seeding.videoedit.senseme.filter.SenseEffectHelper
import com.quanoto.seeding.R

class StickerSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives each selection with its 1-based grid position, and receives an empty
     * SenseMeStickerItem when the selection is cleared.
     */
    var stickerItemClickListener: OpenFormTracker? = null
    var currentPage = 0

    /**
     * Grid positions in tap order, across all taps on this view; used to decide which finished
     * download gets auto-selected.
     */
    var clickSequence: MutableList<Int> = ArrayList()
    var stickerItems: List<SenseMeStickerItem> = ArrayList()

    init {
        View.inflate(context, R.layout.view_video_record_sticker_page, this)
    }

    /**
     * Must be called before the grid shows anything; each call replaces the layout manager and
     * builds a new adapter that reads the given list.
     */
    fun setStickerData(stickerItems: List<SenseMeStickerItem>) {
        this.stickerItems = stickerItems

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(context, ROW)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = StickerItemAdapter(this.stickerItems)
    }

    inner class StickerItemAdapter internal constructor(private val pageStickerItems: List<SenseMeStickerItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            // Inflated without a parent, so the root has no layout params until onBindViewHolder
            // sets them.
            val stickerItemView = LayoutInflater.from(context).inflate(R.layout.view_video_record_sticker_item, null)
            return StickerItemHolder(stickerItemView)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            val stickerHolder = viewHolder as StickerItemHolder
            if (pageStickerItems.size > i) {
                // Forces each cell to an ITEM_SIZE square; for example, a 1080 px wide screen
                // where 15 dp is 45 px gives (1080 - 45) / 5 = 207 px.
                if (stickerHolder.itemView.layoutParams == null) {
                    stickerHolder.itemView.layoutParams = GridLayoutManager.LayoutParams(ITEM_SIZE, ITEM_SIZE)
                } else {
                    stickerHolder.itemView.layoutParams.width = ITEM_SIZE
                    stickerHolder.itemView.layoutParams.height = ITEM_SIZE
                }

                val stickerUrl = pageStickerItems[i].iconUrl
                ImageLoader.load(ImageRequestBuilder(stickerHolder.stickerImageView, stickerUrl)
                        .cornerRadius(RADIUS).placeholderRes(R.drawable.bg_transparent).errorRes(R.drawable.bg_transparent), IMAGE_SIZE, IMAGE_SIZE)

                // Missing stickers show the indicator unselected; its selected state is used only
                // while a download runs.
                if (SenseEffectHelper.isDownloaded(pageStickerItems[i])) {
                    stickerHolder.downloadStatus.visibility = View.GONE
                } else {
                    stickerHolder.downloadStatus.visibility = View.VISIBLE
                    stickerHolder.downloadStatus.isSelected = false
                }

                val item = pageStickerItems[i]
                // Compared against the companion's currentStickerItem, which every
                // StickerSelectView shares.
                if (item == StickerSelectView.currentStickerItem) {
                    stickerHolder.selectSign.visibility = View.VISIBLE
                } else {
                    stickerHolder.selectSign.visibility = View.GONE
                }
                stickerHolder.itemView.setOnClickListener(object : View.OnClickListener { override fun onClick(it: View) {
                    if (SenseEffectHelper.isDownloaded(pageStickerItems[i])) {
                        clickSequence.add(i)
                        // A new choice is stored and reported, then every cell is rebound so only
                        // the new item shows the mark; tapping the current choice clears it
                        // instead.
                        if (currentStickerItem != pageStickerItems[i]) {
                            currentStickerItem = pageStickerItems[i]
                            stickerItemClickListener?.onItemClick(pageStickerItems[i], i + 1)
                            notifyDataSetChanged()
                        } else {
                            clearSticker(it, i + 1)
                        }
                    } else {
                        // Disables the cell and spins the indicator until the download listener
                        // restores both.
                        stickerHolder.itemView.isEnabled = false
                        stickerHolder.downloadStatus.isSelected = true
                        val loadAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
                        stickerHolder.downloadStatus.startAnimation(loadAnimation)
                        // clickSequence is only appended to. Its last entry is the most recently
                        // tapped sticker.
                        clickSequence.add(i)
                        // 开始下载
                        val sticker = pageStickerItems[i]

                        val downloadListener = object : ApkDownloader.DownloadListener2 {
                            override fun onDownloadFailed(url: String?, errorCode: Int, errorMsg: String?) {
                                stickerHolder.downloadStatus.isSelected = false
                                ToastUtils.show("道具下载失败，请重试")
                                stickerHolder.itemView.isEnabled = true
                                stickerHolder.downloadStatus.clearAnimation()
                            }

                            override fun onDownloadSuccess(url: String?, path: String?) {
                                // The holder may have been recycled to another position in the
                                // meantime, so the indicator is hidden only if the holder still
                                // shows item i.
                                if (stickerHolder.adapterPosition == i) {
                                    stickerHolder.downloadStatus.visibility = View.GONE
                                }
                                if (i in 0 until pageStickerItems.size) {
                                    // 下载完成后，仅自动选中最后一次点击的贴纸
                                    if (SenseEffectHelper.isDownloaded(pageStickerItems[i]) && i == clickSequence.last()) {
                                        onClick(it)
                                    }
                                }
                                stickerHolder.itemView.isEnabled = true
                                stickerHolder.downloadStatus.clearAnimation()
                            }

                            override fun onProgress(current: Long, total: Long) {

                            }
                        }
                        // Built-in stickers start no download when they have no zip URL or are
                        // already downloaded.
                        if (sticker.isBuiltIn && (TextUtils.isEmpty(sticker.zipUrl) || SenseEffectHelper.isDownloaded(sticker))) {
                            return
                        }
                        // Saves into the path SenseEffectHelper gives for this sticker; the
                        // listener above handles success or failure.
                        ApkDownloader(sticker.zipUrl, "senseme",
                                SenseEffectHelper.getSavePath(sticker), 0L).apply {
                            setDownloadListener(downloadListener)
                            start()
                        }
                        LogUtils.d(VideoEditLogger.getTag(), "download sticker: " + sticker.zipUrl)
                    }
                }})
            }
        }

        override fun getItemCount() = pageStickerItems.size
    }

    /**
     * Looks up the icon, selection mark and download indicator once for each inflated cell.
     */
    inner class StickerItemHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stickerImageView: QuanotoImageView
        val selectSign: ImageView

        val downloadStatus: ImageView

        init {
            stickerImageView = itemView.findViewById(R.id.sticker_image_view)
            selectSign = itemView.findViewById(R.id.sticker_select_sign)
            downloadStatus = itemView.findViewById(R.id.download_status)
        }
    }

    /**
     * Drops the shared selection, reports an empty item with the given position, and rebinds the
     * grid to hide the mark.
     */
    fun clearSticker(view: View?, position: Int) {
        currentStickerItem = null
        stickerItemClickListener?.onItemClick(SenseMeStickerItem(), position)
        findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
    }

    companion object {
        const val ROW = 5
        val RADIUS = DensityUtils.dpToPx(4).toFloat()
        /**
         * Cell edge length: screen width minus 15 dp, split evenly across the ROW columns.
         */
        val ITEM_SIZE = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15)) / ROW
        val IMAGE_SIZE = DensityUtils.dpToPx(45)

        /**
         * Held in the companion, so the selection outlives any one view and is the same for all of
         * them.
         */
        var currentStickerItem: SenseMeStickerItem? = null
    }
}
