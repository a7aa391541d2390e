/*
 * Binds one buyer comment row: avatar, nickname and view count from the comment, then a
 * horizontally paged banner built from it. The banner has the video page first and one page per
 * image after it. Each bind gives the banner a fresh multi-type adapter for the two banner models,
 * and the new banner replaces any banner left at child index 1 by an earlier bind. The page
 * listener records the video page's container when that page is selected, and pauses the
 * activity's shared player when an image page is selected while the video plays. Exposure tracking
 * is registered after the banner is added.
 */
package com.quanoto.modules.main.buyer.holder

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.buyer.BuyerSaysListActivity
import com.quanoto.modules.main.buyer.banner.BuyerBannerImgHolder
import com.quanoto.modules.main.buyer.banner.BuyerBannerVideoHolder
import com.quanoto.modules.main.buyer.model.item.CommentVideoInfo
import com.quanoto.modules.main.buyer.model.vm.BannerShowImgView
import com.quanoto.modules.main.buyer.model.vm.BannerShowVideoView
import com.quanoto.modules.main.buyer.model.vm.BannerShowView
import com.quanoto.modules.main.buyer.model.vm.BuyerShowCommentView
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.res.AppResources
import com.bradelor.banner.KLBanner
import com.bradelor.banner.KLViewPager
import com.bradelor.player.KLPlayerView
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = BuyerShowCommentView::class)
class BuyerCommentHolder(view: View) : BaseViewHolder<BuyerShowCommentView>(view) {
    /**
     * The page listener sets this to the video page's item view when that page is selected, and
     * back to null when an image page is selected.
     */
    var viewHolderContainer: ViewGroup? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(1268010464)
        }
    }

    class LayoudId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(-491260871)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return AppResources.LayoutRes.buyer_comment_item_view
        }
    }

    override fun bindVM(view: BuyerShowCommentView, position: Int, adapter: AdapterContext?) {
        val commentBuyerShowVo = view.commentBuyerShowVo

        val goodsAvatar = itemView.findViewById<QuanotoImageView>(AppResources.IdRes.buyer_goods_avatar_iv)
        // Circular avatar, decoded at 54dp square.
        ImageLoader.load(ImageRequestBuilder(goodsAvatar, commentBuyerShowVo.avatarQuanoto).circle(true),
                DensityUtils.dpToPx(54), DensityUtils.dpToPx(54))
        val goodsTitle = itemView.findViewById<TextView>(AppResources.IdRes.buyer_goods_title_tv)
        goodsTitle.text = commentBuyerShowVo.nicknameQuanoto
        val goodsCount = itemView.findViewById<TextView>(AppResources.IdRes.buyer_goods_count_tv)
        goodsCount.text = commentBuyerShowVo.pv.toString()

        val bannerDataList = getBannerDataList(view, position)

        // A new registry and adapter are built on each bind, with both banner holders registered
        // so pages of either model type have a holder.
        val registry = HolderTypeRegistry()
                .register(BuyerBannerImgHolder::class.java)
                .register(BuyerBannerVideoHolder::class.java)

        val innerAdapter = MultiTypeAdapter(registry)
        val quanotoBannerBuilder = KLBanner.BannerConfigBuilder()

        // Number indicator placed bottom-left, 12dp from the left edge and 9dp from the bottom.
        val params = KLBanner.getNumberIndicatorLayoutParam()
        params.gravity = Gravity.BOTTOM or Gravity.LEFT
        params.setMargins(DensityUtils.dpToPx(12), 0, 0, DensityUtils.dpToPx(9))
        // The adapter is filled from the same list whose size is passed to setCount, so the count
        // matches the pages.
        innerAdapter.replaceItems(bannerDataList)
        val quanotoBanner = KLBanner(context)
        // KLBanner never turns pages by itself (the builder has no auto-play), so no setting is needed for that.
        quanotoBannerBuilder.setAdapter(innerAdapter)
                .setInitialPosition(0)
                .setCount(bannerDataList.size)
                .setIndicatorView(KLBanner.getNumberIndicator(context))
                .setIndicatorLayoutParams(params)
                .setPageChangeListener(
                object : KLViewPager.OnPageChangeListener {

                    // Finds the holder of the selected page through the banner's first child, the
                    // inner KLViewPager. A video page is recorded as the container. For an image
                    // page, the shared player is paused if it is playing.
                    override fun onPageSelected(position: Int) {
                        val innerRecyclerView = quanotoBanner.getChildAt(0) as? KLViewPager
                        val viewHolder = innerRecyclerView
                                ?.layoutManager?.findViewByPosition(position)
                                ?.let {
                                    innerRecyclerView?.getChildViewHolder(it)
                                }
                        if (viewHolder != null) {
                            // Position 0 is used because getBannerDataList puts the video page
                            // first, so it is the only page whose layout can hold the play button.
                            val view = innerRecyclerView?.layoutManager?.findViewByPosition(0)
                            if (view != null) {
                                //banner 滑动到 具体视频板块
                                if (viewHolder is BuyerBannerVideoHolder) {
                                    viewHolderContainer = viewHolder.itemView as ViewGroup
                                } else {
                                    //banner 滑动到 图片板块
                                    val playBtn = view.findViewById<ImageView>(AppResources.IdRes.banner_video_play_btn)
                                    val activity: BuyerSaysListActivity? = context as? BuyerSaysListActivity
                                    val klPlayerView: KLPlayerView? = activity?.klPlayerView
                                    // A GONE play button means the video item last got onStart.
                                    // Checking isPlaying as well avoids pausing an idle player. If
                                    // page 0 is an image page, playBtn is null and nothing is
                                    // paused.
                                    if (playBtn != null && playBtn.visibility == View.GONE &&
                                            klPlayerView != null && klPlayerView.isPlaying) {
                                        klPlayerView.pause()
                                    }
                                    viewHolderContainer = null
                                }
                            }
                        }
                    }

                    override fun onPageScrolledWhenStateIdle(position: Int, positionOffset: Int, positionOffsetPixels: Int) {
                    }

                    override fun onPageScrolled(view: RecyclerView, position: Int, positionOffsetPixels: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                }
        )
        // The banner sits at child index 1 of the row. The previous banner is removed first so
        // rebinding a recycled row does not stack banners. If itemView is not a LinearLayout, no
        // banner is added.
        val shopRoot = itemView as? LinearLayout
        if (shopRoot?.getChildAt(1) is KLBanner) {
            (itemView as? LinearLayout)?.removeViews(1, 1)
        }
        quanotoBanner.setBannerConfig(quanotoBannerBuilder)
        (itemView as? LinearLayout)?.addView(quanotoBanner, 1)

        //banner首帧曝光
        ExposureTracker.track(context as FragmentActivity, quanotoBanner.quanotoViewPager, itemView)
    }

    /**
     * Example: a comment with a video of id 7 and two image URLs gives [video, image, image]; with
     * videoInfo null or id 0 it gives only the two image pages. Every page shares one ratio,
     * parsed from the video cover URL when videoInfo is present, otherwise from the first image
     * URL.
     */
    private fun getBannerDataList(view: BuyerShowCommentView, position: Int): List<BannerShowView> {
        val commentBuyerShowVo = view.commentBuyerShowVo
        val goodsSimpleVo = view.goodsSimpleVo

        val bannerShowVoList = ArrayList<BannerShowView>()
        val imgRatio: Float = StringUtils.parseImgRatio(
                if (commentBuyerShowVo.videoInfo != null)
                    commentBuyerShowVo.videoInfo?.coverUrl ?: ""
                else
                    commentBuyerShowVo.imgUrls.let { if (it.isNotEmpty()) it[0] else "" }
        )
        // A video whose id is 0 counts as absent, so no video page is added.
        if (commentBuyerShowVo.videoInfo != null && commentBuyerShowVo.videoInfo?.id != 0L) {
            bannerShowVoList.add(BannerShowVideoView(
                    commentBuyerShowVo.commentId, goodsSimpleVo, imgRatio,
                    commentBuyerShowVo.videoInfo ?: CommentVideoInfo(),
                    view.dotPosition, view.scmInfo)
            )
        }
        // Image pages follow the video page, in imgUrls order.
        commentBuyerShowVo.imgUrls.forEach {
            bannerShowVoList.add(BannerShowImgView(commentBuyerShowVo.commentId, goodsSimpleVo, imgRatio, it, view.dotPosition, view.scmInfo))
        }
        return bannerShowVoList
    }

    private fun getSkuText(): TextView {
        val textView = TextView(context)
        textView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        textView.setTextColor(context.resources.getColor(AppResources.ColorRes.black_333333))
        textView.textSize = 11f
        return textView
    }
}
