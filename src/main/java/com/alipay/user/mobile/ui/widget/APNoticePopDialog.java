/*
 * Shows a notice dialog with an optional title and message, in plain or styled text. It has up to
 * two buttons, and each label decides whether its button appears. All four constructors feed one
 * field setup. onCreate runs on the first show(): it inflates the layout, hides empty texts,
 * applies the touch-outside setting and wires the buttons. show then installs the view at screen
 * width minus a margin.
 */
package com.alipay.user.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.user.mobile.security.ui.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class APNoticePopDialog extends Dialog {
    public interface OnClickNegativeListener {
        void onClick();
    }

    public interface OnClickPositiveListener {

        void onClick();
    }

    private Context           context;

    private Button            ensureBtn, cancelBtn;

    private RelativeLayout dialogBg;

    private APTextView        titleView, msgView;
    private CharSequence      title, message;
    private String            ensureText, cancelText;
    /**
     * Only controls whether a touch outside the window cancels the dialog; the five-argument
     * constructors pass false.
     */
    private boolean           cancelable = false;
    private LinearLayout      buttonLayout;

    public OnClickNegativeListener negativeListener;
    public OnClickPositiveListener positiveListener;
    private LayoutInflater       inflater;
    private View contentView;

    static {
        ReportUtil.addClassCallTime(361816898);
    }

    /**
     * Shared by every constructor; taking CharSequence lets Spanned and String texts follow the
     * same path.
     */
    private void initFields(Context context, CharSequence title, CharSequence message,
                            String ensure, String cancel, boolean cancelAble) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.ensureText = ensure;
        this.cancelText = cancel;
        inflater = LayoutInflater.from(context);
        this.cancelable = cancelAble;
    }

    public APNoticePopDialog(Context context, CharSequence title, Spanned message, String ensure,
                             String cancel, boolean cancelAble) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        initFields(context, title, message, ensure, cancel, cancelAble);
    }

    public APNoticePopDialog(Context context, CharSequence title, Spanned message, String ensure,
                             String cancel) {
        this(context, title, message, ensure, cancel, false);
    }

    public APNoticePopDialog(Context context, String title, String message, String ensure,
                             String cancel, boolean cancelAble) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        initFields(context, title, message, ensure, cancel, cancelAble);
    }

    public APNoticePopDialog(Context context, String title, String message, String ensure,
                             String cancel) {
        this(context, title, message, ensure, cancel, false);
    }

    /**
     * These getters return null until onCreate has run.
     */
    public Button getCancelBtn() {
        return cancelBtn;
    }

    public RelativeLayout getDialogBg() {
        return dialogBg;
    }

    public Button getEnsureBtn() {
        return ensureBtn;
    }

    public TextView getMsg() {
        return msgView;
    }

    public TextView getTitle() {
        return titleView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = inflater.inflate(R.layout.alipay_notice_dialog_pop, null);
        ensureBtn = (Button)contentView.findViewById(R.id.ensure);
        cancelBtn = (Button)contentView.findViewById(R.id.cancel);
        titleView = (APTextView)contentView.findViewById(R.id.titleTip);
        msgView = (APTextView)contentView.findViewById(R.id.message);
        buttonLayout = (LinearLayout)contentView.findViewById(R.id.button_ll);
        dialogBg = (RelativeLayout)contentView.findViewById(R.id.dialog_bg);
        setTextOrHide(titleView, title);
        setTextOrHide(msgView, message);
        setCanceledOnTouchOutside(cancelable);
        bindButtons();
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        this.negativeListener = listener;
    }

    public void setNegativeTextColor(ColorStateList csList) {
        // Buttons exist only after onCreate, so a call before the first show() is ignored, as is a
        // null color list.
        if (cancelBtn != null && csList != null) {
            cancelBtn.setTextColor(csList);
        }
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        this.positiveListener = listener;
    }

    public void setPositiveTextColor(ColorStateList csList) {
        // Same rule as setNegativeTextColor: ignored before onCreate or for a null list.
        if (ensureBtn != null && csList != null) {
            ensureBtn.setTextColor(csList);
        }
    }

    @Override
    public void show() {
        super.show();

        setContentView(contentView);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Only the width changes, to display width minus a side margin resource; the height stays
        // as the window attributes had it.
        attributes.width = getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.alipay_notice_dialog_width_margin_window);
        getWindow().setAttributes(attributes);
    }
    
    private void setTextOrHide(APTextView tv, CharSequence charSequence) {
        // Null and empty both hide the view with GONE.
        if (TextUtils.isEmpty(charSequence)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(charSequence);
        }
    }

	private void bindButtons() {
        // With neither label the whole button row is hidden and no click handlers are attached.
        // Otherwise a button with an empty label is hidden but still gets its handler. For
        // example, cancel null and confirm "OK" shows one button.
        if (TextUtils.isEmpty(cancelText) && TextUtils.isEmpty(ensureText)) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelText);
            if (TextUtils.isEmpty(cancelText)) {
                cancelBtn.setVisibility(View.GONE);
            }
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() also fires any OnCancelListener before dismissing, unlike the
                    // confirm button's dismiss(). The listener runs after the dialog is closed.
                    cancel();
                    if (negativeListener != null) {
                        negativeListener.onClick();
                    }
                }
            });
            ensureBtn.setText(ensureText);
            if (TextUtils.isEmpty(ensureText)) {
                ensureBtn.setVisibility(View.GONE);
            }
            ensureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick();
                    }
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
	private static int getScreenWidth(Context context) {
        // Full default display width in pixels, via the deprecated Display.getWidth.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
}
