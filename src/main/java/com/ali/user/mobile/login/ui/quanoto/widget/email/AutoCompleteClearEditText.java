/*
 * Adds a clear icon, drawn as the right compound drawable, to an auto-complete text field. The
 * icon shows only while the field has focus and holds text; onFocusChange and onTextChanged, which
 * the view registers on itself, keep it in that state. onTouchEvent treats a finger lifted inside
 * the icon's area as a tap and empties the text. showDropDown swallows any exception thrown while
 * the suggestions are shown.
 */
package com.ali.user.mobile.login.ui.quanoto.widget.email;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect;

public class AutoCompleteClearEditText extends AppCompatAutoCompleteTextView implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Icon that setClearIconVisible places in or removes from the right drawable slot.
     */
    private Drawable mClearDrawable;
    /**
     * Copy of the last focus change, so text edits toggle the icon only while the field is
     * focused.
     */
    private boolean hasFocus;

    public AutoCompleteClearEditText(Context context) {
        this(context, null);
    }

    public AutoCompleteClearEditText(Context context, AttributeSet attrs) {
        // Passes the platform edit-text style attribute as the default style.
        this(context, attrs,android.R.attr.editTextStyle);
    }

    public AutoCompleteClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Reuses a right drawable declared in XML. The default is loaded only when none is present.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            setBtnIcon(R.drawable.ae8);
        }
        // Starts hidden even when the right drawable came from XML; focus and text show it later.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * Makes the field focusable, requests focus and puts the cursor after the last character.
     */
    private void setTextCursorToEnd(EditText editText) {
        Editable editable = editText.getText();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (editable != null) {
            Selection.setSelection(editable, editable.length());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int mTotalPaddingRight;
        int mPaddingRight;
        // Only a lift is checked, and only while a right drawable is shown, so taps where a hidden
        // icon would be fall through.
        if(event.getAction() == MotionEvent.ACTION_UP && this.getCompoundDrawables()[2] != null) {
            int eventX = (int)event.getX();
            int eventY = (int)event.getY();
            // The hit box runs horizontally from width minus total right padding to width minus
            // plain right padding, and vertically over the icon's height centred in the view.
            // Example: width 300, total right padding 60, right padding 12, icon 24 high in a
            // 48-high view accepts x strictly between 240 and 288 and y strictly between 12 and
            // 36.
            int btnImageHeight = Rect.height(this.getCompoundDrawables()[2].getBounds());
            int btnImageTopY = (this.getHeight() - btnImageHeight) / 2;
            mTotalPaddingRight = this.getWidth() - this.getTotalPaddingRight();
            mPaddingRight = this.getWidth() - this.getPaddingRight();
            if(eventX > mTotalPaddingRight && eventX < mPaddingRight && eventY > btnImageTopY && eventY < btnImageTopY + btnImageHeight) {
                clickAction();
            }
        }
        // The event still reaches the superclass, so focus and cursor placement happen as for any
        // other tap.
        return super.onTouchEvent(event);
    }

    /**
     * Emptying the text fires onTextChanged, which hides the icon while the field is focused.
     */
    public void clickAction() {
        this.setText("");
    }

    /**
     * Loads the drawable and gives it its intrinsic bounds, which setCompoundDrawables needs in
     * order to draw it. The icon is shown at once only when a right drawable is already displayed.
     */
    public void setBtnIcon(int drawableId) {
        this.mClearDrawable = this.getResources().getDrawable(drawableId);
        this.mClearDrawable.setBounds(0, 0, this.mClearDrawable.getIntrinsicWidth(), this.mClearDrawable.getIntrinsicHeight());
        if(this.getCompoundDrawables()[2] != null) {
            setClearIconVisible(true);
        }
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? this.mClearDrawable : null;
        // Keeps the other three compound drawables as they are.
        this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], right, this.getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if(this.hasFocus) {
            this.setClearIconVisible(charSequence.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if(hasFocus) {
            // On gaining focus the icon follows the current text and the cursor moves to the end;
            // on losing focus the icon is always hidden.
            setClearIconVisible(this.getText().length() > 0);
            setTextCursorToEnd(this);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void showDropDown() {
        try {
            // Any exception from showing the drop-down is dropped, and the drop-down stays
            // unshown.
            super.showDropDown();
        } catch (Exception e) {
            ;
        }
    }
}
