/*
 * Shows a self-dismissing banner with one article suggested for a search word. setData fills the
 * title, the description and a 35dp thumbnail, fades the view in, records an impression through
 * SearchSeedTracker and schedules a fade-out eight seconds later. The view starts INVISIBLE and
 * controls its own visibility from then on: showAnimation fades it in, and hideAnimation fades it
 * out and ends in GONE. All clicks go to one listener: the close icon fades the banner out and
 * reports onClose, while a tap anywhere else reports onClick and hides it at once.
 */
package com.quanoto.modules.search.widget.seed;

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

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.model.SearchResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.core.search.track.SearchSeedTracker;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;

public class SearchSeedArticleView extends FrameLayout implements View.OnClickListener {

    /**
     * Receives tap and close events. It may stay null, in which case clicks only change
     * visibility.
     */
    private SearchSeedArticleListener mListener;

    private TextView mTitleTv;
    private TextView mDescTv;
    private QuanotoImageView mImageIv;

    static {
        ReportUtil.addClassCallTime(873313855);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public interface SearchSeedArticleListener {
        /**
         * 点击
         */
        void onClick();

        /**
         * 关闭
         */
        void onClose();
    }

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
    public SearchSeedArticleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Starts INVISIBLE, so the banner keeps its layout space but shows nothing until setData runs.
     * The close icon and the frame itself share this class as click listener, and onClick tells
     * them apart by view id.
     */
    private void initViews() {
        inflate(getContext(), R.layout.search_seed_article_layout, this);
        setBackgroundResource(android.R.color.transparent);
        setVisibility(INVISIBLE);
        mTitleTv = findViewById(R.id.search_seed_title_tv);
        mDescTv = findViewById(R.id.search_seed_desc_tv);
        mImageIv = findViewById(R.id.search_seed_icon_iv);
        findViewById(R.id.search_seed_close_iv).setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * 动画
     */
    private void executeAnimation(float from,float to,Animator.AnimatorListener listener) {
        // Fades this view's alpha between the two values over 1000 ms. The optional listener is
        // attached to the set so the caller can act when the fade ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", from, to);
        objectAnimator.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);

        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    /**
     *  显示动画
     */
    public void showAnimation(){
        // Visibility is set before the fade so the 0-to-1 ramp is drawn. Because the fade always
        // starts at 0, a view left at alpha 0 by an earlier fade-out comes back fully.
        setVisibility(VISIBLE);
        executeAnimation(0f, 1f,null);
    }

    /**
     * 关闭动画
     */
    public void hideAnimation(){
        // Runs only while the view and its ancestors are shown, so the timed call from setData
        // does nothing if a tap already hid the view. When the one-second fade ends the view
        // becomes GONE.
        if(isShown()){
            executeAnimation(1f,0f,new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // The close icon fades the banner before onClose is reported. Any other click is on the
        // banner itself: it reports onClick first and then hides without a fade, leaving alpha at
        // 1.
        if(v.getId() == R.id.search_seed_close_iv){
            hideAnimation();
            if(mListener != null){
                mListener.onClose();
            }
        }else {
            if(mListener != null){
                mListener.onClick();
            }
            setVisibility(INVISIBLE);
        }
    }

    public void setListener(SearchSeedArticleListener mListener) {
        this.mListener = mListener;
    }

    public void setData(String seedArticleContent, SearchResult.CommunityArticleBean articleBean, String traceKey) {
        // Nothing is shown unless both the article and the seed text are present; an empty string
        // counts as missing.
        if(articleBean == null || TextUtils.isEmpty(seedArticleContent)){
            return;
        }

        // The seed text is formatted into a string resource and the result is read as HTML, so
        // markup in the resource styles the title.
        mTitleTv.setText(Html.fromHtml(getContext().getString(R.string.search_seed_article_title,seedArticleContent)));
        mDescTv.setText(articleBean.articleTitle);
        ImageLoader.loadImage(new ImageRequest(mImageIv, articleBean.titleImgUrl), DensityUtils.dp2px(35f),
                DensityUtils.dp2px(35f));
        //显示
        showAnimation();
        // The impression is recorded each time data is shown, and the hide is then posted for 8000
        // ms later. For example, with setData at t=0 the banner fades in until 1 s and stays until
        // 8 s. It then fades out and is GONE at about 9 s, unless a tap hid it first.
        SearchSeedTracker.INSTANCE.trackArticleShow(getContext(), seedArticleContent, traceKey, articleBean);
        //8s 后消失
        postDelayed(this::hideAnimation, 8000L);
    }
}
