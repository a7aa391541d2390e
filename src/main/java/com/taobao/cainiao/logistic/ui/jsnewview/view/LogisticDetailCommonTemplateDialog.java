/*
 * Shows a centered, full-width confirm dialog filled from a ConfirmDialogModel and reports which
 * control was tapped. The constructor inflates the layout, sizes the window, looks up the views
 * and wires them to onClick, then applies the model; setData may be called again later to refill
 * the same views. Taps are forwarded to a ConfirmDialogActionListener set through
 * setActionListener, while setButtonClickListener can take over the main and sub buttons with
 * plain click listeners instead.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.model.ConfirmDialogModel;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;

public class LogisticDetailCommonTemplateDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private View subPlaceHolder;
    private Button mainButton;
    private Button subButton;
    private ImageView contentImage;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private ImageView closeImage;
    /**
     * Receives the button type string from onClick; while it is null, taps on the dialog's
     * controls do nothing.
     */
    private ConfirmDialogActionListener mActionListener;

    public LogisticDetailCommonTemplateDialog(Context context, ConfirmDialogModel model) {
        super(context, R.style.logistic_dialog_style);
        this.mContext = context;
        // initView must run before setData, because setData writes into the view fields that
        // initView looks up; in the other order those fields would still be null.
        initView();
        setData(model);
    }

    private void initView() {
        // The content view is set first so that setLayout works on the window after its content
        // exists, and so that the lookups below can find their ids.
        setContentView(R.layout.logistic_detail_common_template_dialog);
        setLayout();
        subPlaceHolder = findViewById(R.id.iv_confirm_dialog_sub_place_holder);
        mainButton = findViewById(R.id.bt_confirm_dialog_main);
        subButton = findViewById(R.id.bt_confirm_dialog_sub);
        titleTextView = findViewById(R.id.tv_confirm_dialog_title_text);
        subTitleTextView = findViewById(R.id.tv_confirm_dialog_sub_text);
        contentImage = findViewById(R.id.iv_confirm_dialog_content_img);
        closeImage = findViewById(R.id.iv_confirm_dialog_close);

        // The dialog itself handles all three taps; a later setButtonClickListener call replaces
        // the main and sub handlers, after which only the close image still goes through onClick.
        mainButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    private void setLayout() {
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding together with the MATCH_PARENT width lets the content
            // span the whole window width instead of keeping the theme's inset.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {
        if (null == mActionListener) {
            return;
        }
        // Each of the three controls ends in mainBtnClick, told apart only by the string argument
        // "main", "sub" or "cancel"; any other view id is ignored.
        int id = v.getId();
        if (id == R.id.bt_confirm_dialog_main) {
            mActionListener.mainBtnClick("main");
        } else if (id == R.id.bt_confirm_dialog_sub) {
            mActionListener.mainBtnClick("sub");
        } else if (id == R.id.iv_confirm_dialog_close) {
            mActionListener.mainBtnClick("cancel");
        }
    }

    /**
     * Replaces, rather than adds to, the listeners set in initView, so taps on these two buttons
     * no longer reach mActionListener; the close image keeps its handler.
     */
    public void setButtonClickListener(View.OnClickListener clickListener, View.OnClickListener cancelClickListener) {
        mainButton.setOnClickListener(clickListener);
        subButton.setOnClickListener(cancelClickListener);
    }

    public void setData(ConfirmDialogModel model) {
        // A null model leaves every view as the layout inflated it.
        if (model == null) {
            return;
        }

        titleTextView.setText(model.title);
        // The subtitle text and its highlight part are passed on together, and
        // LogisticDetailUIUtil decides how the highlight is applied.
        LogisticDetailUIUtil.setTextViewHighLight(subTitleTextView, model.text, model.textHighLight);

        if (model.mainButton != null) {
            mainButton.setVisibility(View.VISIBLE);
            mainButton.setText(model.mainButton.text);
        } else {
            mainButton.setVisibility(View.GONE);
        }
        // With a sub button, the placeholder spacer is shown and the main button gets the
        // background meant for sitting beside it; without one, both are hidden and the main button
        // uses its standalone background. For example, a model with only mainButton shows one
        // button with logistic_confirm_main_bg.
        if (model.subButton != null) {
            subButton.setVisibility(View.VISIBLE);
            subPlaceHolder.setVisibility(View.VISIBLE);
            subButton.setText(model.subButton.text);
            mainButton.setBackgroundDrawable(getContext().getDrawable(R.drawable.logistic_confirm_main_with_sub_bg));
        } else {
            mainButton.setBackgroundDrawable(getContext().getDrawable(R.drawable.logistic_confirm_main_bg));
            subButton.setVisibility(View.GONE);
            subPlaceHolder.setVisibility(View.GONE);
        }
        // A null or empty imageUrl hides the image; otherwise loading is handed to
        // LogisticDetailUIUtil.setImageByUrl.
        if (!TextUtils.isEmpty(model.imageUrl)) {
            contentImage.setVisibility(View.VISIBLE);
            LogisticDetailUIUtil.setImageByUrl(contentImage, model.imageUrl, false, 0);
        } else {
            contentImage.setVisibility(View.GONE);
        }
    }

    public void setActionListener(ConfirmDialogActionListener confirmDialogActionListener) {
        mActionListener = confirmDialogActionListener;
    }


    /**
     * Callback for the dialog's controls; onClick in this class reports every tap through
     * mainBtnClick, with buttonType naming the control.
     */
    public interface ConfirmDialogActionListener {

        void mainBtnClick(String buttonType);

        void subBtnClick(String buttonType);

        void cancelBtnClick(String buttonType);

    }
}
