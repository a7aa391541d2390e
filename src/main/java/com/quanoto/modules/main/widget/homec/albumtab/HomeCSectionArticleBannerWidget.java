/*
 * Shows a background image with two article slots on top. When at least four articles exist, it
 * rotates the slots between articles 0/1 and 2/3 every five seconds with fades. setData and
 * reattachment run updateView, which stops pending callbacks and the current animation, restores
 * full opacity, lays out the first pair and schedules mChangeArticleRunnable. That runnable fades
 * both slots out, swaps their content when the fade ends and posts mShowArticleRunnable. That one
 * fades the slots back in and schedules the next change, so the two runnables and mAnimatorSet
 * form one loop. Detaching removes both pending runnables.
 */
package com.quanoto.modules.main.widget.homec.albumtab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.csection.album.CSectionArticleBanner;
import com.quanoto.modules.main.model.csection.album.CSectionArticleItem;

public class HomeCSectionArticleBannerWidget extends FrameLayout {
    /**
     * Delay in milliseconds between the end of a fade-in and the next fade-out.
     */
    private static final int CHANGE_DURATION = 5000;
    private QuanotoImageView mBackImage; // 晒单广告背图
    private ItemHolder[] mItemHolders; // 底部文章view

    /**
     * Set true when slot 0 moves to article 2, and false when it returns to article 0 or the data
     * is rebound.
     */
    public boolean mIsShowSecondFrame = false; // 是否显示第二帧
    private ItemClickListener mItemClickListener; // 点击事件
    private CSectionArticleBanner mSectionBanner;
    /**
     * Holds the latest fade so updateView can strip its listeners and cancel it before restarting
     * the loop.
     */
    private AnimatorSet mAnimatorSet; // 当前淡入淡出动画
    private int mBackImageWidth = DensityUtils.getScreenWidth() - DensityUtils.dipToPx(30.0f); // 背景图宽
    /**
     * Starting value only; updateBackImageLayoutParams replaces it with a value derived from the
     * width.
     */
    private int mBackImageHeight = DensityUtils.dipToPx(210.0f); // 背景图高

    public HomeCSectionArticleBannerWidget(Context context) {
        this(context, null);
    }

    public HomeCSectionArticleBannerWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HomeCSectionArticleBannerWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    /**
     * 绑定view
     */
    private void bindView() {
        mBackImage = (QuanotoImageView) findViewById(R.id.by0);
        mItemHolders = new ItemHolder[2];
        mItemHolders[0] = new ItemHolder(findViewById(R.id.by4), (QuanotoImageView) findViewById(R.id.by5), (TextView) findViewById(R.id.by6));
        mItemHolders[1] = new ItemHolder(findViewById(R.id.by1), (QuanotoImageView) findViewById(R.id.by2), (TextView) findViewById(R.id.by3));
        updateBackImageLayoutParams();
    }

    /**
     * 检查能否切换展示文章信息，不满4个不切换
     */
    private boolean canChangeArticle() {
        // Four or more are needed because the rotation reads indices 0 to 3 directly; articles
        // past the fourth are never shown.
        return mSectionBanner != null
                && CollectionUtils.isNotEmpty(mSectionBanner.getArticles())
                && mSectionBanner.getArticles().size() >= 4;
    }

