/*
 * Shows a comment-reward draw and moves it between two states, keyed on whether mLotteryResult has
 * a rewardType. setData fills the title, the button text and the prize image, and stops the
 * image's animation once it loads. Pressing the button before any result starts that animation and
 * asks the listener for a draw. The caller then passes the outcome to setResult, which either
 * resets the view or shows the layout for none, coupon or bean and reports onResultShown. Pressing
 * after a result logs a click, may open the bean center URL, and reports onRewardConfirmed.
 */
package com.quanoto.modules.comment.page

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import com.facebook.imagepipeline.image.ImageInfo
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.comment.model.CommentLotteryPopUpVo
import com.quanoto.modules.comment.order.model.RewardModel
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction
import router.RouterInitializer

/**
 * 评论抽奖弹窗视图
 */
class CommentLotteryDialogView : LinearLayout, View.OnClickListener {

    /**
     * The single button. onClick reads mLotteryResult to decide whether a press starts a draw or
     * confirms a shown reward.
     */
    private var mLotteryNow: Button? = null
    private var mLotteryTitle: TextView? = null
    /**
     * Holds the animated prize image from setData. It is hidden while any of the three result
     * layouts is shown and made visible again by reset.
     */
    private var mLotteryImg: QuanotoImageView? = null
    /**
     * The lateinit views below are assigned in initView, which every constructor calls, so they
     * are set before setData, setResult or reset can use them.
     */
    private lateinit var mCouponLayout: View
    private lateinit var mCouponAmountTv: TextView
    private lateinit var mCouponRequirementTv: TextView
    private lateinit var mCouponTitleTv: TextView
    private lateinit var mCouponTimeTv: TextView
    private lateinit var mCouponDescTv: TextView
    private lateinit var mQuanotoBeanLayout: View
    private lateinit var mQuanotoBeanImgTv: QuanotoImageView
    private lateinit var mQuanotoBeanAmountDescTv: TextView
    private lateinit var mQuanotoBeanAmountTv: TextView
    private lateinit var mQuanotoBeanDescTv: TextView
    private lateinit var mNoneLayout: View
    private lateinit var mNoneImgTv: QuanotoImageView
    private lateinit var mNoneDescTv: TextView

    /**
     * Kept so that reset can put back the original button label after a draw attempt has changed
     * it.
     */
    private var mRewardModel: RewardModel? = null
    /**
     * A null value, or a result with a null rewardType, means no draw has finished yet. Any other
     * value means a reward is on screen.
     */
    var mLotteryResult: CommentLotteryPopUpVo? = null

    /**
     * Receives the three draw events. Every call through it is null-safe, so without a listener
     * the view still updates itself but nothing else happens.
     */
    var mLotteryListener: CommentLotteryListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    /**
     * Inflates the layout into this LinearLayout, then looks up every child view by id. Only the
     * button gets a click listener.
     */
    private fun initView(context: Context?) {
        View.inflate(context, R.layout.view_comment_lottery, this)

        mLotteryNow = findViewById(R.id.lottery_now_btn)
        mLotteryTitle = findViewById(R.id.lottery_title_tv)
        mLotteryImg = findViewById(R.id.lottery_img_tv)
        mCouponLayout = findViewById(R.id.comment_lottery_coupon_layout)
        mCouponAmountTv = findViewById(R.id.comment_lottery_coupon_amount)
        mCouponRequirementTv = findViewById(R.id.comment_lottery_coupon_requirement)
        mCouponTitleTv = findViewById(R.id.comment_lottery_coupon_title)
        mCouponTimeTv = findViewById(R.id.comment_lottery_coupon_time)
        mCouponDescTv = findViewById(R.id.comment_lottery_coupon_desc)
        mQuanotoBeanLayout = findViewById(R.id.comment_lottery_quanoto_bean_layout)
        mQuanotoBeanImgTv = findViewById(R.id.comment_lottery_quanoto_bean_img)
        mQuanotoBeanAmountDescTv = findViewById(R.id.comment_lottery_quanoto_bean_amount_desc)
        mQuanotoBeanAmountTv = findViewById(R.id.comment_lottery_quanoto_bean_amount)
        mQuanotoBeanDescTv = findViewById(R.id.comment_lottery_quanoto_bean_desc)
        mNoneLayout = findViewById(R.id.comment_lottery_none_layout)
        mNoneImgTv = findViewById(R.id.comment_lottery_none_img)
        mNoneDescTv = findViewById(R.id.comment_lottery_none_desc)

        mLotteryNow?.setOnClickListener(this)
    }

