/*
 * Slides a coupon panel up from the screen bottom, fills it from a DropCouponDetail, and slides it
 * away on close, on adapter messages or after a timed auto-hide. buildAdapter keeps the detail in
 * mDetail, picks the panel background and binds a two-row BrickAdapter whose handler reacts to row
 * messages. showCouponView and hideCouponView animate translationY over 500 ms. autoHideCouponView
 * hides after two seconds and, for a logged-in user with a coupon id, redeems that coupon. Both a
 * successful redeem and adapter message 1 post the same BaseEvent carrying the detail's scheme id.
 */
package com.quanoto.coupon.widget;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.coupon.holder.CouponRedPacketMsgHolder;
import com.quanoto.coupon.holder.CouponTextMsgHolder;
import com.quanoto.coupon.model.CouponRedPacketMsgModel;
import com.quanoto.coupon.model.CouponTextMsgModel;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.coupon.SlideCouponAbsView;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.search.model.DropCouponDetail;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.DensityUtils;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.StatusBarHelper;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;

import app.coupon2.CouponApi;

import app.handler.ForwardingHandler;

/**
 * 滑动
 */

public class SlidePlanView extends SlideCouponAbsView {
    private RecyclerView mSlideRv;
    private DropCouponDetail mDetail;
    private ViewGroup mSlidePlanContainer;

    public SlidePlanView(Context context) {
        super(context);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Inflates into this view itself, so the layout's children become direct content of
        // SlidePlanView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yl, this);
        mSlideRv = view.findViewById(R.id.dbj);
        mSlidePlanContainer = view.findViewById(R.id.dbl);
        ImageButton iBtnClose = view.findViewById(R.id.dbk);
        // A one-column grid, so the rows stack vertically like a linear list.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 1);
        mSlideRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                // Every row, the last included, gets only a bottom gap of 15 scaled units; the
                // other edges stay 0.
                rect.set(0, 0, 0, DensityUtils.scaleInt(15));
            }
        });
        iBtnClose.setOnClickListener(v -> {
            hideCouponView();
        });
        mSlideRv.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void buildAdapter(DropCouponDetail detail) {
        // A null detail leaves the previous adapter and mDetail untouched.
        if (detail == null) {
            return;
        }
        // Stored so that autoHideCouponView can later read the coupon id and scheme id.
        mDetail = detail;
        if (detail.getMarkType() == 3) {
            mSlidePlanContainer.setBackgroundResource(R.drawable.a0h);
        } else {
            mSlidePlanContainer.setBackgroundColor(getResources().getColor(R.color.o9));
        }

        List<ListItem> list = new ArrayList<>();
        list.add(new CouponTextMsgModel().setT(detail));
        list.add(new CouponRedPacketMsgModel().setT(detail));

        BrickAdapter adapter = new BrickAdapter(list, new DefaultViewHolderRegistry().register(CouponTextMsgHolder.class).register(CouponRedPacketMsgHolder.class));
        adapter.handler = new ForwardingHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 0 hides the panel only for arg1 of -8, -10 or -12. what 1 always hides and
                // then posts the event. Any other what reaches only the superclass handler.
                int arg1 = msg.arg1;
                switch (msg.what) {
                    case 0:
                        if (-8 == arg1 || -10 == arg1 || -12 == arg1) {
                            hideCouponView();
                        }
                        break;
                    case 1:
                        hideCouponView();
                        // An empty anonymous subclass of BaseEvent carries opt type 20190312 and
                        // the detail's scheme id to default EventBus subscribers.
                        BaseEvent baseEvent = new BaseEvent() {
                        };
                        baseEvent.setOptType(20190312);
                        baseEvent.setEvent(detail.getSchemeId());
                        EventBus.getDefault().post(baseEvent);
                        break;
                }
            }
        };
        mSlideRv.setAdapter(adapter);
        adapter.notifyDataChanged();
    }

    @Override
    public void showCouponView() {
        // Deferred with post() so the work runs later on the view's message queue rather than
        // inside the caller.
        post(() -> {
            setVisibility(View.VISIBLE);
            // The context must be a BaseActivity, and its window's visible display frame supplies
            // r.bottom.
            BaseActivity activity = (BaseActivity) getContext();
            Rect r = new Rect();
            // 去掉状态栏的高度
            int statusBarGap = 0;

            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int offset = StatusBarHelper.getExtraHeight();
            // The status bar height is subtracted only when getExtraHeight() is 0 or negative.
            if (offset <= 0) {
                statusBarGap = statusBarHeightOf(this.getContext());
            }
            // The end position puts the panel's bottom at the visible frame's bottom less the gap.
            // For example, with r.bottom 2000, a measured height of 600 and a gap of 60, the view
            // moves from 0 to 1340.
            ObjectAnimator translation = ObjectAnimator.ofFloat(this, "translationY", 0, r.bottom - getMeasuredHeight() - statusBarGap);
            TimeInterpolator animatorInterpolator = new AccelerateDecelerateInterpolator();
            translation.setInterpolator(animatorInterpolator);
            translation.setDuration(500).start();
        });
    }

    @Override
    public void hideCouponView() {
        // Starts from the current translationY, so a hide during the show animation continues from
        // wherever the panel is. It ends at the usable screen height, below the visible area.
        final ObjectAnimator translation = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), DensityUtils.getUsableHeight(this.getContext()));
        translation.setDuration(500).start();
        // The delay equals the 500 ms animation, so the view turns GONE only once it has slid out.
        this.postDelayed(() -> SlidePlanView.this.setVisibility(View.GONE), 500);
    }

    public SlidePlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlidePlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 获得状态栏的高度
     */
    private static int statusBarHeightOf(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * 自动消失
     */
    @Override
    public void autoHideCouponView() {
        // After 2000 ms the panel is hidden and the redeem path is checked. Because hideCouponView
        // sets GONE only 500 ms later, isShown() here still reflects the state before hiding.
        postDelayed(() -> {
            hideCouponView();
            if (ServiceRegistry.getService(AccountService.class).isLogin() && isShown() && mDetail != null) {
                if (!StringHelper.isEmptyChars(mDetail.getCouponId())) {
                    TrackHelper.trackAction(getContext(), new MonitorAction().startBuild()
                            .buildID("coupon").buildNextId("exchangeCoupon").buildPosition("SearchExchangeCoupon")
                            .buildZone("SearchActivity.onListViewScrollOnePage:362")
                            .buildContent("搜索滑动兑换优惠券：" + mDetail.getCouponId()).commit());
                    // Redeems with the fixed arguments 37 and 0; errors are ignored and show
                    // nothing.
                    CouponApi.redeemCouponWithLocAndBenefit(mDetail.getCouponId(), 37, 0, new QuanotoRequestEngine.ResponseCallback<CouponExchange>() {
                        @Override
                        public void onError(int code, String msg, Object obj) {
                        }

                        @Override
                        public void onSuccess2(CouponExchange couponExchange) {
                            // mDetail is read again because the response arrives later, so the
                            // toast and event use the detail current at that time.
                            if (mDetail == null) {
                                return;
                            }
                            ToastUtils.showTextToast("领取成功！");
                            BaseEvent baseEvent = new BaseEvent() {
                            };
                            baseEvent.setOptType(20190312);
                            baseEvent.setEvent(mDetail.getSchemeId());
                            EventBus.getDefault().post(baseEvent);
                        }
                    });
                }
            }
        }, 2000);
    }
}
