/*
 * Shows an order detail page whose body is a two-column recommendation feed and a bottom area,
 * both driven by OrderDetailPresenter, which reads the launch intent, loads data and calls back
 * into the public methods here to end load-more and to show the share red-packet float. The float
 * shows an image and a count, shakes once after a 700 ms delay and opens a share popup when
 * tapped. showShareRedBag, shakeRedBag, onPause and onResume share checkShakeOnResume and isShake,
 * so a shake cut off by a pause is replayed on the next resume. The activity also supplies a
 * lazily built PelriToManager as a ChannelHost and tints the title bar white in promotion style.
 */
package com.quanoto.ultron.order

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.annotation.page.PageName
import app.util.ViewAnimUtils
import com.quanoto.base.util.ObjectUtils
import app.util.DensityUtils
import task.DelayedTask
import task.TaskExecutor
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.init.TitleBarPromotionConfig
import com.quanoto.modules.init.TitleBarPromotionDisplay
import com.quanoto.modules.main.manager.RecFeedManager2
import com.quanoto.modules.share.newarch.SharePlatformOptions
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.R
import com.quanoto.modules.order.model.ShareRedGiftInfo
import decoration.SpacingItemDecoration
import com.bradelor.loading.KLLoadingView
import com.bradelor.refresh.SmartRefreshLayout
import com.bradelor.title.TitleLayout
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil
import app.garrarex.PelriToManager
import app.text2.TextSizeSpan
import app.theme2.ThemeTinter
import app.theme2.TitleBarStyleSwitcher
import dx.channel.ChannelHost
import dx.channel.InfoChannel

@PageName(name = "orderDetailPage")
class UltronOrderDetailActivity : BaseCompatActivity(), ChannelHost, TitleBarStyleSwitcher {

    private lateinit var mOrderRedBagView: View
    private lateinit var mOrderRedBagImgView: QuanotoImageView
    private lateinit var mOrderRedBagNum: TextView
    private lateinit var mPresenter: OrderDetailPresenter
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mOrderBottomView: LinearLayout
    /**
     * Set in onPause and cleared in onResume; while it is true, shakeRedBag returns at once.
     */
    private var checkShakeOnResume = false
    private var isShake = false
    private var titleBarPromotionDisplay: TitleBarPromotionDisplay? = null

    /**
     * One shared Runnable instance, so removeCallbacks in onPause matches what onResume posts.
     */
    private val shakeRun = Runnable { shakeRedBag() }