    /**
     * Only presses on the draw button are handled. The branch is chosen by whether a result with a
     * rewardType has already been set.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.lottery_now_btn) {
            // No result yet, so this press starts a draw. The button label changes until setResult
            // or reset replaces it.
            if (mLotteryResult?.rewardType == null) {
                // 开始抽奖图片动画
                mLotteryImg?.controller?.animatable?.start()
                mLotteryNow?.text = "抽奖中..."
                mLotteryListener?.onDrawRequested()
            } else {
                // Click tracking is sent only for types 0 and 2. A coupon result, type 1, logs no
                // click here.
                when (mLotteryResult?.rewardType) {
                    0 -> {
                        val action: BaseAction = UTClickAction().startBuild().buildUTBlock("CommentNoBountyDialog").builderUTPosition("confirm").commit()
                        TrackHelper.trackAction(context, action)
                    }
                    2 -> {
                        val action: BaseAction = UTClickAction().startBuild().buildUTBlock("CommentWinBeanDialog").builderUTPosition("fetch").commit()
                        TrackHelper.trackAction(context, action)
                    }
                }

                // Only a bean result fills kaoladouRewardVo. For types 0 or 1 the safe call yields
                // null, TextUtils.isEmpty(null) is true, and no navigation happens.
                val kaoladouCenterUrl = mLotteryResult?.kaoladouRewardVo?.kaoladouCenterUrl
                if (!TextUtils.isEmpty(kaoladouCenterUrl)) {
                    val router = RouterInitializer.createRouter(context)
                    router.routeToPath(mLotteryResult?.kaoladouRewardVo?.kaoladouCenterUrl).start()
                }
                // Called after any tracking or routing for every confirm press, whatever the
                // rewardType is.
                mLotteryListener?.onRewardConfirmed()
            }
        }
    }

    /**
     * 重置View
     */
    fun reset() {
        // Shows the prize image again and hides all three result layouts, which is the state a
        // fresh draw needs.
        mLotteryImg?.visibility = View.VISIBLE
        mQuanotoBeanLayout.visibility = View.GONE
        mCouponLayout.visibility = View.GONE
        mNoneLayout.visibility = View.GONE
        // Before setData has run, mRewardModel is null. In that case the label is left as it is,
        // for example still showing the in-progress text.
        if (mRewardModel?.btnText != null) {
            mLotteryNow?.text = mRewardModel?.btnText
        }
        // 停止抽奖图片动画
        mLotteryImg?.post { mLotteryImg?.controller?.animatable?.stop() }
    }

    /**
     * 设置弹窗抽奖相关数据
     */
    fun setData(rewardModel: RewardModel) {
        // Stored so that reset can restore btnText later.
        mRewardModel = rewardModel
        mLotteryTitle?.text = rewardModel.title
        mLotteryNow?.text = rewardModel.btnText

        // Loads upImgUrl into the prize image. Both callbacks post a stop, so the animation stays
        // still until onClick starts it.
        val imageOptions = ImageOptions2()
                .setDraweeView(mLotteryImg)
                .setUrl(rewardModel.upImgUrl)
        imageOptions.setImageListener(object : ImageOptions2.ImageListener {
            override fun onSuccess(view: View?, url: String?, imageInfo: ImageInfo?) {
                // The stop is posted to the view's queue instead of being called directly inside
                // the loader callback.
                mLotteryImg?.post { mLotteryImg?.controller?.animatable?.stop() }
            }

            // A tap on the image also stops the animation.
            override fun onClick(view: View?, url: String?) {
                mLotteryImg?.post { mLotteryImg?.controller?.animatable?.stop() }
            }
        })
        ImageLoaderManager.displayImage(imageOptions)
    }

