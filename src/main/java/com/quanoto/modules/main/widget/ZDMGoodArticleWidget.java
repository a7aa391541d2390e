/*
 * Shows one article card, with a wide image, optional label, title, description, follow count and
 * follow star. Tapping the follow control toggles the favourite state. A logged-out user is first
 * sent to login, and this view then waits on the app event bus. A login message with code 100
 * retries the toggle once the account reports logged in. A logged-in toggle posts to the favourite
 * endpoint with the opposite of the current state. On success it updates the model, the label and
 * the star, shows a toast when following and notifies the OnCollectDotListener. Detaching from the
 * window drops any bus registration.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.manager.ArticleFavCallback;
import com.quanoto.modules.main.model.spring.DiscoveryGoodArticleModule;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class ZDMGoodArticleWidget extends RelativeLayout implements View.OnClickListener {
    private View mSeparator;
    protected QuanotoImageView mImageView;
    protected TextView mActivityView;
    protected TextView mTitleView;
    protected TextView mDescriptionView;
    private TextView mCollectedLabel;
    private ImageView mCollectedStar;
    /**
     * Optional listener told about each successful follow toggle; null means nobody is notified.
     */
    OnCollectDotListener mListener;
    private DiscoveryGoodArticleModule mArticleModule;

    public ZDMGoodArticleWidget(Context context) {
        this(context, null);
    }

    public ZDMGoodArticleWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZDMGoodArticleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.arr, this, true);
        mSeparator = findViewById(R.id.eh9);
        mImageView = (QuanotoImageView) findViewById(R.id.eh_);
        mActivityView = (TextView) findViewById(R.id.eha);
        mTitleView = (TextView) findViewById(R.id.ehb);
        mDescriptionView = (TextView) findViewById(R.id.ehc);
        mCollectedLabel = (TextView) findViewById(R.id.ehf);
        mCollectedStar = (ImageView) findViewById(R.id.ehe);
        findViewById(R.id.ehd).setOnClickListener(this);
    }

    /**
     * The image spans the screen width at half that height, e.g. 1080 × 540. Layout params are
     * only changed when the view already has them, but the load uses those sizes either way.
     */
    protected void updateView(DiscoveryGoodArticleModule module) {
        int screenWidth = DensityUtils.getScreenWidth();
        int imageHeight = screenWidth / 2;
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = screenWidth;
            layoutParams.height = imageHeight;
            mImageView.setLayoutParams(layoutParams);
        }
        ImageRequest request = new ImageRequest();
        request.mImgUrl = module.getImageUrl();
        request.imageView = mImageView;
        ImageLoader.load(request, screenWidth, imageHeight);

        if (StringUtils.isEmpty(module.getLabel())) {
            // INVISIBLE rather than GONE, so the label keeps its space and the layout below it
            // does not shift.
            mActivityView.setVisibility(View.INVISIBLE);
        } else {
            mActivityView.setVisibility(View.VISIBLE);
            mActivityView.setText(module.getLabel());
        }

        mTitleView.setText(module.getTitle());
        mDescriptionView.setText(module.getDesc());
        // The count text is the formatted count with the model's tail text appended.
        mCollectedLabel.setText(StringUtils.formatCount(module.getFollowCount()) + module.getFollowTail());
        mCollectedStar.setBackgroundResource(module.getFollower() ? R.drawable.aj1 : R.drawable.aj0);
    }

    public void setData(DiscoveryGoodArticleModule module) {
        mArticleModule = module;
        updateView(module);
    }

    public void setOnCollectDotListener(ZDMGoodArticleWidget.OnCollectDotListener listener) {
        mListener = listener;
    }

    /**
     * Depends on setData having run, since it reads the stored module's label. The last item gets
     * no gap without a label and a 3 dp gap with one; every other item gets 10 dp.
     */
    public void hideSeparator(boolean isLastItem) {
        if (isLastItem) {
            if (StringUtils.isEmpty(mArticleModule.getLabel())) {
                mSeparator.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            } else {
                mSeparator.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(3)));
            }
        } else {
            mSeparator.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(10)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ehd:
                updateCollectedCount();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the bus registration here keeps the bus from delivering to, or holding, a view
        // that has left the window.
        if (HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().removeStickyEvent(this);
            HTApplication.getEventBus().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(QuanotoMessage event) {
        // Only message code 100 is handled, and only when the account now reports logged in; the
        // toggle is then retried.
        if (event.mWhat == 100) {
            if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                updateCollectedCount();
            }
        }
    }

    private void updateCollectedCount() {
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            // The sticky registration lets a message posted before registration still reach this
            // view once it registers.
            if (!HTApplication.getEventBus().isRegistered(this)) {
                HTApplication.getEventBus().registerSticky(this);
            }
            ServiceRegistry.getService(AccountService.class).login(getContext());
        } else {
            // Once logged in, the view stops listening so later messages cannot trigger a second
            // toggle.
            if (HTApplication.getEventBus().isRegistered(this)) {
                HTApplication.getEventBus().removeStickyEvent(this);
                HTApplication.getEventBus().unregister(this);
            }
            // The module is captured locally, so the callback updates the module that was tapped
            // even if the view is rebound with another one before the reply.
            DiscoveryGoodArticleModule articleModule = mArticleModule;
            RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
                        @Override
                        public final void onSuccess(Object result) {
                            // The count moves before the follower flag flips. A follower loses
                            // one, a non-follower gains one: false with 12 becomes true with 13.
                            articleModule.setFollowCount(articleModule.getFollower() ? (articleModule.getFollowCount() - 1) : (articleModule.getFollowCount() + 1));
                            articleModule.setFollower(!articleModule.getFollower());
                            // Views are only touched if this view still shows the same module.
                            // Otherwise only the captured model changes.
                            if (articleModule == mArticleModule) {
                                mCollectedLabel.setText(StringUtils.formatCount(articleModule.getFollowCount()) + articleModule.getFollowTail());
                                mCollectedStar.setBackgroundResource(articleModule.getFollower() ? R.drawable.aj1 : R.drawable.aj0);
                            }
                            if (articleModule.getFollower()) {
                                ToastUtils.show(getContext().getString(R.string.lo));
                            }
                            if (mListener != null) {
                                mListener.onCollectChanged(articleModule.getFollower(), articleModule.getId() + "");
                            }
                        }

                        @Override
                        public final void onFailure(int code, String msg) {
                            // Failures only show the server message, and only when it is
                            // non-empty. The model stays as it was.
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(msg);
                            }
                        }
                    };
            if (articleModule != null) {
                Map<String, String> params = new HashMap<>();
                params.put("id", String.valueOf(articleModule.getId()));
                // The flag sent is the requested new state, e.g. "true" when the user is not yet a
                // follower. No request is made while no module is bound.
                params.put("flag", String.valueOf(!articleModule.getFollower()));
                RequestBuilder request = new RequestBuilder<>();
                request.setParams(params);
                request.setPath("/api/discover/article/fav");
                request.setCallback(new ArticleFavCallback(callback));
                new QuanotoRequestEngine().execute(request);
            }
        }
    }

    public interface OnCollectDotListener {
        /**
         * Receives the follower state after the toggle and the article id as a string.
         */
        void onCollectChanged(boolean isZan, String articleId);
    }
}
