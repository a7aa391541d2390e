/*
 * Fills one question row from a QuestionContent: the question text, an optional answer line, the
 * asker's nickname, the date, and a background colour that marks the selected row. It overrides
 * bind from QuestionItemHolder and is final, so subclasses cannot change how a row is filled.
 */
package com.quanoto.modules.onething;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.onething.model.QuestionContent;

/**
 * 未回答的问题
 *
 */

public class UnAnswerQuestionItemHolder extends QuestionItemHolder {

    public UnAnswerQuestionItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(QuestionContent questionContent) {
        mQuestionContentTv.setText(questionContent.questionContent);
        // A null or empty answer hides the answer view. Otherwise the answer is shown after a
        // prefix string resource.
        if (TextUtils.isEmpty(questionContent.answerContent)) {
            answerTv.setVisibility(View.GONE);
        }else{
            answerTv.setVisibility(View.VISIBLE);
            answerTv.setText(answerTv.getResources().getString(R.string.a73) + questionContent.answerContent);
        }
        String nickName = nickNameTv.getResources().getString(R.string.a75,questionContent.questionAccountNickName);

        nickNameTv.setText(nickName);
        infoTv.setText(questionContent.questionDate);
        // Both branches set a colour, so a reused view never keeps an earlier item's background.
        if (questionContent.selected) {
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.hk));
        }else{
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.tw));
        }
    }
}
