/*
 * Builds payment-flow dialogs from server JSON and maps each button tap to a numeric action code
 * on an ObjectInvoker or a value on a ResultCallback2. It also posts EventBus messages that ask
 * other screens to refresh. Every method is static and the class keeps no state, so callers pass
 * the context, invoker and callback for each dialog. The invoker codes used here are 2, 3, 4, 5, 6
 * and 8. Callback values are null, 0 or 1 for the agreement choice, or a button status from
 * handleButtonClick. handleSubmitOrderResult fills in a submitted order, starts payment and
 * reports a monitoring event.
 */
package com.quanoto.modules.pay;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.cart.event.CartSetGoodsSelectStateEvent;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.pay.event.PayEvent;
import com.quanoto.modules.pay.model.AppCheckLimitRegion;
import com.quanoto.modules.pay.model.CheckLimitResult;
import com.quanoto.modules.pay.model.CustomsLimitButtonView;
import com.quanoto.modules.pay.model.CustomsLimitGoodsView;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.model.Pay20kLimit;
import com.quanoto.modules.pay.model.SubmitOrderResp;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.DialogUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;

import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.dialog2.CheckLimitDialog;
import app.dialog2.Pay20kLimitDialog;

import app.invoke.ObjectInvoker;
import app.json.TimedJson;

