/*
 * Builds the image carousel at the top of a category goods detail page and keeps it in step with a
 * main-picture view that may hold a 360 panorama. setData parses a fastjson object into a
 * Carousel, gives it to the main view and then to the CarouselBanner presenter, and chooses a
 * normal or panorama main picture. The presenter drives this view back through the BannerHost
 * overrides: banner config, video tag text, alpha, position and offset. A page-change listener
 * turns scroll offsets into a current page, crossfades the cover against the main view, and moves
 * the panorama pager along with the swipe.
 */
package com.quanoto.goodsdetail.pelrito.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import banner.BannerHost
import banner.CarouselBanner
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.pelrito.model.Carousel
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.panorama.CategoryDetailCarouseMainView
import com.bradelor.banner.KLBanner
import com.bradelor.banner.KLViewPager
import com.bradelor.shape.ShapeLinearLayout
import app.detail.event.DetailEventPoster
import app.util.ActivityStack
import app.util.DensityUtils
import app.util.StatusBarHelper
import app.util.StringHelper

class GoodsDetailCarouselViewForCategory : FrameLayout, BannerHost {
    private val TAG = "CarouselView"
    private lateinit var mBannerContainer: FrameLayout
    /**
     * Created during construction with this view as its BannerHost, before initView has bound any
     * child view.
     */
    private val mPresenter: CarouselBanner = CarouselBanner(this, true)
    private lateinit var mCarousel: Carousel
    /**
     * Set before parsing, so it keeps the last input even when conversion to Carousel fails.
     */
    var originCarouselObjectJsonData: JSONObject? = null

    private lateinit var mFlCarouselContainer: FrameLayout
    private lateinit var mQuanotoBanner: KLBanner
    private lateinit var mVideoLeftTagContainer: ShapeLinearLayout
    private lateinit var mVideoLeftText: TextView
    private lateinit var mVideoLeftIcon: ImageView
    private lateinit var mCarouseMainView: CategoryDetailCarouseMainView
    private lateinit var mMainPicCover: View
    /**
     * Last page index the scroll listener passed to onCustomPageSelected; starts at 0 to match the
     * reset at the end of setData.
     */
    private var mCurrentPosition = 0

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    /**
     * Every constructor chains here, so initView runs once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.kal_goods_detail_head_carousel_category_detail, this)
        mBannerContainer = findViewById(R.id.carousel_container_root)
        mQuanotoBanner = findViewById(R.id.detail_kl_banner)
        mFlCarouselContainer = findViewById(R.id.fl_carousel_container)
        // The banner is a square as wide as the screen.
        mQuanotoBanner.layoutParams.width = DensityUtils.getScreenWidth()
        mQuanotoBanner.layoutParams.height = DensityUtils.getScreenWidth()
        val p2 = mQuanotoBanner.layoutParams
        if (p2 is ViewGroup.MarginLayoutParams) {
            // Top margin is the status bar's base plus extra height, capped at 75dp; at density 3
            // a 300px status bar gives min(225, 300) = 225px.
            p2.topMargin = Math.min(DensityUtils.dpToPx(75f), StatusBarHelper.getBaseHeight() + StatusBarHelper.getExtraHeight())
        }
        mVideoLeftTagContainer = findViewById(R.id.left_tag_container)
        mVideoLeftText = findViewById(R.id.left_text)
        mVideoLeftIcon = findViewById(R.id.left_icon)
        mCarouseMainView = findViewById(R.id.carouse_main_view)
        mMainPicCover = findViewById(R.id.main_pic_cover)

        mQuanotoBanner.getQuanotoViewPager().setNestedScrollingEnabled(false)
        initScrollListener()

        tag = "GoodsDetailCarouselView"
    }

    /**
     * With a 360 view the main view is shown on both pages 0 and 1 (see shouldShowCoverImg), so
     * the main picture is page 1; otherwise it is page 0.
     */
    private fun showBannerMainPic() {
        if (mCarouseMainView.mHas360) {
            mQuanotoBanner.getQuanotoViewPager().setCurrentItem(1)
        } else {
            mQuanotoBanner.getQuanotoViewPager().setCurrentItem(0)
        }
    }

    override fun getBannerAdapter(): RecyclerView.Adapter<*>? {
        return mQuanotoBanner.getQuanotoViewPager().getAdapter()
    }

