/*
 * Shows a member price strip on the goods detail page: the price texts, an optional icon and HTML
 * main text, a point-icon marker and an optional open-card bubble over a two-colour gradient
 * background. setData must run first. It hides the row when there is no member info. Otherwise it
 * stores the detail, listener and layout info that the click handlers read later. Clicks go from
 * onClick to executeClick, which picks an action by view id and openCardTextType, and tracking
 * fires only when an action ran. Closing the bubble stores a timestamp in preferences, and setData
 * checks that timestamp before showing the bubble again.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import account.ServiceRegistry
import app.coupon.dialog.CouponDialogView
import com.quanoto.base.util.ActivityUtils
import com.quanoto.base.util.ColorUtils
import app.util.PreferenceUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util.TimeUtils2
import app.util.ToastUtils
import com.quanoto.core.app.ActivityResultCallback
import com.quanoto.core.center.router.Router
import com.quanoto.goodsdetail.R
import app.goods.track.GoodsTrackListener
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.utils.PriceTextUtils
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequestBuilder
import app.alert.MessageAlertHelper
import com.quanoto.modules.cart.CartService
import com.quanoto.modules.coupon.model.CouponExchange
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackUtils
import com.bradelor.shape.ShapeTextView

import java.io.Serializable

class GoodsDetailMemberMixPriceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var mOnRefreshListener: GoodsTrackListener? = null
    /**
     * Assigned only by setData once member info is present; onClick and executeClick read it
     * without a check, so they depend on setData having run.
     */
    private lateinit var mVipLayoutInfo: AppGoodsDetailVipInfo.VipLayoutInfo
    private var mGoodsDetail: GoodsDetail? = null
    private val mContainer: FrameLayout
    private val mPricePrefixTv: ShapeTextView
    private val mCurrPriceTv: TextView
    private val mPriceSuffixTv: TextView
    private val mMainContainer: LinearLayout
    private val mIconIv: QuanotoImageView
    private val mMainTv: TextView
    private val mPointIcon: ImageView
    private val mBubbleContainer: LinearLayout
    private val mOpenCardTv: TextView
    private val mBubbleCloseIv: ImageView

    init {
        inflate(context, R.layout.goodsdetail_member_mix_price_view, this)
        // RecyclerView layout params are set here so that the setVisibility override always finds
        // non-null params to resize.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        mContainer = findViewById(R.id.container)
        mPricePrefixTv = findViewById(R.id.price_prefix_tv)
        mCurrPriceTv = findViewById(R.id.current_price)
        mPriceSuffixTv = findViewById(R.id.price_suffix_tv)

        mMainContainer = findViewById(R.id.main_container)
        mIconIv = findViewById(R.id.icon_img)
        mMainTv = findViewById(R.id.main_text)
        mPointIcon = findViewById(R.id.point_icon)

        mBubbleContainer = findViewById(R.id.bubble_container)
        mOpenCardTv = findViewById(R.id.open_card_text)
        mBubbleCloseIv = findViewById(R.id.bubble_close)

        // All three clickable views route to onClick, which tells them apart by view id.
        mContainer.setOnClickListener(this)
        mBubbleContainer.setOnClickListener(this)
        mBubbleCloseIv.setOnClickListener(this)
    }

    /**
     * @param imageUrl 背景渐变需要
     */
    fun setData(goodsDetail: GoodsDetail?, imageUrl: String?, bgColors: IntArray, onRefreshListener: GoodsTrackListener?) {
        // A null detail or one without member info hides the row, which also collapses its height
        // to 0 through setVisibility. The fields from an earlier call are left unchanged.
        if (goodsDetail == null || !goodsDetail.hasMemberInfo()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        mGoodsDetail = goodsDetail
        mOnRefreshListener = onRefreshListener
        mVipLayoutInfo = goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo

        mMainContainer.visibility = View.VISIBLE
        if (StringUtils.isNotBlank(mVipLayoutInfo.iconImg)) {
            mIconIv.visibility = View.VISIBLE
            // The icon height is fixed at 10dp and its width follows the image's aspect ratio. For
            // example, a ratio of 3.0 at density 3 gives 30px tall and 90px wide, and the loader
            // is asked for the same size.
            val heightDp = 10f
            val proportion = StringUtils.getImageAspectRatio(mVipLayoutInfo.iconImg)
            val height = DensityUtils.dpToPx(heightDp)
            val width = (proportion * height).toInt()
            val params = mIconIv.layoutParams
            params.height = height
            params.width = width
            mIconIv.layoutParams = params
            ImageLoader.load(ImageRequestBuilder().setImageUrl(mVipLayoutInfo.iconImg).setImageView(mIconIv), width, height)
        } else {
            mIconIv.visibility = View.GONE
        }

        if (StringUtils.isNotBlank(mVipLayoutInfo.mainText)) {
            // mainText is parsed as HTML, so markup in it is rendered rather than shown as literal
            // text.
            mMainTv.text = Html.fromHtml(mVipLayoutInfo.mainText)
        } else {
            mMainTv.text = ""
        }

        // Uses the same condition that executeClick checks before calling showPointIcon, so the
        // marker appears exactly when a tap can open it.
        if (!mVipLayoutInfo.pointIcon || mVipLayoutInfo.pointIconView == null) {
            mPointIcon.visibility = View.GONE
        } else {
            mPointIcon.visibility = View.VISIBLE
        }

        var hasBubbleText: Boolean
        // The bubble is hidden at the start of each call, so a reused view does not keep a bubble
        // from an earlier bind.
        mBubbleContainer.visibility = View.GONE
        if (mVipLayoutInfo.openCardTextType == 3) {
            hasBubbleText = if (StringUtils.isNotBlank(mVipLayoutInfo.openCardText)) {
                // Shown if the bubble was never closed (the stored time is still 0) or if
                // bubbleCloseDay in milliseconds have passed since it was closed. 86400000L is one day in
                // ms, and the Long keeps the product from overflowing Int. For example, 2 days
                // gives 172,800,000.
                PreferenceUtils.getLong("closeMemberRenewTip", 0L) == 0L || PreferenceUtils.getLong("closeMemberRenewTip", 0L) + mVipLayoutInfo.bubbleCloseDay * 86400000L < TimeUtils2.now()
            } else {
                false
            }
        } else {
            // Types other than 3 ignore the stored close time and cannot be dismissed, so any
            // non-blank text shows the bubble.
            hasBubbleText = StringUtils.isNotBlank(mVipLayoutInfo.openCardText)
            mBubbleCloseIv.visibility = View.GONE
        }

        if (hasBubbleText) {
            // Only type 3 bubbles can be closed by the user
            if (mVipLayoutInfo.openCardTextType == 3) {
                mBubbleCloseIv.visibility = View.VISIBLE
            } else {
                mBubbleCloseIv.visibility = View.GONE
            }
            mBubbleContainer.visibility = View.VISIBLE
            mOpenCardTv.text = mVipLayoutInfo.openCardText
            // An appearance event is sent on every bind that shows the bubble, with the bubble
            // type as an extra key.
            TrackUtils.track(context, ResponseAction().startBuild()
                    .buildID(goodsDetail.goodsId.toString())
                    .buildActionType("出现")
                    .buildZone("会员价格信息横条")
                    .buildPosition("会员气泡行动点")
                    .buildExtKey("btn_name_type", mVipLayoutInfo.openCardTextType.toString())
                    .buildScm(goodsDetail.goodsDetailScm?.vipAddScm)
                    .commit())
        }

        // bindPrice fills the prefix, current and suffix views first. The prefix is then
        // overwritten with currentPriceText or hidden, so reversing these steps would let
        // bindPrice replace the member prefix.
        PriceTextUtils.bindPrice(goodsDetail, null, mPricePrefixTv, mCurrPriceTv, mPriceSuffixTv, null, null)
        if (StringUtils.isNotBlank(goodsDetail.appGoodsDetailVipInfo.currentPriceText)) {
            mPricePrefixTv.text = goodsDetail.appGoodsDetailVipInfo.currentPriceText
            mPricePrefixTv.visibility = View.VISIBLE
        } else {
            mPricePrefixTv.visibility = View.GONE
        }

        // The gradient colours are sampled from pixel (1,1) and pixel (width-1,1) of the loaded
        // bitmap. A null bitmap, a failed load or a blank URL falls back to bgColors.
        if (StringUtils.isNotBlank(imageUrl)) {
            ImageLoader.loadBitmap(imageUrl, object : ImageLoader.ImageLoadCallback {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        setBg(intArrayOf(ColorUtils.getPixelColor(bitmap, 1, 1), ColorUtils.getPixelColor(bitmap, bitmap.width - 1, 1)))
                    } else {
                        setBg(bgColors)
                    }
                }

                override fun onLoadFailed() {
                    setBg(bgColors)
                }
            })
        } else {
            setBg(bgColors)
        }
    }

    /**
     * When createGradientDrawable returns null, the container keeps whatever background it already
     * had.
     */
    fun setBg(colors: IntArray) {
        val drawable = ColorUtils.createGradientDrawable(colors, 0f)
        if (drawable != null) {
            mContainer.background = drawable
        }
    }

    override fun onClick(v: View) {
        // Only clicks for which executeClick returns true are tracked. A close-button tap returns
        // false, so it sends no click event.
        if (executeClick(v.id)) {
            TrackUtils.track(context, ClickAction().startBuild()
                    .buildID(mGoodsDetail?.goodsId.toString())
                    .buildActionType("点击")
                    .buildZone("会员价格信息横条")
                    .buildPosition("会员气泡行动点")
                    .buildExtKey("btn_name_type", mVipLayoutInfo.openCardTextType.toString())
                    .buildScm(mGoodsDetail?.goodsDetailScm?.vipAddScm)
                    .commit())
        }
    }

    /**
     * Checks the ids in turn. A container tap opens the point icon. A bubble tap picks the first
     * match of: type 2 with a redeem code exchanges a coupon, type 1 or 3 with a URL opens it, and
     * type 5 with a point icon shows that icon. Returns true only when one of these actions
     * started.
     */
    fun executeClick(id: Int): Boolean {
        if (id == R.id.container) {
            if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                ServiceRegistry.getService(CartService::class.java)
                        .showPointIcon(context, mVipLayoutInfo.pointIconView)
                return true
            }
        }

        if (id == R.id.bubble_container) {
            if (mVipLayoutInfo.openCardTextType == 2 && StringUtils.isNotBlank(mVipLayoutInfo.redeemCode)) {
                // After the exchange, each callback acts only if the activity is still alive. On
                // success the bubble is hidden with a toast only when no message alert was shown;
                // on failure any non-empty message is shown as a toast.
                ServiceRegistry.getService(CouponDialogView::class.java).requestExchange(mVipLayoutInfo.redeemCode, object : CallbackHolder.Callback2<CouponExchange> {
                    override fun onSuccess(result: CouponExchange?) {
                        val exchange = result as CouponExchange?
                        if (ActivityUtils.isActivityAlive(context)) {
                            if (!MessageAlertHelper.showAlert(context, exchange?.messageAlert)) {
                                ToastUtils.show("领取成功")
                                mBubbleContainer.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFail(code: Int, message: String?) {
                        if (ActivityUtils.isActivityAlive(context)) {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.show(message)
                            }
                        }
                    }
                })
                return true
            }

            if (mVipLayoutInfo.openCardTextType == 1 || mVipLayoutInfo.openCardTextType == 3) {
                if (StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {
                    // The skip-tracking action travels as a Serializable extra. When the opened
                    // page returns a result, the listener is asked to track index 1.
                    Router.build(context)
                            .url(mVipLayoutInfo.openCardUrl)
                            .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                    .buildActionType("跳转")
                                    .buildZone("开通黑卡")
                                    .buildUTBlock("blackcard")
                                    .builderUTPosition("-")
                                    .buildScm(mGoodsDetail?.goodsDetailScm?.vipAddScm)
                                    .commit() as Serializable)
                            .start(object : Router.ForwardCallback {
                                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                    mOnRefreshListener?.trackIndex(1)
                                }
                            })
                    return true
                }
            }

            if (mVipLayoutInfo.openCardTextType == 5) {
                if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                    ServiceRegistry.getService(CartService::class.java)
                            .showPointIcon(context, mVipLayoutInfo.pointIconView)
                    return true
                }
            }
        }

        if (id == R.id.bubble_close) {
            // Saves the current time under the key that setData reads. A type 3 bubble then stays
            // hidden until bubbleCloseDay days have passed.
            mBubbleContainer.visibility = View.GONE
            PreferenceUtils.saveLong("closeMemberRenewTip", TimeUtils2.now())
            return false
        }

        return false
    }

    /**
     * GONE also sets the height to 0, and any other visibility restores WRAP_CONTENT. The params
     * are reassigned so the parent lays the row out again. INVISIBLE therefore still takes up
     * space.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val lp = layoutParams
        if (visibility == View.GONE) {
            lp.height = 0
        } else {
            lp.height = RecyclerView.LayoutParams.WRAP_CONTENT
        }
        layoutParams = lp
    }
}
