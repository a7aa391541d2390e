/*
 * Shows a horizontal strip of combo packages for one goods item, fed by the activity-scoped
 * ComboViewModel. setData stores the goods id and pushes it into the view model, and on the first
 * call only it registers an observer. Each emitted list either hides the view or rebinds the
 * title, the decoration and a fresh adapter. Clicking the header or a combo logs a jump event,
 * when a dot builder has been set, and opens PackageListActivity at the clicked index.
 */
package com.quanoto.modules.goodsdetail.view;

import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.decoration.GoodsDetailItemDecoration;
import com.quanoto.goodsdetail.widget.item.holder.ComboItemHolder;
import com.quanoto.modules.goodsdetail.viewmodel.ComboViewModel;
import com.quanoto.modules.packages.activity.PackageListActivity;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.packages.model.ComboModel;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsDetailComboView extends LinearLayout implements View.OnClickListener {
    private View mTopView;
    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    /**
     * Stays 0 until setData runs, and is what both click paths pass to PackageListActivity.
     */
    private long mGoodsId;
    private ComboListModel mComboListModel;
    private List<ListItem> mData;
    private MultiTypeAdapter mAdapter;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Keeps repeated setData calls from adding more than one observer to the same LiveData.
     */
    private boolean mComboObserved;

    public GoodsDetailComboView(Context context) {
        this(context, null);
    }

    public GoodsDetailComboView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailComboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list must exist before initView and is reused across binds: it is cleared and
        // refilled rather than replaced.
        mData = new ArrayList<>();
        initView();
    }

    protected void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.pl);
        inflate(getContext(),R.layout.uj,this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
        mTitleTv=(TextView) findViewById(R.id.bn1);
        mTopView=findViewById(R.id.bn0);
        mRecyclerView=(RecyclerView) findViewById(R.id.bn2);
        mTopView.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Orientation 0 is horizontal, so combos scroll sideways.
        manager.setOrientation(0);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bn0:
                // The header logs type 0 with position 0, so an event is only sent when the list
                // has at least one combo.
                statistics(0,0);
                PackageListActivity.launchActivity(getContext(),mGoodsId,0, 10);
                break;
            default:
                break;
        }
    }

    public void setData(long goodsId){
        mGoodsId=goodsId;
        // The cast fails unless the view sits in a BaseActivity. Scoping the ViewModel to that
        // activity makes every caller share one instance.
        BaseActivity baseActivity=(BaseActivity) getContext();
        ComboViewModel comboViewModel=ViewModelProviders.of(baseActivity).get(ComboViewModel.class);
        // Setting the id triggers a new combo request through the view model's switchMap. LiveData
        // requires setValue on the main thread.
        comboViewModel.goodsIdData.setValue(goodsId);
        // Later calls stop here because the observer is already attached and will see the new id's
        // result.
        if(mComboObserved){
            return ;
        }
        mComboObserved=true;
        // The observer follows the activity lifecycle, so it is removed when the activity is
        // destroyed.
        comboViewModel.comboListData.observe(baseActivity,comboListModel -> {
            // A null model or an empty list hides the whole view and reports 0 as the last
            // setDotCommAttribute argument, versus 1 when shown.
            if(comboListModel==null|| CollectionUtils.isEmpty(comboListModel.getComboList())){
                setVisibility(GONE);
                ((GoodsDetailActivity) getContext()).setDotCommAttribute(null,1,0);
                return ;
            }
            bindData(comboListModel);
            setVisibility(VISIBLE);
            ((GoodsDetailActivity) getContext()).setDotCommAttribute(null,1,1);
        });
    }

    private void bindData(ComboListModel comboModelList) {
        mComboListModel= comboModelList;
        // The old decoration is removed before it is added again, otherwise each rebind would
        // stack another copy and multiply the item spacing.
        reset();
        if(mItemDecoration==null){
            mItemDecoration=new GoodsDetailItemDecoration();
        }
        mRecyclerView.addItemDecoration(mItemDecoration);
        // The title shows the model's total, which can differ from the number of combos in the
        // list.
        mTitleTv.setText(String.format(getResources().getString(R.string.zp),comboModelList.getTotal()));
        mData.clear();
        mData.addAll(mComboListModel.getComboList());
        // A new adapter is built for each bind, with ComboItemHolder as its only registered holder
        // type.
        mAdapter = new MultiTypeAdapter(mData, new HolderTypeRegistry().register(ComboItemHolder.class));
        mAdapter.actionCallback = new ActionCallback() {
            @Override
            public void onBindAction(BaseViewHolder holder, int position) {

            }

            @Override
            public void onAfterAction(BaseViewHolder holder, int position, int relatedId) {
                // Item clicks log type 1 with the adapter position, which matches the index into
                // the combo list, and open the package list at that index.
                if(holder instanceof ComboItemHolder){
                    ComboModel comboModel= ((ComboItemHolder) holder).getT();
                    if(comboModel!=null){
                        statistics(1,position);
                        PackageListActivity.launchActivity(getContext(),mGoodsId,position, 10);
                    }
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void reset(){
        if(mRecyclerView!=null && mItemDecoration!=null){
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
    }

    /**
     * Positions outside the list send nothing. For example, with 3 combos, position 3 returns
     * here.
     */
    private void statistics(final int type, final int position){
        if(mComboListModel==null ||
                CollectionUtils.isEmpty(mComboListModel.getComboList()) ||
                position<0 || position>=mComboListModel.getComboList().size()){
            return ;
        }
        final ComboModel comboModel= mComboListModel.getComboList().get(position);
        // No event is sent until setGoodsDetailDotBuilder has supplied a builder.
        if(comboModel!=null && mGoodsDetailDotBuilder!=null){
            BaseDotBuilder.jumpDot(new DotParamsCallback() {
                @Override
                public void fillParams(Map<String, String> params) {
                    params.put("nextId", String.valueOf(comboModel.getId()));
                    params.put("zone","优惠套餐");
                    if(type==0){
                        params.put("position","套餐标题");
                    }else {
                        // The label is 1-based, so position 0 becomes "套餐1".
                        params.put("position","套餐"+(position+1));
                    }
                    // The common attributes go in last, so they overwrite any key above with the
                    // same name.
                    params.putAll(mGoodsDetailDotBuilder.commAttributeMap);
                }
            });
        }
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder builder) {
        mGoodsDetailDotBuilder = builder;
    }
}
