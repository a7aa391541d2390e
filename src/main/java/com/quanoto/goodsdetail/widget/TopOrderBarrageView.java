/*
 * Shows a small popup with a goods image and a note on the goods detail page, cycling through
 * popup entries fetched from the network. setData checks a stored switch and flags on the goods
 * detail, then requests the list. The response fills mData and starts startAnimation, which
 * alternates enter and exit animations through Handler posts timed by each entry. stop cancels
 * pending posts and the animation and hides the view; it runs before each new request, at the end
 * of the list, when the network is down and on detach.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.BarrageEntity;
import com.quanoto.goodsdetail.model.BarrageModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.component.Callbacks;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.net.QuanotoRequestEngine;

import java.util.ArrayList;
import java.util.List;

public class TopOrderBarrageView extends LinearLayout {

    private QuanotoImageView mBarrageGoodsImage;
    private TextView mBarrageNoteTv;
    /**
     * Tied to the looper of the thread that builds the view; every enter and exit step runs as a
     * post on it, so clearing its queue halts the cycle.
     */
    private Handler mHandler = new Handler();
    private Animation mAnimation;
    /**
     * Entries for the current request only; cleared before each new request.
     */
    private List<BarrageEntity> mData = new ArrayList<>();
    /**
     * Counter that tags each request so that only the latest response is shown.
     */
    private int mRequestId;

    public TopOrderBarrageView(Context context) {
        this(context, null);
    }

    public TopOrderBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopOrderBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_barrage_view, this);
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(GoodsDetailResources.DrawableRes.bg_barrage_view);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);

        mBarrageGoodsImage = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.barrage_goods_image);
        mBarrageNoteTv = (TextView) findViewById(GoodsDetailResources.IdRes.barrage_note_tv);

    }

    /**
     * Any failed gate hides the view and returns before a request is sent: the stored switch must
     * be on, the detail non-null, popWindowSwitch equal to 1 and commentBarrage absent.
     */
    public void setData(GoodsDetail goodsDetail) {
        boolean enable = PreferenceUtils.getBoolean("barrage_switch", false);
        if (!enable) {
            setVisibility(GONE);
            return;
        }
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }
        if (goodsDetail.popWindowSwitch != 1) {
            setVisibility(GONE);
            return;
        }
        if (goodsDetail.commentBarrage != null) {
            setVisibility(GONE);
            return;
        }
        // Stopping first cancels any cycle still running from earlier data.
        stop();
        mData.clear();
        // If setData runs twice, the first response carries id 1 while mRequestId is 2, so it is
        // dropped.
        final int requestId = ++mRequestId;
        Callbacks.CouponExchangeCallback<List<BarrageEntity>> listener = new Callbacks.CouponExchangeCallback<List<BarrageEntity>>() {
            @Override
            public final void onSuccess(List<BarrageEntity> barrageEntities) {
                // Results are also ignored once the hosting activity is gone; an empty list leaves
                // the view hidden.
                if (requestId == mRequestId && ActivityUtils.isActivityAlive(TopOrderBarrageView.this.getContext())) {
                    if (!CollectionUtils.isEmpty(barrageEntities)) {
                        mData.addAll(barrageEntities);
                        startAnimation(true, 0);
                    }
                }
            }

            @Override
            public final void onFail(int errorCode, String errorMsg) {
            }
        };
        // The popup list comes from the gateway API when it is enabled, else from the old API.
        NetRequests.getWithParams("/gw/goods/popup", new java.util.HashMap<>(), BarrageModel.class, new QuanotoRequestEngine.ResponseCallback<NetResult<BarrageModel>>() {
            @Override
            public void onSuccess(NetResult<BarrageModel> result) {
                // A missing result or body becomes a null list, which the listener treats as
                // empty.
                BarrageModel model = result != null ? result.getBody() : null;
                listener.onSuccess(model != null ? model.popupWindowList : null);
            }

            @Override
            public void onError(int code, String msg, Object extra) {
                listener.onFail(code, msg);
            }
        });
    }


    /**
     * enter shows the entry at index, and exit hides it and moves on. With two entries the order
     * is enter 0, exit 0, enter 1, exit 1; enter 2 then finds the index past the end and stops, so
     * the list plays once.
     */
    private void startAnimation(final boolean enter, final int index) {
        if (mData.size() <= index) {
            stop();
            return;
        }
        // The cycle stops when the network is down and is not retried later.
        if (!NetworkUtils.isNetworkAvailable()) {
            stop();
            return;
        }
        final BarrageEntity entity = mData.get(index);
        if (enter) {
            ImageLoader.load(new ImageRequestBuilder().setImageUrl(entity.getGoodImgUrl()).setImageView(mBarrageGoodsImage).setSize(30, 30));
            mBarrageNoteTv.setText(entity.getNote());
            // The running animation is cancelled before it is replaced, so the two do not overlap.
            if (mAnimation != null) {
                mAnimation.cancel();
            }
            mAnimation = AnimationUtils.loadAnimation(getContext(), GoodsDetailResources.AnimRes.barrage_in);
            setAnimation(mAnimation);
            mAnimation.startNow();
            setVisibility(VISIBLE);
            // The entry stays visible for its during time, then the exit step for the same index
            // runs.
            mHandler.postDelayed(() -> startAnimation(false, index), entity.getDuringTime());
        } else {
            if (mAnimation != null) {
                mAnimation.cancel();
            }
            mAnimation = AnimationUtils.loadAnimation(getContext(), GoodsDetailResources.AnimRes.barrage_out);
            setAnimation(mAnimation);
            mAnimation.startNow();
            setVisibility(GONE);
            // After this entry's interval time, the next entry enters.
            mHandler.postDelayed(() -> startAnimation(true, index + 1), entity.getIntervalTime());

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, pending posts would still fire after the view has left the window.
        stop();
        super.onDetachedFromWindow();
    }

    private void stop() {
        setVisibility(GONE);
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        if (mAnimation != null) {
            mAnimation.cancel();
        }
    }
}
