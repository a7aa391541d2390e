/*
 * Shows a titled horizontal strip of recommended articles for a goods item, for use as a
 * RecyclerView item. initView inflates the layout, sets a horizontal LinearLayoutManager and binds
 * exposure tracking to the list once. setData decides visibility, sets the title margin, swaps the
 * item decoration to match the offset mode, and turns each article into SeedingRecItemData. That
 * data feeds a MultiTypeAdapter which is created on first use and reused afterwards. When there
 * are several articles they share one single-line flag computed from title widths, while a lone
 * article gets a separate item type.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailSeedingRec;
import com.quanoto.goodsdetail.model.PushGoodsArticleVoList;
import com.quanoto.goodsdetail.widget.item.holder.SeedingRecItemHolder;
import com.quanoto.goodsdetail.widget.item.holder.SeedingSingleRecItemHolder;
import com.quanoto.goodsdetail.widget.item.model.SeedingRecItemData;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailSeedingRecView extends LinearLayout {
    private TextView mSeedingRecLabel;
    private RecyclerView mSeedingRecRecyclerView;

    private MultiTypeAdapter mAdapter;

    /**
     * Kept so the previous decoration can be removed before a new one is added on the next setData
     * call.
     */
    private GoodsDetailItemDecoration mItemDecoration;

    public GoodsDetailSeedingRecView(Context context) {
        this(context, null);
    }

    public GoodsDetailSeedingRecView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSeedingRecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressWarnings("ConstantConditions")
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates the layout into this view, so the label and list lookups below find children of
        // the inflated layout.
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_seeding_rec_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeedingRecLabel = (TextView) findViewById(GoodsDetailResources.IdRes.seeding_rec_title);
        mSeedingRecRecyclerView = (RecyclerView) findViewById(GoodsDetailResources.IdRes.seeding_rec_container_rv);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSeedingRecRecyclerView.setLayoutManager(llm);
        // The context is cast to BaseActivity, so this view can only be created with a
        // BaseActivity context. Exposure tracking is bound once here rather than on every setData
        // call.
        ExposureTracker.INSTANCE.bindExposure(((BaseActivity) getContext()), mSeedingRecRecyclerView);
    }

    public void setData(boolean hasLeftRightOffset, GoodsDetail detail, GoodsDetailSeedingRec seedingRec) {
        // A null detail hides the whole view. A null seedingRec keeps the view visible but hides
        // only the list, and leaves the title text unchanged.
        if (detail == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (seedingRec == null) {
            mSeedingRecRecyclerView.setVisibility(View.GONE);
            return;
        }
        setTitleView(hasLeftRightOffset, mSeedingRecLabel, seedingRec);
        // Removing the old decoration first stops offsets from stacking up over repeated calls.
        // The value 10 is used with left/right offset and 15 without, matching the title margin
        // set just above.
        if (mItemDecoration != null) {
            mSeedingRecRecyclerView.removeItemDecoration(mItemDecoration);
        }
        if (hasLeftRightOffset) {
            mItemDecoration = new GoodsDetailItemDecoration(10);
        } else {
            mItemDecoration = new GoodsDetailItemDecoration(15);
        }
        mSeedingRecRecyclerView.addItemDecoration(mItemDecoration);
        List<PushGoodsArticleVoList> list = seedingRec.getPushGoodsArticleVoList();
        // The list is untyped because the adapter holds items for more than one holder type.
        final List mAdapterData = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(list)) {
            mSeedingRecRecyclerView.setVisibility(View.VISIBLE);
            // Two or more articles all use item type 5 and share one isSingleLine flag. Exactly
            // one article uses type 6 and never gets the flag set.
            if (list.size() > 1) {
                boolean isSingleLine = true;
                for (PushGoodsArticleVoList data : list) {
                    SeedingRecItemData itemData = new SeedingRecItemData();
                    itemData.article = data;
                    itemData.goodsDetail = detail;
                    itemData.hasLeftRightOffset = hasLeftRightOffset;
                    itemData.type = 5;
                    mAdapterData.add(itemData);
                    // Each title is measured at a 13dp text size and compared with 126dp. Once any
                    // title is wider, isSingleLine becomes false and later titles are not
                    // measured. For example, with titles measuring 100dp and 140dp, the second one
                    // clears the flag and every item is marked multi-line.
                    if (!TextUtils.isEmpty(data.getTitle()) && isSingleLine) {
                        Paint p = new Paint();
                        p.setTextSize(DensityUtils.dipToPx(13));
                        if (p.measureText(data.getTitle()) > DensityUtils.dipToPx(126)) {
                            isSingleLine = false;
                        }
                    }
                }
                // The flag is only final after every title has been checked, so it is applied in a
                // second pass over all the items.
                if (mAdapterData.size() > 0) {
                    int length = mAdapterData.size();
                    for (int i = 0; i < length; i++) {
                        if (mAdapterData.get(i) instanceof SeedingRecItemData) {
                            ((SeedingRecItemData) mAdapterData.get(i)).isSingleLine = isSingleLine;
                        }
                    }
                }
            } else {
                SeedingRecItemData itemData = new SeedingRecItemData();
                itemData.article = list.get(0);
                itemData.goodsDetail = detail;
                itemData.hasLeftRightOffset = hasLeftRightOffset;
                itemData.type = 6;
                mAdapterData.add(itemData);
            }
            // The adapter and its holder registry are created once. Later calls only replace its
            // items.
            if (mAdapter == null) {
                mAdapter = new MultiTypeAdapter(mAdapterData, new HolderTypeRegistry()
                        .register(SeedingRecItemHolder.class)
                        .register(SeedingSingleRecItemHolder.class));
                mSeedingRecRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setItems(mAdapterData);
            }
        } else {
            // A non-null seedingRec with no articles still updates the title and decoration, but
            // hides the list.
            mSeedingRecRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setTitleView(boolean hasLeftRightOffset, TextView label, GoodsDetailSeedingRec seedingRec) {
        // The margin is only changed when the label's params support margins: 10dp with offset,
        // 15dp without.
        label.setText(seedingRec.getShowText());
        if (label.getLayoutParams() instanceof MarginLayoutParams) {
            if (hasLeftRightOffset) {
                ((MarginLayoutParams) label.getLayoutParams()).leftMargin = DensityUtils.dipToPx(10);
            } else {
                ((MarginLayoutParams) label.getLayoutParams()).leftMargin = DensityUtils.dipToPx(15);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The height is forced to 0 for GONE and to WRAP_CONTENT otherwise, so the hidden view
        // takes no space. This relies on the params set in initView being present.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }
}
