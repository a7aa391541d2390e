/*
 * Runs a swipeable intro of short clips and then opens MainActivity. Touch gestures in
 * onTouchEvent choose a forward or reverse clip for a neighbouring page and pass it through
 * startVideo to the full-screen WelcomeTextureView. That view reports prepared, completed and
 * error events back through PlaybackCallback, which sets isInAnim to gate further swipes, toggles
 * the skip button and records tracking events. The page fields mCurrentPage, mPrevPage, mNextPage
 * and mAnimPage are only committed on ACTION_UP, so a drag can be undone before release. Skipping,
 * a tap on the last page, or any video error all end in toMain.
 */
package com.quanoto.modules.boot.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.ui.touch.ForbidFastClickListener;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.LogUtils;
import app.util.DensityUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TechLogAction;
import com.quanoto.modules.track.ut.UTClickAction;

public class WelcomePanel extends FrameLayout {

    /**
     * Row 0 holds the clips played by onNext and row 1 the clips played by onPrev, each indexed by
     * page. Row 1 has one entry fewer because mPrevPage never exceeds PAGER_COUNT - 2, which is 3.
     */
    private static final int[][] VIDEO_RES_IDS =
            {
                    {
                            R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5
                    },
                    {
                            R.raw.v, R.raw.w, R.raw.x, R.raw.y
                    }

            };
    /**
     * Pages are numbered 0 to 4. Index 4 is the last page: a tap there opens main, and the skip
     * button stays hidden on it.
     */
    private static final int PAGER_COUNT = 5;
    /**
     * NEXT and PREV are the values stored in mMoveDir, and -1 means no direction has been chosen
     * in the current gesture. They match the row indices used by onNext (0) and onPrev (1).
     */
    private final int NEXT = 0;
    private final int PREV = 1;
    // 触发滑动的最小距离
    private int mTouchSlop;
    // 恢复后是否需要重新播放
    private boolean mNeedReplay = false;
    // 上次图片滑到的方向
    private int mMoveDir = -1;
    // 视频是否正在播放
    private boolean isInAnim = false;
    // 当前所处页面
    private int mCurrentPage = 0;
    // 当前视频看点方向
    private int mCurrentDir = 0;
    // 播放的图片页
    private int mAnimPage = 0;
    // 上一页
    private int mPrevPage = 0;
    // 下一页
    private int mNextPage = 1;
    // video
    private WelcomeTextureView mVideoView;
    // 滑动初始点
    private float mInitX, mDeltaX;
    // skip本页面
    private TextView mJumpOver;

    public WelcomePanel(Context context) {
        this(context, null);
    }

    public WelcomePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomePanel(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int width = DensityUtils.getScreenWidth();
        int height = DensityUtils.getScreenHeight();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 初始化视频组件
        mVideoView = new WelcomeTextureView(context) {
            // 设置一旦准备好就播放
            @Override
            public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Super runs first so the player is attached to the new Surface before onReplay
                // queues a start.
                super.onSurfaceTextureAvailable(surface, width, height);
                // The flag is cleared so that later surface recreations do not replay again, and
                // the replay is skipped if a clip is already playing.
                if (mNeedReplay && getCurrentState() != State.PLAY) {
                    mNeedReplay = false;
                    onReplay();
                }
            }
        };
        mVideoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 设置视频宽高
        mVideoView.setViewWidth(width);
        mVideoView.setViewHeight(height);
        mVideoView.setMediaCallback(new WelcomeTextureView.PlaybackCallback() {
            @Override
            public void onPrepared2() {
                LogUtils.i("Welcome -->> onPrepared anim page: " + mAnimPage);
                if (mAnimPage < 4) {
                    mJumpOver.setVisibility(VISIBLE);
                    TrackHelper.trackAction(context, new ResponseAction().startBuild().buildActionType("出现").buildZone("跳过").buildPosition(String.valueOf(mAnimPage + 1)).commit());
                } else {
                    mJumpOver.setVisibility(GONE);
                }
                isInAnim = true;
            }

            @Override
            public void onCompletion2() {
                LogUtils.i("Welcome -->> onCompletion anim page: " + mAnimPage);
                if (mAnimPage == 4) {
                    TrackHelper.trackAction(context, new ResponseAction().startBuild().buildActionType("出现").buildZone("立即开启").commit());
                }
                isInAnim = false;
            }

            @Override
            public boolean onVideoError() {
                isInAnim = false;
                TrackHelper.trackAction(getContext(), new TechLogAction().startBuild().buildID(String.valueOf(mAnimPage + 1))
                        .buildNextId("MainActivity").buildZone("WelcomePanel").buildPosition("WelcomeActivity").buildContent("视频加载异常").commit());
                toMain();
                return false;
            }
        });
        addView(mVideoView);

