/*
 * Turns new-release goods, split into today, this week and this month lists, into a flat list of
 * RecyclerView rows: a title row before each non-empty section, then the goods packed two per row.
 * updateGoods adds each section header once and calls appendGoodsRows, which first fills a
 * half-filled last row and then pairs the rest; updateGoods then publishes the row count. The row
 * type selects TitleHolder for headers and ItemHolder for goods pairs, and clicks go to a listener
 * that is never null.
 */
package com.quanoto.modules.brands.branddetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.search.model.BrandNewGoods;
import com.quanoto.modules.search.reconstruction.brand.SearchInnerBrandGoodsViewTowEachLine;
import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新品首发适配器
 *
 */
public class NewStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * This is the count reported to RecyclerView, and it is refreshed only at the end of
     * updateGoods. Rows changed by calling appendGoodsRows or addHeader directly are not counted
     * until the next update.
     */
    public int itemCount = 0;
    /**
     * Once a section's header is added, its flag stays true, so later updates append to that
     * section without adding a second header.
     */
    public boolean monthHeaderAdded;
    public boolean weekHeaderAdded;
    public boolean todayHeaderAdded;
    public List<GoodsRow> rows;
    public OnItemActionListener listener = OnItemActionListener.EMPTY;

    static {
        ReportUtil.addClassCallTime(-1548843781);
    }

    public NewStyleAdapter(Context contexts) {
        this.context = contexts;
        this.rows = new ArrayList<>();
        monthHeaderAdded = false;
        weekHeaderAdded = false;
        todayHeaderAdded = false;
    }

    public static class GoodsRow {
        public CommonSearchModuleSingleGoodsInfo leftGoods;
        public CommonSearchModuleSingleGoodsInfo rightGoods;
        public int type;// 0-未知类型 ; 1-头部; 2-单品
        public String title;
        /**
         * Slot index of the left goods within its section, counted from the last header. The right
         * goods is at position + 1, and the next row starts at position + 2.
         */
        public int position;

        static {
            ReportUtil.addClassCallTime(-1732946486);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside rows falls back to the base type. onCreateViewHolder treats that type
        // as a goods row, because only type 1 gets a title view.
        if (rows != null && rows.size() > 0 && position < rows.size() && position >= 0) {
            return rows.get(position).type;
        }
        return super.getItemViewType(position);
    }

    public void setBrandGoods(BrandNewGoods brandGoods) {
        updateGoods(brandGoods);
    }

    /**
     * Pairs data into goods rows tagged with title. Filling a dangling right slot removes the
     * first element from data, so the caller's list changes. The last row is read first, so rows
     * must hold at least one row (updateGoods adds the header before calling), and data must hold
     * an item when that last row is half full.
     */
    public final void appendGoodsRows(List<CommonSearchModuleSingleGoodsInfo> data, String title) {
        GoodsRow aux = null;

        if (rows.size() > 0 && rows.get(rows.size() - 1).type == 2 && rows.get(rows.size() - 1).rightGoods == null) {
            aux = rows.get(rows.size() - 1);
            aux.rightGoods = data.get(0);
            aux.type = 2;
            data.remove(0);
        }

        // Numbering continues after the last goods row, or restarts at 0 after a header. Example:
        // header, then A, B, C gives rows {A,B} at 0 and {C,null} at 2. A later call with D, E
        // puts D on the right of C's row and adds {E,null} at 4.
        int position = 0;
        if (rows.get(rows.size() - 1).type == 2) {
            position = rows.get(rows.size() - 1).position + 2;
        }

        for (int i = 0; i < data.size(); i++) {
            if (i % 2 == 0) {
                aux = new GoodsRow();
                aux.leftGoods = data.get(i);
                aux.type = 2;
                aux.title = title;
                aux.position = position + i;
            } else {
                aux.rightGoods = data.get(i);
                rows.add(aux);
            }

            // An odd count leaves the last row with only a left goods. It is added as it is, and
            // the next call can fill its right slot.
            if (i == data.size() - 1) {
                if (data.size() % 2 == 1) {
                    rows.add(aux);
                }
            }
        }
    }

    /**
     * A null or empty title adds nothing, so every header row has a non-empty title.
     */
    public final void addHeader(String title) {
        if (!TextUtils.isEmpty(title)) {
            GoodsRow row = new GoodsRow();
            row.title = title;
            row.type = 1;
            rows.add(row);
        }
    }

    /**
     * 更新数据源
     */
    public void updateGoods(BrandNewGoods brandGoods) {
        // Sections are added in the fixed order today, week, month, and a null argument changes
        // nothing. Each list must be non-null, and only non-empty lists add a header and goods.
        if (brandGoods != null) {
            // 今日发售
            if (brandGoods.getReleaseToday().size() > 0) {
                // 添加头部
                String todayString = context.getString(R.string.f6);
                if (!todayHeaderAdded) {
                    addHeader(todayString);
                    todayHeaderAdded = true;
                }
                // 新增商品
                appendGoodsRows(brandGoods.getReleaseToday(), todayString);
            }

            // 本周发售
            if (brandGoods.getReleaseThisWeek().size() > 0) {
                // 添加头部
                String thisWeekString = context.getString(R.string.f7);
                if (!weekHeaderAdded) {
                    addHeader(thisWeekString);
                    weekHeaderAdded = true;
                }
                // 新增商品
                appendGoodsRows(brandGoods.getReleaseThisWeek(), thisWeekString);
            }

            // 本月发售
            if (brandGoods.getReleaseThisMonth().size() > 0) {
                // 添加头部
                String thisMonthString = context.getString(R.string.f5);
                if (!monthHeaderAdded) {
                    addHeader(thisMonthString);
                    monthHeaderAdded = true;
                }
                // 新增商品
                appendGoodsRows(brandGoods.getReleaseThisMonth(), thisMonthString);
            }
            itemCount = rows.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound for an out-of-range position or for a holder of another type.
        if (holder == null || position < 0 || position >= rows.size()) {
            return;
        }

        if (holder instanceof TitleHolder) {
            TitleHolder titleListHolder = (TitleHolder) holder;
            titleListHolder.bind(rows.get(position), position);
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemListHolder = (ItemHolder) holder;
            itemListHolder.bind(rows.get(position), position, listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.ia, parent, false);
            TitleHolder holder = new TitleHolder(view);
            return holder;
        } else {
            SearchInnerBrandGoodsViewTowEachLine searchInnerBrandGoodsViewTwo = new SearchInnerBrandGoodsViewTowEachLine(context);
            searchInnerBrandGoodsViewTwo.setBackgroundColor(context.getResources().getColor(R.color.mm));
            ItemHolder holder = new ItemHolder(searchInnerBrandGoodsViewTwo);
            return holder;
        }
    }

    /**
     * 设置点击事件
     *
     */
    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        // A null listener is replaced by EMPTY, so ItemHolder's click callbacks can call it
        // without a null check.
        this.listener = onItemActionListener == null ? OnItemActionListener.EMPTY : onItemActionListener;
    }

    public interface OnItemActionListener {
        public static final OnItemActionListener EMPTY = new OnItemActionListener() {
            @Override
            public void onItemAction(GoodsRow goods, boolean canBuy) {
            }
        };

        void onItemAction(GoodsRow goods, boolean canBuy);
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public View divider;
        public TextView titleView;

        static {
            ReportUtil.addClassCallTime(2091354075);
        }

        public TitleHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.xv);
            titleView = (TextView) itemView.findViewById(R.id.xw);
        }

        /**
         * The 5dp divider is white on the first row, so no grey band shows at the top, and grey on
         * every other header to separate the sections.
         */
        public void bind(GoodsRow goodsRow, int position) {
            ViewGroup.LayoutParams lp5 = divider.getLayoutParams();
            lp5.height = DensityUtils.dpToPx(5.0F);
            divider.setLayoutParams(lp5);
            if (position == 0) {
                divider.setBackgroundColor(0xffffffff);
            } else {
                divider.setBackgroundColor(Color.parseColor("#f0f0f0"));
            }

            // Without a title the text view keeps whatever text it already had. Rows built by
            // addHeader always carry a title.
            if (goodsRow == null || TextUtils.isEmpty(goodsRow.title)) {
                return;
            }
            titleView.setText(goodsRow.title);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        static {
            ReportUtil.addClassCallTime(-752190968);
        }

        public ItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Both goods go to the same view, and rightGoods is null for a half-filled row. The
         * clicked goods id is not used: the listener gets the whole row, with canBuy false for a
         * goods click and true for a buy click.
         */
        public void bind(final GoodsRow goodsRow, int position, final OnItemActionListener listener) {
            if (goodsRow == null) {
                return;
            }

            ((SearchInnerBrandGoodsViewTowEachLine) itemView).setGoodsType(1);
            ((SearchInnerBrandGoodsViewTowEachLine) itemView).setData(goodsRow.leftGoods, goodsRow.rightGoods);
            ((SearchInnerBrandGoodsViewTowEachLine) itemView).setClickListener(new SearchInnerBrandGoodsViewTowEachLine.OnGoodsClickListener() {

                @Override
                public void onGoodsClick(long goodId) {
                    listener.onItemAction(goodsRow, false);
                }

                @Override
                public void onBuyClick(long goodId) {
                    listener.onItemAction(goodsRow, true);
                }
            });
        }
    }
}
