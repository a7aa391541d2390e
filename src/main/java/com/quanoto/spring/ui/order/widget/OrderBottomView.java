/*
 * Builds the bottom action bar for an order, used both in order lists and on the order detail
 * screen. bindOrder stores the Gorder and, from the first sub-order's status, fills up to three
 * buttons and a status text through setButton and updateApplyState, wiring each button to one of
 * the listener fields. Those listeners either call OrderActions or start another activity, and on
 * their outcomes post an OrderEvent through postOrderEvent so other screens can react. The
 * verification button opens an IdentifyDialog whose submission runs through submitNameAuth, with
 * every step reported by trackDot; bindOrder must run before any click, because the listeners read
 * the gorder field at click time.
 */
package com.quanoto.spring.ui.order.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.base.util.ObjectUtils;
import app.util.ToastUtils;
import com.quanoto.spring.helper.NameAuthRequester;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.certification.NameAuthApi;
import com.quanoto.spring.model.event.OrderEvent;
import com.quanoto.spring.model.order.Gorder;
import com.quanoto.spring.model.order.OrderFailApply;
import com.quanoto.spring.model.order.OrderList;
import com.quanoto.spring.model.response.StatusStatic;
import com.quanoto.spring.model.pay.AppNameAuthPrompt;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.logistics.LogisticsActivity;
import com.quanoto.spring.ui.order.IdentifyDialog;
import com.quanoto.spring.ui.order.OrderActionCallback;
import com.quanoto.spring.ui.order.OrderActions;
import com.quanoto.spring.ui.order.OrderDetailActivity;
import com.quanoto.spring.ui.order.OrderManagerActivity;
import com.quanoto.spring.ui.ordercomment.OrderCommentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单管理列表，订单详情 底部操作按钮布局
 */
public class OrderBottomView extends LinearLayout {

    /**
     * Context from construction; besides inflating and showing dialogs, its concrete activity type
     * picks the tracking labels in trackDot and the cancel-tracking attributes.
     */
    Context context;
    private View rootView;
    private LayoutInflater inflater;
    private Button leftButton, midButton, rightButton;
    private TextView cancelFailView;
    /**
     * Set by bindOrder and read by the listeners when they fire, so a click always acts on the
     * most recently bound order.
     */
    Gorder gorder;

