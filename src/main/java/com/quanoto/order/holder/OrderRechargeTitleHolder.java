/*
 * Builds an order-detail row with an optional icon, a title and a recharge-code button, and runs
 * the verification flow behind that button. bindVM lays out the row; a tap on the button calls
 * OrderApi.verifyAntispamRecharge. Depending on the answer, the flow opens a route, shows a tip
 * dialog, or opens the SMS code dialog built by showRechargeSecurityCodeDialog. Both dialog paths
 * can end in the same change: the model's rechargeCode is cleared and sendAction passes the
 * result's needCheck to the host. The callbacks write result and rechargeCode onto the model given
 * to bindVM, so later binds see the outcome.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.base.ui.CodeNumberInputView;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.R;
import app.dialog.DialogFactory2;
import app.order.LinkSpanHelper;
import com.quanoto.modules.brick.component.LoadingView2;
import com.quanoto.modules.net.QuanotoRequestEngine;
import dialog.ConfirmDialog;
import order.logistics.OrderApi;
import com.quanoto.order.model.AntispamRechargeResult;
import com.quanoto.order.model.DialogModel;
import com.quanoto.order.model.OrderRechargeTitleModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderRechargeTitleModel.class)
public class OrderRechargeTitleHolder extends CommViewHolder<OrderRechargeTitleModel> {
    private QuanotoImageView titleIcon;
    private TextView titleName;
    private TextView getRechargeCode;

    static {
        ReportUtil.addClassCallTime(1122185058);
    }

    public OrderRechargeTitleHolder(View itemView) {
        super(itemView);
        titleIcon = (QuanotoImageView) getView(R.id.title_icon);
        titleName = (TextView) getView(R.id.title_name);
        getRechargeCode = (TextView) getView(R.id.get_recharge_code);
    }

    @Override
    public void bindVM(final OrderRechargeTitleModel model, final int position, final CommAdapterHost actionCallback) {
        if (model != null) {
            if (!TextUtils.isEmpty(model.icon)) {
                // The icon is shown only when imageAspectSize gives exactly two numbers; otherwise
                // it is hidden, as with an empty URL, so a recycled row does not keep an old icon.
                float[] imageSize = StringUtils.imageAspectSize(model.icon);
                if (imageSize != null && imageSize.length == 2) {
                    // Each side is divided by 3, truncated to int, then converted from dp, so a 90
                    // by 45 size gives 30 by 15 dp; a side under 3 becomes 0.
                    final int showWidth = DensityUtils.dpToPx((int) (imageSize[0] / 3));
                    final int showHeight = DensityUtils.dpToPx((int) (imageSize[1] / 3));
                    ViewGroup.LayoutParams layoutParams = titleIcon.getLayoutParams();
                    layoutParams.width = showWidth;
                    layoutParams.height = showHeight;
                    // The same width and height go to the layout params and to the image request,
                    // so the loaded image matches the view's size.
                    titleIcon.setLayoutParams(layoutParams);
                    com.quanoto.modules.image.ImageLoader.bindImage(new com.quanoto.modules.brick.image.ImageRequest(titleIcon, model.icon), showWidth, showHeight);
                    titleIcon.setVisibility(View.VISIBLE);
                } else {
                    titleIcon.setVisibility(View.GONE);
                }
            } else {
                titleIcon.setVisibility(View.GONE);
            }
            titleName.setText(model.title);
            if (!TextUtils.isEmpty(model.rechargeCode)) {
                getRechargeCode.setVisibility(View.VISIBLE);
                getRechargeCode.setText(model.rechargeCode);
                // A new listener is set on every bind and captures this bind's model, position and
                // host, so a recycled row acts on its current item.
                getRechargeCode.setOnClickListener(v -> {
                    // Loading is shown only when the context implements LoadingView2; both
                    // callbacks end it under the same check.
                    if (getContext() instanceof LoadingView2) {
                        ((LoadingView2) getContext()).showLoadingTranslate();
                    }
                    // The button stays disabled while the request runs, so repeated taps can't
                    // start parallel verifications; each callback enables it again.
                    v.setEnabled(false);
                    OrderApi.verifyAntispamRecharge(model.orderId, new QuanotoRequestEngine.ResponseCallback<AntispamRechargeResult>() {
                        @Override
                        public final void onError(int errCode, String errMsg, Object extraData) {
                            // Code -2081 gets a message dialog showing the server message; any
                            // other error shows a toast, and only when the message is non-empty.
                            if (errCode == -2081) {
                                DialogFactory2.INSTANCE.createMessageDialog(getContext(), "请绑定手机号", errMsg).show();
                            } else {
                                if (!TextUtils.isEmpty(errMsg)) {
                                    app.util.ToastUtils.show(errMsg);
                                }
                            }
                            if (getContext() instanceof LoadingView2) {
                                ((LoadingView2) getContext()).endLoading();
                            }
                            v.setEnabled(true);
                        }

                        @Override
                        public final void onSuccess(AntispamRechargeResult result) {
                            // The result is stored on the model before any branch is taken,
                            // whichever path follows.
                            model.result = result;
                            DialogModel dialogModel = new DialogModel();
                            // Without a config, a new DialogModel stands in, so the dialog code
                            // below reads its fields instead of dereferencing null.
                            if (result.antispamRechargeConfig != null) {
                                dialogModel = result.antispamRechargeConfig;
                            }
                            // needCheck of 1 opens the SMS code dialog; any other value routes to
                            // the result URL if there is one, else shows a confirm dialog whose
                            // confirm calls onRechargeTipConfirmed.
                            if (result.needCheck == 1) {
                                showRechargeSecurityCodeDialog(getContext(), model.orderId, dialogModel.tipTitle, dialogModel.tipDesc, position, actionCallback, model);
                            } else {

                                if (!TextUtils.isEmpty(result.url)) {
                                    com.quanoto.core.center.router.Router.with(getContext()).url(result.url).start();
                                } else {
                                    // The description is parsed as HTML, with a null description
                                    // read as empty text.
                                    ConfirmDialog dialog = DialogFactory2.INSTANCE.createConfirmDialog(getContext(), dialogModel.tipTitle, Html.fromHtml(dialogModel.tipDesc == null ? "" : dialogModel.tipDesc)
                                            , () -> onRechargeTipConfirmed(model, actionCallback, position, result));
                                    // Phone-number links are added to the message only when the
                                    // dialog exposes a message view.
                                    if (dialog.messageView != null) {
                                        LinkSpanHelper.linkifyTelUrls(getContext(), dialog.messageView);
                                    }
                                    dialog.show();
                                }
                            }
                            // Loading ends and the button is enabled again as soon as the dialog
                            // or route is started, not when the dialog closes.
                            if (getContext() instanceof LoadingView2) {
                                ((LoadingView2) getContext()).endLoading();
                            }
                            v.setEnabled(true);
                        }
                    });
                });
            } else {
                getRechargeCode.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds and shows a dialog holding a code input: the user requests an SMS through the input's
     * get-code action, types the code and confirms, and the code is checked with
     * OrderApi.checkAntispamRecharge. Auto-dismiss is off, so a failed check leaves the dialog
     * open and only a successful one closes it. The positive button starts disabled and is enabled
     * while the input has text.
     */
    private void showRechargeSecurityCodeDialog(final Context context, final String orderId, final String title,
                                                final String message, final int position, final CommAdapterHost actionCallback,
                                                final OrderRechargeTitleModel model) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_recharge_security_code, null);
        CodeNumberInputView codeInput = (CodeNumberInputView) layout.findViewById(R.id.verify_code_input_view);
        TextView codeTips = (TextView) layout.findViewById(R.id.verify_code_tip);
        ConfirmDialog dialog = DialogFactory2.INSTANCE.createCommonDialog2(context, title, Html.fromHtml(message == null ? "" : message), layout, context.getString(R.string.i_sure), context.getString(R.string.cancel)).setAutoDismiss(false);
        // The countdown starts only after the SMS request succeeds; on failure the server message
        // is shown as a toast.
        codeInput.setOnGetCodeListener(v -> OrderApi.sendRechargeSms(orderId, new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public final void onSuccess(String data) {
                codeInput.startTimer();
            }

            @Override
            public final void onError(int errCode, String errMsg, Object extraData) {
                app.util.ToastUtils.show(errMsg);
            }
        }));
        dialog.setPositiveClickListener(v -> {
            // Disabled during the check so it can't be sent twice; both callbacks enable it again.
            v.setEnabled(false);
            // The text typed into the input is sent as the code, read through getPhoneNumber.
            OrderApi.checkAntispamRecharge(orderId, codeInput.getPhoneNumber(), new QuanotoRequestEngine.ResponseCallback<AntispamRechargeResult>() {
                @Override
                public final void onError(int errCode, String errMsg, Object extraData) {
                    // Code -2080 shows the message inline under the input and keeps the dialog
                    // open for another try; other errors show a toast when the message is
                    // non-empty.
                    if (errCode == -2080) {
                        codeTips.setVisibility(View.VISIBLE);
                        codeTips.setText(errMsg);
                    } else {
                        if (!TextUtils.isEmpty(errMsg)) {
                            app.util.ToastUtils.show(errMsg);
                        }
                    }
                    v.setEnabled(true);
                }

                @Override
                public final void onSuccess(AntispamRechargeResult successValue) {
                    model.result = successValue;
                    // If the result has a URL, the app routes there and rechargeCode is left as it
                    // was; without one, the code is cleared and needCheck goes to the host, as in
                    // onRechargeTipConfirmed.
                    if (!TextUtils.isEmpty(successValue.url)) {
                        com.quanoto.core.center.router.Router.with(getContext()).url(successValue.url).start();
                    } else {
                        model.rechargeCode = "";
                        sendAction(actionCallback, position, successValue.needCheck);
                    }
                    v.setEnabled(true);
                    // Closed here because setAutoDismiss(false) keeps the dialog open after a
                    // positive click.
                    dialog.dismiss();
                }
            });
        });
        // Empty input can't be submitted: the button stays off until the watcher sees at least one
        // character.
        dialog.positiveButton.setEnabled(false);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                dialog.positiveButton.setEnabled(s.length() > 0);
                // Any edit hides the inline error left by the last failed check.
                codeTips.setVisibility(View.GONE);
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }

    /**
     * The tip dialog's confirm: the code has been fetched, so the button goes and the recharge
     * rows of the result are shown under this title, as after a checked code.
     */
    final void onRechargeTipConfirmed(OrderRechargeTitleModel model, CommAdapterHost actionCallback, int position, AntispamRechargeResult result) {
        // With rechargeCode empty, the next bind hides the button, since bindVM shows it only for
        // non-empty text.
        model.rechargeCode = "";
        sendAction(actionCallback, position, result.needCheck);
    }

    /**
     * Gives, through CommViewHolder.ValueGetter, the layout resource paired with this holder.
     */
    public static class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(-589176569);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.order_detail_recharge_title_item;
        }
    }
}