        // 跳过按钮
        mJumpOver = new TextView(context);
        // A 64x28 dp button placed 15 dp below the status bar and 15 dp from the end edge. The
        // cast requires the context to be a BaseActivity.
        FrameLayout.LayoutParams params = new LayoutParams(DensityUtils.dpToPx(64f), DensityUtils.dpToPx(28f));
        params.topMargin = DensityUtils.getStatusBarHeight((BaseActivity) context) + DensityUtils.dpToPx(15f);
        params.rightMargin = DensityUtils.dpToPx(15f);
        params.gravity = Gravity.END;
        mJumpOver.setLayoutParams(params);
        mJumpOver.setGravity(Gravity.CENTER);
        mJumpOver.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(14f), Color.parseColor("#8CD8D8D8"), 0, 0));
        mJumpOver.setText("跳过");
        mJumpOver.setTextSize(12f);
        mJumpOver.setTextColor(ContextCompat.getColor(context, R.color.bt));
        mJumpOver.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                TrackHelper.trackAction(context, new ClickAction().startBuild().buildZone("跳过").buildPosition(String.valueOf(mAnimPage + 1)).commit());
                TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("jump_over").builderUTPositionEmpty().commit());
                toMain();
            }
        });
        // Stays hidden until the first clip reports prepared.
        mJumpOver.setVisibility(GONE);
        addView(mJumpOver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitX = event.getX();
                mMoveDir = -1;
                mDeltaX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mDeltaX = event.getX() - mInitX;
                // While a clip is playing, moves are ignored, but mDeltaX is still updated so the
                // tap check on ACTION_UP sees the real distance.
                if (!isInAnim) {
                    if (mDeltaX > mTouchSlop) {
                        // A right drag past the slop plays the reverse clip of the previous page,
                        // once per gesture, and not after this gesture has already gone NEXT. On
                        // page 0, mPrevPage equals mAnimPage (both 0), so nothing plays.
                        if (mAnimPage != mPrevPage && mMoveDir != NEXT && mPrevPage >= 0) {
                            onPrev(mPrevPage);
                            mAnimPage = mPrevPage;
                            mMoveDir = PREV;
                        }
                    } else if (mDeltaX < -mTouchSlop) {
                        // A left drag plays the forward clip of the next page. On the last page
                        // mNextPage equals mCurrentPage, so the mAnimPage check blocks it.
                        if (mAnimPage != mNextPage && mMoveDir != PREV && mNextPage < PAGER_COUNT) {
                            onNext(mNextPage);
                            mAnimPage = mNextPage;
                            mMoveDir = NEXT;
                        }
                    } else {
                        // Dragging back inside the slop undoes the preview. Example: with current
                        // 2, a left drag sets mAnimPage to 3; coming back calls onPrev(2) and
                        // restores mAnimPage to 2. mMoveDir stays NEXT, so the same gesture cannot
                        // then trigger a previous-page clip.
                        if (mAnimPage != mCurrentPage) {
                            if (mAnimPage == mNextPage) {
                                onPrev(mCurrentPage);
                            } else if (mAnimPage == mPrevPage) {
                                onNext(mCurrentPage);
                            }
                            mAnimPage = mCurrentPage;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the last page means no direction was chosen and the finger moved less
                // than the slop.
                if (mCurrentPage == PAGER_COUNT - 1 && mMoveDir == -1 && Math.abs(mDeltaX) < mTouchSlop) {
                    TrackHelper.trackAction(getContext(), new ClickAction().startBuild().buildZone("立即开启").commit());
                    TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("open_now").builderUTPositionEmpty().commit());
                    toMain();
                }
                // Commits whichever neighbour the last clip showed; if it was undone, mCurrentPage
                // is unchanged.
                if (mAnimPage == mNextPage) {
                    mCurrentPage = mNextPage;
                } else if (mAnimPage == mPrevPage) {
                    mCurrentPage = mPrevPage;
                }
                mAnimPage = mCurrentPage;
                // Neighbours are clamped at both ends: current 0 gives prev 0 and next 1, and
                // current 4 gives prev 3 and next 4. An end neighbour equal to the current page is
                // what stops swiping past either end.
                mPrevPage = mCurrentPage - 1 >= 0 ? mCurrentPage - 1 : 0;
                mNextPage = mCurrentPage + 1 >= PAGER_COUNT ? mCurrentPage : mCurrentPage + 1;
                mInitX = 0;
                mMoveDir = -1;
                break;
        }
        // Every event is consumed so the gesture keeps delivering MOVE and UP.
        return true;
    }

    /**
     * 恢复时调用
     */
    public void onRestart() {
        // Playback is only flagged here; it starts when the new surface becomes available, in the
        // override above.
        mNeedReplay = true;
    }

    /**
     * 恢复后重新播放
     */
    public void onReplay() {
        if (mVideoView != null) {
            // Replays the last chosen direction for the committed page.
            startVideo(mCurrentDir, mCurrentPage);
        }
    }

    private void onPrev(int page) {
        // mCurrentDir is remembered so that onReplay picks the same row.
        mCurrentDir = 1;
        startVideo(1, page);
    }

    private void onNext(int page) {
        mCurrentDir = 0;
        startVideo(0, page);
    }

    public void startVideo(int direct, int pageIndex) {
        LogUtils.i("Welcome -->> startVideo direct: " + direct + " pageIndex: " + pageIndex);
        // Builds an android.resource URI from the raw id. pageIndex must lie within the row: 0 to
        // 4 for direct 0, 0 to 3 for direct 1. start() then queues the work on the view's worker
        // thread.
        mVideoView.setVideoUri(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + VIDEO_RES_IDS[direct][pageIndex]));
        mVideoView.start();
    }

    private void toMain() {
        // Launches main and finishes the host activity, removing the intro from the back stack.
        // The cast requires an Activity context.
        getContext().startActivity(new Intent(getContext(), MainActivity.class));
        ((Activity) getContext()).finish();
    }
}
