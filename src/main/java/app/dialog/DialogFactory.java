/*
 * Builds dialogs for callers from plain arguments, mostly through one shared instance. Most
 * MessageDialog methods are thin wrappers that end in createBaseDialog, which sets title, message,
 * button texts and custom view in one pass. Single-button variants pass an empty cancel text and
 * restyle a non-empty title through dismissWithCode. The CommonDialog methods instead drive the
 * builder classes, with applyButtonStyles choosing one or two styled items.
 * createSingleSelectDialog wires a RecyclerView list whose item taps report the choice and then
 * close the dialog after a delay.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.dialog.SingleSelectModel;
import com.quanoto.modules.dialog.builder.BaseDialogBuilder;
import com.quanoto.modules.dialog.builder.BottomCloseUpperDialogBuilder;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.CommonMessageDialogBuilder;
import com.quanoto.modules.dialog.config.DialogStyle;

import dialog.BaseDialog;
import dialog.callback.OnDialogButtonPositionListener;
import dialog.callback.OnDialogItemClickListener;
import dialog.callback.OnToggleChangedListener;
import res.ResourceUtils;
import app.select.SingleSelectAdapter;
import app.util.DensityUtils;

import java.util.ArrayList;

/**
 * 对话框工厂
 * 接口对调试人员暴露的统一使用方式
 * 职责：根据调用方传过来的数据创建 不同 类型的 弹框
 */
@Deprecated
public class DialogFactory {

    /**
     * Set lazily by getInstance; it is public and non-final, so code can also read or assign it
     * directly.
     */
    public static DialogFactory instance;

    public static synchronized DialogFactory getInstance() {
        // The check runs inside the synchronized method, so concurrent first calls create only one
        // factory.
        if (null == instance) {
            instance = new DialogFactory();
        }
        return instance;
    }

    @Deprecated
    public CommonDialog createCustomDialog(Context context, View view, OnDialogItemClickListener listener) {
        // Chains the bottom-close builder: a scaled 20 bottom height, the caller's view as
        // content, the close icon as an item wired to listener, top padding of screen width minus
        // a scaled 75, and no divider; create() then builds the CommonDialog.
        return new BottomCloseUpperDialogBuilder(context)
                .setBottomHeight(DensityUtils.scaleInt(20))
                .setCustomView(view)
                .setItemWithListener(R.drawable.share_close_icon, listener)
                .setPaddingTop(DensityUtils.getScreenWidth() - DensityUtils.scaleInt(75))
                .setWidth(R.style.AppThemeCustomDialog)
                .setShowDivider(false)
                .create();
    }

    @Deprecated
    public CommonDialog createSelfDefinedDialog(Context context, int layoutResId,
                                                String title, CharSequence message, String confirmItem, String cancelItem, OnDialogButtonPositionListener listener, OnToggleChangedListener toggleListener, boolean isShowDivider) {
        // Text size 15 and item height 35. Back can cancel the dialog, but a touch outside it
        // cannot.
        // CommonDialog shows builder.message as the title, message2 as the body and uses maxLines as
        // the body's gravity (callers pass a Gravity value as layoutResId).
        CommonMessageDialogBuilder messageBuilder = new CommonMessageDialogBuilder(context, DialogStyle.SELF_DEFINED);
        messageBuilder.setMessageText(message).setMaxLines(layoutResId);
        // setClickListener receives the toggle listener, which may be null, as
        // createSimpleSelfDefinedDialog passes.
        BaseDialogBuilder baseDialogBuilder = messageBuilder.setMessage(title).
                setShowDivider(isShowDivider).setTextSize(15).setCancelable(true).setCanceledOnTouchOutside(false).setClickListener(toggleListener);
        // buttonHeight is a public field set directly after the chain, so it is in place before
        // the buttons are applied and create() builds the dialog.
        baseDialogBuilder.buttonHeight = DensityUtils.scaleInt(35);
        applyButtonStyles(baseDialogBuilder, confirmItem, cancelItem, listener);
        return baseDialogBuilder.create();
    }

