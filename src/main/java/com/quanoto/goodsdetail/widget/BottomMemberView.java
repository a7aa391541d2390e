/*
 * Floating membership bubble for the goods detail page, which appears once a given list item has
 * scrolled out of view. setData must run first: it stores the detail, decides whether the bubble
 * is wanted at all, fills its texts and wires the clicks. After that the host calls
 * setBottomMember on each scroll, and setBottomMemberVisible passes only changes in that answer to
 * bottomMemberState, which fades the bubble in or out. The first appearance ever shows the full
 * bubble with a close button, and after eight seconds or a close tap scaleMember shrinks it to its
 * icon; later appearances show only the icon.
 */
package com.quanoto.goodsdetail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class BottomMemberView extends RelativeLayout implements View.OnClickListener {
    /**
     * Cached from the first RecyclerView passed to setBottomMember and reused on later calls; the
     * cast assumes a LinearLayoutManager.
     */
    private LinearLayoutManager mManager;
    private FrameLayout mMemberBgContainer;
    private TextView mMemberTv;
    private TextView mMemberPrice;
    private LinearLayout mMemberContentContainer;
    private ImageView mMemberClose;
    private RelativeLayout mMemberIvContainer;
    /**
     * Set by setData; while false, setBottomMember keeps the view hidden.
     */
    private boolean mNeedShowBottomMember;
    private GoodsDetail mGoodsDetail;
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the tracked item's top edge on screen.
     */
    private int[] mLocation = new int[2];
    /**
     * Current answer of the scroll check; bottomMemberState and scaleMember also read it, so a
     * show or shrink that runs late does nothing once the item is back in view.
     */
    private boolean mIsShowBottomMemberPosition = false;
    /**
     * Last answer that was acted on; setBottomMemberVisible compares against it, so repeated
     * scroll callbacks with the same answer start no new animation.
     */
    private boolean mLastBottomMemberShow = false;
    /**
     * Item view cached at its first successful lookup; later calls measure this same view even
     * when they pass a different position.
     */
    private View mMemberView;
    /**
     * Runs the eight-second delayed shrink; its callbacks are cleared in scaleMember and
     * onDetachedFromWindow.
     */
    private Handler mHandler = new Handler();
    private static final long EIGHT_SECOND = 8000;
    private ObjectAnimator mAlphaAnimator;
    private ObjectAnimator mScaleAlphaAnimator;
    private ObjectAnimator mScaleCloseAlphaAnimator;
    /**
     * Preference flag recording whether the full bubble with its close button has already been
     * shown; once it is true, every appearance uses the icon-only form.
     */
    private static final String KEY_HAS_SHOW_BOTTOM_MEMBER_ANIM = "hasShowBottomMemberAnim";
    /**
     * States handed to bottomMemberState: full bubble with close button, icon only, or hidden.
     */
    private static final int BOTTOM_MEMBER_WITH_CLOSE = 1;
    private static final int BOTTOM_MEMBER_SHRINK = 2;
    private static final int BOTTOM_MEMBER_NULL = 0;
    private static final long ANMITION_DURATION1 = 200;
    private static final long ANMITION_DURATION2 = 300;

    public BottomMemberView(Context context) {
        this(context, null);
    }

    public BottomMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the bubble layout into this view itself, which stays hidden until the scroll
        // check decides otherwise.
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_bottom_member_view, this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setVisibility(GONE);
        mMemberBgContainer = (FrameLayout) findViewById(GoodsDetailResources.IdRes.member_bg_container);
        mMemberContentContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.member_content_container);
        mMemberPrice = (TextView) findViewById(GoodsDetailResources.IdRes.member_price);
        mMemberClose = (ImageView) findViewById(GoodsDetailResources.IdRes.member_close);
        mMemberIvContainer = (RelativeLayout) findViewById(GoodsDetailResources.IdRes.member_iv_container);
        mMemberTv = (TextView) findViewById(GoodsDetailResources.IdRes.member_tv);
    }

    public void setData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            setVisibility(GONE);
        } else {
            mGoodsDetail = goodsDetail;
            // Kept for setBottomMember; when it is false nothing below is bound and the bubble
            // stays gone.
            mNeedShowBottomMember = goodsDetail.needShowBottomMember();
            if (!mNeedShowBottomMember) {
                setVisibility(GONE);
            } else {
                // Texts are replaced only when non-blank, so otherwise the layout's own text
                // remains; the bubble text is parsed as HTML.
                if (StringUtils.isNotBlank(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleText)) {
                    mMemberPrice.setText(Html.fromHtml(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleText));
                }
                if (StringUtils.isNotBlank(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleOpenCardText)) {
                    mMemberTv.setText(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleOpenCardText);
                }
                // Listeners are wired only when the bubble is wanted, so onClick can rely on
                // mGoodsDetail having been set.
                mMemberBgContainer.setOnClickListener(this);
                mMemberClose.setOnClickListener(this);
                mMemberIvContainer.setOnClickListener(this);
            }
        }
    }

    /**
     * Called by the host with the list and the adapter position of the item the bubble stands in
     * for. The bubble shows only when the first visible position is past that position and the
     * cached item view reports an on-screen top of 0. For position 3, a first visible position of
     * 5 with top 0 shows it, while a first visible position of 3 hides it. A missing list, layout
     * manager or item view hides the view at once, without the fade.
     */
    public void setBottomMember(RecyclerView recyclerView, int position) {
        if (!mNeedShowBottomMember) {
            setVisibility(GONE);
        } else if (recyclerView == null) {
            setVisibility(GONE);
        } else {
            if (mManager == null) {
                mManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }
            if (mManager == null) {
                setVisibility(GONE);
            } else {
                if (mMemberView == null) {
                    mMemberView = mManager.findViewByPosition(position);
                }
                if (mMemberView == null) {
                    setVisibility(GONE);
                } else {
                    mMemberView.getLocationOnScreen(mLocation);
                    if (mManager.findFirstVisibleItemPosition() > position && mLocation[1] == 0) {
                        setBottomMemberVisible(true);
                    } else {
                        setBottomMemberVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Acts only when the answer changes. On becoming visible it picks the full bubble if the
     * preference flag is still false, and otherwise the icon form; on becoming hidden it fades the
     * view out.
     */
    private void setBottomMemberVisible(boolean visible) {
        mIsShowBottomMemberPosition = visible;
        if (mIsShowBottomMemberPosition != mLastBottomMemberShow) {
            mLastBottomMemberShow = mIsShowBottomMemberPosition;
            if (mIsShowBottomMemberPosition) {
                if (!PreferenceUtils.getBoolean(KEY_HAS_SHOW_BOTTOM_MEMBER_ANIM, false)) {
                    bottomMemberState(BOTTOM_MEMBER_WITH_CLOSE);
                } else {
                    bottomMemberState(BOTTOM_MEMBER_SHRINK);
                }
            } else {
                bottomMemberState(BOTTOM_MEMBER_NULL);
            }
        }
    }

    /**
     * Cancels any running fade first, so a fade-in and a fade-out never run against each other.
     * The showing states also require mIsShowBottomMemberPosition to still be true; otherwise, and
     * for BOTTOM_MEMBER_NULL, the view fades out.
     */
    private void bottomMemberState(int state) {
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        if (state != BOTTOM_MEMBER_NULL && mIsShowBottomMemberPosition) {
            if (state == BOTTOM_MEMBER_WITH_CLOSE) {
                // Full form: the icon, close button and background are all shown, then the whole
                // view fades from 0 to 1 over 200 ms.
                mMemberIvContainer.setVisibility(VISIBLE);
                mMemberClose.setVisibility(VISIBLE);
                mMemberBgContainer.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                mAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
                mAlphaAnimator.setDuration(ANMITION_DURATION1);
                mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setAlpha(1f);
                    }
                });
                mAlphaAnimator.start();
                // Marks the full form as seen, so every later appearance takes the icon-only
                // branch.
                PreferenceUtils.saveBoolean(KEY_HAS_SHOW_BOTTOM_MEMBER_ANIM, true);
                // Schedules the shrink for eight seconds later.
                mHandler.postDelayed(() -> scaleMember(), EIGHT_SECOND);
                // Exposure tracking; the scm falls back to an empty string when the detail carries
                // no scm info.
                TrackUtils.send(getContext(), new ResponseAction().startBuild().buildActionType("出现").buildZone("开通黑卡小球").buildScm(mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "").commit());
            } else if (state == BOTTOM_MEMBER_SHRINK) {
                // Icon-only form: the close button and background stay gone and only the icon
                // container fades in. This relies on the view's own alpha having been reset to 1
                // by the fade-out branch.
                mMemberClose.setVisibility(GONE);
                mMemberBgContainer.setVisibility(GONE);
                setVisibility(VISIBLE);
                mAlphaAnimator = ObjectAnimator.ofFloat(mMemberIvContainer, "alpha", 0f, 1f);
                mAlphaAnimator.setDuration(ANMITION_DURATION1);
                mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mMemberIvContainer.setVisibility(VISIBLE);
                        mMemberIvContainer.setAlpha(1);
                    }
                });
                mAlphaAnimator.start();
                TrackUtils.send(getContext(), new ResponseAction().startBuild().buildActionType("出现").buildZone("开通黑卡小球").buildScm(mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "").commit());
            }
        } else {
            mAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            mAlphaAnimator.setDuration(ANMITION_DURATION1);
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Alpha is reset to 1 after hiding because the icon-only form fades just the
                    // icon container and would otherwise show a transparent view.
                    setVisibility(GONE);
                    setAlpha(1);
                }
            });
            mAlphaAnimator.start();
        }
    }

    /**
     * Shrinks the full bubble to its icon. The content text fades out over 200 ms, then the icon
     * container slides from x 0 to the view width minus 40 dp over 300 ms, with its alpha
     * following x divided by that end value. For a 300 px wide view where 40 dp is 120 px, the end
     * value is 180, so at x 90 the alpha is 0.5. Does nothing if the item has scrolled back into
     * view.
     */
    private void scaleMember() {
        // Clears the pending eight-second callback, so a close tap and the timer do not both run
        // the shrink.
        mHandler.removeCallbacksAndMessages(null);
        if (mIsShowBottomMemberPosition) {
            AnimatorSet scaleAnimator = new AnimatorSet();
            mScaleAlphaAnimator = ObjectAnimator.ofFloat(mMemberContentContainer, "alpha", 1f, 0f);
            // The close-button animator, which hides the button when it ends, is built only while
            // the button is showing.
            if (mMemberClose.getVisibility() == VISIBLE) {
                mScaleCloseAlphaAnimator = ObjectAnimator.ofFloat(mMemberClose, "alpha", 1f, 0f);
                mScaleCloseAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mMemberClose.setVisibility(GONE);
                    }
                });
                scaleAnimator.play(mScaleAlphaAnimator).with(mScaleCloseAlphaAnimator);
            } else {
                scaleAnimator.play(mScaleAlphaAnimator);
            }
            mScaleAlphaAnimator.setDuration(ANMITION_DURATION1);
            mScaleAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Width is read when the text fade ends, so the slide distance matches the
                    // bubble's size at that moment.
                    int viewWidth = getWidth();
                    int marginLeft = viewWidth - DensityUtils.dip2px(40.0F);
                    ValueAnimator animator = ValueAnimator.ofInt(0, marginLeft);
                    animator.setDuration(ANMITION_DURATION2);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the slide finishes the background is removed, leaving only the
                            // icon at its new position.
                            mMemberBgContainer.setVisibility(GONE);
                            mMemberIvContainer.setVisibility(VISIBLE);
                        }
                    });
                    animator.addUpdateListener(animation1 -> {
                        float moveX = (Integer) animation1.getAnimatedValue();
                        mMemberIvContainer.setX(moveX);
                        mMemberIvContainer.setAlpha(moveX / marginLeft);
                    });
                    animator.start();
                }
            });
            mScaleAlphaAnimator.start();
        }
    }

    /**
     * A close tap shrinks the bubble at once. A tap on the background or the icon opens the card
     * URL from the bubble info, but only when the detail allows it, and passes a skip-action
     * tracking record as an extra.
     */
    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        final int id = v.getId();
        if (id == GoodsDetailResources.IdRes.member_close) {
            scaleMember();
        } else if (id == GoodsDetailResources.IdRes.member_bg_container || id == GoodsDetailResources.IdRes.member_iv_container) {
            if (mGoodsDetail.canGetBottomMemberOpenUrl()) {
                Router.build(getContext()).withUrl(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleOpenCardUrl).withExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildActionType("跳转").buildZone("开通黑卡小球").buildScm(mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "").buildUTBlock("openblackcardball").builderUTPosition("-").commit()).start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending shrink and cancels the stored fades, so these callbacks do not touch
        // the view after it leaves the window.
        mHandler.removeCallbacksAndMessages(null);
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        if (mScaleAlphaAnimator != null) {
            mScaleAlphaAnimator.cancel();
        }
        if (mScaleCloseAlphaAnimator != null) {
            mScaleCloseAlphaAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
