/*
 * Binds a user card in the waterfall feed. It accepts the item only when its item type equals this
 * holder's layout id and copies the wrapper's scmInfo onto the user. It then sets data and an
 * action listener on SeedingWaterfallUserView, and binds exposure data. Of the listener's
 * callbacks, only a user click records a dot.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.quanoto.R;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.follow.FollowableUser;
import com.quanoto.modules.seeding.tab.model.UserModel;
import com.quanoto.modules.seeding.tab.widget.SeedingWaterfallUserView;

public class UserViewHolder extends BaseWaterfallViewHolder<SeedingUserInfo> {
    @LayoutRes
    public static final int LAYOUT_RES_ID = R.layout.user_view_holder;

    public UserViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int position) {
        UserModel userWrapper;
        // A null item, or one of another type, returns without rebinding the view.
        if (item != null && item.getItemType() == LAYOUT_RES_ID) {
            userWrapper = (UserModel) item;
        } else {
            return;
        }

        SeedingUserInfo user = userWrapper.getEntity();
        SeedingWaterfallUserView userItemView = (SeedingWaterfallUserView) itemView;
        // scmInfo is set before setData so the view and later dots see it.
        user.setScmInfo(userWrapper.getScmInfo());
        userItemView.setData(user, ((UserModel) item).getCode());
        // A fresh listener is set on every bind so its closures capture this bind's position and
        // user.
        userItemView.setOnActionListener(new SeedingWaterfallUserView.UserActionListener() {
            // Records the click through bindExtra with the wrapper's mark, passing true where the
            // topic card passes false.
            @Override
            public void onUserClick(View v) {
                //打点
                bindExtra(position, user, userWrapper.getMark(), true, null);
            }

            // The follow-related callbacks below are intentionally empty here, so follow actions
            // on this card record no dots.
            @Override
            public void cancelFollowClickDot(int position, FollowableUser user) {

            }

            @Override
            public void giveUpCancelFollowClickDot(int position, FollowableUser user) {

            }

            @Override
            public void cancelFollowResponseDot(int position, FollowableUser user) {

            }

            @Override
            public void followClickDot(int position, FollowableUser user) {

            }

            @Override
            public void specialFollowClickDot(boolean isFollowSpecial, int position, FollowableUser user) {

            }

            @Override
            public void otherAreaClickDot(int position, FollowableUser user) {

            }
        });

        // Exposure binding uses the column reported by isLeft.
        bindItemData(position, user, userWrapper.getMark(), userItemView.isLeft());
    }

}
