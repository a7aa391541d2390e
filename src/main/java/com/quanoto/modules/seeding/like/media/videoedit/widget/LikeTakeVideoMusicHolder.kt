/*
 * Binds one LikeMusicModel into a music list cell showing a cover, a title and a selection marker.
 * The @ItemBinding annotation ties this holder to the model type, and the nested LayoudId supplies
 * the cell layout. The views are looked up once in init, and bindVM refreshes them each time the
 * adapter binds a model.
 */
package com.quanoto.modules.seeding.like.media.videoedit.widget

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.facebook.drawee.generic.RoundingParams
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.seeding.like.media.videoedit.model.LikeMusicModel
import app.image2.ImageLoaderManager
import app.util.DensityUtils

@ItemBinding(model = LikeMusicModel::class)
class LikeTakeVideoMusicHolder(view: View) : CommViewHolder<LikeMusicModel>(view) {
    private var musicCover: QuanotoImageView
    private var musicTitle: TextView
    private var selectedStatus: View

    init {
        musicCover = getView(R.id.like_video_edit_music_cover) as QuanotoImageView
        musicTitle = getView(R.id.like_video_edit_music_title) as TextView
        selectedStatus = getView(R.id.like_video_edit_music_status)
    }

    override fun bindVM(musicModel: LikeMusicModel?, position: Int, adapter: CommAdapterHost?) {
        if (musicModel == null) return
        // A selected cover is loaded at 80dp square and an unselected one at 85dp, so the selected
        // item gets a slightly smaller image.
        var w = if (musicModel.selected) DensityUtils.dpToPx(80f) else DensityUtils.dpToPx(85f)
        var h = if (musicModel.selected) DensityUtils.dpToPx(80f) else DensityUtils.dpToPx(85f)
        ImageLoaderManager.displayImageSized(ImageOptions2(musicCover, musicModel.musicImgUrl),
                w, h)
        // The rounding is rebuilt on every bind. Round-as-circle draws the cover as a circle with
        // a white border of width 1, so the corner radius of 5 has no visible effect.
        var roundingParams = RoundingParams.fromCornersRadius(5f)
        roundingParams.setBorder(Color.WHITE, 1f)
        roundingParams.setRoundAsCircle(true)
        musicCover.hierarchy.roundingParams = roundingParams
        selectedStatus.visibility = if (musicModel.selected) View.VISIBLE else View.GONE
        // A null name shows empty text, so a recycled cell never keeps the previous item's title.
        musicTitle.text = musicModel.musicName ?: ""
    }

    class LayoudId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.like_media_take_video_music_item
        }
    }
}