    /**
     * 显示抽奖结果信息
     */
    fun setResult(result: CommentLotteryPopUpVo?) {
        // Stored before branching, so the next button press sees this result, even when the
        // rewardType is null.
        mLotteryResult = result
        // 点击抽奖
        if (result?.rewardType == null) {
            // A null result, or a null rewardType, returns the view to its pre-draw state and
            // fires no listener event.
            reset()
        } else {
            // Each case hides the prize image, shows exactly one result layout, fills it from its
            // own sub-object and sends an exposure event. Any other non-null type changes no
            // views.
            when (result.rewardType) {
                0 -> {
                    mLotteryImg?.visibility = View.GONE
                    mQuanotoBeanLayout.visibility = View.GONE
                    mCouponLayout.visibility = View.GONE
                    mNoneLayout.visibility = View.VISIBLE
                    mLotteryTitle?.text = result.noRewardVo.title
                    val imageOptions = ImageOptions2()
                    imageOptions.setDraweeView(mNoneImgTv)
                            .setUrl(result.noRewardVo.emptyBoxUrl)
                    // Loads the empty-box image at 150 by 85 dp, converted to pixels.
                    ImageLoaderManager.displayImageSized(imageOptions, DensityUtils.dpToPx(150f), DensityUtils.dpToPx(85f))
                    mNoneDescTv.text = result.noRewardVo.desc
                    mLotteryNow?.text = result.noRewardVo.btnText
                    val action: BaseAction = UTExposureAction().startBuild().buildUTBlock("CommentNoBountyDialog").commit()
                    TrackHelper.trackAction(context, action)
                }
                // A coupon result fills only text fields and loads no image.
                1 -> {
                    mLotteryImg?.visibility = View.GONE
                    mQuanotoBeanLayout.visibility = View.GONE
                    mCouponLayout.visibility = View.VISIBLE
                    mNoneLayout.visibility = View.GONE
                    mLotteryTitle?.text = result.couponRewardVo.title
                    mCouponAmountTv.text = result.couponRewardVo.couponAmount
                    mCouponRequirementTv.text = result.couponRewardVo.threshStr
                    mCouponTitleTv.text = result.couponRewardVo.schemeName
                    mCouponTimeTv.text = result.couponRewardVo.validTime
                    mCouponDescTv.text = result.couponRewardVo.desc
                    mLotteryNow?.text = result.couponRewardVo.btnText
                    val action: BaseAction = UTExposureAction().startBuild().buildUTBlock("CommentWinCouponDialog").commit()
                    TrackHelper.trackAction(context, action)
                }
                2 -> {
                    mLotteryImg?.visibility = View.GONE
                    mQuanotoBeanLayout.visibility = View.VISIBLE
                    mCouponLayout.visibility = View.GONE
                    mNoneLayout.visibility = View.GONE
                    mLotteryTitle?.text = result.kaoladouRewardVo.title
                    val imageOptions = ImageOptions2()
                    imageOptions.setDraweeView(mQuanotoBeanImgTv)
                            .setUrl(result.kaoladouRewardVo.iconUrl)
                    // Loads the bean icon at 60 by 72 dp, converted to pixels.
                    ImageLoaderManager.displayImageSized(imageOptions, DensityUtils.dpToPx(60f), DensityUtils.dpToPx(72f))
                    mQuanotoBeanAmountDescTv.text = result.kaoladouRewardVo.kaoladouDesc
                    mQuanotoBeanAmountTv.text = result.kaoladouRewardVo.kaoladouAmount
                    mQuanotoBeanDescTv.text = result.kaoladouRewardVo.desc
                    mLotteryNow?.text = result.kaoladouRewardVo.btnText
                    val action: BaseAction = UTExposureAction().startBuild().buildUTBlock("CommentWinBeanDialog").commit()
                    TrackHelper.trackAction(context, action)
                }
            }
            // Called for any non-null rewardType, including values outside 0 to 2, after the views
            // and tracking are updated.
            mLotteryListener?.onResultShown(result.rewardType)
        }
    }

    /**
     * Callbacks fired by this view: onDrawRequested from the first press, onResultShown from
     * setResult, and onRewardConfirmed from a press after a result is shown.
     */
    interface CommentLotteryListener {

        /**
         * 申请抽奖结果时调用
         */
        fun onDrawRequested()

        /**
         * 抽奖结果展示时调用
         */
        fun onResultShown(resultType: Int)

        /**
         * 确认领取奖励时调用
         */
        fun onRewardConfirmed()
    }
}
