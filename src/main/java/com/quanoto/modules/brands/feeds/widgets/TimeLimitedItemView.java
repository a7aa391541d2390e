/*
 * Flash-sale row for one brand session. setData shows a rounded logo, the name, optional benefit
 * text, a countdown to the session end, and a horizontal list of up to eight goods followed by a
 * more tile. Both the countdown widget's finish callback and an end time that has already passed
 * post a CountDownFinishEvent on the default EventBus. The more button opens the session page.
 * Goods and more tiles reported by the adapter through onAfterAction reach the optional listener
 * as positions.
 */
package com.quanoto.modules.brands.feeds.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.countdown.CountDownWidget;
import com.quanoto.modules.brands.feeds.holder.TimeLimitedGoodsHolder;
import com.quanoto.modules.brands.feeds.holder.TimeLimitedMoreHolder;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brands.feeds.model.TimeLimitedMoreModel;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.util.DensityUtils;

import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.image2.ImageLoaderManager;

import app.util2.ListUtils;

import config.AppConfig2;

public class TimeLimitedItemView extends LinearLayout implements View.OnClickListener, CountDownWidget.OnFinishListener, ViewActionListener {

    private CountDownWidget mCountDownWidget;
    private QuanotoImageView mLogoIv;
    private TextView mTitleTv;
    private TextView mBenefitTv;
    private BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.FlashSaleItemVosBean mData;
    private BrickAdapter mAdapter;
    /**
     * Receives clicks on the more button, and through onGoodsDot the position of each goods tile
     * the adapter reports.
     */
    private OnTimeLimitedItemListener mItemClickListener;

    public interface OnTimeLimitedItemListener {
        void onClick(View v);

        void onGoodsDot(int position);
    }

    public TimeLimitedItemView(Context context) {
        this(context, null);
    }

    public TimeLimitedItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLimitedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TimeLimitedItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.time_limited_item_layout, this);
        setOrientation(VERTICAL);
        View moreBtn = findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(this);
        mLogoIv = findViewById(R.id.iv_logo);
        mTitleTv = findViewById(R.id.tv_title);
        mBenefitTv = findViewById(R.id.benefit_tv_2);
        mCountDownWidget = findViewById(R.id.countdown);
        mCountDownWidget.setFinishListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // With nested scrolling off, the horizontal list does not dispatch nested scroll events to
        // its parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first tile gets left spacing of 15 scaled units. Every tile gets 10 on
                // its right, so the gaps between tiles are 10.
                final int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = DensityUtils.scaleInt(15);
                    outRect.right = DensityUtils.scaleInt(10);
                } else {
                    outRect.right = DensityUtils.scaleInt(10);
                }
            }
        });
        // The adapter is set up with the goods holder and the more holder. Setting itemListener
        // right after sends their actions to onAfterAction.
        mAdapter = new BrickAdapter(new DefaultViewHolderRegistry()
                .register(TimeLimitedGoodsHolder.class)
                .register(TimeLimitedMoreHolder.class));
        recyclerView.setAdapter(mAdapter);
        mAdapter.itemListener = this;
    }

    private void timeLimitedGoodsDot(int position) {
        if (mItemClickListener != null) {
            mItemClickListener.onGoodsDot(position);
        }
    }

    /**
     * Nothing happens at bind time; only after-action callbacks are forwarded.
     */
    @Override
    public void onBindAction(CommViewHolder holder, int viewType) {

    }

    @Override
    public void onAfterAction(CommViewHolder holder, int position, int viewType) {
        // A goods holder reports its adapter position, while the more holder always reports a
        // fixed -100 in place of a position.
        if (holder instanceof TimeLimitedGoodsHolder) {
            timeLimitedGoodsDot(position);
        } else if (holder instanceof TimeLimitedMoreHolder) {
            timeLimitedGoodsDot(-100);
        }
    }

    /**
     * Only the more button is registered, so this runs for that button. It opens the session page
     * when an entry is bound, then passes the clicked view to the listener.
     */
    @Override
    public void onClick(View v) {
        if (mData != null) {
            RouterInitializer.createRouter(getContext()).toUrl(mData.sessionPageUrl).start();
        }
        if (mItemClickListener != null) {
            mItemClickListener.onClick(v);
        }
    }

    /**
     * Called by the countdown widget when it reaches its end.
     */
    @Override
    public void onFinish() {
        EventBus.getDefault().post(new CountDownFinishEvent());
    }

    public void setData(BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.FlashSaleItemVosBean data) {
        // A null entry returns without touching the logo, the text, the countdown or the list.
        if (data == null) {
            return;
        }
        mData = data;
        // The logo is requested at 60 by 60, with corners rounded by 5dp.
        ImageOptions2 imageOptions2 = new ImageOptions2(mLogoIv, data.brandLogoUrl).setSize(60, 60).setCornerRadius(DensityUtils.dpToPx(5.0F));
        ImageLoaderManager.displayImage(imageOptions2);

        mTitleTv.setText(data.brandName);
        if (!TextUtils.isEmpty(data.brandInterest)) {
            mBenefitTv.setVisibility(VISIBLE);
            mBenefitTv.setText(data.brandInterest);
        } else {
            mBenefitTv.setVisibility(GONE);
        }

        // local time corrected by the server time offset
        long serverTimeStamp = System.currentTimeMillis() + AppConfig2.getInstance().serverTimeOffset;
        long endTimeStamp = data.endTime;
        // Example: if endTime is 90000 greater than the corrected clock, setCountDown gets 90000.
        // If the end time is negative or already behind the clock, the widget shows zero and the
        // finish event is posted at once, on every such bind.
        long countdownTimeStamp = endTimeStamp - serverTimeStamp;
        mCountDownWidget.setVisibility(VISIBLE);
        if (endTimeStamp < 0 || countdownTimeStamp < 0) {
            mCountDownWidget.updateCountDown(0);
            EventBus.getDefault().post(new CountDownFinishEvent());
        } else {
            mCountDownWidget.setCountDown(countdownTimeStamp);
        }

        // With no goods, the adapter is cleared.
        if (!ListUtils.isEmptyCollection(data.flashSaleGoodsVos)) {
            // Example: 12 goods give the first 8 plus the more tile, 9 items in all, matching the
            // capacity of 9; 3 goods give 4 items. The more tile carries the session page URL.
            List datas = new ArrayList(9);
            if (data.flashSaleGoodsVos.size() > 8) {
                datas.addAll(data.flashSaleGoodsVos.subList(0, 8));
            } else {
                datas.addAll(data.flashSaleGoodsVos);
            }
            datas.add(new TimeLimitedMoreModel(data.sessionPageUrl));
            mAdapter.replaceItems(datas);
        } else {
            mAdapter.replaceItems(new ArrayList());
        }
    }

    public void setItemClickListener(OnTimeLimitedItemListener timeLimitedItemClickListener) {
        mItemClickListener = timeLimitedItemClickListener;
    }
}
