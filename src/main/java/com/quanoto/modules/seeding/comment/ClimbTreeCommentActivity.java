/*
 * Hosts the comment fragment as a popup over a translucent black backdrop, playing the same pair
 * of transition animations on open and on finish. onCreate pulls a number out of the intent's data
 * URI and, when one is found, passes it to the fragment as its main id along with fixed paging and
 * statistics arguments. The fragment is placed under TAG, and finish later pops it by that same
 * tag.
 */
package com.quanoto.modules.seeding.comment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.BasePopupActivity;

import app.util.ActivityStack;
import app.util.FragmentUtils;
import app.util.StringHelper;

public class ClimbTreeCommentActivity extends BasePopupActivity {
    private BaseFragment fragment;
    String mClimbTreeId;
    private static final String TAG = ClimbTreeCommentActivity.class
            .getSimpleName();

    public ClimbTreeCommentActivity() {
        super();
    }

    @Override
    public void finish() {
        // Pops the fragment by the tag it was added under before the activity itself closes.
        FragmentUtils.popFragment(getSupportFragmentManager(), TAG);
        super.finish();
        overridePendingTransition(2130771991, 2130771993);
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same two animation resources as in finish, so entry and exit match.
        overridePendingTransition(2130771991, 2130771993);
        getWindow().findViewById(android.R.id.content).setBackgroundColor(
                Color.parseColor("#b3000000"));
        setContentView(R.layout.climb_tree_comment_activity);
        fragment = new SeedingCommentFragment();

        Uri uri = getIntent().getData();
        // With no number in the URI the fragment is still shown, just without arguments.
        if (StringHelper.getNumberFromUri(uri) != null) {
            mClimbTreeId = StringHelper.getNumberFromUri(getIntent().getData());
            Bundle bundle = new Bundle();
            bundle.putString("mainId", mClimbTreeId);
            bundle.putString("commentId", "");
            bundle.putString("type", String.valueOf(10));
            bundle.putString("from", "videopage");
            bundle.putString("statistic_page_type", "communityCommentDetailPage");
            fragment.setArguments(bundle);
        }

        FragmentUtils.replaceFragmentWithAnimation(getSupportFragmentManager(),
                R.id.climb_tree_comment_activity_view_1, fragment, TAG);
        ActivityStack.trimToTwoInstances(this);
    }
}
