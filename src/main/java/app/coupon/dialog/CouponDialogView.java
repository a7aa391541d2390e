/*
 * Extends BaseView with the coupon UI and coupon loading operations. It builds a
 * CouponDialogController for a context and an int mode, builds and shows coupon dialogs, binds
 * coupon text and colours to a TextView, and shows message alerts and a slide coupon view. The
 * loading methods return nothing and deliver their results only through the callback they are
 * given.
 */
package app.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import account.BaseView;

import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.coupon.SlideCouponAbsView;
import com.quanoto.modules.brick.model.MessageAlert;
import com.quanoto.modules.coupon.model.CartRedEnvelopeInfo;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.net.QuanotoRequestEngine;

import callback.ResultCallback2;
import dialog.BaseDialog;

import java.util.List;

public interface CouponDialogView extends BaseView {
    /**
     * The int mode is passed through as given, so callers choose the controller's behaviour with
     * it.
     */
    CouponDialogController createController(Context context, int mode);
    Dialog createCouponDialog(Context context, List<?> coupons, List<?> alternatives, ResultCallback2 callback);
    void bindCouponText(Context context, TextView tvPrefix, String code, int color, int colorLight, int couponColor, int text);
    /**
     * startTime is a boxed Long, so callers can pass null, unlike couponId, which is a primitive
     * long.
     */
    void showCouponDialog(Context context, String title, String couponText,
                           String code, String text, long couponId, String couponType, int gearId, BaseDialog.DismissListener listener, String origin, Long startTime);

    /**
     * This callback type differs from exchangeCoupon and loadCouponsByCode, which use
     * QuanotoRequestEngine callbacks.
     */
    void requestExchange(String exchangeCode, CallbackHolder.Callback2<CouponExchange> callback);

    void showMessageAlert(Context context, MessageAlert alert);
    /**
     * The callback's result is typed as a String, not a model object.
     */
    void loadCartRedEnvelope(CartRedEnvelopeInfo params, CallbackHolder.Callback2<String> callback);
    SlideCouponAbsView createSlideCouponView(Context context);
    //品牌优惠券
    void loadBrandCoupons(int brandID, String type, QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>> callback);
    /**
     * Unlike loadCouponsByCode, this takes an int type as well as the code and yields one
     * CouponExchange rather than a list of BrandCoupon.
     */
    void exchangeCoupon(String exchangeCode, int type, QuanotoRequestEngine.ResponseCallback<CouponExchange> callback);
    void loadCouponsByCode(String exchangeCode, QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>> callback);
}
