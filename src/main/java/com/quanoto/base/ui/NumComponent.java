/*
 * A quantity stepper: a minus view, a number TextView and a plus view inflated from one of two
 * layouts. Clicks on minus or plus, or on the optional a99/a97 views, go through onClick to
 * minusOne or addOne. Those methods parse the displayed text, step it within the bounds in mMax
 * and mMin, recolor and enable or disable both buttons, and report to an OnNumChangeListener.
 * setMax, setMin and setInitialNum change the same text and button state from outside, so the
 * TextView's text is the only store of the current count. After setUpdateNumAfterReq(true), clicks
 * leave the number alone and only pass the current value to the listener.
 */
package com.quanoto.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class NumComponent extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private View mMinusView;
    private View mAddView;
    private View mMinusFl;
    private View mPlusFl;
    private TextView mNumView;
    /**
     * Upper bound for the count, where -1 means unset; setInitialNum treats -1 as no limit, but
     * addOne compares directly and so treats any count of -1 or more as already at the maximum.
     */
    public int mMax = -1;
    /**
     * Lower bound for the count, where -1 means unset; minusOne then still stops at 0 because it
     * also requires the count to be above 0.
     */
    public int mMin = -1;
    private OnNumChangeListener mListener;
    /**
     * When true, addOne disables add as soon as an increment lands exactly on mMax, instead of
     * waiting for the next press.
     */
    private boolean mShouldDisableAdd;

    private void init(Context context) {
        mContext = context;
        mShouldDisableAdd = false;
        // layoutId reads mTestB, which only the two-argument constructor sets before calling init;
        // the other constructors always get R.layout.is.
        View view = LayoutInflater.from(context).inflate(layoutId(), this);
        mMinusView = view.findViewById(R.id.a98);
        mNumView = (TextView) view.findViewById(R.id.a9_);
        mAddView = view.findViewById(R.id.a96);
        mMinusView.setOnClickListener(this);
        mAddView.setOnClickListener(this);
        // The a99 and a97 views may be absent from the inflated layout, so they are wired only if
        // found, and the enable setters check them for null too.
        mMinusFl = findViewById(R.id.a99);
        if (mMinusFl != null) {
            mMinusFl.setOnClickListener(this);
        }
        mPlusFl = findViewById(R.id.a97);
        if (mPlusFl != null) {
            mPlusFl.setOnClickListener(this);
        }
    }

    private void setViewTextColor(View view, int colorResId) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(mContext.getResources().getColor(colorResId));
        }
    }

    /**
     * Callbacks receive the new count after a local step, or the unchanged current count when
     * mUpdateNumAfterReq is set; maxSize fires when add is pressed with the count already at or
     * above mMax.
     */
    public interface OnNumChangeListener {
        void onDecrement(int afterNum);
        void add(int afterNum);
        void maxSize(int currentNum);
    }

    public NumComponent(Context context) {
        super(context);
        init(context);
    }

    private boolean mTestB;

    public NumComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the TypedArray matches R.attr.afw, the only entry in the requested array, and
        // the array is recycled even if the read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {R.attr.afw});

        try {
            mTestB = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        init(context);
    }

    /**
     * When true, onClick forwards the current count to the listener without changing it, so any
     * change to the number must come from setText or setInitialNum.
     */
    private boolean mUpdateNumAfterReq;
    public void setUpdateNumAfterReq(boolean updateNumAfterReq) {
        mUpdateNumAfterReq = updateNumAfterReq;
    }

    public NumComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setListener(OnNumChangeListener listener) {
        mListener = listener;
    }

    public void addOne() {
        try {
            // Parse failures, such as empty or non-numeric text, are caught below and leave every
            // view unchanged.
            String num = mNumView.getText().toString().trim();
            int i = Integer.parseInt(num);
            // Example: with mMax 5 and text "4", the text becomes 5 and add(5) is called; if
            // mShouldDisableAdd is also set, add is disabled at once because 5 equals mMax.
            if (mMax > i) {
                int afterNum = i + 1;
                mNumView.setText(String.valueOf(afterNum));
                if (mListener != null) {
                    mListener.add(afterNum);
                }
                setViewTextColor(mMinusView, R.color.r7);
                if (mShouldDisableAdd && mMax == afterNum) {
                    //在这个位置到了max
                    setAddViewEnabled(false);
                    setViewTextColor(mAddView, R.color.o_);
                }
            }
            // Uses the count from before the increment, so this branch runs only on a press made
            // when the count was already at or above mMax; for example, pressing add at 5 of 5
            // disables add and calls maxSize(5).
            if (mMax <= i) {
                setAddViewEnabled(false);
                setViewTextColor(mAddView, R.color.o_);
                if (mListener != null) {
                    mListener.maxSize(i);
                }
            }
            // Re-enables minus once the count (after any increment above) is above mMin.
            if (i > mMin || (mMax > i && i + 1 > mMin)) {
                setMinusViewEnabled(true);
                setViewTextColor(mMinusView, R.color.r7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getAddView() {
        return mAddView;
    }

    /**
     * Returns -1 when the text does not parse, and unlike addOne it does not trim first; with -1,
     * setMin resets the count to its min and setMax leaves add enabled.
     */
    public int getNum() {
        int num = -1;
        try {
            String numStr = mNumView.getText().toString();
            num = Integer.parseInt(numStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public View getMinusView() {
        return mMinusView;
    }

    public boolean getTestB() {
        return mTestB;
    }

    public void minusOne() {
        try {
            String num = mNumView.getText().toString();
            int i = Integer.parseInt(num);
            // Requires the count to be above both 0 and mMin, so with mMin unset (-1) the count
            // can reach 0 but not go below it.
            if (i > 0 && i > mMin) {
                int afterNum = i - 1;
                mNumView.setText(String.valueOf(afterNum));
                if (mListener != null) {
                    mListener.onDecrement(afterNum);
                }
                setViewTextColor(mAddView, R.color.r7);
            }
            // Checks the pre-decrement value: going from 2 to 1 keeps minus enabled, and the next
            // press from 1 to 0 disables it; with mMin 3, stepping from 4 to 3 disables it.
            if (i <= 1 || i <= mMin + 1) {
                setMinusViewEnabled(false);
                setViewTextColor(mMinusView, R.color.o_);
            }
            // Re-enables add only when the starting count was below mMax, or equal to it and
            // actually decremented; with mMax unset (-1), a non-negative count never meets this,
            // so add keeps its state.
            if (i < mMax || (i == mMax && i > 0 && i > mMin)) {
                setAddViewEnabled(true);
                setViewTextColor(mAddView, R.color.r7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int layoutId() {
        return mTestB ? R.layout.it : R.layout.is;
    }

    @Override
    public void onClick(View v) {
        // The a98 and a99 views share the minus action, and a96 and a97 share the plus action.
        switch (v.getId()) {
            case R.id.a98:
            case R.id.a99:
                if (!mUpdateNumAfterReq) {
                    minusOne();
                } else {
                    if (mListener != null) {
                        mListener.onDecrement(Integer.parseInt(mNumView.getText().toString().trim()));
                    }
                }
                break;
            case R.id.a97:
            case R.id.a96:
                if (!mUpdateNumAfterReq) {
                    addOne();
                } else {
                    if (mListener != null) {
                        mListener.add(Integer.parseInt(mNumView.getText().toString().trim()));
                    }
                }
                break;
        }
    }

    public void setAddAndMiusAsh() {
        setViewTextColor(mMinusView, R.color.o_);
        setMinusViewEnabled(false);
        setViewTextColor(mAddView, R.color.o_);
        setAddViewEnabled(false);
    }

    /**
     * Also toggles a97 when present; setAddViewOnlyEnabled leaves a97 alone, so the two views can
     * end up in different states.
     */
    public void setAddViewEnabled(boolean isEnable) {
        mAddView.setEnabled(isEnable);
        if (mPlusFl != null) {
            mPlusFl.setEnabled(isEnable);
        }
    }

    public void setAddViewOnlyEnabled(boolean isEnable) {
        mAddView.setEnabled(isEnable);
    }

    public void setAllAsh() {
        setAddAndMiusAsh();
        setViewTextColor(mNumView, R.color.o_);
    }

    public void setAllNormal() {
        setViewTextColor(mMinusView, R.color.r7);
        setMinusViewEnabled(true);
        setViewTextColor(mAddView, R.color.r7);
        setAddViewEnabled(true);
        setViewTextColor(mNumView, R.color.r7);
    }

    public void setDisableAdd(boolean isDisableAdd) {
        mShouldDisableAdd = isDisableAdd;
    }

    /**
     * A negative num leaves the text unchanged but still runs the checks below. Each button is
     * disabled only if its bound is set and equals num and is otherwise re-enabled, so this call
     * undoes earlier disabling by addOne or minusOne.
     */
    public void setInitialNum(int num) {
        if (num >= 0) {
            mNumView.setText(String.valueOf(num));
        }
        if (mMax != -1 && num == mMax) {
            setAddViewEnabled(false);
            setViewTextColor(mAddView, R.color.o_);
        } else {
            setAddViewEnabled(true);
            setViewTextColor(mAddView, R.color.r7);
        }
        if (mMin != -1 && num == mMin) {
            setMinusViewEnabled(false);
            setViewTextColor(mMinusView, R.color.o_);
        } else {
            setMinusViewEnabled(true);
            setViewTextColor(mMinusView, R.color.r7);
        }
    }

    public void setMax(int max) {
        // A max of 0 disables both buttons and shows 1; a negative max is ignored, leaving mMax as
        // it was.
        if (max == 0) {
            mMax = 0;
            setAddViewEnabled(false);
            setViewTextColor(mAddView, R.color.o_);
            setViewTextColor(mMinusView, R.color.o_);
            setMinusViewEnabled(false);
            mNumView.setText("1");
        } else if (max > 0) {
            mMax = max;
            // Clamps a count above the new bound: with text "8", setMax(5) shows 5 through
            // setInitialNum, which also resets minus against mMin.
            if (getNum() >= max) {
                setInitialNum(max);
                setViewTextColor(mAddView, R.color.o_);
                setAddViewEnabled(false);
            } else {
                setViewTextColor(mAddView, R.color.r7);
                setAddViewEnabled(true);
            }
            // With a max of 1, add is disabled whatever the current count.
            if (max == 1){
                setViewTextColor(mAddView, R.color.o_);
                setAddViewEnabled(false);
            }
        }
    }

    public void setMin(int min) {
        if (min >= 0) {
            mMin = min;
            // A count at or below the new bound is raised to it; otherwise setAllNormal re-enables
            // both buttons without consulting mMax.
            if (getNum() <= min) {
                setInitialNum(min);
                setViewTextColor(mMinusView, R.color.o_);
            } else {
                setAllNormal();
            }
        }
    }

    public void setMinusViewEnabled(boolean isEnable) {
        mMinusView.setEnabled(isEnable);
        if (mMinusFl != null) {
            mMinusFl.setEnabled(isEnable);
        }
    }

    /**
     * Leaves a99 untouched, unlike setMinusViewEnabled.
     */
    public void setMinusViewOnlyEnabled(boolean isEnable) {
        mMinusView.setEnabled(isEnable);
    }

    /**
     * Sets the text only; button states are not recomputed against mMax or mMin.
     */
    public void setText(int num) {
        mNumView.setText(String.valueOf(num));
    }
}
