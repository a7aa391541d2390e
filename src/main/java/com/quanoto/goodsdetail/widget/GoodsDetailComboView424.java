/*
 * A goods detail section that lists combo packages in a horizontal RecyclerView, under a title and
 * a header row. setData decides whether the section shows, sets the title from the total, and
 * creates the adapter the first time or replaces its items later. Tapping an item or the header
 * logs a click and routes to the package list page with the goods id, an index and a skip-tracking
 * action. Binding an item logs an exposure. The overridden setVisibility also sets the height, so
 * a hidden section takes no space, and ComboItemDecoration adds the edge and between-item gaps.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.item.holder.ComboItemHolder424;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.packages.model.ComboModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;

import app.util.DensityUtils;

import router.RouterInitializer;

import app.util2.ListUtils;

import java.util.ArrayList;

public class GoodsDetailComboView424 extends LinearLayout {
    private ComboListModel mComboListModel;

    private RecyclerView mRecyclerView;
    private BrickAdapter mAdapter;
    private TextView mTitleTv;
    private TextView mMoreTv;
    private View mTopView;
    private GoodsDetail mGoodsDetail;
    public GoodsDetailComboView424(Context context) {
        this(context, null);
    }

    public GoodsDetailComboView424(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public GoodsDetailComboView424(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView();
    }

    /**
     * The view sets its own RecyclerView layout params (match-parent width, wrap-content height)
     * so it can sit in a RecyclerView. setVisibility relies on these params never being null.
     */
    public void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.adx, this);
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        mTitleTv = (TextView) findViewById(R.id.bak);
        mMoreTv = (TextView) findViewById(R.id.baj);
        mTopView = findViewById(R.id.bal);
        mRecyclerView = (RecyclerView) findViewById(R.id.bai);
        // The combo cards scroll horizontally, and the decoration below spaces them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ComboItemDecoration());
    }

    /**
     * Besides setting the flag, this sets the height to 0 for GONE and to wrap-content for VISIBLE
     * or INVISIBLE. getLayoutParams is read without a null check, so this depends on initView
     * having set the params first.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (visibility == GONE) {
            lp.height = 0;
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);
    }

    /**
     * The section shows only when goodsDetail and comboListModel are both non-null and the combo
     * list is non-empty. Otherwise it hides and keeps the fields stored by an earlier call.
     */
    public void setData(GoodsDetail goodsDetail, ComboListModel comboListModel) {
        if (goodsDetail != null && comboListModel != null && !ListUtils.isEmptyCollection(comboListModel.getComboList())) {
            setVisibility(View.VISIBLE);
            mGoodsDetail = goodsDetail;
            mComboListModel = comboListModel;
            int total = comboListModel.getTotal();
            // A total of 0 or 1 shows the plain title. A total of 2 or more adds the count, so 3
            // gives 优惠套餐(3). The more label shows only when the total is above 1.
            if (total < 2) {
                mTitleTv.setText("优惠套餐");
            } else {
                mTitleTv.setText(String.format("优惠套餐(%d)", total));
            }
            mMoreTv.setVisibility(total > 1 ? View.VISIBLE : View.GONE);
            // The adapter and its listener are built only once, and later calls just swap the
            // items. The listener reads mGoodsDetail when it fires, so it always uses the goods
            // detail from the latest setData.
            if (mAdapter == null) {
                mAdapter = new BrickAdapter(new ArrayList<>(comboListModel.getComboList())
                        , new DefaultViewHolderRegistry().register(ComboItemHolder424.class));
                mAdapter.itemListener = new ViewActionListener() {
                    @Override
                    public void onAfterAction(CommViewHolder viewHolder, int adapterPosition, int actionType) {
                        if (viewHolder instanceof ComboItemHolder424) {
                            ComboModel model = ((ComboItemHolder424) viewHolder).getT();
                            // If the holder has no bound model, nothing is logged or opened.
                            if (model == null) {
                                return;
                            }
                            Context context = getContext();
                            TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("discountpackage")
                                    .builderUTPosition(String.valueOf(adapterPosition + 1))
                                    .commit());
                            RouterInitializer.createRouter(getContext()).withDestination("packageList")
                                    .withSerializable("goodsId", mGoodsDetail.goodsId)
                                    .withSerializable("index", adapterPosition)
                                    .withSerializable("com_quanoto_modules_track_skip_action",
                                            new SkipAction().startBuild().buildUTBlock("discountpackage")
                                                    .builderUTPosition(String.valueOf(adapterPosition + 1))
                                                    .commit())
                                    .startForResultCode(10, null);
                        }
                    }

                    @Override
                    public void onBindAction(CommViewHolder viewHolder, int adapterPosition) {
                        TrackHelper.trackAction(getContext(),
                                new UTExposureAction().startBuild()
                                        .buildUTBlock("discountpackage")
                                        .builderUTPosition(String.valueOf(adapterPosition + 1))
                                        .commit());
                    }
                };
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.replaceItems(comboListModel.getComboList());
            }

            // The header listener is set again on every setData call and captures that call's
            // comboListModel. It always opens the package list at index 0. Both the click and the
            // skip action use the block name as the position, so header taps can be told apart
            // from item taps.
            mTopView.setOnClickListener(v -> {
                ComboModel comboModel = comboListModel.getComboList().get(0);
                TrackHelper.trackAction(getContext(),
                        new UTClickAction().startBuild()
                                .buildUTBlock("discountpackage")
                                .builderUTPosition("discountpackage")
                                .commit());
                RouterInitializer.createRouter(getContext()).withDestination("packageList")
                        .withSerializable("goodsId", mGoodsDetail.goodsId)
                        .withSerializable("index", 0)
                        .withSerializable("com_quanoto_modules_track_skip_action",
                                new SkipAction().startBuild().buildUTBlock("discountpackage")
                                        .builderUTPosition("discountpackage")
                                        .commit())
                        .startForResultCode(10, null);
            });
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Adds a 10-unit left inset to the first item, a 10-unit right inset to the last item, and a
     * 6-unit right gap to every other item. All values go through DensityUtils.scaleInt.
     */
    public class ComboItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // itemCount holds the last index, not the count. With 4 items it is 3, so only
            // position 3 gets the wider right edge. A single item at position 0 gets both edge
            // insets.
            int itemCount = state.getItemCount() - 1;
            int position = parent.getChildLayoutPosition(view);
            // A view with no layout position keeps whatever offsets super set.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int left = DensityUtils.scaleInt(10);
            int space = DensityUtils.scaleInt(6);
            if (position == 0) {
                outRect.left = left;
            } else {
                outRect.left = 0;
            }
            if (position == itemCount) {
                outRect.right = left;
            } else {
                outRect.right = space;
            }
        }
    }
}