    private var mRecFeedManager: PelriToManager? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(1048851725)
            ReportUtil.addClassCallTime(463207350)
            ReportUtil.addClassCallTime(1560165330)
        }

        const val SHAKE_DELAY_MILLS = 700L
    }


    override fun getStatisticPageType(): String = "orderDetailPage"
    /**
     * Reads the presenter's order id, so calling this before initPresenter has run throws on the
     * lateinit field.
     */
    override fun getStatisticPageID(): String = mPresenter.mGorderId

    override fun inflateLayoutId(): Int {
        return R.layout.activity_ultron_order_detail
    }

    override fun initDefaultTitleLayout() {
        mTitleLayout = findViewById(R.id.ultron_order_detail_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun bindView() {
        mLoadingView = findViewById(R.id.ultron_order_detail_loading)
        mOrderRedBagView = findViewById(R.id.order_detail_share_rl)
        mOrderRedBagImgView = findViewById(R.id.order_detail_shake_view)
        mOrderRedBagNum = findViewById(R.id.order_detail_share_num_tv)
    }

    override fun initPresenter() {
        mPresenter = OrderDetailPresenter(this)
        // The intent is handed over before initView and loadData, so the presenter has the order
        // to load.
        mPresenter.handleIntent(intent)
        mOrderBottomView = findViewById(R.id.ultron_order_detail_bottom)
        mSmartRefreshLayout = findViewById(R.id.ultron_order_detail_srl)
        mSmartRefreshLayout.setOnLoadMoreListener {
            mPresenter.loadMoreRecommend()
        }
        val mRecFeedList = findViewById<RecyclerView>(R.id.ultron_order_detail_list)

        // Two vertical staggered columns for the recommendation feed.
        mRecFeedList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRecFeedList.addItemDecoration(SpacingItemDecoration())
        mPresenter.initView(null, mRecFeedList, mOrderBottomView)
    }

    override fun initData() {
        loadingNoNetworkListener(object : KLLoadingView.OnNetWrongRefreshListener {
            override fun onReloading() {
                // A retry from the network error view repeats the same load as the first one.
                mPresenter.loadData()
            }
        })
        mPresenter.loadData()
    }

    /**
     * Called when a recommendation page has loaded; with no more data the refresh layout stops
     * offering load-more.
     */
    public fun loadRecMoreFinish(hasMore: Boolean) {
        if (hasMore) {
            mSmartRefreshLayout.finishLoadMore()
        } else {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    public fun showShareRedBag(redGiftInfo: ShareRedGiftInfo?) {
        // A null info or a count of zero or less hides the float.
        if (redGiftInfo != null && redGiftInfo.redPackageNum > 0) {

            mOrderRedBagView.visibility = View.VISIBLE
            mOrderRedBagImgView.setAspectRatio(1.toFloat())
            val img = ImageRequestBuilder()
                .setImageUrl(redGiftInfo.redGiftImg)
                .setWidthHeight(65, 65)
            ImageLoader.load(img.setImageView(mOrderRedBagImgView))

            val tx = redGiftInfo.redGiftMsg
            val num = redGiftInfo.redPackageNum
            var textSize = 16
            var fontSize = 11
            // Two-digit counts get smaller text to fit: for 12 the count is 14sp and the message
            // 9, with 1dp left and top padding; for 5 they are 16 and 11 with no padding.
            if (num > 9) {
                mOrderRedBagNum.setPadding(
                    DensityUtils.dpToPx(1),
                    DensityUtils.dpToPx(1),
                    0,
                    0
                )
                textSize = 14
                fontSize = 9
            } else {
                mOrderRedBagNum.setPadding(0, 0, 0, 0)
            }
            val orderNum = num.toString()
            // The text is cleared first and only refilled when the message is not empty, so with
            // an empty message the view stays blank and the count is not shown either.
            mOrderRedBagNum.text = ""
            mOrderRedBagNum.textSize = textSize.toFloat()
            if (ObjectUtils.isNotEmpty(tx)) {
                val ssb = SpannableStringBuilder(tx + orderNum)
                // The span covers only the message prefix, so the digits keep the view's textSize:
                // a 3-character message before "12" gets the smaller size on indexes 0 to 3.
                ssb.setSpan(
                    TextSizeSpan(fontSize),
                    0,
                    tx!!.length,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE
                )
                mOrderRedBagNum.append(ssb)
            }
            // The shake runs 700 ms after the float is shown, wrapped in a DelayedTask so the
            // run is tied to this activity.
            TaskExecutor.getInstance().postTaskDelayed(DelayedTask(shakeRun, this), SHAKE_DELAY_MILLS)
            mOrderRedBagView.setOnClickListener(object : View.OnClickListener {
                @AutoDataInstrumented
                override fun onClick(v: View) {
                    ClickTracker.trackViewClick(v)
                    // Stops a shake that is still running before the share popup opens.
                    mOrderRedBagView.clearAnimation()
                    // The popup is anchored to the bottom view, and the presenter's listener
                    // intercepts its share actions for this gift.
                    SharePlatformOptions.SharePopupBuilder()
                        .prepareDetails(-1, OrderDetailPresenter.RedGiftShareOption(redGiftInfo))
                        .setInterceptor(OrderDetailPresenter.RedGiftShareListener(mPresenter, redGiftInfo))
                        .show(this@UltronOrderDetailActivity, mOrderBottomView)
                    TrackDispatcher.track(
                        this@UltronOrderDetailActivity,
                        ClickAction()
                            .startBuild()
                            .buildStructure("发红包浮层")
                            .commit()
                    )
                }
            })
            // A response event with the same structure label as the click is sent every time the
            // float is shown.
            TrackDispatcher.track(
                this, ResponseAction()
                    .startBuild()
                    .buildStructure("发红包浮层")
                    .commit()
            )
        } else {
            mOrderRedBagView.visibility = View.GONE
        }
    }

    private fun shakeRedBag() {
        // isShake makes the shake happen at most once per activity instance, so later posts from
        // onResume do nothing once it has played. A run while paused is skipped and left to onResume.
        if (isShake || checkShakeOnResume) return
        // isShake is set only when the float is visible, so a run while it is hidden leaves a
        // later post free to shake.
        if (mOrderRedBagView.visibility == View.VISIBLE) {
            isShake = true
            ViewAnimUtils.shake(mOrderRedBagView)

        }
    }

    override fun shouldExposure(): Boolean = true


    override fun onResume() {
        super.onResume()
        // Only replays after a pause; on the first resume the flag is false and the shake comes
        // from showShareRedBag.
        if (checkShakeOnResume) {
            checkShakeOnResume = false
            // The plain Runnable is posted here rather than a DelayedTask, using the same 700 ms
            // delay.
            TaskExecutor.getInstance().postDelayed(shakeRun, SHAKE_DELAY_MILLS)
        }
        mPresenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Any run that still fires after this is skipped by shakeRedBag until onResume clears the
        // flag.
        checkShakeOnResume = true
        TaskExecutor.getInstance().removeCallbacks(shakeRun)
    }

    override fun onDestroy() {
        // The presenter is torn down before the base activity's own teardown.
        mPresenter.onDestroy()
        super.onDestroy()
    }


    /**
     * Built on the first call and cached, so every caller receives the same manager instance.
     */
    override fun getDXManager(): PelriToManager {
        if (mRecFeedManager == null) {
            mRecFeedManager = RecFeedManager2.createPelriToManager(this)
        }
        return mRecFeedManager!!
    }

    /** This page hands the Ultron instance neither a DX data channel nor a view engine. */
    override fun getDXDataChannel(): InfoChannel? {
        return null
    }

    /**
     * Returns null like getDXDataChannel, so no view engine is provided either.
     */
    override fun getViewEngine(): dx.channel.ActionCallback? {
        return null
    }



    override fun onStart() {
        super.onStart()
        // A new display is built on every start and replaces the reference held from the previous
        // start.
        titleBarPromotionDisplay = TitleBarPromotionDisplay(this, this, this)
    }

    override fun getTitleBarPromotionKey(): String? {
        // Selects the "otherPage" promotion entry for this page.
        return "otherPage"
    }

    override fun changeTitleBarIcon2PromotionStyle(config: TitleBarPromotionConfig) {
        // titleLayout comes from getTitleLayout, which returns mTitleLayout set in
        // initDefaultTitleLayout.
        if (titleLayout != null) {
            ThemeTinter.tintTitleBar(titleLayout!!, Color.WHITE)
            // Hint colours are set to white and red; the other three style callbacks below do
            // nothing.
            mTitleLayout.setHintColor(Color.WHITE, Color.RED)
        }
    }

    override fun changeTitleBarIcon2NormalStyle() {
    }

    override fun changeTitleBarBackground2PromotionStyle(config: TitleBarPromotionConfig) {
    }

    override fun changeTitleBarBackground2NormalStyle() {
    }

    override fun getTitleLayout(): TitleLayout? {
        return mTitleLayout
    }
}
