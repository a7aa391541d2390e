/*
 * Handles the result of a praise toggle request for one answer row. On success it flips the item's
 * praised flag, moves the count by one, restyles the praise view and, for a new praise, plays an
 * animation that PraiseAnimationListener shows and hides. On error it only shows the message as a
 * toast. The row's state lives in holder.item, and the view is redrawn from it after each success.
 */
package com.quanoto.modules.answer.answerdetail;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.modules.net.QuanotoRequestEngine;

/**
 * @brief 点赞请求回调
 */
final class PraiseCallback implements QuanotoRequestEngine.NetCallback {
    final AnswerDetailAdapter.PraiseHolder holder;

    PraiseCallback(AnswerDetailAdapter.PraiseHolder praiseHolder) {
        this.holder = praiseHolder;
    }

    @Override
    public final void onPraiseSuccess(Object result) {
        // The flag is flipped locally and the result is not read, so each success toggles the
        // flag. For example, unpraised with a count of 3 becomes praised with a count of 4.
        holder.item.isPraised = !holder.item.isPraised;
        if (holder.item.isPraised) {
            holder.item.praiseCount++;
            holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(holder.adapter.mContext.getResources().getDrawable(R.drawable.answer_praised), null, null, null);

            holder.praiseView.setTextColor(holder.adapter.mContext.getResources().getColor(R.color.text_praised));
            Animation animation = AnimationUtils.loadAnimation(holder.adapter.mContext, R.anim.answer_praise);
            animation.setAnimationListener(new PraiseAnimationListener(this));
            holder.praiseAnimView.startAnimation(animation);
        } else {
            holder.item.praiseCount--;
            holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(holder.adapter.mContext.getResources().getDrawable(R.drawable.answer_not_praised), null, null, null);
            holder.praiseView.setTextColor(holder.adapter.mContext.getResources().getColor(R.color.text_normal));
        }
        // A zero count shows the fixed label instead of a digit. For example, unpraising from 1
        // gives 0, which shows the label.
        if (holder.item.praiseCount == 0) {
            holder.praiseView.setText("有用");
        } else {
            holder.praiseView.setText(holder.item.praiseCount + "");
        }
    }

    @Override
    public final void onPraiseError(int errorCode, String msg, Object result) {
        // Only msg is used, and the item and the view stay unchanged.
        ToastUtils.show(msg);
    }
}