    /**
     * Dialog most recently opened by verifyClickListener; submitNameAuth reaches it through the
     * view to show and hide loading and to dismiss it on success.
     */
    IdentifyDialog verifyDialog;
    private View.OnClickListener verifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Without a prompt from the order, the click does nothing.
        	final AppNameAuthPrompt prompt = gorder.getNeedVerifyInfo();
            if (ObjectUtils.isNull(prompt)) {
                return;
            }
        	final int currentverify = gorder.getVerifyStatus();
        	// Statuses 11, 12 and 1 open the ID-number dialog, 3 opens the photo dialog, and any
        	// other value does nothing; bindOrder shows this button only for these same four
        	// values.
        	if (11 == currentverify 
        	|| 12 == currentverify 
        	|| 1 == currentverify) {
        		final boolean canEdit;
        		// Only level 2 makes the fields editable, and the same flag is passed to isInvalid
        		// below, so validation follows the editing mode.
        		if (prompt.getNeedVerifyLevel() == 2) {
        			canEdit = true;
        		} else {
        			canEdit = false;
        		}
        		// Copies the required level onto the auth data given to the dialog, since
        		// submitNameAuth later reads the level from the submitted NameAuthApi for
        		// tracking.
        		prompt.getHasAuthInfo().setNeedVerifyLevel(prompt.getNeedVerifyLevel());
        		verifyDialog = new IdentifyDialog(context, prompt.getHasAuthInfo(), prompt.getAuthHint(), new IdentifyDialog.IdentifyDialogListener() {
                    @Override
                    public void onSubmit(NameAuthApi nameAuth) {
                    	// Only 15- or 18-character ID numbers pass; a 17-character entry, for
                    	// example, shows the warning dialog and stops before validation and
                    	// encryption.
                    	if (nameAuth.getIdCardNum().length() != 15 && nameAuth.getIdCardNum().length() != 18) {
                    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(context.getString(R.string.warn_id_no_erro));
                            builder.setPositiveButton(context.getString(R.string.i_know_it_text), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                    		return;
                    	}
                    	if (IdentifyDialog.isInvalid(nameAuth, canEdit)) {
                    		return;
                    	}
                    	// The merged-order ID is always sent, and the first sub-order's ID is
                    	// added only when the merged flag is 0.
                    	nameAuth.setGorderId(gorder.getGorderId());
                		if (gorder.getGorderMerged() == 0) {
                			nameAuth.setOrderId(gorder.getOrderList().get(0).getOrderId());
                		}
                		try {
            				// The plain ID number is replaced by its AesCrypto ciphertext before
            				// submitting; if encryption throws, the stack trace is printed and
            				// nothing is submitted.
            				nameAuth.setIdCardNum(AesCrypto.encrypt(nameAuth.getIdCardNum(), "ID_CARD_ENCRYPT_KEY_PLACEHOLDER"));
            			} catch (Exception e) {
            				e.printStackTrace();
            				return;
            			}
                    	submitNameAuth(OrderBottomView.this, nameAuth);
                    }
					@Override
					public void onCancel() {
					}
                });
        		// Records the dialog appearance before it is shown.
        		trackDot(null, prompt.getNeedVerifyLevel(), "出现");
        		// setCanEdit returns the dialog itself, so the reason is set on the same instance
        		// before show.
        		IdentifyDialog dialog = verifyDialog.setCanEdit(canEdit);
        		dialog.checkReason = prompt.getAuthReason();
        		dialog.show();
        	} else if (3 == currentverify) {
        		// Second-round path: a fixed hint about ID-card photos, always editable, photo
        		// upload on, and no length check or encryption of the ID number.
        		verifyDialog = new IdentifyDialog(context, prompt.getHasAuthInfo(), "海关要求提供身份证正反面照片补充认证信息哦", new IdentifyDialog.IdentifyDialogListener() {
                    @Override
                    public void onSubmit(NameAuthApi nameAuth) {
                    	if (IdentifyDialog.isInvalid(nameAuth, true)) {
                    		return;
                    	}
                    	nameAuth.setGorderId(gorder.getGorderId());
                    	// Flags the submission as the second authentication, unlike the
                    	// first-round path.
                    	nameAuth.setSecondAuth(true);
                		if (gorder.getGorderMerged() == 0) {
                			nameAuth.setOrderId(gorder.getOrderList().get(0).getOrderId());
                		}
                    	submitNameAuth(OrderBottomView.this, nameAuth);
                    }
					@Override
					public void onCancel() {
					}
                });
        		IdentifyDialog dialog = verifyDialog.enablePhotoUpload().setCanEdit(true);
        		dialog.checkProperty = "?authType=1";
        		dialog.checkReason = prompt.getAuthReason();
        		dialog.show();
        	}
        }
    };

    private View.OnClickListener logisticsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens logistics for the first sub-order together with the merged-order ID, then
            // posts event type 7.
            Intent marchandInGoodIntent = new Intent(context, LogisticsActivity.class);
            marchandInGoodIntent.putExtra("orderId", gorder.getOrderList().get(0).getOrderId());
            marchandInGoodIntent.putExtra("gOrderId", gorder.getGorderId());
            context.startActivity(marchandInGoodIntent);

            postOrderEvent(7, null);
        }
    };

    /**
     * 去支付
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Paying is skipped when no order has been bound.
            if (gorder != null) {
                OrderActions.payOrder(context, gorder);
            }
        }
    };

    /**
     * 取消订单
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels through OrderActions; the callbacks run later and read gorder again at that
            // time.
            OrderActions.cancelOrder(context, gorder, new OrderActionCallback() {
                @Override
                public void onSuccess(StatusStatic statusStatic) {
                    // The success toast appears only while the first sub-order still has status 0,
                    // but event type 0 is posted either way.
                    if (gorder.getOrderList().get(0).getOrderStatus() == 0) {
                        ToastUtils.show(context, context.getString(R.string.cancle_order_success));
                    }
                    postOrderEvent(0, statusStatic);
                }

                @Override
                public void onFail(int errorType, String text) {
                    // A non-negative error type shows the generic retry text; a negative one, e.g.
                    // -1, shows the text returned with the failure.
                    String errorText = errorType >= 0 ? context.getString(R.string.cancel_order_fail_try_again) : text;
                    // Skips the dialog when the hosting activity is no longer alive, since showing
                    // a window on a finished activity fails.
                    if (context instanceof Activity) {
                        if (!ActivityUtils.isActivityAlive((Activity) context)) {
                            return;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(errorText);
                    builder.setPositiveButton(context.getString(R.string.i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Event type 8 is posted only after the user closes the error dialog.
                            postOrderEvent(8, null);
                        }
                    });
                    builder.show();
                }
            });
            // Click tracking runs right after the cancel request starts, whatever its outcome; the
            // list page sends the status title as ID, the detail page the merged-order ID plus the
            // status.
            if (context instanceof OrderManagerActivity) {
                OrderManagerActivity activity = (OrderManagerActivity) context;
                activity.build().attributeMap.put("actionType", "点击");
                activity.build().attributeMap.put("ID", gorder.getGorderStatusTitle());
                activity.build().attributeMap.put("zone", "点击取消");
                activity.build().clickDot(activity.getPageName());
            } else if (context instanceof OrderDetailActivity) {
                OrderDetailActivity activity = (OrderDetailActivity) context;
                activity.build().attributeMap.put("actionType", "点击");
                activity.build().attributeMap.put("ID", gorder.getGorderId());
                activity.build().attributeMap.put("status", gorder.getGorderStatusTitle());
                activity.build().attributeMap.put("zone", "点击取消");
                activity.build().clickDot(activity.getPageName());
            }
        }
    };

    /**
     * 订单评论
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent commitIntent = new Intent(context, OrderCommentActivity.class);
            // The value 1 marks entry from this comment button; the confirm-receipt flow opens the
            // same screen with 2.
            commitIntent.putExtra("from", 1);
            commitIntent.putExtra("order_id", gorder.getOrderList().get(0).getOrderId());
            context.startActivity(commitIntent);
            postOrderEvent(6, null);
        }
    };

    /**
     * 确认收货
     */
    private View.OnClickListener confirmReceiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // On success, shows a toast, moves straight to the comment screen for the first
            // sub-order and posts event type 1.
            OrderActions.confirmReceive(context, gorder, new OrderActionCallback() {
                @Override
                public void onSuccess(StatusStatic statusStatic) {
                    ToastUtils.show(context, context.getString(R.string.success_of_confirm_order));
                    Intent commitIntent = new Intent(context, OrderCommentActivity.class);
                    commitIntent.putExtra("from", 2);
                    commitIntent.putExtra("order_id", gorder.getOrderList().get(0).getOrderId());
                    context.startActivity(commitIntent);

                    postOrderEvent(1, statusStatic);
                }

                @Override
                public void onFail(int errorType, String text) {
                    // Same message rule as cancel: non-negative error types get the generic retry
                    // text, negative ones the returned text.
                    String errorText = errorType >= 0 ? context.getString(R.string.confirm_order_fail_try_again) : text;
                    if (context instanceof Activity) {
                        if (!ActivityUtils.isActivityAlive((Activity) context)) {
                            return;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(errorText);
                    builder.setPositiveButton(context.getString(R.string.i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            postOrderEvent(8, null);
                        }
                    });
                    builder.show();
                }
            });
        }
    };

    /**
     * 删除订单
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderActions.deleteOrder(context, gorder, new OrderActionCallback() {
                @Override
                public void onSuccess(StatusStatic statusStatic) {
                    ToastUtils.show(context.getString(R.string.del_order_success));
                    postOrderEvent(2, statusStatic);
                }

                @Override
                public void onFail(int errorType, String text) {
                    // Unlike cancel and confirm, only negative error types get a dialog with the
                    // returned text; any other failure just shows a toast.
                    if (errorType < 0) {
                        if (context instanceof Activity) {
                            if (!ActivityUtils.isActivityAlive((Activity) context)) {
                                return;
                            }
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(text);
                        builder.setPositiveButton(context.getString(R.string.i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                postOrderEvent(8, null);
                            }
                        });
                        builder.show();
                        return;
                    }
                    ToastUtils.show(context.getString(R.string.del_order_fail));
                }
            });
        }
    };

    /**
     * 订单催单
     */
    private View.OnClickListener urgeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Urging has no callback here and posts no event.
            OrderActions.urgeDeliver(context, gorder);
        }
    };

    /**
     * Every constructor goes through initView, so the child views exist whichever one the layout
     * inflater uses.
     */
    public OrderBottomView(Context context) {
        super(context);
        initView(context);
    }

    public OrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Packs the merged-order ID, first sub-order ID, operation code, merged flag and optional
     * server status into one event; codes posted here are 0 cancel, 1 confirm receipt, 2 delete, 3
     * name authentication, 6 comment, 7 logistics and 8 error dialog closed.
     */
    private void postOrderEvent(int optType, StatusStatic statusStatic) {
        OrderEvent orderEvent = new OrderEvent();
        orderEvent.setgOrderId(gorder.getGorderId());
        orderEvent.setOrderId(gorder.getOrderList().get(0).getOrderId());
        orderEvent.setOptType(optType);
        orderEvent.setMergedStatus(gorder.getGorderMerged());
        orderEvent.setStatusStatic(statusStatic);
        HTApplication.getEventBus().post(orderEvent);
    }

    private void initView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // lookups below search that inflated content.
        this.rootView = inflater.inflate(R.layout.order_detail_bottom_layout, this);
        leftButton = (Button) rootView.findViewById(R.id.order_bottom_left_button);
        midButton = (Button) rootView.findViewById(R.id.order_bottom_mid_button);
        rightButton = (Button) rootView.findViewById(R.id.order_bottom_right_button);
        cancelFailView = (TextView) rootView.findViewById(R.id.order_bottom_cancel_order_fail);
    }

    /**
     * Applies text, color, background, visibility and listener in one call; always makes the
     * button visible and replaces any earlier listener.
     */
    private void setButton(Button button, int strId, int textColor, int bgRes, OnClickListener listener) {
        String text = context.getString(strId);
        // An empty string from resources is normalized to an empty text.
        text = TextUtils.isEmpty(text) ? "" : text;
        button.setText(text);
        // Positive values are treated as color resource IDs; 0 keeps the button's current text
        // color.
        textColor = textColor > 0 ? getResources().getColor(textColor) : button.getCurrentTextColor();
        button.setTextColor(textColor);
        // A non-positive background ID becomes 0, which clears the background.
        button.setBackgroundResource(bgRes > 0 ? bgRes : 0);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    /**
     * Left and mid buttons and the status text are hidden first; the right button is not reset,
     * and every handled status sets it, so a status or showComment value outside these cases
     * leaves it as last bound.
     */
    public final void bindOrder(Gorder gorder, int mergedCode) {
        this.gorder = gorder;
        // Only the first sub-order drives the layout, for merged orders too.
        final OrderList order = gorder.getOrderList().get(0);
        final int orderStatus = order.getOrderStatus();
        OrderFailApply orderFailApply = order.getOrderFailApply();
        leftButton.setVisibility(View.GONE);
        midButton.setVisibility(View.GONE);
        cancelFailView.setVisibility(View.GONE);
        switch (orderStatus) {
            case 0:
                setButton(midButton, R.string.order_view_cancel, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, cancelClickListener);
                setButton(rightButton, R.string.order_view_pay, R.color.white, R.drawable.round_corner_red, payClickListener);
                break;
            case 1:
                // For verify statuses outside 1, 3, 11 and 12: logistics on the right, cancel
                // state on the mid button, urging allowed; otherwise verification takes the right,
                // logistics moves to mid, cancel state goes to the left button and urging is off
                // because the left button is taken.
                if (1 != gorder.getVerifyStatus() && 3 != gorder.getVerifyStatus()
                        && 11 != gorder.getVerifyStatus() && 12 != gorder.getVerifyStatus()) {
                    setButton(rightButton, R.string.order_view_logistics, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, logisticsClickListener);
                    updateApplyState(orderFailApply, midButton, cancelFailView, mergedCode, true);
                } else {
                    setButton(midButton, R.string.order_view_logistics, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, logisticsClickListener);
                    setButton(rightButton, R.string.order_view_certification, R.color.title_background, R.drawable.bg_red_round_corner, verifyClickListener);
                    updateApplyState(orderFailApply, leftButton, cancelFailView, mergedCode, false);
                }
                break;
            case 2:
                setButton(leftButton, R.string.order_view_urge_logistics, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, urgeClickListener);
                setButton(midButton, R.string.order_view_logistics, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, logisticsClickListener);
                setButton(rightButton, R.string.order_view_confirm_receive, R.color.white, R.drawable.round_corner_red, confirmReceiveClickListener);
                break;
            case 3:
                // showComment 0 shows delete and logistics only; 1 and 2 add a comment button with
                // different texts.
                switch (gorder.getOrderList().get(0).getShowComment()) {
                    case 0:
                        setButton(midButton, R.string.order_view_del_order, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, deleteClickListener);
                        setButton(rightButton, R.string.order_view_logistics, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, logisticsClickListener);
                        break;
                    case 1:
                        setButton(leftButton, R.string.order_view_del_order, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, deleteClickListener);
                        setButton(midButton, R.string.order_view_logistics, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, logisticsClickListener);
                        setButton(rightButton, R.string.order_view_comment, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, commentClickListener);
                        break;
                    case 2:
                        setButton(leftButton, R.string.order_view_del_order, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, deleteClickListener);
                        setButton(midButton, R.string.order_view_logistics, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, logisticsClickListener);
                        setButton(rightButton, R.string.order_view_comment_twice, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, commentClickListener);
                        break;
                }
                break;
            // Statuses 4 and 5 offer only deletion.
            case 4:
            case 5:
                setButton(rightButton, R.string.order_view_del_order, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, deleteClickListener);
                break;
        }
    }

    /**
     * Decides between a cancel button and a status text. With no apply or no apply status, the
     * cancel button (plus urging when isUrge) appears only for a non-zero mergedCode; with
     * mergedCode 0 nothing is added. Apply status 4 shows the cancel-failed text and still allows
     * urging; any other apply status shows the cancelling text without urging. In every case with
     * an apply status, the cancel button is hidden.
     */
    private void updateApplyState(OrderFailApply orderFailApply, Button cancelButton, TextView cancelTv, int mergedCode, boolean isUrge) {
        if (orderFailApply == null || orderFailApply.getApplyStatus() == null) {
            if (mergedCode != 0) {
                setButton(cancelButton, R.string.order_view_cancel, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, cancelClickListener);
                cancelTv.setVisibility(View.GONE);
                if (isUrge) {
                    // Safe to use leftButton here because isUrge is true only when the cancel
                    // button is midButton.
                    setButton(leftButton, R.string.order_view_urge_deliver, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, urgeClickListener);
                }
            }
            return;
        }
        switch (orderFailApply.getApplyStatus()) {
            case 4:
                cancelTv.setText(R.string.order_bottom_cancel_order_fail);
                cancelTv.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                if (isUrge) {
                    setButton(leftButton, R.string.order_view_urge_deliver, R.color.text_color_gray_2, R.drawable.gray_boder_bt_bg, urgeClickListener);
                }
                break;
            default:
                cancelTv.setText(R.string.order_bottom_canceling_order);
                cancelTv.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Static helper taking the view explicitly; it reads verifyDialog from the view, so
     * verifyClickListener must have assigned it first.
     */
    private static void submitNameAuth(final OrderBottomView view, final NameAuthApi nameAuth) {
    	// Loading is shown on each call, including resubmissions from the confirm dialog below,
    	// and every callback hides it again.
    	view.verifyDialog.showLoading();
    	// Level captured once so every tracking call in the callbacks uses the level of this
    	// submission.
    	final int level = nameAuth.getNeedVerifyLevel();
        view.trackDot(null, level, "提交认证");
        new NameAuthRequester().submit(nameAuth, new ResponseCallbacks.ResultCallback() {
            @Override
            public void onFail(int statusCode, String result) {
                view.verifyDialog.hideLoading();
                switch (statusCode) {
                // Status codes -997, -993 and -992 offer a choice: confirm resubmits the same
                // object with forceSubmitPhoto set, going back through this method; the other
                // button only dismisses the dialog.
                case -997:
                case -993:
                case -992:
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.context);
                    builder.setMessage(result);
                    builder.setPositiveButton(R.string.realname_submit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        	nameAuth.setForceSubmitPhoto(true);
                        	nameAuth.setNeedVerifyLevel(nameAuth.getNeedVerifyLevel());
                            submitNameAuth(view, nameAuth);
                        }
                    });
                    builder.setNegativeButton(R.string.realname_back_upload, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
                default:
                	// Any other failure code is shown through the dialog's shared error tip.
                	IdentifyDialog.showErrorTip(statusCode, result, view.context);
                    break;
                }
            	// Every failure is tracked with the returned text as the error type, after
            	// whichever dialog was shown.
            	Map<String, String> attr = new HashMap<String, String>();
				attr.put("错误类型", result);
				view.trackDot(attr, level, "错误");
            }
            
            @Override
            public void onSuccess(Object id) {
                // Success closes the verification dialog, tracks the pass, toasts and posts event
                // type 3.
                view.verifyDialog.hideLoading();
                view.verifyDialog.dismiss();
                view.trackDot(null, level, "认证通过");
                ToastUtils.show("提交成功!");
                view.postOrderEvent(3, null);
            }
        });
	}
    
    /**
     * Tracking origin is orderDetailPage only inside OrderDetailActivity and the layer is
     * accountIdentifyLayer only for level 1. The opt string picks the call: "出现" sends a layer
     * flow dot, "认证通过" or "错误" a response dot, "提交认证" or "先去付款" a click dot, and any other string
     * sends nothing.
     */
    final void trackDot(Map<String, String> attr, int needVerifyLevel, String opt) {
    	String from = "orderDetailPage";
		if (!(this.context instanceof OrderDetailActivity)) {
			from = "myOrderPag";
		}
    	String where = "receiverIdentifyLayer";
		if (needVerifyLevel == 1) {
			where = "accountIdentifyLayer";
		}
    	BaseDotBuilder dotBuilder = new BaseDotBuilder();
		dotBuilder.attributeMap.put("status", "after");
	    dotBuilder.attributeMap.put("origin", from);
    	if (opt.equals("出现")) {
    		dotBuilder.flowDotByLayer(where, true);
    	} else if (opt.equals("认证通过") || opt.equals("错误")) {
    		dotBuilder.attributeMap.put("zone", opt);
    		dotBuilder.attributeMap.put("actionType", "出现");
    		// Only the failure path passes attributes, so nextType is set just for error dots.
    		if (ObjectUtils.isNotEmpty(attr)) {
    			dotBuilder.attributeMap.put("nextType", attr.get("错误类型"));
    		}
    		dotBuilder.responseDot(where);
    	} else if (opt.equals("提交认证") || opt.equals("先去付款")) {
    		dotBuilder.attributeMap.put("zone", opt);
    		dotBuilder.attributeMap.put("actionType", "点击");
    		dotBuilder.clickDot(where);
    	}
    }
}
