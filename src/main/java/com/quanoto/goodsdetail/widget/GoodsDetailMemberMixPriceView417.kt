/*
 * Shows a member-price strip in a goods detail list: a price row, a main line with an optional
 * icon and point icon, and an optional bubble with an action. setData binds everything from the
 * goods detail's vip layout info and must have passed its early return before any click is
 * handled, because mVipLayoutInfo is only assigned there. Clicks on the container, the bubble or
 * its close button reach onClick, which hands the view id to executeClick and logs a click event
 * only when that returns true. The bubble's close time is saved in preferences under
 * "closeMemberRenewTip", and setData reads it later to decide whether a type 3 bubble shows again.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import account.ServiceRegistry
import app.coupon.dialog.CouponDialogView
import com.quanoto.base.util.ActivityUtils
import app.util.PreferenceUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util.TimeUtils2
import app.util.ToastUtils
import com.quanoto.core.app.ActivityResultListener
import com.quanoto.core.center.router.Router
import com.quanoto.goodsdetail.GoodsDetailResources
import app.goods.track.GoodsTrackListener
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.utils.PriceTextUtils
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import app.alert.MessageAlertHelper
import com.quanoto.modules.cart.CartService
import com.quanoto.modules.coupon.model.CouponExchange
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackUtils
import com.bradelor.shape.ShapeTextView
import java.io.Serializable

/**
 * Acts as its own click listener; the JvmOverloads constructor lets code create it with only a
 * Context.
 */