import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class PayDialogHelper {

    /**
     * The title is empty, and the single button sends code 2 to the invoker if one is given.
     */
    public static void showModifyDialog(Context context, String message, ObjectInvoker invoker) {
        DialogFactory.getInstance().buildTitledMessageDialog(context, "", message, "去修改", () -> onConfirmAction(invoker)).show();
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its button, which sends code 3.
     */
    public static void showKnowDialog(Context context, String message, ObjectInvoker invoker) {
        DialogFactory.getInstance().buildMessageDialog(context, message, context.getString(R.string.pay_dialog_helper_text_6), () -> onSecondaryAction(invoker)).setDialogCancelable(false).show();
    }

    public static void showRetryDialog(Context context, String message, ObjectInvoker invoker) {
        // The cancel-side button runs this callback, which ends in code 8. The confirm-side button
        // maps to the empty onNeutralTap and does nothing.
        ResultCallback2 retryCallback = new ResultCallback2() {
            @Override
            public void invoke(Object obj) {
                PayDialogHelper.notifyAction8Fallback(context, invoker);
            }
        };
        DialogFactory.getInstance().buildTwoButtonDialog(context, "", message, context.getString(R.string.pay_dialog_helper_text_8), context.getString(R.string.pay_dialog_helper_text_7)).setOnConfirm(() -> onNeutralTap()).setOnCancel(() -> onCancelAction(retryCallback)).show();
    }

    /**
     * callback must be non-null and always receives null.
     */
    public static void onCancelAction(ResultCallback2 callback) {
        callback.invoke(null);
    }

    /**
     * json decides the layout. When singleGoods is false, a list dialog is built from
     * memberExclusiveResult, and closing it always invokes the callback. Otherwise a plain
     * uncancellable message dialog is shown, and it invokes the callback only when
     * areGoodsExclusive is true.
     */
    public static void showGoodsExclusiveDialog(String titleText, boolean areGoodsExclusive, JSONObject json, Context context, ResultCallback2 callback) {
        if (!json.getBoolean("singleGoods")) {
            List results = JSON.parseArray(json.getJSONArray("memberExclusiveResult").toString(), CheckLimitResult.class);
            CheckLimitDialog checkLimitDialog = new CheckLimitDialog(context, R.style.pay_bridger_style_1);
            String buttonText = context.getString(R.string.button_text);
            checkLimitDialog.setPrimaryButton(buttonText, view -> onMemberDialogClose(checkLimitDialog, callback, view)).setCheckLimitResults(results).setTitleText(titleText);
            DialogUtils.showSafely(checkLimitDialog);
            return;
        }
        MessageDialog messageDialog = DialogFactory.getInstance().buildMessageDialog(context, titleText, "", null).setDialogCancelable(false);
        messageDialog.setPositiveButton(context.getString(R.string.button_text), view -> onGoodsDialogConfirm(messageDialog, areGoodsExclusive, callback, view));
        messageDialog.show();
    }

    /**
     * Posts message mWhat 11 with mArg1 9901 before dismissing. The callback then fires only for
     * exclusive goods.
     */
    public static void onGoodsDialogConfirm(MessageDialog messageDialog, boolean areGoodsExclusive, ResultCallback2 callback, View view) {
        postQuanotoMessage(9901, 11);
        messageDialog.dismiss();
        if (areGoodsExclusive) {
            callback.invoke(null);
        }
    }

    /**
     * Dismisses first, then invokes the callback with null.
     */
    public static void onMemberDialogClose(CheckLimitDialog checkLimitDialog, ResultCallback2 callback, View view) {
        checkLimitDialog.dismiss();
        callback.invoke(null);
    }

    public static void showAddressDialog(Context context, String message, JSONObject json, ObjectInvoker invoker) {
        // An empty or absent json counts as expandAddress 0. For example, 0 shows "我知道了" and sends
        // code 4, 1 shows "去修改" and sends code 5, and 2 shows "去修改" but sends code 4 through
        // handleExpandResult.
        int expand = ObjectUtils.notEmpty(json) ? json.getIntValue("expandAddress") : 0;
        String buttonText = expand == 0 ? "我知道了" : "去修改";
        DialogFactory.getInstance().buildMessageDialog(context, message, buttonText, () -> handleExpandResult(expand, invoker, context)).show();
    }

    public static void showCustomsLimitDialog(Context context, JSONObject json, int errorCode, ObjectInvoker invoker, ResultCallback2 callback) {
        // With no json there is nothing to show, so no dialog appears and no callback fires.
        if (json == null) {
            return;
        }
        List limitRegions = JSON.parseArray(json.getJSONArray("appCheckLimitRegions").toString(), AppCheckLimitRegion.class);
        int intValue = 0;
        // A missing canClosePopup leaves 0: getInteger then yields null, unboxing it throws, and
        // the catch swallows the error.
        try {
            intValue = json.getInteger("canClosePopup");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CheckLimitDialog checkLimitDialog = new CheckLimitDialog(context, R.style.pay_bridger_style_1);
        checkLimitDialog.setRegions(limitRegions);
        // This copy is effectively final so the lambda below can capture it.
        int canClose = intValue;
        // Codes -1245, -1708, -1707 and -1705 get one button handled by onLimitPopupConfirm. -1706
        // gets a primary button that cancels through the callback and a secondary button that
        // sends code 4. Any other code shows the dialog without a button set here.
        switch (errorCode) {
            case -1245:
            case -1708:
            case -1707:
            case -1705:
                checkLimitDialog.setPrimaryButton(context.getString(R.string.pay_dialog_helper_text_4), view -> onLimitPopupConfirm(checkLimitDialog, errorCode, canClose, invoker, callback, limitRegions, view));
                break;
            case -1706:
                checkLimitDialog.setPrimaryButton(context.getString(R.string.pay_dialog_helper_text_3), view -> onPopupCancel(checkLimitDialog, callback, view))
                        .setSecondaryButton(context.getString(R.string.pay_dialog_helper_text_5), view -> onPopupModify(context, invoker, checkLimitDialog, view));
                break;
        }
        DialogUtils.showSafely(checkLimitDialog);
    }

    public static void onPopupModify(Context context, ObjectInvoker invoker, CheckLimitDialog checkLimitDialog, View view) {
        notifyAction4(context, invoker);
        DialogUtils.dismissSafely(checkLimitDialog);
    }

    public static void onPopupCancel(CheckLimitDialog checkLimitDialog, ResultCallback2 callback, View view) {
        DialogUtils.dismissSafely(checkLimitDialog);
        callback.invoke(null);
    }

    /**
     * The dialog is always dismissed first. For -1708 and -1245, message 11/9901 is posted and the
     * callback gets null. For -1705 with canClose 1, the invoker gets code 6 and must be non-null.
     * Otherwise the callback gets null and the regions are sent as a compart-limit event. -1707
     * only dismisses.
     */
    public static void onLimitPopupConfirm(CheckLimitDialog checkLimitDialog, int errorCode,int canClose, ObjectInvoker invoker, ResultCallback2 callback, List list,View view) {
        DialogUtils.dismissSafely(checkLimitDialog);
        switch (errorCode) {
            case -1708:
            case -1245:
                postQuanotoMessage(9901,11);
                callback.invoke(null);
                return;
            case -1705:
                if (canClose == 1) {
                    invoker.invoke(6);
                    DialogUtils.dismissSafely(checkLimitDialog);
                    return;
                } else {
                    callback.invoke(null);
                    PayEvent.sendOrderCompartLimiEvent(list);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * The message text is str followed by the map's "content" value. The cancel-side button "去看看"
     * opens the product page, so the map needs a goodsId entry.
     */
    public static void showViewContentDialog(Context context, String str, JSONObject json) {
        Map contentMap = JSON.parseObject(json.toString(), Map.class);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pay_dialog_helper, null);
        ((TextView) contentView.findViewById(R.id.pay_dialog_helper_view_1)).setText(str + contentMap.get("content"));
        DialogFactory.getInstance().buildCustomViewDialog(context, "", "", contentView, "", "去看看").setOnCancel(() -> openProductPage(context, contentMap)).show();
    }

    public static void openProductPage(Context context, Map map) {
        // The goodsId value is turned into a string for the productPage route extra.
        RouterInitializer.createRouter(context).toPage("productPage").putExtra("goods_id", map.get("goodsId").toString()).start();
    }

    public static void showPay20kLimitDialog(Context context, JSONObject json, ResultCallback2 callback) {
        // If parsing gives an empty result, no dialog appears and no callback fires.
        Pay20kLimit pay20kLimit = TimedJson.parseBean(json.toJSONString(), Pay20kLimit.class);
        if (ObjectUtils.notEmpty(pay20kLimit)) {
            Pay20kLimitDialog pay20kLimitDialog = new Pay20kLimitDialog(context, pay20kLimit);
            // The left, right and bottom buttons each pass their own button view's status to the
            // callback. Only the bottom handler dismisses the dialog itself.
            pay20kLimitDialog.setOnConfirm(() -> invokeLeftButton(callback, pay20kLimit));
            pay20kLimitDialog.setOnCancel(() -> invokeRightButton(callback, pay20kLimit));
            pay20kLimitDialog.setExtraText(pay20kLimit.getBottomButtonDesc(), view -> invokeBottomButton(callback, pay20kLimit, pay20kLimitDialog, view));
            pay20kLimitDialog.show();
        }
    }

    public static void invokeBottomButton(ResultCallback2 callback, Pay20kLimit pay20kLimit, MessageDialog pay20kLimitDialog, View view) {
        callback.invoke(handleButtonClick(pay20kLimit.bottomButtonView));
        pay20kLimitDialog.dismiss();
    }

    public static void invokeRightButton(ResultCallback2 callback, Pay20kLimit pay20kLimit) {
        callback.invoke(handleButtonClick(pay20kLimit.rightButtonView));
    }

    public static void invokeLeftButton(ResultCallback2 callback, Pay20kLimit pay20kLimit) {
        callback.invoke(handleButtonClick(pay20kLimit.leftButtonView));
    }

    /**
     * Returns the status, or -1 when the button view is null. Status 5 or 1 also posts an
     * OrderEvent with opt type 14. For example, a view with status 5 posts the event and the
     * callback gets 5, while a null view posts nothing and gives -1.
     */
    public static int handleButtonClick(CustomsLimitButtonView customsLimitButtonView) {
        int buttonStatus;
        if (customsLimitButtonView != null) {
            buttonStatus = customsLimitButtonView.buttonStatus;
            if (buttonStatus == 5 || buttonStatus == 1) {
                OrderEvent orderEvent = new OrderEvent();
                orderEvent.setOptType(14);
                EventBus.getDefault().post(orderEvent);
            }
        } else {
            buttonStatus = -1;
        }
        return buttonStatus;
    }

    /**
     * A null json does nothing. needRefreshCart 1 with a non-empty checkLimitRegionList sends
     * those regions. needRefreshGoods 1 also needs a goodsId key and a non-null model before it
     * posts a goods refresh. Any error is printed and swallowed.
     */
    public static void handleRefreshResults(JSONObject json, LaunchPayModel launchPayModel) {
        if (json != null) {
            try {
                if (json.getIntValue("needRefreshCart") == 1) {
                    JSONArray regionList = json.getJSONArray("checkLimitRegionList");
                    if (ObjectUtils.notEmpty(regionList)) {
                        PayEvent.sendOrderCompartLimiEvent(JSON.parseArray(regionList.toString(), AppCheckLimitRegion.class));
                    }
                }
                if (json.getIntValue("needRefreshGoods") == 1 && json.containsKey("goodsId") && launchPayModel != null) {
                    postRefreshGoods(json.getString("goodsId"), launchPayModel.getFrom());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void postRefreshGoods(String goodsId, int from) {
        // The goods-specific message may be skipped, but message 3/9900 is always posted after it.
        postRefreshMessage(goodsId, from);
        postQuanotoMessage(9900, 3);
    }

    public static void postRefreshMessage(String goodsId, int from) {
        // Posts only for from 2 with a goodsId. The message has mWhat 5 and carries the goods id
        // in mObj.
        if (goodsId == null || from != 2) {
            return;
        }
        QuanotoMessage quanotoMessage = new QuanotoMessage();
        quanotoMessage.mWhat = 5;
        quanotoMessage.mObj = goodsId;
        EventBus.getDefault().post(quanotoMessage);
    }

    public static void postCartGoodsSelectState(JSONArray jsonArray) {
        try {
            // A parse failure is printed and swallowed, so no select-state event is posted.
            List goodsList = TimedJson.parseList(jsonArray.toString(), CustomsLimitGoodsView.class);
            CartSetGoodsSelectStateEvent cartSetGoodsSelectStateEvent = new CartSetGoodsSelectStateEvent(goodsList);
            EventBus.getDefault().post(cartSetGoodsSelectStateEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The arguments land crosswise: type goes to mArg1 and id to mWhat. For example,
     * postQuanotoMessage(9901, 11) posts mWhat 11 with mArg1 9901.
     */
    public static void postQuanotoMessage(int type, int id) {
        QuanotoMessage quanotoMessage = new QuanotoMessage();
        quanotoMessage.mWhat = id;
        quanotoMessage.mArg1 = type;
        EventBus.getDefault().post(quanotoMessage);
    }

    public static void handleSubmitOrderResult(SubmitOrderResp submitOrderResp, Context context) {
        // Message 3/9900 is posted even when submitOrderResp is null.
        postQuanotoMessage(9900, 3);
        if (submitOrderResp != null) {
            submitOrderResp.from = 1;
            submitOrderResp.requestSource = 3;
            // When payWay is 1, orderUrls must be non-null, because nextUrl becomes the cashier
            // URL.
            if (submitOrderResp.payWay == 1) {
                submitOrderResp.cashierUrl = submitOrderResp.orderUrls.nextUrl;
            }
            if (!TextUtils.isEmpty(submitOrderResp.getNameAuthScmInfo())) {
                submitOrderResp.action = new SkipAction();
                submitOrderResp.action.startBuild().buildScm(submitOrderResp.getNameAuthScmInfo()).commit();
            }
            // A non-null honey-pay URL is opened directly, and PayState.startPay is then skipped.
            if (submitOrderResp.getHoneyPayUrl() != null) {
                RouterInitializer.createRouter(context).toUrl(submitOrderResp.getHoneyPayUrl()).start();
            } else {
                PayState.startPay(context, submitOrderResp);
            }
        }
        try {
            // Runs whether or not a response was given, with an empty order id for a null
            // response. Errors are swallowed so the monitoring call cannot break submission.
            TrackHelper.sendMonitorAlarmBoxed(context, "pay", "submit_order_chain", "CreditPay", "PayBridger:startPay", "", submitOrderResp != null ? submitOrderResp.getGorderId() : "", Boolean.FALSE, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showTipDialog(Context context, ObjectInvoker invoker, String text) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pay_dialog_helper, null);
        ((TextView) contentView.findViewById(R.id.pay_dialog_helper_view_1)).setText(text);
        // The dialog cannot be cancelled. The cancel-side button sends code 4, and the
        // confirm-side button does nothing.
        DialogFactory.getInstance().buildCustomViewDialog(context, "", "", contentView, context.getString(R.string.pay_dialog_helper_text_1), context.getString(R.string.pay_dialog_helper_text_2))
        .setOnCancel(() -> onGoPayModify(context, invoker)
        ).setOnConfirm(() -> onNeutralCancel()).setDialogCancelable(false).show();
    }

    public static void onGoPayModify(Context context, ObjectInvoker invoker) {
        notifyAction4(context, invoker);
    }

    public static void onNeutralCancel() {
    }

    public static void onNeutralTap() {
    }

    public static void showAgreementDialog(Context context, String content, String title, ResultCallback2 callback) {
        // Title and content are each prefixed with a newline and styled separately, with 14 passed
        // for the title and 12 for the content.
        Spannable titleText = StringHelper.buildColoredText(context, "\n" + title, R.color.ch, 14);
        Spannable contentText = StringHelper.buildColoredText(context, "\n" + content + "\n", R.color.i5, 12);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(titleText);
        spannableStringBuilder.append(contentText);
        // Confirm sends 0 and cancel sends 1 to the callback, so callers read 0 as agreement.
        DialogFactory.getInstance().buildSpannedDialog(context, spannableStringBuilder, "再想想", "同意下单").setOnConfirm(() -> onPositiveAgreement(callback)).setOnCancel(() -> onNegativeAgreement(callback)).show();
    }

    public static void onPositiveAgreement(ResultCallback2 callback) {
        callback.invoke(0);
    }

    public static void onNegativeAgreement(ResultCallback2 callback) {
        callback.invoke(1);
    }

    public static void notifyAction4(Context context, ObjectInvoker invoker) {
        // A null invoker makes this a no-op.
        if (invoker != null) {
            invoker.invoke(4);
        }
    }

    public static void notifyAction8(Context context, ObjectInvoker invoker) {
        if (invoker != null) {
            invoker.invoke(8);
        }
    }

    /**
     * Delegates straight to notifyAction8, giving code 8.
     */
    public static void notifyAction8Fallback(Context context, ObjectInvoker invoker) {
        notifyAction8(context, invoker);
    }

    public static void onConfirmAction(ObjectInvoker invoker) {
        if (invoker != null) {
            invoker.invoke(2);
        }
    }

    public static void onSecondaryAction(ObjectInvoker invoker) {
        if (invoker != null) {
            invoker.invoke(3);
        }
    }

    public static void handleExpandResult(int expandState,ObjectInvoker invoker,Context context) {
        // Only expandState 1 sends code 5, and it sends nothing when the invoker is null. Every
        // other value falls through to code 4.
        if (expandState == 1) {
            if (invoker != null) {
                invoker.invoke(5);
                return;
            }
            return;
        }
        notifyAction4(context, invoker);
    }

    /**
     * Receives null, an agreement choice of 0 or 1, or a button status, depending on which dialog
     * calls it.
     */
    public interface ResultCallback2 {
        void invoke(Object obj);
    }
}