    /**
     * 淡出2个ItemView后切换展示的文章
     */
    private void changeArticle() {
        if (canChangeArticle()) {
            AnimatorSet set = new AnimatorSet();
            // The cover and title of both slots fade from opaque to transparent together over
            // 300ms, while the slot containers stay visible.
            set.playTogether(ObjectAnimator.ofFloat(mItemHolders[0].coverImage, "alpha", 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(mItemHolders[0].titleText, "alpha", 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(mItemHolders[1].coverImage, "alpha", 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(mItemHolders[1].titleText, "alpha", 1.0f, 0.0f));
            set.setDuration(300);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ItemHolder ih = mItemHolders[0];
                    // The size is checked again before indices 2 and 3 are read; if the check
                    // fails, nothing is posted and the loop stops.
                    if (!CollectionUtils.isEmpty(mSectionBanner.getArticles()) && mSectionBanner.getArticles().size() >= 4) {
                        // Each slot's tag holds the index it shows, written by disPlayItemHolder,
                        // and a slot without a tag is left as it is. Slot 0 toggles between
                        // articles 0 and 2 and slot 1 between 1 and 3, so the pair moves together.
                        if (ih.itemView.getTag() != null) {
                            if ((Integer) ih.itemView.getTag() == 0) {
                                mIsShowSecondFrame = true;
                                disPlayItemHolder(ih, mSectionBanner.getArticles().get(2), 2);
                            } else {
                                mIsShowSecondFrame = false;
                                disPlayItemHolder(ih, mSectionBanner.getArticles().get(0), 0);
                            }
                        }

                        ih = mItemHolders[1];
                        if (ih.itemView.getTag() != null) {
                            if ((Integer) ih.itemView.getTag() == 1) {
                                disPlayItemHolder(ih, mSectionBanner.getArticles().get(3), 3);
                            } else {
                                disPlayItemHolder(ih, mSectionBanner.getArticles().get(1), 1);
                            }
                        }
                        // The fade-in is queued on the view's message queue instead of starting
                        // inside this listener.
                        post(mShowArticleRunnable);
                    }
                }
            });
            mAnimatorSet = set;
            set.start();
        }

    }

