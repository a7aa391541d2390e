/*
 * Shows the goods' discount combos as a horizontal list under a title with the total count.
 * setData hides the view for a null goods, a null model or an empty combo list. Otherwise it
 * stores both models, creates the adapter on the first bind and replaces its items on later ones.
 * Tapping a combo tile or the top bar opens the package list page for a result under
 * COMBO_REQUEST_CODE, passing the goods id, the index to show and a tracking action. The top bar
 * always points at the first combo.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.core.center.router.Router;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.item.holder.ComboItemHolder;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.packages.model.ComboModel;
import com.quanoto.modules.track.SkipAction;

import java.util.ArrayList;

public class GoodsDetailComboView extends LinearLayout {
    /**
     * Both launches use this code, so the host receives the package list's result under 10
     * whichever entry was tapped.
     */
    public static final int COMBO_REQUEST_CODE = 10;
    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private ComboListModel mComboListModel;
    private View mTopView;
    private GoodsDetail mGoodsDetail;

    public GoodsDetailComboView(Context context) {
        this(context, null);
    }

    public GoodsDetailComboView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailComboView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_combo_view, this);
        // The params let the view sit directly as a list row, and they give setVisibility a
        // non-null object to change.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTitleTv = (TextView) findViewById(GoodsDetailResources.IdRes.combo_outer_title);
        mTopView = findViewById(GoodsDetailResources.IdRes.combo_top_view);
        mRecyclerView = (RecyclerView) findViewById(GoodsDetailResources.IdRes.combo_detail_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GoodsDetailItemDecoration(15));
    }

    public void setData(GoodsDetail goodsDetail, ComboListModel comboListModel) {
        if (goodsDetail == null || comboListModel == null
                || CollectionUtils.isEmpty(comboListModel.getComboList())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mGoodsDetail = goodsDetail;
        mComboListModel = comboListModel;
        // The count comes from getTotal, not from the list size, so a model reporting 5 with 3
        // combos listed shows "优惠套餐(5)".
        mTitleTv.setText(String.format("优惠套餐(%d)", comboListModel.getTotal()));
        if (mAdapter == null) {
            // The first bind copies the combo list into a new ArrayList for the adapter; later
            // binds pass the model's list to replaceItems instead.
            mAdapter = new MultiTypeAdapter(new ArrayList<>(comboListModel.getComboList()), new HolderTypeRegistry().register(ComboItemHolder.class));
            mAdapter.setActionCallback(new ActionCallback() {
                @Override
                public void onBindAction(BaseViewHolder holder, int position) {

                }

                @Override
                public void onAfterAction(BaseViewHolder holder, int position, int eventType) {
                    // The holder is checked directly, without unwrapping through the registry. A
                    // tile whose model is null leads nowhere.
                    if (holder instanceof ComboItemHolder) {
                        ComboItemHolder comboHolder = (ComboItemHolder) holder;
                        ComboModel model = comboHolder.getT();
                        if (model != null) {
                            // The index extra is the tapped position. For position 0, the tracking
                            // position is "套餐1" and the UT position is "1".
                            Router.from(getContext())
                                    .page("packageList")
                                    .putExtra("goodsId", mGoodsDetail.goodsId)
                                    .putExtra("index", position)
                                    .putExtra("com_quanoto_modules_track_skip_action",
                                            new SkipAction().startBuild()
                                                    .buildNextId("" + model.getId())
                                                    .buildZone("优惠套餐")
                                                    .buildPosition("套餐" + (position + 1))
                                                    .buildUTBlock("discountpackage")
                                                    .builderUTPosition((position + 1) + "")
                                                    .commit())
                                    .startForResult(COMBO_REQUEST_CODE, null);

                        }
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.replaceItems(comboListModel.getComboList());
        }
        // The listener is set again on each bind and captures this call's model, so the top bar
        // uses the latest combo list.
        mTopView.setOnClickListener(view -> onTopViewClick(comboListModel, view));
    }

    final void onTopViewClick(ComboListModel comboListModel, View view) {
        // setData installs this listener only after checking that the list is non-empty, so index
        // 0 exists at binding time. The track position "套餐标题" and UT position "-" mark a top-bar
        // tap.
        ComboModel mCurrentComboModel = comboListModel.getComboList().get(0);
        Router.from(getContext())
                .page("packageList")
                .putExtra("goodsId", mGoodsDetail.goodsId)
                .putExtra("index", 0)
                .putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild()
                                .buildNextId("" + mCurrentComboModel.getId())
                                .buildZone("优惠套餐")
                                .buildPosition("套餐标题")
                                .buildUTBlock("discountpackage")
                                .builderUTPosition("-")
                                .commit())
                .startForResult(COMBO_REQUEST_CODE, null);
    }

    /**
     * A hidden view gets height 0 so the parent list leaves no gap, and showing it again restores
     * WRAP_CONTENT. This relies on the layout params set in initView.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }

}
