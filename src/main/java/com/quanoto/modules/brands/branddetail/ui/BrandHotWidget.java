/*
 * Horizontal strip of a brand's goods shown under a title on the brand page, with an optional
 * trailing "check all" cell. setData supplies the title, brand id, kind, goods and options. The
 * adapter and holders read the widget's fields directly, so setData must run before binding.
 * Tapping the header root or the trailing cell opens BrandHotActivity for the same brand and kind
 * and sends a tracking event. Tapping a goods cell records its position and gets a JSON refer
 * string built from the brand id, position, kind and search id.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.goods.goodsview.BaseSingleGoodsView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 品牌频道商品列表
 */
public class BrandHotWidget extends LinearLayout {
    private static final int TYPE_GOODS = 0;
    private static final int TYPE_ALL = 1;
    private static final int SHOW_GOODS_NUM = 8;

    private Context mContext;
    private LayoutInflater mInflater;
    private RecyclerView mRecycler;
    private TextView mTitle;

    private GoodsAdapter mAdapter;
    private List<ListSingleGoods> mGoodsList;
    private String mBrandId;
    private int mType;
    private String mLabel;
    private Map<String, String> mParams;
    private boolean mShowAll;
    private int mWidth;

    private String mSrId;

    public BrandHotWidget(Context context) {
        super(context);
        initView(context);
    }

    public BrandHotWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandHotWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        final int padding = DensityUtils.dpToPx(40);
        // Cells are squares three tenths of the screen width minus 40dp. For example, a 1080px
        // screen at density 3 gives (1080 - 120) * 3 / 10 = 288px, so a little over three cells
        // are visible.
        mWidth = (DensityUtils.getScreenWidth() - padding) * 3 / 10;

        mInflater = LayoutInflater.from(mContext);
        View rootView = mInflater.inflate(R.layout.brand_hot, this);

        mTitle = (TextView) rootView.findViewById(R.id.brand_hot_title);

