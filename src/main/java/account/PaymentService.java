/*
 * Payment contract: start a payment by method with a result callback, check whether a method is
 * supported, and submit an order response.
 */
package account;

import android.app.Activity;
import android.content.Context;

import app.callback2.ResultCallback2;

import com.quanoto.modules.pay.model.SubmitOrderResp;

public interface PaymentService extends BaseView {
    void startPay(Activity context, String payMethod, ResultCallback2 callback);

    boolean isPayMethodSupported(String payMethod);

    void submitOrder(Context context, SubmitOrderResp responseJson);
}
