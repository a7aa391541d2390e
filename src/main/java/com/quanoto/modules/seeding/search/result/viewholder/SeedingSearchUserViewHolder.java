/*
 * Binds a UserWithFeedSimples item into a SeedingSearchUserView and relays that view's click and
 * follow events to an outside ViewHolderDotListener. The relay is rebuilt on every matching bind
 * and reads dotListener when each event fires. So the listener can be assigned or replaced after
 * binding, and events are dropped while it is null.
 */
package com.quanoto.modules.seeding.search.result.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.result.model.UserWithFeedSimples;
import com.quanoto.modules.seeding.search.result.widget.SeedingSearchUserView;

/**
 * 普通用户
 */
public class SeedingSearchUserViewHolder extends BaseViewHolder {
    /**
     * The item type is the row layout's resource id, so items must report that same value to be
     * bound here.
     */
    public final static int userItemType = R.layout.seeding_search_user_view_holder;

    /** The list's tracking of the row's clicks (set by SearchUserAdapter). */
    public ViewHolderDotListener dotListener;

    public interface ViewHolderDotListener {
        void onUnfollowGiveUpClick();

        void onFollowClick();

        void onUnfollowConfirmClick();

        void onDotClick(int pos, UserWithFeedSimples user);

        void responseDot();
    }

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
                    if (dotListener != null) {
                        // getAdapterPosition is read at click time, so it reflects moves since
                        // binding, and it is RecyclerView.NO_POSITION if the row has been removed.
                        dotListener.onDotClick(getAdapterPosition(), user);
                    }
                }

                @Override
                public void onFollowClick() {
                    if (dotListener != null) {
                        dotListener.onFollowClick();
                    }
                }

                @Override
                public void onCancelFollowClick() {
                    // Cancel-follow events are renamed on the way through: the view's cancel click
                    // is reported as the unfollow confirmation.
                    if (dotListener != null) {
                        dotListener.onUnfollowConfirmClick();
                    }
                }

                @Override
                public void onCancelFollowResponse() {
                    if (dotListener != null) {
                        dotListener.responseDot();
                    }
                }

                @Override
                public void onGiveUpCancelFollow() {
                    if (dotListener != null) {
                        dotListener.onUnfollowGiveUpClick();
                    }
                }
            });
        }
    }
}
