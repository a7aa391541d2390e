/*
 * Handles a tap on the praise icon. Once the login and network check passes, it marks the holder
 * busy and sends the article id and current vote status as a like request, and LikeResultCallback
 * receives the result.
 */
package com.quanoto.video.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.video.models.MoreVideoItemModelItem;

import app.util.ToastUtils;

import app.seeding3.SeedingUserRepository;

public class LikeClickListener implements View.OnClickListener {
    final MoreVideoItemViewHolder owner;
    final MoreVideoItemModelItem item;

    public LikeClickListener(MoreVideoItemViewHolder c, MoreVideoItemModelItem i) {
        owner = c;
        item = i;
    }

    @Override
    public void onClick(View v) {
        if (MoreVideoItemViewHolder.loginCheck(v)) {
            // While a request is pending, further taps only show a toast.
            if (owner.mIsLiking) {
                ToastUtils.showTextToast(owner.getContext().getString(R.string.avv));
                return;
            }
            owner.mIsLiking = true;
            SeedingUserRepository.likeDiscussion(
                    new CallbackHolder.SafeCallback<Object>(new LikeResultCallback(LikeClickListener.this), null),
                    String.valueOf(item.articleId), item.voteStatus);
        }
    }
}
