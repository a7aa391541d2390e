/*
 * Renders one video page inside a comment's banner. Each bind sizes the item from the image ratio,
 * removes a shared player and cover images left by an earlier bind, and inserts a fresh cover. On
 * click, a single player view owned by BuyerSaysListActivity is moved into this item, given the
 * video URL, muted and started; later clicks toggle pause and start. Player callbacks keep the
 * play button's visibility in step with playback, and the cover drops below the player once the
 * first frame shows. Exposure data is filled only for adapter position 0.
 */
package com.quanoto.modules.main.buyer.banner

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.facebook.drawee.drawable.ScalingUtils
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.buyer.BuyerSaysListActivity
import com.quanoto.modules.main.buyer.model.vm.BannerShowVideoView
import com.quanoto.modules.main.buyer.model.vm.BannerSizeCalculator
import com.quanoto.modules.main.dynamic.widget.customer.KImageView
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.res.AppResources
import com.bradelor.player.KLPlayerView
import com.bradelor.player.play.PlayerConfig
import com.bradelor.player.play.PlayerSource
import com.bradelor.player.play.PlayerStateListener
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = BannerShowVideoView::class)
class BuyerBannerVideoHolder(view: View) : BaseViewHolder<BannerShowVideoView>(view) {
    companion object {
        init {
            ReportUtil.addClassCallTime(-1448493008)
        }
    }

    /**
     * Supplies the item layout. That layout must contain banner_video_play_btn, because
     * addPlayerView and the player callbacks look it up by id and use it without a null check.
     */
    class LayoudId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(-1751770135)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return AppResources.LayoutRes.buyer_banner_video_view
        }
    }

    override fun bindVM(view: BannerShowVideoView, position: Int, adapter: AdapterContext?) {
        val layoutParams = itemView.layoutParams
        layoutParams.height = BannerSizeCalculator.getHeight(view.imgRatio)
        // detach the shared player if it was left here by a previous bind
        val sharedPlayer = (context as? BuyerSaysListActivity)?.klPlayerView
        // Identity check on the parent: the player is detached only if it sits in this item, since
        // a recycled item may now show a different video.
        if (sharedPlayer != null && sharedPlayer.parent === itemView) {
            (itemView as ViewGroup).removeView(sharedPlayer)
        }
        // drop cover images left over from a previous bind
        for (i in 0 until (itemView as ViewGroup).childCount) {
            if ((itemView as ViewGroup).getChildAt(i) is KImageView) {
                (itemView as ViewGroup).removeViews(i, 1)
            }
        }

        // Index 0 is drawn first, so the layout's own children, such as the play button, stay on
        // top of the cover.
        val coverImgView = getCoverImgView(view)
        (itemView as ViewGroup).addView(coverImgView, 0, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        itemView.setOnClickListener {
            ClickTracker.trackClick(it)
            val activity = context as? BuyerSaysListActivity
            val klPlayerView = activity?.klPlayerView
            if (klPlayerView != null) {
                // -1 means the player is in another item or detached, so it must be set up for
                // this video instead of toggled.
                if ((itemView as ViewGroup).indexOfChild(klPlayerView) != -1) {
                    if (klPlayerView.isPlaying) {
                        klPlayerView.pause()
                    } else {
                        klPlayerView.start()
                    }
                } else {
                    klPlayerView.setPlayerConfig(getPlayerConfigByUrl(view.videoInfo.originalUrl))
                    klPlayerView.setVolume(0f)
                    addPlayerView(coverImgView, klPlayerView)
                    klPlayerView.start()
                }
            }
        }
    }

    /**
     * A view can have only one parent, so the player is first removed from wherever it was;
     * otherwise addView throws.
     */
    private fun addPlayerView(coverImgView: KImageView, klPlayerView: KLPlayerView) {
        if (klPlayerView.parent != null) {
            (klPlayerView.parent as ViewGroup).removeView(klPlayerView)
        }
        (itemView as ViewGroup).addView(klPlayerView, 0, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        val imageView = itemView.findViewById<ImageView>(AppResources.IdRes.banner_video_play_btn)
        imageView.visibility = View.VISIBLE
        // Clearing first drops listeners added by whichever item held the player before, so only
        // this item's play button reacts.
        klPlayerView.clearOnPlayerStateListener()
        klPlayerView.addOnPlayerStateListener(object : PlayerStateListener {
            // The button is shown on stop and pause and hidden on start, so it shows while the
            // video is not running.
            override fun onStop(stopped: Boolean) {
                val imageView = itemView.findViewById<ImageView>(AppResources.IdRes.banner_video_play_btn)
                imageView.visibility = View.VISIBLE
            }

            // put the cover back at the bottom once the video is on screen
            override fun onPlayedFirstTime(width: Int, height: Int, time: Long) {
                (itemView as ViewGroup).removeView(coverImgView)
                (itemView as ViewGroup).addView(coverImgView, 0, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            }

            override fun onPause() {
                val imageView = itemView.findViewById<ImageView>(AppResources.IdRes.banner_video_play_btn)
                imageView.visibility = View.VISIBLE
            }

            override fun onStart() {
                val imageView = itemView.findViewById<ImageView>(AppResources.IdRes.banner_video_play_btn)
                imageView.visibility = View.GONE
            }

        })
    }

    /**
     * Returns null for a null or empty URL. Otherwise it reuses the player's current config and
     * only swaps in the new source, which keeps earlier settings. When there is no config yet, it
     * builds one that takes over the surface texture.
     */
    private fun getPlayerConfigByUrl(url: String?): PlayerConfig? {
        if (url.isNullOrEmpty()) {
            return null
        } else {
            val playerSource = PlayerSource(0, url)
            val activity = context as? BuyerSaysListActivity
            val klPlayerView = activity?.klPlayerView
            var klPlayerConfig: PlayerConfig? = klPlayerView?.playerConfig
            if (klPlayerConfig == null) {
                klPlayerConfig = PlayerConfig(playerSource)
                klPlayerConfig.setTakeOverSurfaceTexture(true)
            } else {
                klPlayerConfig.setKLPlayerSource(playerSource)
            }

            return klPlayerConfig
        }
    }

    /**
     * Builds a new center-cropped cover on each bind. It loads the video's cover URL at the item's
     * width and at the same ratio-derived height that bindVM sets.
     */
    private fun getCoverImgView(view: BannerShowVideoView): KImageView {
        val coverImgView = KImageView(context)
        coverImgView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        coverImgView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        val intoTarget = ImageRequestBuilder().setUrl(view.videoInfo.coverUrl).setImageView(coverImgView)
        ImageLoader.load(intoTarget, view.width, BannerSizeCalculator.getHeight(view.imgRatio))
        return coverImgView
    }

    //banner埋点
    override fun bindExposureTrack(view: BannerShowVideoView?, position: Int, exposureTrack: ExposureTrack?): ExposureTrack {
        // Reuses the caller's track or creates one. Only position 0 gets an action type and item;
        // other positions return it unchanged.
        val track = exposureTrack ?: ExposureTrack()
        if (view != null && position == 0) {
            track.actionType = "评论图首帧曝光"
            // One exposure item with the comment's scm info, its dot position and a fixed zone
            // label.
            track.exContent = listOf(ExposureItem().apply {
                scm = view.scmInfo
                this.position = view.dotPosition
                Zone = "买家说中的评论图"
            })
        }
        return track
    }
}
