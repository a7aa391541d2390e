/*
 * Shows a goods detail's discount package section: a title row with a count, and a horizontal list
 * of package cards. setData hides the whole section when any input is missing or the package list
 * is empty. It creates the adapter on its first call with data and reuses it afterwards by
 * swapping items. Clicks can only happen after setData, because setData installs both the title
 * listener and the adapter, and assigns the mGoodsDetail they read. Card clicks and title clicks
 * both open the package list page for a result, differing in the index and tracking data they
 * pass.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.item.holder.ComboItemHolder417;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.packages.model.ComboModel;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.ArrayList;

/**
 * 商品详情优惠套餐view
 */
public class GoodsDetailComboView417 extends LinearLayout {
    /**
     * Request code passed to startForResult by both navigation paths, so the hosting screen can
     * recognize results coming back from the package list page.
     */
    public static final int COMBO_REQUEST_CODE = 10;
    private View mTopView;
    private TextView mTitleTv;
    private TextView mMoreTv;
    private RecyclerView mRecyclerView;
    private GoodsDetail mGoodsDetail;
    private ComboListModel mComboListModel;
    /**
     * Created lazily on the first setData call that has data, then kept, so the RecyclerView's
     * adapter is set only once.
     */
    private MultiTypeAdapter mAdapter;

    public GoodsDetailComboView417(Context context) {
        this(context, null);
    }

    public GoodsDetailComboView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailComboView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the constructor, so every view found here exists before setData is called; it
     * wires a horizontal LinearLayoutManager and the edge-margin decoration.
     */
    protected void initView(){
        setOrientation(VERTICAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_combo_view_417,this);
        // setVisibility later edits the height of these params.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        mTitleTv = findViewById(GoodsDetailResources.IdRes.combo_outer_title);
        mMoreTv = findViewById(GoodsDetailResources.IdRes.combo_more_arrow);
        mTopView = findViewById(GoodsDetailResources.IdRes.combo_top_view);
        mRecyclerView = findViewById(GoodsDetailResources.IdRes.combo_detail_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new ComboItemDecoration());
    }

    public void setData(GoodsDetail goodsDetail,ComboListModel comboListModel){
        // Hides when the goods, the model or its package list is missing or empty; previously
        // stored fields and the adapter are left as they were.
        if(goodsDetail == null || comboListModel == null || CollectionUtils.isEmpty(comboListModel.getComboList())){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            mGoodsDetail = goodsDetail;
            mComboListModel = comboListModel;
            // Example: total 1 gives the plain title and hides the more arrow; total 3 gives
            // 优惠套餐(3) and shows it. For ints, total < 2 and total <= 1 select the same values, so
            // title and arrow always agree. total is read from the model and need not equal the
            // list size.
            int total = comboListModel.getTotal();
            if (total < 2) {
                mTitleTv.setText("优惠套餐");
            } else {
                mTitleTv.setText(String.format("优惠套餐(%d)", total));
            }
            mMoreTv.setVisibility(total <= 1 ? View.GONE : View.VISIBLE);
            if (mAdapter == null) {
                // The list is copied into a new ArrayList; only ComboItemHolder417 is registered,
                // so every item binds through that holder.
                mAdapter = new MultiTypeAdapter(new ArrayList(comboListModel.getComboList()), new HolderTypeRegistry().register(ComboItemHolder417.class));
                mAdapter.setActionCallback(new ActionCallback() {
                    // Called for each bound item; logs an exposure with a 1-based position, so
                    // adapter position 0 is reported as 1. It reads the mGoodsDetail field, so
                    // after a later setData it reports the newest goods id.
                    @Override
                    public void onBindAction(BaseViewHolder holder, int position) {
                        TrackUtils.track(getContext(),
                                new ExposureAction().startBuild().buildID(String.valueOf(mGoodsDetail.goodsId)).buildActionType("曝光").buildZone("优惠套餐").buildPosition(""+(position+1)).commit());
                    }

                    @Override
                    public void onAfterAction(BaseViewHolder holder, int position, int param) {
                        // Only package card holders with a bound model navigate. index is the
                        // 0-based adapter position while the tracking positions are 1-based:
                        // position 2 sends index 2 and 套餐3.
                        if (holder instanceof ComboItemHolder417) {
                            ComboModel model = ((ComboItemHolder417) holder).getT();
                            if (model != null) {
                                Router.with(getContext()).toPage("packageList")
                                        .putExtra("goodsId", mGoodsDetail.goodsId).putExtra("index", position)
                                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                        .buildNextId(String.valueOf(model.getId())).buildZone("优惠套餐").buildPosition("套餐" + (position + 1))
                                        .buildUTBlock("discountpackage").builderUTPosition(String.valueOf(position + 1)).commit()).startForResult(COMBO_REQUEST_CODE, null);
                            }
                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            }else{
                // The existing callback keeps working with new data because it reads mGoodsDetail
                // rather than a captured argument.
                mAdapter.replaceItems(comboListModel.getComboList());
            }
            // Replaced on each call, so a title tap uses the latest model.
            mTopView.setOnClickListener(view -> onComboTitleClick(comboListModel, view));
        }
    }

    /**
     * Opens the package list at index 0 with the first package's id; the list is non-empty because
     * setData installs this listener only after checking it. Tracking uses the title position,
     * with '-' as the position value.
     */
    private void onComboTitleClick(ComboListModel comboListModel,View view){
        ComboModel model = comboListModel.getComboList().get(0);
        Router.with(getContext()).toPage("packageList")
                .putExtra("goodsId", mGoodsDetail.goodsId).putExtra("index", 0)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildNextId(String.valueOf(model.getId())).buildZone("优惠套餐").buildPosition("套餐标题")
                .buildUTBlock("discountpackage").builderUTPosition("-").commit()).startForResult(COMBO_REQUEST_CODE, null);
    }

    /**
     * Besides the normal visibility change, the height is forced to 0 when GONE and back to
     * wrap_content otherwise, so the hidden section takes no space. It depends on initView having
     * already set layout params.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams lp =getLayoutParams();
        if(visibility == View.GONE){
            lp.height = 0;
        }else{
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);
    }

    /**
     * Outer items get a 10dp edge margin, items in between a 6dp gap on the right.
     */
    private final class ComboItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * With 3 items: index 0 gets left 10dp and right 6dp; index 1 gets left 0 and right 6dp;
         * index 2 gets left 0 and right 10dp. A single item is both first and last, so it gets
         * 10dp on each side. A view with no layout position keeps the offsets set by super.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int lastItemIndex = state.getItemCount() -1;
            int adapteIndex = parent.getChildLayoutPosition(view);
            if(adapteIndex != RecyclerView.NO_POSITION){
                int left  = DensityUtils.dpToPx(10);
                int right = DensityUtils.dpToPx(6);
                if (adapteIndex == 0) {
                    outRect.left = left;
                }else{
                    outRect.left = 0;
                }
                if(adapteIndex == lastItemIndex){
                    outRect.right = left;
                }else{
                    outRect.right = right;
                }
            }
        }
    }
}