    /**
     * Measuring with UNSPECIFIED specs gives the tag's natural width, whatever its parent allows
     * or its current visibility.
     */
    override fun getVideoLeftTagWidth(): Int {
        mVideoLeftTagContainer.measure(
            MeasureSpec.makeMeasureSpec(
                0,
                MeasureSpec.UNSPECIFIED
            ),
            MeasureSpec
                .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return mVideoLeftTagContainer.measuredWidth
    }

    override fun getBannerContext(): Context? {
        return ActivityStack.findActivity(context)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setBanner(builder: KLBanner.BannerConfigBuilder?) {
        mQuanotoBanner.setBannerConfig(builder)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }

    /**
     * An empty or null text hides only the label; the icon and container stay under
     * setVideoLeftTagVisibility.
     */
    override fun setVideoLeftTag(text: String?) {
        val contain = StringHelper.isNotEmpty(text)
        if (contain) {
            mVideoLeftText.visibility = VISIBLE
            mVideoLeftText.text = text
        } else {
            mVideoLeftText.visibility = GONE
        }
        // Each call replaces the click listener. A click needs setData to have set mCarousel and
        // setVideoLeftTagPosition to have stored an Int tag; the tracked position is tag + 1, so
        // tag 0 reports "1".
        mVideoLeftTagContainer.setOnClickListener {
            mPresenter.refreshVideoState()
            val context = mBannerContainer.context
            val action = UTClickAction().startBuild()
                .buildUTBlock("headimage")
                .builderUTPosition("video")
                .buildUTScm(if (mCarousel.video == null) "" else mCarousel.video.utScm)
                .buildUTKey("position", "" + (mVideoLeftTagContainer.tag as Int + 1))
                .commit()
            TrackHelper.trackAction(context, action)
        }
    }

    /**
     * Only the text and icon fade; the container's own background keeps full alpha.
     */
    override fun setVideoLeftTagAlpha(alpha: Float) {
        mVideoLeftText.alpha = alpha
        mVideoLeftIcon.alpha = alpha
    }

    override fun setVideoLeftTagPosition(position: Int) {
        mVideoLeftTagContainer.tag = position
    }

    override fun setVideoLeftTagTranslationX(tx: Float) {
        mVideoLeftTagContainer.translationX = tx
    }

    override fun setVideoLeftTagVisibility(visible: Boolean) {
        mVideoLeftTagContainer.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * The cover and the main view always get opposite alphas: for position 2 the cover goes to 1
     * and the main view to 0.
     */
    fun onCustomPageSelected(position: Int) {
        mMainPicCover.animate().alpha(if (shouldShowCoverImg(position)) 1.0f else 0.0f)
            .start()
        mCarouseMainView.animate().alpha(if (shouldShowCoverImg(position)) 0.0f else 1.0f)
            .start()
    }

    fun setData(carouselData: Any?) {
        val carouselJsonObject = if (carouselData is JSONObject) carouselData else null
        if (carouselData == null) {
            visibility = GONE
            return
        }
        // Stays hidden until parsing succeeds, so a failed conversion returns with the view GONE.
        visibility = GONE
        originCarouselObjectJsonData = carouselJsonObject
        val carousel = JSON.toJavaObject(carouselJsonObject, Carousel::class.java) ?: return
        visibility = VISIBLE
        mCarousel = carousel
        mCarouseMainView.setData(mCarousel)
        // isOther forces the normal picture even when 3D data is present.
        if (mCarousel.isOther) {
            showNormalMainPic()
        } else {
            if (mCarousel.carouselFor3DVO != null) {
                showPanoramaMainPic()
            } else {
                showNormalMainPic()
            }
        }
        // The presenter gets the model only after the main view has its picture mode, then the
        // crossfade is reset to the page 0 state.
        mPresenter.setCarousel(mCarousel)
        onCustomPageSelected(0)
    }

    fun showNormalMainPic() {
        mCarouseMainView.showNormalMainPic()
        mFlCarouselContainer.visibility = VISIBLE
        showBannerMainPic()
    }

    /**
     * The panorama hides the banner container, resets the crossfade to page 0 and pauses any
     * playing video.
     */
    fun showPanoramaMainPic() {
        mCarouseMainView.showPanoramaMainPicIfNeed()
        mFlCarouselContainer.visibility = GONE
        onCustomPageSelected(0)
        mPresenter.pauseVideo()
    }

    private fun initScrollListener() {
        mQuanotoBanner.getQuanotoViewPager().addOnPageChangeListener(object :
            KLViewPager.OnPageChangeListener {
            override fun onPageScrolledWhenStateIdle(
                direction: Int,
                left: Int,
                right: Int
            ) {
                // When the pager reports direction 0 while idle and a 360 view exists, the
                // panorama is shown and a detail message with true is posted.
                if (direction == 0) {
                    if (mCarouseMainView.mHas360) {
                        mCarouseMainView.showPanoramaMainPicIfNeed()
                        DetailEventPoster.postDetailMessage(context, true)
                    }
                }
            }

            // The code treats dx as a page index and |dy| as a pixel offset measured against this
            // view's width.
            override fun onPageScrolled(view: RecyclerView, dx: Int, dy: Int) {
                if (dx == 1) {
                    // While on page 1 with a 360 view and not yet a full page width in, the
                    // panorama pager is scrolled back by the same offset so it follows the swipe.
                    if (mCarouseMainView.mHas360 && Math.abs(dy) != width) {
                        val layoutManager = mCarouseMainView.getPager().layoutManager
                        (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                            0,
                            -Math.abs(dy)
                        )
                    }
                }
                // More than a quarter width counts as page dx, otherwise dx - 1: at width 1080,
                // |dy| 300 gives dx and |dy| 200 gives dx - 1. The crossfade runs only when that
                // page changes.
                if (Math.abs(dy) > width / 4) {
                    if (mCurrentPosition != dx) {
                        mCurrentPosition = dx
                        onCustomPageSelected(dx)
                    }
                } else {
                    if (mCurrentPosition != dx - 1) {
                        mCurrentPosition = dx - 1
                        onCustomPageSelected(dx - 1)
                    }
                }
            }

            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Page 0 always shows the main view, page 1 shows it only with a 360 view, and every later
     * page shows the cover.
     */
    private fun shouldShowCoverImg(index: Int): Boolean {
        return when (index) {
            0 -> {
                false
            }
            1 -> {
                !mCarouseMainView.mHas360
            }
            else -> {
                true
            }
        }
    }

    fun closeVideo() {
        // Delegates to the presenter, which owns video playback.
        mPresenter.closeVideo()
    }

    companion object
}
