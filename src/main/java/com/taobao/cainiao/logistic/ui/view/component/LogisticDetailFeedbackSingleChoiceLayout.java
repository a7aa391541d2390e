/*
 * Shows one question with at most two radio-button answers and reports the chosen answer to a
 * listener. setQuesetion stores the title and choices, then shows or hides the question text, the
 * answer group and each button depending on which values are present. When the checked button
 * changes, the group's listener recolours both buttons and passes the stored title and the checked
 * button's text to the OnChoiceListener. The reported title is whatever the latest setQuesetion
 * call stored, so it is null if a choice is made before that call.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;

import java.util.List;

public class LogisticDetailFeedbackSingleChoiceLayout extends RelativeLayout{
    private TextView mQuestionTv;
    private RadioGroup mAnswerGroup;
    private RadioButton mYesRb;
    private RadioButton mNoRb;

    private OnChoiceListener mOnChoiceListener;
    /**
     * Title from the latest setQuesetion call, sent back with every answer.
     */
    private String mTitle;
    /**
     * Kept from setQuesetion, where only the first two entries are ever shown.
     */
    private List<String> mChoices;
    private Context mContext;

    public LogisticDetailFeedbackSingleChoiceLayout(Context context){
        this(context,null);
    }

    public LogisticDetailFeedbackSingleChoiceLayout(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors chain into this one, so inflation and listener setup run exactly
     * once whichever constructor is used.
     */
    public LogisticDetailFeedbackSingleChoiceLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root makes the layout's children children of this
        // RelativeLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.nx_logistic_detail_feedback_single_choice_layout, this);
        mQuestionTv = (TextView) findViewById(R.id.question_tv);
        mAnswerGroup = (RadioGroup) findViewById(R.id.question_answer_group);
        mYesRb = (RadioButton) findViewById(R.id.answer_yes_rb);
        mNoRb = (RadioButton) findViewById(R.id.answer_no_rb);

        mAnswerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // If checkedId matches neither button, for example -1 after the group is cleared,
                // the answer keeps this initial value and the listener is still called.
                String answer = "";
                // The checked button takes one colour and the other is reset to the second colour,
                // so only one button looks selected at a time.
                if (checkedId == R.id.answer_yes_rb){
                    mYesRb.setTextColor(mContext.getResources().getColor(R.color.jw));
                    mNoRb.setTextColor(mContext.getResources().getColor(R.color.j0));
                    // The reported answer is the button's current label, which is the choice
                    // string that setQuesetion put there.
                    answer = mYesRb.getText().toString();
                } else if (checkedId == R.id.answer_no_rb){
                    mNoRb.setTextColor(mContext.getResources().getColor(R.color.jw));
                    mYesRb.setTextColor(mContext.getResources().getColor(R.color.j0));
                    answer = mNoRb.getText().toString();
                }

                // The listener is optional; without one a selection only changes colours.
                if (mOnChoiceListener != null){
                    mOnChoiceListener.choice(mTitle, answer);

                }
            }
        });
    }

    /**
     * 题目文本，选项文本设置
     * @param title
     * @param choices
     */
    public void setQuesetion(String title, List<String> choices){
        mTitle = title;
        mChoices = choices;

        // A null or empty title hides the question with GONE, so it takes no layout space.
        if (!TextUtils.isEmpty(mTitle)){
            mQuestionTv.setVisibility(View.VISIBLE);
            mQuestionTv.setText(mTitle);
        } else {
            mQuestionTv.setVisibility(View.GONE);
        }

        // Example: choices ["Yes"] shows the group and the first button and hides the second
        // because the size is 1; a null or empty list hides the whole group.
        if (mChoices != null && mChoices.size() > 0){
            mAnswerGroup.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mChoices.get(0))){
                mYesRb.setVisibility(View.VISIBLE);
                mYesRb.setText(mChoices.get(0));
            } else {
                mYesRb.setVisibility(View.GONE);
            }

            if (mChoices.size() > 1 && !TextUtils.isEmpty(mChoices.get(1))){
                mNoRb.setVisibility(View.VISIBLE);
                mNoRb.setText(mChoices.get(1));
            } else {
                mNoRb.setVisibility(View.GONE);
            }
        } else {
            mAnswerGroup.setVisibility(View.GONE);
        }
    }

    public void setOnChoiceListener(OnChoiceListener onChoiceListener){
        mOnChoiceListener = onChoiceListener;
    }

    /**
     * Receives the question title and the label of the checked button.
     */
    public interface OnChoiceListener{
        void choice(String title, String answer);
    }
}