class GoodsDetailMemberMixPriceView417 @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
): FrameLayout(context, attributeSet, defStyleAttr), View.OnClickListener {

    /**
     * Read only for goodsId and the scm value in tracking events.
     */
    private var mGoodsDetail: GoodsDetail? = null
    /**
     * Its trackIndex(1) is called when the page opened from the bubble returns a result.
     */
    private var mOnRefreshListener: GoodsTrackListener? = null
    /**
     * Assigned only in setData after the null and member checks; Kotlin throws
     * UninitializedPropertyAccessException if it is read before that.
     */
    private lateinit var mVipLayoutInfo: AppGoodsDetailVipInfo.VipLayoutInfo

    private lateinit var mContainer: FrameLayout
    private lateinit var mPricePrefixTv: ShapeTextView
    private lateinit var mCurrPriceTv: TextView
    private lateinit var mPriceSuffixTv: TextView

    private lateinit var mMainContainer: LinearLayout
    private lateinit var mIconIv: QuanotoImageView
    private lateinit var mMainTv: TextView
    private lateinit var mPointIcon: ImageView

    private lateinit var mBubbleContainer: LinearLayout
    private lateinit var mOpenCardTv: TextView
    private lateinit var mBubbleCloseIv: ImageView

    init {
        View.inflate(context, GoodsDetailResources.LayoutRes.goodsdetail_member_mix_price_view417, this)
        // RecyclerView row params let the view sit in a list, and the setVisibility override below
        // changes their height.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        mContainer = findViewById(GoodsDetailResources.IdRes.container)
        mPricePrefixTv = findViewById(GoodsDetailResources.IdRes.price_prefix_tv)
        mCurrPriceTv = findViewById(GoodsDetailResources.IdRes.current_price)
        mPriceSuffixTv = findViewById(GoodsDetailResources.IdRes.price_suffix_tv)

        mMainContainer = findViewById(GoodsDetailResources.IdRes.main_container)
        mIconIv = findViewById(GoodsDetailResources.IdRes.icon_img)
        mMainTv = findViewById(GoodsDetailResources.IdRes.main_text)
        mPointIcon = findViewById(GoodsDetailResources.IdRes.point_icon)

        mBubbleContainer = findViewById(GoodsDetailResources.IdRes.bubble_container)
        mOpenCardTv = findViewById(GoodsDetailResources.IdRes.open_card_text)
        mBubbleCloseIv = findViewById(GoodsDetailResources.IdRes.bubble_close)

        // Only these three views get clicks, matching the three ids that executeClick checks.
        mContainer.setOnClickListener(this)
        mBubbleContainer.setOnClickListener(this)
        mBubbleCloseIv.setOnClickListener(this)

    }

    fun setData(goodsDetail: GoodsDetail?, onRefreshListener: GoodsTrackListener?){
        // A null detail or one without member info hides the whole strip, and the earlier fields
        // are left as they were.
        if(goodsDetail == null || !goodsDetail.hasMemberInfo()){
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        mGoodsDetail = goodsDetail
        mOnRefreshListener = onRefreshListener
        mVipLayoutInfo = goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo

        mMainContainer.visibility = View.VISIBLE
        // The icon is 10dp high with its width scaled by the URL's image ratio: ratio 2.5 at
        // density 3 gives height 30px and width 75px, and the loader gets that same size.
        if (StringUtils.isNotBlank(mVipLayoutInfo.iconImg)) {
            mIconIv.visibility = View.VISIBLE
            val ratio: Float = StringUtils.getImageRatio(mVipLayoutInfo.iconImg)
            val height: Int = DensityUtils.dpToPx(10f)
            val width: Int = (ratio * height).toInt()
            val layoutParams: ViewGroup.LayoutParams = mIconIv.layoutParams
            layoutParams.height = height
            layoutParams.width = width
            mIconIv.layoutParams = layoutParams
            ImageLoader.loadImage(ImageRequestBuilder().setUrl(mVipLayoutInfo.iconImg).setImageView(mIconIv), width, height)
        } else {
            mIconIv.visibility = View.GONE
        }
        if (StringUtils.isNotBlank(mVipLayoutInfo.mainText)) {
            // mainText is parsed as HTML so its markup styles the text; a blank value clears text
            // from an earlier bind.
            mMainTv.text = Html.fromHtml(mVipLayoutInfo.mainText)
        } else {
            mMainTv.text = ""
        }
        // The point icon shows only when the flag is set and pointIconView is non-null, the same
        // test the container click uses.
        if (mVipLayoutInfo.pointIcon) {
            if (mVipLayoutInfo.pointIconView != null) {
                mPointIcon.visibility = View.VISIBLE
            } else {
                mPointIcon.visibility = View.GONE
            }
        } else {
            mPointIcon.visibility = View.GONE
        }

        var openCardTextVisible: Boolean
        // Hidden first, so the bubble stays hidden unless openCardTextVisible ends up true.
        mBubbleContainer.visibility = View.GONE
        // Only type 3 has a close button and respects a stored close. A non-zero
        // closeMemberRenewTip means the user closed it. After that, the bubble shows again once
        // bubbleCloseDay days (1 day = 86,400,000 ms) have passed since the stored close time.
        if (mVipLayoutInfo.openCardTextType == 3) {
            openCardTextVisible = if (StringUtils.isNotBlank(mVipLayoutInfo.openCardText)) {
                if (PreferenceUtils.getLong("closeMemberRenewTip", 0L) != 0.toLong()) {
                    // Closed at time T with bubbleCloseDay 3, the bubble shows again only on a
                    // bind after T + 259,200,000 ms.
                    PreferenceUtils.getLong("closeMemberRenewTip", 0L) + mVipLayoutInfo.bubbleCloseDay * 86400000L < TimeUtils2.now()
                } else {
                    true
                }
            } else {
                false
            }
        } else {
            // Any other type shows the bubble whenever its text is non-blank and never shows the
            // close button.
            openCardTextVisible = StringUtils.isNotBlank(mVipLayoutInfo.openCardText)
            mBubbleCloseIv.visibility = View.GONE
        }
        if(openCardTextVisible){
            if (mVipLayoutInfo.openCardTextType == 3) {
                mBubbleCloseIv.visibility = View.VISIBLE
            } else {
                mBubbleCloseIv.visibility = View.GONE
            }
            mBubbleContainer.visibility = View.VISIBLE
            mOpenCardTv.text = mVipLayoutInfo.openCardText

            // An exposure event is logged on every bind that shows the bubble, with the text type
            // under "btn_name_type".
            val builder: BaseAction.ActionBuilder = ResponseAction().startBuild().buildID(goodsDetail.goodsId.toString())
                    .buildActionType("出现").buildZone("会员价格信息横条").buildPosition("会员气泡行动点")
                    .buildExtKey("btn_name_type", mVipLayoutInfo.openCardTextType.toString())
                    .buildScm(goodsDetail.goodsDetailScm?.vipAddScm)
            TrackUtils.track(context, builder.commit())
        }
        // bindPrice fills the three price views, and this must run first because the prefix is
        // then replaced by currentPriceText or hidden if that text is blank.
        PriceTextUtils.bindPrice(goodsDetail, null, mPricePrefixTv, mCurrPriceTv, mPriceSuffixTv, null, null)
        if(StringUtils.isNotBlank(goodsDetail.appGoodsDetailVipInfo.currentPriceText)){
            mPricePrefixTv.text = goodsDetail.appGoodsDetailVipInfo.currentPriceText
            mPricePrefixTv.visibility = View.VISIBLE
        } else {
            mPricePrefixTv.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        // The close button returns false, so closing the bubble logs no click event.
        if(executeClick(v.id)){
            val buildID: BaseAction.ActionBuilder = ClickAction().startBuild().buildID(mGoodsDetail?.goodsId.toString())
            val buildActionType: BaseAction.ActionBuilder = buildID.buildActionType("点击")
                    .buildZone("会员价格信息横条")
                    .buildPosition("会员气泡行动点")
                    .buildExtKey("btn_name_type", mVipLayoutInfo.openCardTextType.toString())

            TrackUtils.track(context, buildActionType.buildScm(mGoodsDetail?.goodsDetailScm?.vipAddScm).commit())
        }
    }

    /**
     * Returns true only when an action was started: a point icon dialog, a redeem request or a
     * page route. Ids that match nothing, and bubble types without their needed data, fall through
     * to false.
     */
    fun executeClick(id: Int): Boolean{
        if (id == GoodsDetailResources.IdRes.container) {
            if (mVipLayoutInfo.pointIcon) {
                if (mVipLayoutInfo.pointIconView != null) {
                    ServiceRegistry.getService(CartService::class.java).showPointIcon(context, mVipLayoutInfo.pointIconView)
                    return true
                }
            }
        }
//        开通会员 气泡点击事件
        if (id == GoodsDetailResources.IdRes.bubble_container) {
            // Type 2 sends redeemCode for exchange and returns true at once, before the callback
            // reports the result.
            if (mVipLayoutInfo.openCardTextType == 2) {
                if (StringUtils.isNotBlank(mVipLayoutInfo.redeemCode)) {
                    ServiceRegistry.getService(CouponDialogView::class.java).requestExchange(mVipLayoutInfo.redeemCode, object : CallbackHolder.Callback2<CouponExchange> {
                        override fun onSuccess(response: CouponExchange?) {
                            val couponExchange: CouponExchange? = response as CouponExchange?
                            if (ActivityUtils.isActivityAlive(context) && !MessageAlertHelper.showAlert(context, couponExchange?.messageAlert)) {
                                ToastUtils.show("领取成功")
                                mBubbleContainer.visibility = View.GONE
                            }
                        }

                        override fun onFail(errorCode: Int, errorMessage: String?) {
                            // Failures give a toast only when there is a non-empty message.
                            if (ActivityUtils.isActivityAlive(context) && !TextUtils.isEmpty(errorMessage)) {
                                ToastUtils.show(errorMessage)
                            }
                        }

                    })
                    return true
                }
            }
            // Types 1 and 3 open openCardUrl and pass the skip tracking action as a Serializable
            // extra; any activity result makes the listener call trackIndex(1).
            if (mVipLayoutInfo.openCardTextType == 1 || mVipLayoutInfo.openCardTextType == 3) {
                if (StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {
                    val builder: BaseAction.ActionBuilder = SkipAction().startBuild().buildActionType("跳转").buildZone("开通黑卡")
                            .buildUTBlock("blackcard").builderUTPosition("-")
                            .buildScm(mGoodsDetail?.goodsDetailScm?.vipAddScm)
                    Router.create(context).url(mVipLayoutInfo.openCardUrl)
                            .putExtra("com_quanoto_modules_track_skip_action", builder.commit() as Serializable)
                            .start(object : Router.ForwardCallback {
                                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
                                    if(mOnRefreshListener != null){
                                        mOnRefreshListener!!.trackIndex(1)
                                    }
                                }
                            })
                    return true
                }
            }
            // Type 5 acts like a container click and opens the point icon dialog.
            if(mVipLayoutInfo.openCardTextType == 5){
                if (mVipLayoutInfo.pointIcon) {
                    if (mVipLayoutInfo.pointIconView != null) {
                        ServiceRegistry.getService(CartService::class.java).showPointIcon(context, mVipLayoutInfo.pointIconView)
                        return true
                    }
                }
            }
        }
        if (id == GoodsDetailResources.IdRes.bubble_close) {
            mBubbleContainer.visibility = View.GONE
            // The key is fixed, so one close time is shared by every goods page; setData compares
            // it with bubbleCloseDay on later binds.
            PreferenceUtils.saveLong("closeMemberRenewTip", TimeUtils2.now())
        }
        return false
    }

    /**
     * GONE sets the height to 0 so the list row takes no space; VISIBLE and INVISIBLE both restore
     * WRAP_CONTENT.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val layoutParams = layoutParams
        if (visibility == View.GONE) {
            layoutParams.height = 0
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        setLayoutParams(layoutParams)
    }
}
