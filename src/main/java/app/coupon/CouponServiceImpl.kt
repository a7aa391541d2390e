/*
 * Implements CouponDialogView by forwarding each request to existing coupon code. Network calls go
 * to CouponApi or NetRequests, views come from the coupon widget classes, and dialogs come from
 * DialogFactory2, CouponDialogHelper and MessageAlertHelper. The class holds no fields, so its
 * methods need no particular call order. It adds logic in only two places. One is the cart coupon
 * sheet, which reports a refresh flag and flushes CouponUtils when dismissed. The other is the red
 * envelope callback, which turns a NetResult into either a success text or a failure code and
 * text.
 */
package app.coupon

import android.app.Dialog
import android.content.Context
import android.view.View
import com.quanoto.coupon.widget.CouponJsonContainer
import com.quanoto.coupon.widget.GoodsCouponView
import com.quanoto.coupon.widget.SlidePlanView
import com.quanoto.modules.brands.branddetail.model.BrandCoupon
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.brick.coupon.SlideCouponAbsView
import com.quanoto.modules.brick.model.MessageAlert
import com.quanoto.modules.coupon.model.CartRedEnvelopeInfo
import com.quanoto.modules.coupon.model.CouponExchange
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.NetRequests
import com.quanoto.modules.net.NetResult
import android.widget.TextView
import app.alert.MessageAlertHelper
import app.coupon.dialog.CouponDialogController
import app.coupon.dialog.CouponDialogView
import app.coupon2.CouponApi
import app.coupon2.CouponDialogHelper
import app.dialog.DialogFactory2
import app.util.DensityUtils
import callback.ResultCallback2
import dialog.BaseDialog

class CouponServiceImpl : CouponDialogView {
    override fun loadBrandCoupons(
        authType: Int,
        brandId: String,
        listener: QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>>
    ) {
        CouponApi.getBrandCoupons(authType, brandId, listener)
    }

    /**
     * Returns a new SlidePlanView on each call, passing the possibly null context straight
     * through.
     */
    override fun createSlideCouponView(context: Context?): SlideCouponAbsView {
        return SlidePlanView(context)
    }

    /**
     * A fresh CouponJsonContainer is created per call and handed back as the dialog controller.
     */
    override fun createController(context: Context, sourceId: Int): CouponDialogController {
        return CouponJsonContainer(context, sourceId)
    }

    override fun createCouponDialog(
        context: Context,
        couponList: List<*>?,
        purchasedList: List<*>?,
        callback: ResultCallback2?
    ): Dialog {
        val goodsCouponView = GoodsCouponView(context)
        // The untyped lists are cast unchecked to List<Any>, so their element types are not
        // verified here.
        goodsCouponView.setParamsFromCart(couponList as List<Any>?, purchasedList as List<Any>?)
        // The sheet's height is fixed at two thirds of the usable height, using integer division.
        // A usable height of 1800 px gives 1200 px, and 1000 px gives 666 px.
        val dialog = DialogFactory2.createSheetDialog(context, "领优惠券", goodsCouponView)
            .setFixedHeight(DensityUtils.getUsableHeight(context) * 2 / 3)
            .alignMessageLeft()
            .setHelpIcon(true)
        // Tapping the help icon closes the sheet with result -1.
        dialog.helpIcon.setOnClickListener(View.OnClickListener { dialog.dismissWithResult(-1) })
        // On dismissal, a given callback first receives the view's refresh flag.
        // CouponUtils.flushPending then runs whether or not a callback was supplied.
        dialog.setDismissListener {
            if (callback != null) {
                callback.onResult(goodsCouponView.getNeedRefresh())
            }
            CouponUtils.flushPending()
        }.show()
        // The dialog is already showing by the time it is returned.
        return dialog
    }

    override fun bindCouponText(
        context: Context,
        textView: TextView,
        discount: String,
        textSize: Int,
        color: Int,
        left: Int,
        right: Int
    ) {
        CouponUtils.setDiscountText(context, textView, discount, textSize, color, left, right)
    }

    override fun loadCouponsByCode(
        shopId: String,
        listener: QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>>
    ) {
        CouponApi.getShopCoupons(shopId, listener)
    }

    override fun showMessageAlert(context: Context?, item: MessageAlert?) {
        MessageAlertHelper.showAlert(context, item)
    }

    override fun loadCartRedEnvelope(
        cartRedEnvelopeInfo: CartRedEnvelopeInfo,
        callBack: CallbackHolder.Callback2<String>
    ) {
        // The body is parsed only as Any, since RedEnvelopeCallback reads nothing but the code and
        // message of the NetResult.
        NetRequests.post(
            "/gw/mykaola/goodsPage/receiveOpenGift",
            cartRedEnvelopeInfo,
            Any::class.java,
            RedEnvelopeCallback(callBack)
        )
    }

    override fun requestExchange(redeemCode: String, listener: CallbackHolder.Callback2<CouponExchange>?) {
        CouponApi.exchangeGoodsCoupon(redeemCode, listener)
    }

    override fun showCouponDialog(
        context: Context,
        goodsId: String,
        skuId: String,
        districtCode: String,
        streetCode: String,
        addressId: Long,
        addressDetail: String,
        skuCount: Int,
        dismissListener: BaseDialog.DismissListener?,
        pageId: String?,
        couponId: Long?
    ) {
        CouponDialogHelper.showCouponDialog(
            context, goodsId, skuId, districtCode, streetCode,
            addressId, addressDetail, skuCount, dismissListener, pageId, couponId
        )
    }

    override fun exchangeCoupon(
        redeemCode: String,
        platform: Int,
        onResponseListener: QuanotoRequestEngine.ResponseCallback<CouponExchange>
    ) {
        CouponApi.redeemCouponWithLoc(redeemCode, platform, onResponseListener)
    }

    /**
     * Adapts the network callback to Callback2. Code 0 becomes onSuccess with the server message.
     * Any other code, or a transport error, becomes onFail. A blank or missing message is replaced
     * by a fixed fallback text for each outcome.
     */
    internal class RedEnvelopeCallback(callBack: CallbackHolder.Callback2<String>) :
        QuanotoRequestEngine.ResponseCallback<NetResult<Any>> {
        private val callBack: CallbackHolder.Callback2<String>
        override fun onSuccess(result: NetResult<Any>?) {
            // With a null result, neither onSuccess nor onFail is invoked.
            if (result == null) {
                return
            } else if (result.code == 0) {
                val msg: String?
                if (result.msg == null || result.msg.isBlank()) {
                    msg = "已成功为您领取红包"
                } else {
                    msg = result.msg
                }
                callBack.onSuccess(msg)
            } else {
                val text: String?
                if (result.msg == null || result.msg.isBlank()) {
                    text = "太火爆啦，请休息一下再来吧"
                } else {
                    text = result.msg
                }
                // The server's non-zero code is passed through unchanged. For example, code 5 with
                // an empty message reaches onFail as 5 along with the busy fallback text.
                callBack.onFail(result.code, text)
            }
        }

        override fun onError(code: Int, msg: String, errTo: Any?) {
            val text: String?
            if (msg.isBlank()) {
                text = "太火爆啦，请休息一下再来吧"
            } else {
                text = msg
            }
            // Transport errors take the same onFail path and fallback text as non-zero server
            // codes.
            callBack.onFail(code, text)
        }

        /**
         * Stores the constructor argument in the private field declared above.
         */
        init {
            this.callBack = callBack
        }
    }
}
