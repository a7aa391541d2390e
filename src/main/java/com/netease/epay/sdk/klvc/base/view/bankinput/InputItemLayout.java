/*
 * Single input row built from the klpsdk_view_card_item layout. Both constructors inflate that
 * layout into this view before any lookup of tvKey, etContent or ivTips. The attribute constructor
 * turns XML attributes into an InputItem and hands it to init(InputItem). init applies the item's
 * label, hint, colours, editability, click listener, length limit, input type, tip button and
 * cached text to the inflated views. The accessors then read or change the same etContent, and
 * every touch is passed to RiskUtils before normal dispatch.
 */
package com.netease.epay.sdk.klvc.base.view.bankinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.RiskUtils;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.base.view.TipsView;
import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;
import com.netease.epay.sdk.klvc.R;

/**
 * 单行输入项：左侧为标题tvKey，输入框为etContent，可选提示按钮ivTips。
 */
public class InputItemLayout extends LinearLayout {
    public InputItemLayout(Context context) {
        super(context);
        init();
    }

    public InputItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.klpsdk_InputItem,
                0, 0);
        String key = ta.getString(R.styleable.klpsdk_InputItem_klpsdk_key);
        String hint = ta.getString(R.styleable.klpsdk_InputItem_klpsdk_hint);
        int colorKey = ta.getColor(R.styleable.klpsdk_InputItem_klpsdk_keyColor, 0);
        int colorHint = ta.getColor(R.styleable.klpsdk_InputItem_klpsdk_hintColor, 0);
        // The inputType attribute becomes the first InputItem constructor argument, which is the
        // same argument InputLayout.createItem passes an item type in.
        int inputType = ta.getInt(R.styleable.klpsdk_InputItem_klpsdk_inputType, 0);
        int enabled = ta.getInt(R.styleable.klpsdk_InputItem_klpsdk_enabled, -1);
        ta.recycle();
        InputItem inputItem = new InputItem(inputType, context);
        // Each attribute overrides the InputItem default only when present, meaning a non-empty
        // string or a non-zero colour. A colour of 0 therefore cannot be set this way.
        if (!TextUtils.isEmpty(key)) {
            inputItem.leftKey = key;
        }

        if (!TextUtils.isEmpty(hint)) {
            inputItem.hint = hint;
        }

        if (colorKey != 0) {
            inputItem.inputColor = colorKey;
        }

        if (colorHint != 0) {
            inputItem.hintTextColor = colorHint;
        }

        // enabled is -1 when absent, which keeps the default. 0 makes the field editable, and any
        // other value makes it read-only.
        if (enabled != -1) {
            if (enabled == 0) {
                inputItem.canEdit = true;
            } else {
                inputItem.canEdit = false;
            }
        }
        init(inputItem);
    }

    private void init() {
        inflate(getContext(), R.layout.klpsdk_view_card_item, this);
    }

    public void init(InputItem inputItem) {
        TextView tvKey = findViewById(R.id.tvKey);
        tvKey.setText(inputItem.leftKey);
        ContentWithSpaceEditText etContent = findViewById(R.id.etContent);
        etContent.setHint(inputItem.hint);
        // A zero colour, max length or input type leaves the inflated default in place.
        if (inputItem.hintTextColor != 0) {
            etContent.setHintTextColor(inputItem.hintTextColor);
        }
        // A non-focusable field can still react to taps when a listener is given below.
        etContent.setFocusable(inputItem.canEdit);
        if (inputItem.inputColor != 0) {
            etContent.setTextColor(inputItem.inputColor);
        }
        if (inputItem.listener != null) {
            etContent.setClickable(true);
            etContent.setOnClickListener(inputItem.listener);
        }
        // setFilters replaces any filters already on the field with this single length limit.
        if (inputItem.inputMaxLength != 0) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputItem
                    .inputMaxLength)});
        }
        if (inputItem.textInputType != 0) {
            etContent.setInputType(inputItem.textInputType);
        }
        etContent.setContentType(inputItem.contentType);

        if (inputItem.hasTip) {
            TipsView tipsView = findViewById(R.id.ivTips);
            tipsView.setIconRes(R.drawable.klpbase_icon_tips_gary, R.drawable.klpsdk_icon_camera_scan);
            tipsView.setCreditDialogShowRes(R.drawable.klpsdk_pic_ex_date_show, R.drawable.klpsdk_pic_safe_code_show);
            tipsView.setType(inputItem.tipType);
            tipsView.tipDialogBuilder(new TitleMessageFragment.Builder());
            tipsView.setNameTipString(R.string.klpsdk_addcard_name_tip_content);
        } else {
            // Without a tip, the tips view is hidden and an editable field gets a right-hand
            // epaysdk_icon_cleanup drawable instead.
            findViewById(R.id.ivTips).setVisibility(GONE);
            if (inputItem.canEdit) {
                etContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_cleanup, 0);
            }

        }

        // Cached text is set last, after the length filter and input type, so setText runs it
        // through those filters.
        if (!TextUtils.isEmpty(inputItem.cacheContent)) {
            etContent.setText(inputItem.cacheContent);
        }


    }

    public InputItemLayout setKey(String key) {
        TextView tvKey = findViewById(R.id.tvKey);
        tvKey.setText(key);
        return this;
    }

    /**
     * Returns the text with spaces stripped via ContentWithSpaceEditText, while setContent below
     * writes raw text.
     */
    public String getContent() {
        return ((ContentWithSpaceEditText) getEditText()).getTextWithoutSpace();
    }

    public InputItemLayout setContent(String content) {
        getEditText().setText(content);
        return this;
    }

    public EditText getEditText() {
        return findViewById(R.id.etContent);
    }

    public void bindButton(EditBindButtonUtil buttonUtil) {
        buttonUtil.addEditText(getEditText());
    }

    public InputItemLayout setHint(String hint) {
        getEditText().setHint(hint);
        return this;
    }

    /**
     * Removing the compound drawables also drops the cleanup icon added in init.
     */
    public void disEnabledEditText() {
        getEditText().setEnabled(false);
        getEditText().setCompoundDrawables(null, null, null, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        RiskUtils.collectFingerTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
