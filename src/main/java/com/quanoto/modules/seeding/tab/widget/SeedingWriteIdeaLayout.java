/*
 * Floating entry that opens the idea-writing dialog and slides out of the way while content
 * scrolls. It listens to a VerticalNestedScrollLayout, whose absolute positions are turned into
 * deltas, and to a RecyclerView, which reports deltas directly. Both feed startAnim, which moves
 * translationY between 0 and MAX_SCROLL. A click first requires login and retries itself after a
 * successful one, then shows the dialog and sends a click event carrying the page ID from
 * setDotInfo. The two animators and direction flags are shared state that only startAnim changes.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingWriteIdeaLayout extends FrameLayout
        implements View.OnClickListener,
        VerticalNestedScrollLayout.OnScrollListener,
        VerticalNestedScrollLayout.OnRecyclerScrollListener {

    /**
     * Distance the view slides down to hide, 100 dp converted to pixels; it is the end value of
     * the down animation and the start of the up one.
     */
    private static final int MAX_SCROLL = DensityUtils.dp(100f);
    private static final long ANIM_TIME = 500;

    static {
        ReportUtil.addClassCallTime(1927726315);
        ReportUtil.addClassCallTime(-1801824265);
        ReportUtil.addClassCallTime(795387630);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Passed unchanged to the dialog opened on click; set through setGangGang.
     */
    private boolean mIsGangGang = false;

    private ObjectAnimator mDownAnimator, mUpAnimator;
    /**
     * Each is true while its direction has been started and not yet reversed, which keeps repeated
     * scroll events in one direction from restarting the animation each time.
     */
    private boolean mIsDown, mIsUp;
    // Scroll position from the last onScrolling call.
    private int mLastScrollY;

    /**
     * Sent as the ID of the click tracking event; null until setDotInfo is called.
     */
    private String mPageId;

    public SeedingWriteIdeaLayout(Context context) {
        super(context);
        init();
    }

    public SeedingWriteIdeaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingWriteIdeaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.seeding_write_idea_layout, this);
        setBackgroundResource(R.drawable.corner_max_solid_ff0000);
        // These start values are only initial: startAnim replaces them with the current
        // translationY before each start.
        mDownAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, MAX_SCROLL);
        mDownAnimator.setDuration(ANIM_TIME);
        mUpAnimator = ObjectAnimator.ofFloat(this, "translationY", MAX_SCROLL, 0);
        mUpAnimator.setDuration(ANIM_TIME);
        setOnClickListener(this);
    }

    private BaseDotBuilder mBaseDotBuilder;
    public void setDot(BaseDotBuilder baseDotBuilder) {
        mBaseDotBuilder = baseDotBuilder;
    }
    public void setDotInfo(String pageId) {
        mPageId = pageId;
    }

    public void setGangGang(boolean gangGang) {
        mIsGangGang = gangGang;
    }

    @Override
    @AutoDataInstrumented
    public void onClick(final View v) {
        ClickTracker.trackClick(v);
        AccountService loginService = ServiceRegistry.get(AccountService.class);
        if (!loginService.isLogin()) {
            // Retry the click once the user has logged in
            loginService.login(v.getContext(), null, 0, (requestCode, resultCode, data) -> {
                // Request code 0 matches the one passed to login above; on success the repeated
                // click reaches the logged-in branch.
                if (Activity.RESULT_OK == resultCode && requestCode == 0) {
                    v.performClick();
                }
            });
        } else {
            new SeedingWriteIdeaDialog(getContext(), mIsGangGang).show();
            TrackDispatcher.track(getContext(), new ClickAction().startBuild()
                    .buildCurrentPage("discoveryTabPage")
                    .buildActionType("点击")
                    .buildZone("发布入口")
                    .buildID(mPageId)
                    .commit());
        }
    }

    @Override
    public void onScrolling(int scrollY, int maxScrollY, float ratio, boolean isTop, boolean isBottom) {
        // The direction is the change of the scroll position since the last call. No change
        // leaves the view where it is.
        startAnim(scrollY - mLastScrollY);
        mLastScrollY = scrollY;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // RecyclerView already reports dy as a change, so no stored position is needed here.
        startAnim(dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * A positive dy (scroll position increasing) hides the view, a negative one shows it, and zero
     * does nothing. Each branch cancels the opposite animation and clears its flag so the next
     * reversal can start. Example: the down animation is at 40 dp when dy turns negative, so the
     * up animator runs from 40 dp to 0 over the full 500 ms.
     */
    private void startAnim(int dy) {
        if (dy > 0) {
            mUpAnimator.cancel();
            mIsUp = false;
            if (!mIsDown) {
                mIsDown = true;
                mDownAnimator.setFloatValues(getTranslationY(), MAX_SCROLL);
                mDownAnimator.start();
            }
        } else if (dy < 0) {
            mDownAnimator.cancel();
            mIsDown = false;
            if (!mIsUp) {
                mIsUp = true;
                mUpAnimator.setFloatValues(getTranslationY(), 0);
                mUpAnimator.start();
            }
        }
    }
}