    /**
     * 加载view
     */
    private void inflateView() {
        View.inflate(getContext(), R.layout.y9, this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.dx));
        removeAllViews();
        inflateView();
        bindView();
        setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, 0);
            }
        });
    }

    /**
     * Binds one article to a slot and records its index in the slot's tag for the rotation. Even
     * indices (articles 0 and 2, in slot 0) load a 125dp square cover and odd indices a 110dp one.
     * A null item leaves the slot's content, visibility and tag unchanged.
     */
    private void disPlayItemHolder(ItemHolder ih, CSectionArticleItem item, int position) {
        if (item != null) {
            ih.itemView.setVisibility(VISIBLE);
            ih.itemView.setTag(position);
            int imageW;
            if (position % 2 == 0) {
                imageW = DensityUtils.dipToPx(125.0f);
            } else {
                imageW = DensityUtils.dipToPx(110.0f);
            }
            com.quanoto.modules.brick.image.ImageRequest request = new com.quanoto.modules.brick.image.ImageRequest(ih.coverImage, item.getCoverImage());
            // Only the first two radius entries get 4dp; the other two are zero.
            request.cornerRadii = new float[]{(float) DensityUtils.dipToPx(4.0f), (float) DensityUtils.dipToPx(4.0f), 0.0f, 0.0f};
            com.quanoto.modules.image.ImageLoader.loadImage(request, imageW, imageW);
            ih.titleText.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        }
    }

    /**
     * 组件结束(destroy)时解绑定，防止内存泄露
     */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mChangeArticleRunnable);
        removeCallbacks(mShowArticleRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Rebinds the current data when the view is attached again, restarting the rotation.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // updateView clears runnables and the animation first, so repeated attaches do not stack
        // timers.
        updateView();
    }

    /**
     * 展示2个item view
     */
    private void showArticleAnim() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(mItemHolders[0].coverImage, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(mItemHolders[0].titleText, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(mItemHolders[1].coverImage, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(mItemHolders[1].titleText, "alpha", 0.0f, 1.0f));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the end of a fade-in schedules the next change, so the five seconds count
                // from when the new pair is fully shown.
                postDelayed(mChangeArticleRunnable, CHANGE_DURATION); // 5s后切换
            }
        });
        mAnimatorSet = set;
        set.start();
    }

    /**
     * 更新背景大小
     */
    private void updateBackImageLayoutParams() {
        // Height is derived from the width: a 990px width gives (int)(0.6086956 * 990) = 602px.
        mBackImageHeight = (int) (0.6086956f * mBackImageWidth);
        ViewGroup.LayoutParams params = mBackImage.getLayoutParams();
        if (params != null) {
            params.width = mBackImageWidth;
            params.height = mBackImageHeight;
        }
        mBackImage.setLayoutParams(params);
    }

    private void updateView() {
        if (mSectionBanner != null) {
            // Both runnables and the animator listeners are removed before cancel because
            // AnimatorSet.cancel still calls onAnimationEnd on attached listeners. Without that,
            // the old listener would post the next step and run a second loop beside the new one.
            removeCallbacks(mChangeArticleRunnable);
            removeCallbacks(mShowArticleRunnable);
            if (mAnimatorSet != null) {
                mAnimatorSet.removeAllListeners();
                mAnimatorSet.cancel();
            }
            // A cancelled fade can leave the children partly transparent, so their opacity is
            // reset before the new data shows.
            for (ItemHolder holder : mItemHolders) {
                holder.coverImage.setAlpha(1.0f);
                holder.titleText.setAlpha(1.0f);
            }
            mIsShowSecondFrame = false;
            if (!TextUtils.isEmpty(mSectionBanner.getBackgroundImage())) {
                ImageRequest request = new ImageRequest(mBackImage, mSectionBanner.getBackgroundImage());
                request.cornerRadius = DensityUtils.dipToPx(5.0f);
                ImageLoader.loadImage(request, mBackImageWidth, mBackImageHeight);
            } else {
                // With no background URL, a bundled drawable is picked by banner type: type 2 gets
                // one resource and any other type the other.
                ImageLoader.loadResImage(mSectionBanner.getArticleBannerType() == 2 ? R.drawable.apo : R.drawable.apn, mBackImage);
            }
            if (CollectionUtils.isNotEmpty(mSectionBanner.getArticles())) {
                // With one to three articles the slots show articles 0 and 1 without rotation, and
                // a slot with no article is hidden.
                if (!canChangeArticle()) {
                    if (mSectionBanner.getArticles().size() > 0) {
                        disPlayItemHolder(mItemHolders[0], mSectionBanner.getArticles().get(0), 0);
                    } else {
                        mItemHolders[0].itemView.setVisibility(GONE);
                    }
                    if (mSectionBanner.getArticles().size() > 1) {
                        disPlayItemHolder(mItemHolders[1], mSectionBanner.getArticles().get(1), 1);
                    } else {
                        mItemHolders[1].itemView.setVisibility(GONE);
                    }
                } else {
                    disPlayItemHolder(mItemHolders[0], mSectionBanner.getArticles().get(0), 0);
                    disPlayItemHolder(mItemHolders[1], mSectionBanner.getArticles().get(1), 1);
                    // The first pair shows for five seconds without a fade-in before the loop
                    // starts.
                    postDelayed(mChangeArticleRunnable, CHANGE_DURATION); // 5s后切换
                }
            } else {
                // With no articles both slots are hidden, while the background still loads above.
                for (ItemHolder holder : mItemHolders) {
                    holder.itemView.setVisibility(View.GONE);
                }
            }

        }

    }

    public void setData(CSectionArticleBanner data) {
        mSectionBanner = data;
        updateView();
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    final class ItemHolder {
        View itemView;
        QuanotoImageView coverImage; // 封面
        TextView titleText; // 标题文本

        ItemHolder(View itemView, QuanotoImageView coverImage, TextView titleText) {
            this.itemView = itemView;
            this.coverImage = coverImage;
            this.titleText = titleText;
        }
    }

    /**
     * Posted by updateView and after each fade-in; removed on detach and on rebind.
     */
    private Runnable mChangeArticleRunnable = new Runnable() {
        @Override
        public void run() {
            changeArticle();
        }
    }; // 切换晒图

    private Runnable mShowArticleRunnable = new Runnable() {
        @Override
        public void run() {
            showArticleAnim();
        }
    };

}
