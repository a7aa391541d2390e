/*
 * A minus/count/plus stepper that keeps the current number only as numView's text and reparses it
 * on every click. In the default mode, each tap changes the text by one within min and max,
 * reports the new value through NumChangeListener, and greys or enables the two buttons. With
 * setUpdateNumAfterReq(true), taps leave the text alone and only report the displayed value, and
 * the caller updates it through setText or setInitialNum. setMax and setMin compare against
 * getNum(), so they act on whatever number is shown when they are called.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class NumComponent extends LinearLayout {
    TextView addView, minusView, numView;
    Context context;
    /**
     * When true, plus is disabled on the tap that reaches max; when false, it is disabled only on
     * the next tap, when max <= num holds.
     */
    boolean disableAdd;
    /**
     * -1 means unset; minus then still stops at 0 because the click handler also requires num > 0.
     */
    int min = -1;
    /**
     * -1 means unset; while unset, a plus tap on any non-negative number does not increment and
     * greys plus, since max > num fails and max <= num holds.
     */
    int max = -1;
    /**
     * When true, clicks skip all bounds and colour handling and call the listener without a null
     * check, so a listener must be set in this mode.
     */
    private boolean updateNumAfterReq;

    public NumComponent(Context context) {
        super(context);
        initViews(context);
    }

    public NumComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NumComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    NumChangeListener listener;

    public static interface NumChangeListener {
        public void onAdd(int num);

        public void onMinus(int num);
    }


    private void initViews(Context context) {
        this.context = context;
        disableAdd = false;
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.num_component, this);

        minusView = (TextView) view.findViewById(R.id.num_component_minus);
        numView = (TextView) view.findViewById(R.id.num_component_num);
        addView = (TextView) view.findViewById(R.id.num_component_add);

        // Example with min 2 and text "3": 3 > 0 and 3 > 2, so the text becomes 2 and onMinus(2)
        // fires; then 3 <= min + 1 greys minus, exactly as the value reaches min.
        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!updateNumAfterReq) {
                    int num;

                    try {
                        num = Integer.parseInt(numView.getText().toString());

                        if (num > 0) {
                            if (num > min) {
                                numView.setText(String.valueOf(num - 1));
                                if (listener != null) {
                                    listener.onMinus(num - 1);
                                }
                                addView.setTextColor(context.getResources().getColor(
                                        R.color.text_normal));
                            }
                        }

                        // Checks the pre-decrement value: going from 1 to 0, or from min + 1 to
                        // min, greys minus.
                        if (num <= 1 || num <= min + 1) {
                            minusView.setEnabled(false);
                            minusView.setTextColor(context.getResources().getColor(
                                    R.color.slightgray));
                        }

                        // Re-enables plus after a decrement; with max unset at -1 this never
                        // passes for a non-negative number.
                        if (num <= max) {
                            addView.setEnabled(true);
                            addView.setTextColor(context.getResources().getColor(
                                    R.color.text_normal));
                        }
                    } catch (Exception e) {
                        Log.i("NumComponent", "minus error");
                    }
                } else {
                    listener.onMinus(Integer.parseInt(numView.getText().toString().trim()));
                }

            }
        });

        // Example with max 5 and text "4": 5 > 4, so the text becomes 5 and onAdd(5) fires; plus
        // greys right away only when disableAdd is set.
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!updateNumAfterReq) {
                    int num;
                    try {
                        num = Integer.parseInt(numView.getText().toString().trim());
                        if (max > num) {
                            numView.setText(String.valueOf(num + 1));
                            if (listener != null) {
                                listener.onAdd(num + 1);
                            }
                            minusView.setTextColor(context.getResources().getColor(
                                    R.color.text_normal));
                            if (disableAdd && max == num + 1) {
                                addView.setEnabled(false);
                                addView.setTextColor(context.getResources().getColor(
                                        R.color.slightgray));
                            }
                        }
                        // 根据数量设置增加按钮是否可用
                        if (max <= num) {
                            addView.setEnabled(false);
                            addView.setTextColor(context.getResources().getColor(
                                    R.color.slightgray));

                        }
                        // 根据数量设置减少按钮是否可用
                        if (num >= min) {
                            // With min unset, num >= min holds for any non-negative number, so
                            // minus is re-enabled on every plus tap.
                            minusView.setEnabled(true);
                            minusView.setTextColor(context.getResources().getColor(
                                    R.color.text_normal));
                        }
                    } catch (Exception e) {
                        Log.i("NumComponent", "add error");
                    }
                } else {
                    listener.onAdd(Integer.parseInt(numView.getText().toString().trim()));
                }

            }
        });

    }

    /**
     * Greys both buttons and the number; enableButtons turns all three back on without looking at
     * min or max.
     */
    public final void disableButtons() {
        minusView.setTextColor(context.getResources().getColor(
                R.color.slightgray));
        minusView.setEnabled(false);
        addView.setTextColor(context.getResources().getColor(
                R.color.slightgray));
        addView.setEnabled(false);
        numView.setTextColor(context.getResources().getColor(
                R.color.slightgray));
    }

    public final void enableButtons() {
        minusView.setTextColor(context.getResources().getColor(
                R.color.text_normal));
        minusView.setEnabled(true);
        addView.setTextColor(context.getResources().getColor(
                R.color.text_normal));
        addView.setEnabled(true);
        numView.setTextColor(context.getResources().getColor(
                R.color.text_normal));
    }

    /**
     * Returns -1 when the text is not an integer, for example before any number has been shown.
     */
    public int getNum() {
        int num = -1;
        try {
            num = Integer.parseInt(numView.getText().toString());
        } catch (Exception e) {
            Log.i("NumComponent", "get count error！");
        }

        return num;
    }

    public void setDisableAdd(boolean disableAdd) {
        this.disableAdd = disableAdd;
    }

    /**
     * A negative num leaves the text unchanged but still updates the buttons; a value equal to a
     * set max or min disables that button, and any other value enables it.
     */
    public void setInitialNum(int num) {
        if (num >= 0) {
            numView.setText(String.valueOf(num));
        }
        // 已设置max且num等于max时禁用增加按钮
        if (max != -1 && num == max) {
            addView.setEnabled(false);
            addView.setTextColor(context.getResources().getColor(
                    R.color.slightgray));
        } else {
            addView.setEnabled(true);
            addView.setTextColor(context.getResources().getColor(
                    R.color.text_normal));
        }
        // 已设置min且num等于min时禁用减少按钮
        if (min != -1 && num == min) {
            minusView.setEnabled(false);
            minusView.setTextColor(context.getResources().getColor(
                    R.color.slightgray));
        } else {
            minusView.setEnabled(true);
            minusView.setTextColor(context.getResources().getColor(
                    R.color.text_normal));
        }
    }

    public void setListener(NumChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A max of 0 disables both buttons and shows 1. A positive max clamps a larger displayed
     * number down to m and greys plus, and a max of 1 always greys plus. A negative m is ignored
     * and leaves max as it was.
     */
    public void setMax(int m) {
        if (m == 0) {
            max = 0;
            addView.setEnabled(false);
            addView.setTextColor(context.getResources().getColor(
                    R.color.slightgray));
            // 最大值是0,则所有按钮都disable
            minusView.setTextColor(context.getResources().getColor(R.color.slightgray));
            minusView.setEnabled(false);
            numView.setText("1");
        } else if (m > 0) {
            max = m;
            if (getNum() >= m) {
                setInitialNum(m);
                addView.setTextColor(context.getResources().getColor(R.color.slightgray));
                addView.setEnabled(false);
            } else {
                addView.setTextColor(context.getResources().getColor(R.color.text_normal));
                addView.setEnabled(true);
            }

            if (m == 1) {
                addView.setTextColor(context.getResources().getColor(R.color.slightgray));
                addView.setEnabled(false);
            }
        }
    }

    /**
     * A displayed number at or below min is raised to min, which greys minus through
     * setInitialNum. Otherwise enableButtons turns on both buttons and the number colour. A
     * negative min is ignored.
     */
    public void setMin(int min) {
        if (min >= 0) {
            this.min = min;
            if (getNum() <= min) {
                setInitialNum(min);
                minusView.setTextColor(context.getResources().getColor(R.color.slightgray));
            } else {
                enableButtons();
            }

        }
    }

    /**
     * Changes only the text; the button states are left as they are.
     */
    public void setText(int num) {
        numView.setText(String.valueOf(num));
    }

    public void setUpdateNumAfterReq(boolean updateNumAfterReq) {
        this.updateNumAfterReq = updateNumAfterReq;
    }
}