    /**
     * 将确定和取消两个按钮的设置放在一个方法中管理
     */
    @Deprecated
    public final void applyButtonStyles(BaseDialogBuilder baseDialogBuilder,
                                        String confirmItem, String cancelItem,
                                        OnDialogButtonPositionListener listener) {
        // Exactly one branch runs for any input. Two non-empty texts give two items, confirm
        // first, and the colour and selector arrays match them by index; otherwise the empty
        // text's item is left out.
        if (!TextUtils.isEmpty(confirmItem) && !TextUtils.isEmpty(cancelItem)) {
            baseDialogBuilder.setItemsWithSelector(new String[]{confirmItem, cancelItem}, listener).setTitleColors(
                    new int[]{R.color.rg, R.color.tv}).setItemColors(new int[]{R.drawable.dialog_single_item_selector, R.drawable.dialog_cancel_item_selector});
        } else if (TextUtils.isEmpty(confirmItem)) {
            // Reached whenever confirmItem is empty, including when cancelItem is empty too; in
            // that case the single item holds the empty cancel text.
            baseDialogBuilder.setItemsWithSelector(new String[]{cancelItem}, listener).setTitleColors(
                    new int[]{R.color.tv}).setItemColors(new int[]{R.drawable.dialog_cancel_item_selector});
        } else if (TextUtils.isEmpty(cancelItem)) {
            // Only reached with a non-empty confirmItem and an empty cancelItem, so this last test
            // is always true when it is evaluated.
            baseDialogBuilder.setItemsWithSelector(new String[]{confirmItem}, listener).setTitleColors(new int[]{R.color.rg}).setItemColors(new int[]{R.drawable.dialog_single_item_selector});
        }
    }

    public MessageDialog createSimpleDialog(Context context, CharSequence message,
                                            String confirmText, String cancelText) {
        // Passes an empty title.
        return createPlainDialog(context, "", message, confirmText, cancelText);
    }

    public MessageDialog createPlainDialog(Context context, CharSequence title, CharSequence message,
                                           String confirmText, String cancelText) {
        return createBaseDialog(context, title, message, null, confirmText, cancelText);
    }

    public MessageDialog createContentDialog(Context context, String title,
                                             CharSequence message, String confirmText,
                                             String cancelText) {
        // Builds on its own layout instead of createBaseDialog. setContentView must come first so
        // the findViewById calls below find views in that layout, and each view field is assigned
        // before the call that sets its text.
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setContentView(R.layout.layout_dialog_payback_explanation);
        messageDialog.closeImage = messageDialog.findViewById(R.id.iv_dialog_close);
        messageDialog.titleText = messageDialog.findViewById(R.id.tv_dialog_title);
        messageDialog.titleText.setText(title);
        messageDialog.messageText = messageDialog.findViewById(R.id.tv_dialog_message);
        // The message uses the R.color.rc colour and is set as scrollable, centred text.
        messageDialog.messageText.setTextColor(ResourceUtils.getColor(context, R.color.rc));
        messageDialog.setScrollableMessage(message, Gravity.CENTER);
        messageDialog.positiveButton = messageDialog.findViewById(R.id.btn_dialog_positive);
        messageDialog.setPositiveText(confirmText);
        messageDialog.negativeButton = messageDialog.findViewById(R.id.btn_dialog_negative);
        messageDialog.setNegativeText(cancelText);
        return messageDialog;
    }


    public MessageDialog createTitledMessageDialog(Context context, String title,
                                                   CharSequence message,
                                                   String confirmText,
                                                   DialogBuilder.ButtonListener okListener) {
        // Uses an empty cancel text; okListener goes on the positive button, which shows
        // confirmText.
        MessageDialog messageDialog = createBaseDialog(context, title, message, null, confirmText, "").setOnConfirm(okListener);
        // Only a non-empty title is restyled: dismissWithCode just calls applyTitleStyle and does
        // not close anything. Example: createMessageDialogWithConfirm passes "" and skips this.
        if (!TextUtils.isEmpty(title)) {
            messageDialog.dismissWithCode();
        }
        return messageDialog;
    }

    public MessageDialog createBaseDialog(Context context, CharSequence title,
                                          CharSequence message, View customView, String confirmText,
                                          String cancelText) {
        // Shared end point of most MessageDialog methods here. customView may be null, as
        // createPlainDialog passes, and cancelText may be null, as createSingleSelectDialog
        // passes.
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        messageDialog.setPositiveText(confirmText);
        messageDialog.setNegativeText(cancelText);
        messageDialog.setCustomContent(customView);
        return messageDialog;
    }


    /**
     * Title, message and a custom view; the confirm text goes on the positive button and the
     * cancel text on the negative one (an empty text hides that button).
     */
    public MessageDialog createTitleDialog(Context context, CharSequence title, CharSequence message,
                                           View customView, String confirmText, String cancelText) {
        return createBaseDialog(context, title, message, customView, confirmText, cancelText);
    }