        mRecycler = (RecyclerView) rootView.findViewById(R.id.brand_hot_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(manager);
        mRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Only the first cell gets a left gap, and every cell gets a 10dp right gap, so
                // cells are evenly spaced from the edge.
                if( position == 0) {
                    outRect.left = DensityUtils.dpToPx(10);
                }
                outRect.right = DensityUtils.dpToPx(10);
            }
        });
        mAdapter = new GoodsAdapter();
        mRecycler.setAdapter(mAdapter);
        View hotRoot = rootView.findViewById(R.id.brand_hot);
        hotRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity();
            }
        });
    }

    private void openActivity() {
        // The jump attributes describe the source zone and position for the page being opened.
        if(BaseDotBuilder.jumpAttributeMap != null) {
            BaseDotBuilder.jumpAttributeMap.put("zone", mTitle.getText().toString());
            BaseDotBuilder.jumpAttributeMap.put("position", "list");
        }
        Intent intent = new Intent(mContext, BrandHotActivity.class);
        intent.putExtra(BrandHotActivity.BRAND_ID, mBrandId);
        intent.putExtra(BrandHotActivity.KIND, mType);
        mContext.startActivity(intent);
        // mLabel is only set for hot and new kinds; for others it keeps the value from an earlier
        // setData, which is null at first.
        TrackUtils.trackEvent("品牌介绍页", mLabel, "列表", mParams);
    }

    public void setData(String brandName, String brandId, int type,
                        List<ListSingleGoods> goodsList, boolean showAll, String srId) {
        mTitle.setText(brandName);
        mGoodsList = goodsList;
        mAdapter.notifyDataSetChanged();
        this.mBrandId = brandId;
        this.mType = type;
        this.mShowAll = showAll;
        this.mSrId = srId;

        // Rebuilt on each call; a null brand id is stored as the text "null".
        mParams = new HashMap<String, String>();
        mParams.put("品牌", String.valueOf(mBrandId));

        switch (mType) {
        case BrandHotActivity.KIND_HOT:
            mLabel = getResources().getString(R.string.hot_sale);
            break;
        case BrandHotActivity.KIND_NEW:
            mLabel = getResources().getString(R.string.new_goods);
            break;
        default:
            break;
        }
    }

    private final class GoodsAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            if (mGoodsList == null) {
                return 0;
            }
            // Showing all adds exactly one position after the goods for the check-all cell.
            return mShowAll ? mGoodsList.size() + 1 : mGoodsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any position at or past the goods count is the check-all cell; a null list never
            // reaches here because the count is then 0.
            return position >= mGoodsList.size() ? TYPE_ALL : TYPE_GOODS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            if(position < mGoodsList.size()) {
                itemHolder.setData(position);
            } else {
                // A position of -1 sends the holder down the check-all branch.
                itemHolder.setData(-1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
            case TYPE_ALL:
                view = mInflater.inflate(R.layout.horizontal_check_all_item, parent, false);
                break;
            default:
                // Goods cells are created in code at the computed width rather than inflated.
                view = new SingleGoodsView(mContext, mWidth);
                break;
            }
            return new ItemHolder(view);
        }
    }

    private final class ItemHolder extends RecyclerView.ViewHolder {
        private View mView;

        public ItemHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        public void setData(int position) {
            if(mView != null) {
                // The goods path needs both a SingleGoodsView and a non-negative position;
                // anything else is treated as the check-all cell.
                if(mView instanceof SingleGoodsView && position >= 0) {
                    SingleGoodsView singleGoodsView = (SingleGoodsView) mView;
                    singleGoodsView.setSingleGoodsType(3);
                    singleGoodsView.setUpLeftHasTag(true);
                    singleGoodsView.setData(mGoodsList.get(position), position, mStaticsListener,mWidth, mWidth);
                    singleGoodsView.setRefer(getRefer(position));
                } else {
                    try {
                        // Sizes the check-all cell to the same square as a goods cell and moves it
                        // down 5dp. Any exception, such as a failed cast, is only printed, and the
                        // click listener is still attached.
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mView.getLayoutParams();
                        if (params != null) {
                            int topMargin = DensityUtils.dpToPx(5);
                            params.topMargin = topMargin;
                            params.width = mWidth;
                            params.height = mWidth;
                            mView.setLayoutParams(params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The check-all cell opens the full list, just as the header does.
                    mView.setOnClickListener(mOnClickListener);
                }
            }
        }
    }


    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openActivity();
        }
    };

    /**
     * Builds the refer JSON for a goods cell, with a 1-based position: position 0 gives
     * referPosition 1. srId is added only when non-empty, and referType only for hot or new. The
     * method returns null if building the JSON throws.
     */
    private String getRefer(int position) {
        String refer = null;
        try {
            JSONObject json = new JSONObject();
            json.put("referPage" , "brandPage");
            json.put("referId", String.valueOf(mBrandId));
            json.put("referPosition", position + 1);
            if(StringUtils.isNotEmpty(mSrId)){
                json.put("srId", mSrId);
            }
            if( mType == BrandHotActivity.KIND_HOT) {
                json.put("referType", "hot");
            } else if(mType == BrandHotActivity.KIND_NEW) {
                json.put("referType", "new");
            }
            refer = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refer;
    }

    /**
     * Copies mParams so the target goods key doesn't leak into the shared map. The event label
     * uses the 0-based position, while the jump map stores it 1-based.
     */
    private BaseSingleGoodsView.SingleGoodsClickListener mStaticsListener = new BaseSingleGoodsView.SingleGoodsClickListener() {

        @Override
        public void singleGoodsOnClickCallBack(long goodsId, int position) {
            Map<String, String> map = new HashMap<String, String>();
            if (mParams != null) {
                map.putAll(mParams);
            }
            map.put("目标商品", String.valueOf(goodsId));
            TrackUtils.trackEvent("品牌介绍页", mLabel ,"位置" + position, map);
            if(BaseDotBuilder.jumpAttributeMap != null) {
                BaseDotBuilder.jumpAttributeMap.put("zone", mTitle.getText().toString());
                BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position + 1));
                BaseDotBuilder.jumpAttributeMap.put("ID", mBrandId);
            }
        }
    };
}
