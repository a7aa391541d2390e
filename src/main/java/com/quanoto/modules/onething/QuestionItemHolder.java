/*
 * Row view holder for one question that fills in the question text, the answer line and a masked
 * asker nickname from a QuestionContent.
 */
package com.quanoto.modules.onething;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.onething.model.QuestionContent;

public class QuestionItemHolder extends RecyclerView.ViewHolder {
    protected TextView mQuestionContentTv, answerTv, infoTv, nickNameTv;
    public QuestionItemHolder(View itemView) {
        super(itemView);
        mQuestionContentTv = (TextView) itemView.findViewById(R.id.ahh);
        answerTv = (TextView) itemView.findViewById(R.id.ahb);
        nickNameTv = (TextView) itemView.findViewById(R.id.d0p);
        infoTv = (TextView) itemView.findViewById(R.id.dis);
    }

    public void bind(QuestionContent content) {
        // question
        mQuestionContentTv.setText(content.questionContent);
        // answer
        if (!content.answerOrNot) {
            answerTv.setText(answerTv.getResources().getString(R.string.a76));
        } else {
            answerTv.setText(answerTv.getResources().getString(R.string.a73)+content.answerContent);
        }

        // nickName
        String s = content.questionAccountNickName;
        if (s != null) {
            // Names longer than two characters keep only their first and last character, so
            // "abcde" becomes "a**e"; names of one or two characters are shown unchanged.
            if (s.length() > 2) {
                s = s.charAt(0) + "**" + s.charAt(s.length() - 1);
            }
        }
        String text = nickNameTv.getResources().getString(R.string.a75, s);
        nickNameTv.setText(text);
    }
}