    /** Same as createTitleDialog: a dialog around a custom content view. */
    public MessageDialog buildCustomViewDialog(Context context, CharSequence title, CharSequence message,
                                               View customView, String confirmText, String cancelText) {
        return createBaseDialog(context, title, message, customView, confirmText, cancelText);
    }

    /**
     * Title, message and an input view as the custom content, with a cancel and a confirm button
     * in that argument order. The caller reads the input in its confirm listener.
     */
    public MessageDialog createInputDialog(Context context, CharSequence title, CharSequence message,
                                           View inputView, String cancelText, String confirmText) {
        // Reorders the cancel-then-confirm arguments into createBaseDialog's confirm-then-cancel
        // order.
        return createBaseDialog(context, title, message, inputView, confirmText, cancelText);
    }

    /**
     * A message (spanned text kept as is) with a cancel and a confirm button, in that argument
     * order.
     */
    public MessageDialog buildSpannedDialog(Context context, CharSequence message, String cancelText,
                                            String confirmText) {
        // Empty title; arguments reordered to confirm-then-cancel.
        return createPlainDialog(context, "", message, confirmText, cancelText);
    }

    /**
     * No title; the message with a cancel and a confirm button, in that argument order. Listeners
     * go on through setOnConfirmListener / setNegativeListener.
     */
    public MessageDialog createConfirmDialog(Context context, CharSequence message, String cancelText,
                                             String confirmText) {
        // Arguments reordered to createSimpleDialog's confirm-then-cancel order.
        return createSimpleDialog(context, message, confirmText, cancelText);
    }

    /**
     * One button of the given text; the listener runs on its click. Same as
     * createTitledMessageDialog with a plain click callback.
     */
    public MessageDialog createTipDialog(Context context, String title, CharSequence message,
                                         String buttonText, BaseDialog.ClickCallback listener) {
        // Same flow as createTitledMessageDialog, but the listener is set through
        // setConfirmListener, which takes any ClickCallback.
        MessageDialog messageDialog = createBaseDialog(context, title, message, null, buttonText, "").setConfirmListener(listener);
        if (!TextUtils.isEmpty(title)) {
            messageDialog.dismissWithCode();
        }
        return messageDialog;
    }

    /** No title, one ok button; the listener runs on its click. */
    public MessageDialog createAlertDialog(Context context, CharSequence message, BaseDialog.ClickCallback listener) {
        // Empty title, so no title style is applied; the button shows the R.string.ok_msg text.
        return createTipDialog(context, "", message, context.getString(R.string.ok_msg), listener);
    }

    public PlainDialog createViewDialog(Context context, View view) {
        PlainDialog plainDialog = new PlainDialog(context);
        // A non-null view is added to contentLayout; a null view leaves it empty and hides it.
        if (view != null) {
            plainDialog.contentLayout.addView(view);
        } else {
            plainDialog.contentLayout.setVisibility(View.GONE);
        }
        return plainDialog;
    }


    /**
     * 创建一个不带标题的弹框
     *
     * @param context     上下文
     * @param message     弹框内容
     * @param negativeBtn 取消按钮文本
     * @return 弹框
     */
    public TextDialog createTextDialog(Context context, String message, String negativeBtn, DialogBuilder.ButtonListener listener) {
        TextDialog textDialog = new TextDialog(context);
        // The message goes in through setTitleText; the caller's listener goes on the left
        // (negative) button, and the right button shows the ok text with a null listener.
        textDialog.withMessage(message).withNegative(negativeBtn, listener).withPositive(context.getString(R.string.ok_msg), null);
        return textDialog;
    }


    /**
     * 创建一个自定义内容 的带标题的弹框
     *
     * @param context     上下文
     * @param title       弹框标题
     * @param contentView 自定义内容区域
     */
    public ViewDialog createTitledViewDialog(Context context, String title, View contentView) {
        ViewDialog viewDialog = new ViewDialog(context);
        // The title is set as the message line, above contentView.
        viewDialog.setMessageAndView(title, contentView);
        return viewDialog;
    }

    /**
     * @param message    提示文字
     * @param okListener 确认按钮的监听
     * @return 不带标题 的弹框
     */
    public MessageDialog createMessageDialog(Context context, CharSequence message, DialogBuilder.ButtonListener okListener) {
        // Chain: createDialogWithTitle with an empty title, then createTitledMessageDialog with
        // the dialog_factory_text_1 button text, then createBaseDialog.
        return createDialogWithTitle(context, "", message, okListener);
    }

