/*
 * Vertical LinearLayout section that shows a goods item's combo packages in a horizontal list.
 * setGoodsId stores the id and requests the combo list. The callback either hides the section or
 * fills it through setData. In both cases it reports 1 (shown) or 0 (hidden) to the hosting
 * GoodsDetailActivity. setData sets up a fresh adapter that reads rows from mComboListModel. A
 * header click and a row click both go through Statistics first and then open PackageListActivity
 * with the goods id and a combo index. setGoodsDetailDotBuilder must be called before any click
 * for a jump dot to be sent, because Statistics does nothing while the builder is null.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.ApiComponent;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.decoration.GoodsDetailItemDecoration;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.packages.activity.PackageListActivity;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.packages.model.ComboModel;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

public class GoodsDetailComboView  extends LinearLayout implements View.OnClickListener{
    private RecyclerView mRecyclerView;
    private View mTopView;

    /**
     * Stays 0 until setGoodsId runs. Both click paths pass it to PackageListActivity.
     */
    long mGoodsId;
    /**
     * Stays null until a response arrives with a non-empty combo list. The adapter and Statistics
     * both read it.
     */
    ComboListModel mComboListModel;

    private TextView mTitle;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    public GoodsDetailComboView(Context context) {
        this(context, null);
    }

    public GoodsDetailComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode none of the child view fields are assigned, so every other method here
        // needs the non-editor path.
        if (!isInEditMode()) { // Don't run this in the layout editor
            initView();
        }
    }

    protected void initView() {
        // Because the layout is inflated into this view, the returned view is this, and
        // findViewById searches its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_combo_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));

        mTitle = (TextView) view.findViewById(R.id.combo_outer_title);

        mTopView = view.findViewById(R.id.combo_top_view);
        // mTopView gets the same LayoutParams instance as this view, so a change to one object
        // affects both.
        mTopView.setLayoutParams(params);
        mTopView.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.combo_detail_rv);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        mRecyclerView.setLayoutParams(layoutParams);

        // Added only once here. setData sets a new adapter but adds no decoration, so decorations
        // do not stack.
        mRecyclerView.addItemDecoration(new GoodsDetailItemDecoration());
    }

    @Override
    public void onClick(View v) {
        // Only the header registers this listener. Rows set their own listeners in
        // onBindViewHolder.
        switch (v.getId()) {
            case R.id.combo_top_view:
                // Position type 0 labels the dot as the combo title, and nextId comes from the
                // first combo.
                Statistics(0, 0);
                PackageListActivity.launchActivity(getContext(), mGoodsId, 0, 10);
                break;
        }
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder goodsDetailDotBuilder) {
        mGoodsDetailDotBuilder = goodsDetailDotBuilder;
    }

    /**
     * The id is stored before the request, so clicks use the new id even while the response is
     * still pending.
     */
    public void setGoodsId(long id) {
        mGoodsId = id;
        GoodsDetailNetManager.requestComboList(mGoodsId + "", new ApiComponent.ApiCallback() {

            @Override
            public void onFailure(int code, String msg) {
                // The response may arrive after the activity has finished. This guard skips the UI
                // changes and the activity cast in that case.
                if (ActivityUtils.isActivityAlive(getContext())) {
                    // The cast on the next line needs the context to be a GoodsDetailActivity
                    // itself. Any other context throws ClassCastException. The last argument is 0
                    // when the section is hidden and 1 when it is shown.
                    setVisibility(View.GONE);
                    ((GoodsDetailActivity) getContext()).setDotCommAttribute(null, 1, 0);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                // The cast runs before any check, so a payload of another type throws. A null
                // payload passes the cast and falls into the hidden branch.
                ComboListModel model = (ComboListModel) obj;
                if (ActivityUtils.isActivityAlive(getContext())) {
                    // A null model or an empty combo list hides the section, exactly like a
                    // failure.
                    if (ObjectUtils.isNotNull(model) && !CollectionUtils.isEmpty(model.getComboList())) {
                        setData(model);
                        setVisibility(View.VISIBLE);
                        ((GoodsDetailActivity) getContext()).setDotCommAttribute(null, 1, 1);
                    } else {
                        setVisibility(View.GONE);
                        ((GoodsDetailActivity) getContext()).setDotCommAttribute(null, 1, 0);
                    }
                }
            }
        });
    }

    /**
     * data must be non-null because getComboList is called on it directly. The caller already
     * rules out an empty list, so the else branch only matters for other callers.
     */
    private void setData(ComboListModel data) {
        if (!CollectionUtils.isEmpty(data.getComboList())) {
            mComboListModel = data;
            // The count in the title comes from getTotal(), not from the list size, so it can
            // differ from the number of rows shown.
            mTitle.setText(String.format(getResources().getString(R.string.goods_combo),
                    mComboListModel.getTotal()));
            // Each call installs a new layout manager and a new adapter instead of notifying the
            // old ones.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Inflating with a null parent drops the item layout's root params.
                    // ComboViewHolder sets WRAP_CONTENT params to replace them.
                    return new ComboViewHolder(View.inflate(getContext(), R.layout.goods_detail_combo_item, null));
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                    final ComboViewHolder comboViewHolder = (ComboViewHolder) holder;

                    // For an empty list or an out-of-range position, the holder is left as it was.
                    if (!CollectionUtils.isEmpty(mComboListModel.getComboList()) && position < mComboListModel.getComboList().size()) {
                        ComboModel comboModel = mComboListModel.getComboList().get(position);

                        // Numbers are 1-based. Position 0 gives "[套餐1", then the unit_of_monkey
                        // string, then the formatted total amount, then "]".
                        comboViewHolder.titleText.setText("[" + "套餐"+ (position + 1)  + getResources().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(comboModel.getTotalAmount())+ "]");
                        comboViewHolder.saveDescText.setText(" " + comboModel.getSaveAmountDescNoneZero());

                        // Holders are recycled, so the thumbnails from the previously bound combo
                        // must be removed, or they would pile up.
                        comboViewHolder.goodsLayout.removeAllViews();
                        // getGoodsList() must be non-null here. Each goods item adds one 100dp
                        // square image with a 1dp left margin.
                        for (int i = 0; i < comboModel.getGoodsList().size(); i++) {
                            ImageLoadRequest req = new ImageLoadRequest();
                            req.setSize(100, 100);
                            req.mImgUrl = comboModel.getGoodsList().get(i).getImgUrl();

                            QuanotoImageView mKl = new QuanotoImageView(getContext());
                            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DensityUtils.dpToPx(100), DensityUtils.dpToPx(100));
                            ll.setMargins(DensityUtils.dpToPx(1), 0, 0, 0);
                            comboViewHolder.goodsLayout.addView(mKl, ll);

                            req.mImageView = mKl;
                            req.setSize(100, 100);
                            ImageLoader.loadImage(req);
                        }

                        // Position is captured as final. This stays correct because new data
                        // replaces the whole adapter instead of moving items around.
                        comboViewHolder.itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Position type 1 labels the dot "套餐" plus the 1-based index. For
                                // example, position 2 gives "套餐3".
                                Statistics(1, position);
                                PackageListActivity.launchActivity(getContext(), mGoodsId, position, 10);
                            }
                        });
                    }
                }

                @Override
                public int getItemCount() {
                    // Returns 0 while the model or its list is null, so the adapter is safe before
                    // data is set.
                    return ObjectUtils.isNotNull(mComboListModel) && mComboListModel.getComboList() != null ? mComboListModel.getComboList().size() : 0;
                }
            });
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Sends a jump dot only when the model, a non-empty list, the combo at comboIndex and the dot
     * builder are all non-null. get(comboIndex) has no bounds check, so comboIndex must be less
     * than the list size.
     */
    private void Statistics(final int positionType, final int comboIndex) {
        if (!ObjectUtils.isNull(mComboListModel) && !CollectionUtils.isEmpty(mComboListModel.getComboList())
                && !ObjectUtils.isNull(mComboListModel.getComboList().get(comboIndex))
                && !ObjectUtils.isNull(mGoodsDetailDotBuilder)) {
            BaseDotBuilder.jumpDot(new DotParamsCallback() {
                @Override
                public void fillJumpParams(Map<String, String> map) {
                    map.put("nextId", mComboListModel.getComboList().get(comboIndex).getId() + "");
                    map.put("zone", "优惠套餐");
                    if (positionType == 0) {
                        map.put("position", "套餐标题");
                    } else {
                        map.put("position", "套餐" + (comboIndex + 1));
                    }
                    // This is added last, so any shared attribute with the key nextId, zone or
                    // position replaces the value put above.
                    map.putAll(mGoodsDetailDotBuilder.commAttributeMap);
                }
            });
        }
    }

    /**
     * Looks up its child views once per holder. Its own itemView field refers to the same view as
     * the base class's itemView.
     */
    private final class ComboViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleText;
        public TextView saveDescText;
        public LinearLayout goodsLayout;

        public ComboViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            // WRAP_CONTENT in both directions lets each horizontal row size itself to its row of
            // thumbnails.
            this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleText = (TextView) this.itemView.findViewById(R.id.goods_combo_item_title1);
            saveDescText = (TextView) this.itemView.findViewById(R.id.goods_combo_item_title2);
            goodsLayout = (LinearLayout) this.itemView.findViewById(R.id.combo_goods_cainter);
        }
    }
}
