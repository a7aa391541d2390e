/*
 * A dismissible card that links a goods title to a community article and fades in and out over one
 * second. It starts invisible; callers fill it with setData and reveal it with showAnimation. The
 * close button fades it out and reports onClose, while a tap anywhere else reports onClick and
 * hides it at once.
 */
package com.quanoto.modules.search.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.search.model.SearchResult;

public class SearchSeedArticleView extends FrameLayout implements View.OnClickListener {
    private TextView mTitleTv;
    private TextView mDescTv;
    private QuanotoImageView mImageIv;
    private ArticleListener mListener;
    private String mArticleUrl;

    public SearchSeedArticleView(Context context) {
        this(context, null);
    }

    public SearchSeedArticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSeedArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchSeedArticleView(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Animates this view's alpha between the two values over 1000 ms; the optional listener is
     * attached to the set before it starts.
     */
    private void executeAnimation(final float from, final float to, android.animation.Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", from, to);
        animator.setDuration(1000);

        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    private void initViews() {
        inflate(getContext(), R.layout.adg, this);
        setBackgroundResource(android.R.color.transparent);
        // Stays hidden until showAnimation is called.
        setVisibility(INVISIBLE);

        mTitleTv = (TextView) findViewById(R.id.ddu);
        mDescTv = (TextView) findViewById(R.id.ddw);
        mImageIv = (QuanotoImageView) findViewById(R.id.ddv);
        View closeBtn = findViewById(R.id.ddx);
        closeBtn.setOnClickListener(this);
        setOnClickListener(this);
    }

    public void hideAnimation() {
        // Only a shown view is faded. Once the fade ends the view becomes GONE, which frees its
        // layout space, unlike the INVISIBLE used after a tap.
        if (isShown()) {
            executeAnimation(1, 0, new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ddx: // 关闭按钮
                hideAnimation();
                if (mListener != null) {
                    mListener.onClose();
                }
                break;
            // The view is its own click listener, so any tap outside the close button lands here
            // and hides the view without animation.
            default:
                if (mListener != null) {
                    mListener.onClick();
                }
                setVisibility(INVISIBLE);
                break;
        }
    }

    public void setData(String goodsTitle, SearchResult.CommunityArticleBean bean) {
        // A null bean or an empty title leaves the current content unchanged.
        if (bean == null || TextUtils.isEmpty(goodsTitle)) {
            return;
        }
        mArticleUrl = bean.articleUrl;
        // The title is a format string filled with the goods title and parsed as HTML.
        mTitleTv.setText(Html.fromHtml(getContext().getString(R.string.ap_, goodsTitle)));
        mDescTv.setText(bean.articleTitle);
        // The article image is requested at 35 by 35 dp.
        ImageLoader.load(new ImageRequest(mImageIv, bean.titleImgUrl), DensityUtils.dip2px(35), DensityUtils.dip2px(35));
    }

    public void setListener(ArticleListener listener) {
        mListener = listener;
    }

    public void showAnimation() {
        // Made visible first so the fade from alpha 0 to 1 is seen; no listener is attached.
        setVisibility(VISIBLE);
        executeAnimation(0, 1, null);
    }

    public interface ArticleListener {
        void onClick();

        void onClose();
    }
}