    public MessageDialog createMessageDialogWithConfirm(Context context, CharSequence message, String confirmText, DialogBuilder.ButtonListener okListener) {
        // Empty title, so no title style is applied.
        return createTitledMessageDialog(context, "", message, confirmText, okListener);
    }

    /** A message with one button of the given text. */
    public MessageDialog createMessageDialogWithButton(Context context, CharSequence message, String buttonText, DialogBuilder.ButtonListener okListener) {
        // Pure alias of createMessageDialogWithConfirm.
        return createMessageDialogWithConfirm(context, message, buttonText, okListener);
    }

    /**
     * Identical to createMessageDialogWithButton.
     */
    public MessageDialog buildMessageDialog(Context context, CharSequence message, String buttonText, DialogBuilder.ButtonListener okListener) {
        return createMessageDialogWithConfirm(context, message, buttonText, okListener);
    }

    public MessageDialog buildTitledMessageDialog(Context context, String title, CharSequence message, String buttonText, DialogBuilder.ButtonListener okListener) {
        return createTitledMessageDialog(context, title, message, buttonText, okListener);
    }

    /** Title, message and two buttons: confirm text, cancel text. */
    public MessageDialog buildTwoButtonDialog(Context context, CharSequence title, CharSequence message, String confirmText, String cancelText) {
        return createPlainDialog(context, title, message, confirmText, cancelText);
    }

    /**
     * @param context    上下文
     * @param title      标题
     * @param message    提示文字
     * @param okListener 确认按钮的监听
     * @return 创建的弹框
     */
    public MessageDialog createDialogWithTitle(Context context, String title, CharSequence message, DialogBuilder.ButtonListener okListener) {
        // The single button shows the R.string.dialog_factory_text_1 text.
        return createTitledMessageDialog(context, title, message, context.getString(R.string.dialog_factory_text_1), okListener);
    }

    public MessageDialog createSingleSelectDialog(Context context, String title,
                                                  ArrayList<SingleSelectModel> choiceItems, final OnItemSelectListener onItemSelectListener, final int dismissDelay) {
        // The list is built in code: full width, wrapping its height, and laid out by a
        // LinearLayoutManager.
        RecyclerView tempRecyclerView = new RecyclerView(context);
        tempRecyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        tempRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The dialog is created before the adapter because the item callback below captures it. It
        // has an empty message, an ok button and a null cancel text, with content capped at 400dp.
        final MessageDialog messageDialog = createBaseDialog(context, title, "", tempRecyclerView, context.getString(R.string.ok_msg), null).setContentMaxHeight(DensityUtils.dpToPx(400.0F));
        // 15dp horizontal padding on the content container, none vertically.
        messageDialog.contentContainer.setPadding(DensityUtils.dpToPx(15.0F), 0, DensityUtils.dpToPx(15.0F), 0);
        SingleSelectAdapter tempAdapter = new SingleSelectAdapter(context, choiceItems, new OnItemSelectListener() {
            @Override
            public void onSelected(SingleSelectModel singleSelectModel, int position) {
                // Each tap forwards the choice to the caller's listener and then schedules the
                // dismiss.
                dismissAfterSelect(onItemSelectListener, messageDialog, dismissDelay, singleSelectModel, position);
            }
        });
        tempRecyclerView.setAdapter(tempAdapter);
        return messageDialog;
    }


    public static void dismissAfterSelect(OnItemSelectListener onItemSelectListener, final MessageDialog
            messageDialog, int dismissDelay, SingleSelectModel model, int position) {
        // A null listener is skipped, but the dialog still closes.
        if (onItemSelectListener != null) {
            onItemSelectListener.onSelected(model, position);
        }
        // The dismiss is posted through contentContainer, so it runs from the view's message queue
        // after dismissDelay milliseconds; a delay of 0 still runs after the current callback
        // returns.
        messageDialog.contentContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageDialog.dismiss();
            }
        }, dismissDelay);
    }


    public static WrapperDialog createLoadingBuilder(Context context) {
        return new WrapperDialog(context);
    }

    @Deprecated
    public CommonDialog createSimpleSelfDefinedDialog(Context context, int layoutResId, String title, String message, String confirmItem, String cancelItem, OnDialogButtonPositionListener listener) {
        // No toggle listener and no divider.
        return createSelfDefinedDialog(context, layoutResId, title, message, confirmItem, cancelItem, listener, null, false);
    }
}
