/*
 * Handles the check-all action of a horizontal image row by routing on the item's type. Type 3
 * opens the stored title string as a link. Type 6, when the item is an ActivitySpecial, picks a
 * screen from its activity type. Every other type does nothing.
 */
package com.quanoto.spring.ui.activity;

import android.content.Intent;
import android.view.View;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.widget.kaolawidget.ImageHorizontalView;
import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.activity.ActivitySpecial;
import com.quanoto.spring.ui.login.UserInfoStore;

class ActivityItemClickListener implements ImageHorizontalView.OnCheckAllListener {
    final ActivityListAdapter owner;
    final QuanotoItem item;
    /**
     * Passed to LinkUtil.openLink as the link target for type-3 items.
     */
    final String title;

    ActivityItemClickListener(ActivityListAdapter owner, QuanotoItem item, String title) {
        this.owner = owner;
        this.item = item;
        this.title = title;
    }

    @Override
    public void onCheckAll(View v) {
        switch (item.getQuanotoItemType()) {

            case 3:
            {
                LinkUtil.openLink(owner.context, title);
                break;
            }
            case 6:
            {
                if (item instanceof ActivitySpecial) {
                    ActivitySpecial activityItem = (ActivitySpecial) item;
                    int type = activityItem.getActivityType();
                    // Activity types 3 and 4 open the native final activity screen, passing the
                    // type along as the activity_type extra.
                    if (4 == type
                            || 3 == type) {
                        Intent intent = new Intent(owner.context, ActivityFinalActivity.class);
                        intent.putExtra("activity_type", activityItem.getActivityType());
                        owner.context.startActivity(intent);
                    } else if (2 == type) {
                        // Type 2 opens the web screen only when the link URL is not blank; with a
                        // blank URL the click does nothing.
                        if (StringUtils.isNotBlank(activityItem.getLinkUrl())) {
                            Intent intent = new Intent(owner.context, ActivityWebActivity.class);
                            intent.putExtra("web_activity_url", activityItem.getLinkUrl());
                            // A logged-in user's token and id go along as extras; a logged-out
                            // user gets the URL alone.
                            if (UserInfoStore.isLoggedIn(owner.context)) {
                                intent.putExtra("ursToken",
                                        UserInfoStore.token);
                                intent.putExtra("ursId", UserInfoStore.userId);
                            }
                            owner.context.startActivity(intent);
                        }
                    } else {
                        // Any other activity type hands the link straight to LinkUtil.
                        LinkUtil.openLink(owner.context, activityItem.getLinkUrl());
                    }
                }

                break;
            }
            default:
                break;
        }
    }
}
