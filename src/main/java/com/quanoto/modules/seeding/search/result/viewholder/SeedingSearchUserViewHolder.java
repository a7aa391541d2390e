package com.quanoto.modules.seeding.search.result.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.result.model.UserWithFeedSimples;
import com.quanoto.modules.seeding.search.result.widget.SeedingSearchUserView;

/**
 * 普通用户
 */
public class SeedingSearchUserViewHolder extends BaseViewHolder {
    public final static int userItemType = 2131494134;

    public SeedingSearchUserViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int position) {
        if (item != null && item.getItemType() == userItemType) {
            ((SeedingSearchUserView) (itemView)).setData((UserWithFeedSimples) (item), getAdapterPosition());
            ((SeedingSearchUserView) (itemView)).setViewJumpDotListener(new SeedingSearchUserView.DotListener() {
                @Override
                public void onUserClick(UserWithFeedSimples user) {
                }

                @Override
                public void onFollowClick() {
                }

                @Override
                public void onCancelFollowClick() {
                }

                @Override
                public void onCancelFollowResponse() {
                }

                @Override
                public void onGiveUpCancelFollow() {
                }
            });
        }
    }
}
