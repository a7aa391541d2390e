/*
 * Hosts the one-thing page. onCreate copies selected launch-intent extras into a Bundle, builds
 * the fragment from it, adds the fragment to the shared container and pushes the activity onto
 * ActivityStack. The fragment reference is kept so back presses go to the fragment first. While
 * the public isDeleting flag is set, touch events are swallowed before any view sees them. The
 * other overrides give fixed answers to the base activity: no common launch animation, swipe-back
 * off, page type "tree_video", exposure on and flow tracking off.
 */
package com.quanoto.modules.seeding.onething.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggreationRequestData;
import com.quanoto.modules.seeding.videodetail.model.VideoFeedParam;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ActivityStack;
import com.quanoto.base.util.StringUtils;
import app.util.FragmentUtils;

/**
 * 一物一拍入口
 */
public final class OneThingActivity extends BaseActivity {
    /**
     * Set in onCreate and through the public setter; onBackPressed reads it, so a replaced
     * fragment must be stored here too or back presses keep going to the old one.
     */
    private OneThingFragment oneThingFragment;
    public boolean isDeleting; //是否正在删除,为true时拦截触摸事件
    public static final Companion Companion;

    static {
        ReportUtil.addClassCallTime(974934613);
        Companion = new Companion();
    }

    /**
     * Holds no members; its single instance is created in the static block.
     */
    public final static class Companion {
        static {
            ReportUtil.addClassCallTime(1977423709);
        }

        public Companion() {
        }
    }

    @Override
    public boolean isCommonLaunchAnim() {
        return false;
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;    //完全不支持向有滑动退出页面
    }

    @Override
    public String getStatisticPageType() {
        return "tree_video";
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true while isDeleting consumes the event before super dispatches it, so taps
        // and scrolls reach no view until the flag is cleared.
        return isDeleting || super.dispatchTouchEvent(event);
    }

    public final OneThingFragment getOneThingFragment() {
        return this.oneThingFragment;
    }

    public final void setOneThingFragment(OneThingFragment onethingFragment) {
        this.oneThingFragment = onethingFragment;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets first refusal: if its onBackPressed returns true, the press counts as
        // handled and the activity stays; with no fragment or a false result the default back
        // behaviour runs.
        if (this.oneThingFragment != null) {
            OneThingFragment fragment = this.oneThingFragment;

            if (fragment.onBackPressed()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the fragment is added, because fragment_container is inside this
        // layout.
        this.setContentView(R.layout.common_fragment_container);
        Bundle bundle = new Bundle();

        if (getIntent() != null) {
            // Only the two refresh sources are forwarded as source, along with a fade-in enter
            // animation; any other source value is dropped.
            if ("refresh".equals(getIntent().getStringExtra("source")) || "auto_refresh".equals(getIntent().getStringExtra("source"))) {
                this.overridePendingTransition(R.anim.alpha_in_200, -1);
                bundle.putString("source", getIntent().getStringExtra("source"));
            }

            if (getIntent().getStringExtra("one_thing_param") != null) {
                bundle.putString("one_thing_param", getIntent().getStringExtra("one_thing_param"));
            }

            Intent intent = getIntent();

            if (StringUtils.getIdFromUri(intent.getData()) != null) {
                bundle.putString("ONE_ID", StringUtils.getIdFromUri(getIntent().getData()));
            }
            // A discussion passed in the intent takes priority. Only without one is a discussion
            // built, and only when isFromMinePage is the string "1" and openid or lastTime is
            // non-empty.
            if (getIntent().getSerializableExtra("DISCUSSION_DATA") != null) {
                bundle.putSerializable("DISCUSSION_DATA", getIntent().getSerializableExtra("DISCUSSION_DATA"));
            } else if ("1".equals(getIntent().getStringExtra("isFromMinePage"))
                    && (!TextUtils.isEmpty(getIntent().getStringExtra("openid")) || !TextUtils.isEmpty(getIntent().getStringExtra("lastTime")))) {
                Discussion discussion = new Discussion();
                String lastTime = getIntent().getStringExtra("lastTime");
                // When only openid is given, lastTime is null; parseLong then throws
                // NumberFormatException, which is swallowed, so publishTime stays unset while the
                // openid is still passed on.
                try {
                    discussion.setPublishTime(Long.parseLong(lastTime));
                } catch (NumberFormatException ignored) {
                }
                SeedingUserInfo userInfo = new SeedingUserInfo();
                userInfo.setOpenid(getIntent().getStringExtra("openid"));
                discussion.setUserInfo(userInfo);
                bundle.putSerializable("DISCUSSION_DATA", discussion);
            }
            if (getIntent().getIntExtra("follow", 0) == 1) {
                // Reads lastTime again under the same key, this time as a long: getLongExtra gives
                // -1 when the key is missing or holds another type, and -1 is then stored.
                bundle.putLong("lastTime", getIntent().getLongExtra("lastTime", -1));
            }
            if (getIntent().getStringExtra("ABTestId") != null) {
                bundle.putString("ABTestId", getIntent().getStringExtra("ABTestId"));
            }
            if (getIntent().getStringExtra("scmInfo") != null) {
                bundle.putString("scmInfo", getIntent().getStringExtra("scmInfo"));
            }
            // A sourceType of -1 means none. Any other value sends a VideoFeedParam whose
            // requestData is null when that extra is absent.
            if (getIntent().getIntExtra("sourceType", -1) != -1) {
                VideoFeedParam param = new VideoFeedParam();
                param.sourceType = getIntent().getIntExtra("sourceType", -1);
                param.requestData = (VideoAggreationRequestData) getIntent().getSerializableExtra("requestData");
                bundle.putSerializable("video_param", param);
            }

        }
        // Also reached when the intent is null, and the fragment then gets an empty bundle.
        this.oneThingFragment = OneThingFragment.newInstance(bundle);
        FragmentUtils.addFragments(this.getSupportFragmentManager(), R.id.fragment_container, oneThingFragment, "OneThingActivity");
        ActivityStack.push(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
