/*
 * Shows up to three seeding article cards for a product, separated by dividers, with an optional
 * "more" row and exposure dots. Each constructor inflates the layout and then runs initData().
 * initData() hides the view unless the hosting GoodsDetailActivity supplies a goods id that parses
 * to a positive long; otherwise it calls SeedingListApi.requestList for that id.
 * initData(GoodsDetailSeedingList) builds the content from a list: it toggles the "more" row,
 * recreates the GoodsDetailSeedingContentItemView children and sends one exposure dot per shown
 * position. Both paths read the host from getContext().
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.video.models.GoodsDetailSeedingItem;
import com.quanoto.modules.goodsdetail.model.GoodsDetailSeedingList;
import com.quanoto.modules.seeding.articlelist.SeedingListApi;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.List;
import java.util.Map;

public class GoodsDetailSeedingListView extends FrameLayout {
    private LinearLayout mSeedingListContainers;
    private View mMoreSeedingContents;
    private View mMoreSeedingContainer;

    public GoodsDetailSeedingListView(Context context) {
        super(context);
        initView();
        initData();
    }

    public GoodsDetailSeedingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    public GoodsDetailSeedingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

    /**
     * Sends a productPage exposure dot in the same zone that the cards use for their jump dots.
     * position is either a 1-based card index as a string or the "查看更多" label.
     */
    private void exposureDot(final String position) {
        new BaseDotBuilder().exposureDot("productPage", new DotParamsCallback() {
            @Override
            public void fillExposureParams(Map<String, String> params) {
                params.put("zone", "使用心得");
                params.put("position", position);
            }
        });
    }

    /**
     * goodsId stays 0 when the context is not a GoodsDetailActivity, so the check below hides the
     * view and no request is sent. A blank id, an unparsable id or a value of zero or less also
     * ends with the view GONE.
     */
    private void initData() {
        long goodsId = 0;
        if (getContext() instanceof GoodsDetailActivity) {
            GoodsDetailActivity activity = (GoodsDetailActivity) getContext();
            if (StringUtils.isBlank(activity.getGoodsId())) {
                setVisibility(GONE);
                return;
            }
            try {
                goodsId = Long.parseLong(activity.getGoodsId());
            } catch (Throwable ignore) {
                setVisibility(GONE);
                return;
            }
        }
        if (goodsId <= 0) {
            setVisibility(GONE);
            return;
        }
        SeedingListApi.requestList(goodsId, null, new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * Nothing is built once the hosting BaseActivity reports it is no longer alive. A null list or
     * an empty article list hides the whole view.
     */
    private void initData(GoodsDetailSeedingList item) {
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            if (!activity.isAlive()) {
                return;
            }
        }
        if (item == null || CollectionUtils.isEmpty(item.getArticles())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The "more" row and its exposure dot appear only when the list reports more articles.
        // Tapping the row sends a jump dot and, when hosted by GoodsDetailActivity, opens the full
        // list.
        if (item.isHasMore()) {
            mMoreSeedingContainer.setVisibility(VISIBLE);
            mMoreSeedingContents.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDotBuilder.jumpDot(new DotParamsCallback() {
                        @Override
                        public void fillJumpParams(Map<String, String> params) {
                            params.put("zone", "使用心得");
                            params.put("position", "查看更多");
                        }
                    });
                    if (getContext() instanceof GoodsDetailActivity) {
                        ((GoodsDetailActivity) getContext()).gotoMoreSeedingListActivity();
                    }
                }
            });
            exposureDot("查看更多");
        } else {
            mMoreSeedingContainer.setVisibility(GONE);
        }
        // Clearing the old cards first keeps repeated calls from stacking rows.
        mSeedingListContainers.removeAllViews();
        List<GoodsDetailSeedingItem> data = item.getArticles();
        // Each card gets a 1px divider with 15dp side margins unless it is the last card at index
        // 0 or 1. One article gives a card and dot "1". Two articles give card, divider, card,
        // with dots "1" and "2". Three or more give three cards, each followed by a divider, with
        // dots "1" to "3".
        for (int i = 0; i < data.size() && i < 3; i++) {
            GoodsDetailSeedingItem seedingItem = data.get(i);
            GoodsDetailSeedingContentItemView itemView = new GoodsDetailSeedingContentItemView(getContext());
            itemView.setData(seedingItem, i);
            mSeedingListContainers.addView(itemView);
            if (data.size() - 1 == i && i < 2) {
                exposureDot(Integer.toString(i + 1));
                break;
            } else {
                View line = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                line.setBackgroundColor(getResources().getColor(R.color.dr));
                lp.leftMargin = DensityUtils.dpToPx(15);
                lp.rightMargin = DensityUtils.dpToPx(15);
                mSeedingListContainers.addView(line, lp);
            }
            exposureDot(Integer.toString(i + 1));
        }
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.w6, this);
        mSeedingListContainers = (LinearLayout) rootView.findViewById(R.id.brm);
        mMoreSeedingContents = rootView.findViewById(R.id.bro);
        mMoreSeedingContainer = rootView.findViewById(R.id.brn);
    }
}
