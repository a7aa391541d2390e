/*
 * Shows a goods-detail section listing combo packages. setGoodsId stores the id and requests the
 * combo list; on success with a non-empty list, setData keeps the model, puts its total in the
 * title and attaches a horizontal RecyclerView adapter that reads the stored model. Each combo
 * card shows its price, a saving text and a row of 75dp thumbnails, one per good. Tapping the top
 * bar or a card sends a click dot through Statistics and opens the package list at combo index 0
 * or at the card's position. While the activity is alive, the view hides itself when the request
 * fails or returns no combos, and reports 1 or 0 to the hosting GoodsDetailActivity.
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
import com.quanoto.modules.brick.component.ApiComponent.ApiCallback;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.decoration.ComboItemDecoration;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.packages.activity.PackageListActivity;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.packages.model.ComboModel;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

public class GoodsDetailComboViewNew extends GoodsDetailComboView implements View.OnClickListener {
    private TextView mTitle;
    private View mTopView;
    private RecyclerView mRecyclerView;
    /**
     * Set only by setData when its list is non-empty; the adapter and Statistics read it, so
     * before the first successful load Statistics sends nothing.
     */
    ComboListModel mComboListModel;
    long mGoodsId;
    /**
     * Supplies the common attributes added to every dot; while it is null, Statistics sends
     * nothing.
     */
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    /**
     * Holder for one combo card: two title lines and the container that gets one image view per
     * good on each bind.
     */
    final class ComboItemViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleView1;
        public TextView titleView2;
        public LinearLayout goodsContainer;

        public ComboItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Wrap-content sizing lets each card take the width of its thumbnail row in the
            // horizontal list.
            this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleView1 = (TextView) this.itemView.findViewById(R.id.goods_combo_item_title1);
            titleView2 = (TextView) this.itemView.findViewById(R.id.goods_combo_item_title2);
            goodsContainer = (LinearLayout) this.itemView.findViewById(R.id.combo_goods_cainter);
        }
    }

    public GoodsDetailComboViewNew(Context context) {
        this(context, null);
    }

    public GoodsDetailComboViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation and resource lookups are skipped in the layout editor preview.
        if (!isInEditMode()) {
            initViewNew();
        }
    }

    /**
     * Left empty; this subclass builds its layout in initViewNew, called from the constructor.
     */
    @Override
    protected void initView() {
    }

    private void initViewNew() {
        // Inflating with this as root attaches the layout's children directly to this vertical
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_combo_layout_new, this);
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        mTitle = (TextView) view.findViewById(R.id.combo_outer_title);
        mTopView = view.findViewById(R.id.combo_top_view);
        // The same params instance is reused, so the top bar is full width and wraps its height.
        mTopView.setLayoutParams(params);
        mTopView.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.combo_detail_rv);
        LinearLayout.LayoutParams mRecyclerViewParam = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        mRecyclerView.setLayoutParams(mRecyclerViewParam);
        mRecyclerView.addItemDecoration(new ComboItemDecoration());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.combo_top_view:
                // Type 0 labels the dot position as the title; index 0 is used only to read the
                // first combo's id for nextId.
                Statistics(0, 0);
                // Opens the package list for this goods id starting at the first combo.
                PackageListActivity.launchActivity(getContext(), mGoodsId, 0, 10);
                break;
            default:

                break;
        }
    }

    @Override
    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder goodsDetailDotBuilder) {
        mGoodsDetailDotBuilder = goodsDetailDotBuilder;
    }

    // Sends the click dot for a combo; type 0 is the title bar, any other value a combo item.
    final void Statistics(final int type, final int position) {
        // Nothing is sent unless the model is loaded, the combo at position is non-null and the
        // dot builder is set; position must be a valid index into the list.
        if (!ObjectUtils.isNull(mComboListModel) && !CollectionUtils.isEmpty(mComboListModel.getComboList())
                && !ObjectUtils.isNull(mComboListModel.getComboList().get(position))
                && !ObjectUtils.isNull(mGoodsDetailDotBuilder)) {
            BaseDotBuilder.jumpDot(new DotParamsCallback() {
                @Override
                public final void fillJumpParams(Map<String, String> properties) {
                    properties.put("nextId", mComboListModel.getComboList().get(position).getId() + "");
                    properties.put("zone", "优惠套餐");
                    if (type == 0) {
                        properties.put("position", "套餐标题");
                    } else {
                        // Labels are 1-based: the card at position 2 is sent as "套餐3".
                        properties.put("position", "套餐" + (position + 1));
                    }
                    // Common attributes are added last, so any key they share with the entries
                    // above replaces them.
                    properties.putAll(mGoodsDetailDotBuilder.commAttributeMap);
                }
            });
        }
    }

    @Override
    public void setGoodsId(long id) {
        mGoodsId = id;
        // Each call starts a new request, and the callback checks that the activity is still alive
        // before touching views, since the response arrives later.
        GoodsDetailNetManager.requestComboList(mGoodsId + "", new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                ComboListModel comboListModel = (ComboListModel) object;
                if (ActivityUtils.isActivityAlive(getContext())) {
                    // A non-empty list shows the view and reports 1 as the last argument; a null
                    // model or an empty list hides it and reports 0.
                    if (ObjectUtils.isNotNull(comboListModel) && !CollectionUtils.isEmpty(comboListModel.getComboList())) {
                        setData(comboListModel);
                        setVisibility(VISIBLE);
                        ((GoodsDetailActivity) getContext()).setDotCommAttribute(null, 1, 1);
                    } else {
                        setVisibility(GONE);
                        ((GoodsDetailActivity) getContext()).setDotCommAttribute(null, 1, 0);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                if (ActivityUtils.isActivityAlive(getContext())) {
                    // A failed request is handled like an empty list: hidden, and 0 reported.
                    setVisibility(GONE);
                    ((GoodsDetailActivity) getContext()).setDotCommAttribute(null, 1, 0);
                }
            }
        });
    }

    private void setData(final ComboListModel comboListModel) {
        // Repeats the empty check so a model without combos never replaces the stored one.
        if (CollectionUtils.isEmpty(comboListModel.getComboList())) {
            setVisibility(GONE);
        } else {
            this.mComboListModel = comboListModel;
            // The title shows the model's total rather than the list size.
            mTitle.setText(String.format(getResources().getString(R.string.goods_combo), comboListModel.getTotal()));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setVisibility(VISIBLE);
            // A new adapter is set on each call; it reads mComboListModel rather than the
            // parameter, so both always refer to the last stored model.
            mRecyclerView.setAdapter(new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    // Reports zero items when the model or its list is null.
                    return ObjectUtils.isNotNull(mComboListModel) && mComboListModel.getComboList() != null ?
                            mComboListModel.getComboList().size() : 0;
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                    ComboItemViewHolder viewHolder = (ComboItemViewHolder) holder;
                    if (CollectionUtils.isEmpty(mComboListModel.getComboList()) || position >= mComboListModel.getComboList()
                            .size()) {
                        return;
                    }
                    ComboModel comboModel = mComboListModel.getComboList().get(position);
                    viewHolder.titleView1.setText("套餐" + (position + 1) + " " + getResources().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(comboModel.getTotalAmount()));
                    viewHolder.titleView2.setText(" " + comboModel.getSaveAmountDescNoneZero());
                    // Clears thumbnails left over from a recycled holder before adding this
                    // combo's goods.
                    viewHolder.goodsContainer.removeAllViews();
                    for (int i = 0; i < comboModel.getGoodsList().size(); i++) {
                        ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
                        imageLoadRequest.mImgUrl = comboModel.getGoodsList().get(i).getImgUrl();
                        QuanotoImageView imageView = new QuanotoImageView(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(75),
                                DensityUtils.dpToPx(75));
                        // With three goods, the first thumbnail sits flush and the second and
                        // third get a 5dp left margin, each 75dp square.
                        if (i > 0) {
                            layoutParams.setMargins(DensityUtils.dpToPx(5), 0, 0, 0);
                        }
                        viewHolder.goodsContainer.addView(imageView, layoutParams);
                        imageLoadRequest.imageView = imageView;
                        imageLoadRequest.setSize(75, 75);
                        ImageLoader.loadImage(imageLoadRequest);
                    }
                    // The listener is replaced on every bind and captures the bound position, so a
                    // tap opens the package list at that combo and sends its dot as "套餐" plus
                    // position + 1.
                    viewHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Statistics(1, position);
                            PackageListActivity.launchActivity(getContext(), mGoodsId, position, 10);
                        }
                    });
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Inflated without a parent; the holder then gives the card wrap-content
                    // layout params.
                    return new ComboItemViewHolder(View.inflate(getContext(), R.layout.goods_detail_combo_item_new, null));
                }
            });
        }
    }
}
