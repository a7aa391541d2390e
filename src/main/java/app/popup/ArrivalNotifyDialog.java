/*
 * Shows a dialog that collects a phone number for a goods/SKU notice and sends it to
 * /gw/goods/notify. onCreate inflates the layout and calls initViews, which prefills a masked
 * stored number and toggles the keyboard shortly after. On confirm, onClick rebuilds the real
 * number from the masked text when needed, calls submitPhone and dismisses. A successful
 * submitPhone saves the number so the next dialog can prefill it.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import account.ServiceRegistry;

import app.card.contract.ListCardProvider;
import app.log2.ErrorReporter;
import app.util.DialogUtils;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;

import java.util.HashMap;
import java.util.Map;

public class ArrivalNotifyDialog extends Dialog implements android.view.View.OnClickListener {

    public Context context;
    public TextView titleView;// 标题
    public TextView tipView;// 提示
    public TextView cancelButton, confirmButton; // 取消|确定按钮
    public EditText phoneInput;// 输入框

    // 设置商品的到货提醒推送
    // goodsId 商品goodsId
    public String goodsId;
    // skuId 商品skuId
    public String skuId;
    /**
     * Sent as the request's "type" value in submitPhone. Nothing in this class reassigns it.
     */
    public int notifyType = 2;
    /**
     * fullPhone keeps the unmasked stored number and stays null when nothing is stored. In that
     * case displayPhone holds "-1" and the input stays empty.
     */
    public String tipHtml, fullPhone, displayPhone;
    public Handler handler = new Handler(Looper.getMainLooper());

    public ArrivalNotifyDialog(Context context, String goodsId, String skuId, String tipHtml) {
        super(context, R.style.SoftInputDialog);
        this.context = context;
        this.goodsId = goodsId;
        this.skuId = skuId;
        this.tipHtml = tipHtml;
    }

    private static void showKeyboardDelayed(ArrivalNotifyDialog arrivalNotifyDialog) {
        arrivalNotifyDialog.showKeyboard();
    }

    /**
     * toggleSoftInput flips the current keyboard state. The same call therefore opens the keyboard
     * after initViews and closes it again before onClick dismisses the dialog.
     */
    public final void showKeyboard() {
        InputMethodManager inputManger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void initViews() {
        titleView = (TextView) findViewById(R.id.btn_tip_title);
        tipView = (TextView) findViewById(R.id.btn_tip_content);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        phoneInput = (EditText) findViewById(R.id.pop_phone_edittv);
        phoneInput.requestFocus();// 获取焦点
        phoneInput.setFocusable(true);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        titleView.setText("设置到货通知");

        if (!TextUtils.isEmpty(tipHtml)) {
            tipView.setText(Html.fromHtml(tipHtml));
        } else {
            tipView.setText("若该商品到货，示例商城会第一时间通知您！");
        }

        // The number saved by a successful submitPhone takes priority, and user_telephone is the
        // fallback. "-1" marks a missing value in both lookups.
        if (PreferenceUtils.getString("user_good_telephone", "-1").equals("-1")) {
            displayPhone = PreferenceUtils.getString("user_telephone", "-1");
        } else {
            displayPhone = PreferenceUtils.getString("user_good_telephone", "-1");
        }
        if (StringHelper.isValidString(displayPhone) && !displayPhone.equals("-1")) {
            // The regex keeps the first three and last four digits of an 11-digit run, so
            // 13812345678 becomes 138****5678. fullPhone holds the unmasked copy for onClick.
            fullPhone = displayPhone;

            // 隐藏手机号格式
            displayPhone = displayPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneInput.setText(displayPhone);
            phoneInput.setSelection(displayPhone.length());
        }
        // 这里延时唤起键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboardDelayed(ArrivalNotifyDialog.this);
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 消失键盘
            case R.id.tv_cancel:
                showKeyboard();
                DialogUtils.dismissSafely(this);
                break;
            case R.id.tv_confirm:
                String tempPhone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(tempPhone)) {
                    ToastUtils.showTextToast("请输入手机号！");
                } else {
                    // 如果含有****并且跟最开始的手机号，不一致
                    if (tempPhone.contains("****")) {
                        // In masked text such as 138****5678, index 7 onward holds the four digits
                        // after the mask. If the user retyped them, for example to 9999, the
                        // request uses 1381234 + 9999 = 13812349999. Otherwise fullPhone is sent
                        // unchanged.
                        String lastDigits = tempPhone.substring(7, tempPhone.length());
                        if (!lastDigits.equals(fullPhone.substring(7, 11))) {
                            submitPhone(fullPhone.substring(0, 7) + lastDigits);
                        } else {
                            // 如果含有****，但是后四位跟最开始一致
                            submitPhone(fullPhone);
                        }
                        showKeyboard();
                        DialogUtils.dismissSafely(this);
                    } else {
                        // Text without the mask is taken as typed fresh and sent as is.
                        showKeyboard();
                        submitPhone(tempPhone);
                        DialogUtils.dismissSafely(this);
                    }
                }

                // Runs after every confirm tap, including the empty-input case. It hands the
                // notice text to the ListCardProvider that the registry returns.
                ListCardProvider card = ServiceRegistry.getService(ListCardProvider.class);
                String text = "您的推送功能尚未开启~不能及时看到示例商城的到货通知。";
                card.bindCard(context, "到货通知", 0, text);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_goodsnotify);
        initViews();
    }

    /**
     * Wraps goodsId (parsed to long), skuId, phoneNo and notifyType under "goodsNotifyDTO" and
     * sends them through NetRequests.getWithParams. A non-numeric goodsId throws
     * NumberFormatException, which the catch passes to ErrorReporter.upload, so no request goes
     * out.
     */
    public final void submitPhone(final String phoneNo) {
        try {
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("goodsId", Long.parseLong(goodsId));
            requestMap.put("skuId", skuId);
            requestMap.put("phoneNo", phoneNo);
            requestMap.put("type", notifyType);
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("goodsNotifyDTO", requestMap);
            NetRequests.getWithParams("/gw/goods/notify", paramMap, Object.class, new QuanotoRequestEngine.ResponseCallback<NetResult<Object>>() {
                @Override
                public void onError(int reason, String errorMsg, Object args) {
                    // Prefers the server's message and falls back to the request_data_error
                    // string.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showTextToast(errorMsg);
                    } else {
                        ToastUtils.showTextToast(StringHelper.getStringRes(R.string.request_data_error));
                    }

                }

                @Override
                public void onSuccess2(NetResult<Object> livePriceResult) {
                    if (livePriceResult != null) {
                        // A code of zero or above counts as success. Only then is the number
                        // stored under user_good_telephone, which initViews reads first next time.
                        // A null result shows nothing.
                        if (livePriceResult.getCode() >= 0) {
                            ToastUtils.showTextToast("设置成功！");
                            PreferenceUtils.saveString(context, "user_good_telephone", phoneNo);
                        } else {
                            if (!TextUtils.isEmpty(livePriceResult.getMsg())) {
                                ToastUtils.showTextToast(livePriceResult.getMsg());
                            } else {
                                ToastUtils.showTextToast("设置失败");
                            }
                        }
                    }

                }
            });

        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }
}
