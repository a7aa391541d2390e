/*
 * Turns grouped new-goods data into a flat list of rows for a RecyclerView. Header rows (type 1)
 * carry a section title, and goods rows (type 2) carry up to two goods side by side. fillGoods
 * appends rather than replaces, so repeated calls, for example for further pages, extend the same
 * list. The three flags keep each of the today, week and month headers to a single appearance. A
 * half-filled last row is completed by the next batch. getItemCount reports a count that is
 * updated only at the end of fillGoods.
 */
package search.brand;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.search.model.BrandNewGoods;
import com.quanoto.modules.search.reconstruction.brand.SearchInnerBrandGoodsViewTowEachLine;
import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandNewGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * Never null: it defaults to a no-op and setListener substitutes the no-op for null, so view
     * holders can call it without checks.
     */
    public BrandNewGoodsAdapter.SelectionListener listener = BrandNewGoodsAdapter.SelectionListener.NONE;

    public List<RowItem> items;

    /**
     * Set once a section's header has been added, so later pages of that section add goods without
     * a second header.
     */
    public boolean todayHeaderAdded;

    public boolean weekHeaderAdded;

    public boolean monthHeaderAdded;

    /**
     * Snapshot of items.size() taken at the end of fillGoods. Rows added by calling appendGoods or
     * addHeader directly are not counted until the next fillGoods.
     */
    public int itemCount = 0;

    public BrandNewGoodsAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        todayHeaderAdded = false;
        weekHeaderAdded = false;
        monthHeaderAdded = false;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to the default type, which onCreateViewHolder
        // treats as a goods row.
        if (items != null && items.size() > 0 && position < items.size() && position >= 0) {
            RowItem item = items.get(position);
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    /**
     * Pairs goods into two-column rows appended to items. It removes the first element of the
     * caller's list when that element fills a pending half row. Items must not be empty on entry,
     * because the last row is read below; fillGoods ensures this by adding a header first.
     */
    public final void appendGoods(List<CommonSearchModuleSingleGoodsInfo> totalGoods, String preHeader) {
        RowItem preItem = null;
        // A last goods row with no right item is still waiting for a partner, so the first
        // incoming goods goes on its right side.
        if (items.size() > 0 && items.get(items.size() - 1).viewType == 2 &&
                items.get(items.size() - 1).rightGoods == null) { //上一个还没排满
            preItem = items.get(items.size() - 1);
            preItem.rightGoods = totalGoods.get(0);
            preItem.viewType = 2;
            totalGoods.remove(0);
        }
        int startIndex = 0;
        // Goods numbering continues from the last goods row: if its index is 4, the new rows start
        // at 6. After a header, numbering restarts at 0.
        if (items.get(items.size() - 1).viewType == 2) {
            startIndex = items.get(items.size() - 1).index + 2;
        }
        for (int i = 0; i < totalGoods.size(); i++) {
            CommonSearchModuleSingleGoodsInfo goods = totalGoods.get(i);
            RowItem newItem;
            // Even positions start a new row with a left item, and odd positions complete the row
            // started just before. Example with three goods A, B, C: row 1 gets A and B and is
            // added at i=1. Row 2 gets C and is added alone at i=2 because the count is odd. It
            // stays half full for the next call.
            if (i % 2 == 0) {
                newItem = new RowItem();
                newItem.leftGoods = goods;
                newItem.viewType = 2;
                newItem.title = preHeader;
                // A row's index is the position of its left goods; the right goods takes no index
                // of its own.
                newItem.index = startIndex + i;
            } else {
                newItem = preItem;
                newItem.rightGoods = goods;
                items.add(newItem);
            }
            if (i == totalGoods.size() - 1 && totalGoods.size() % 2 == 1) {
                items.add(newItem);
            }
            preItem = newItem;
        }
    }

    public final void addHeader(String header) {
        // An empty header string adds no row. The caller's flag is still set, so that section
        // never gets a header.
        if (!TextUtils.isEmpty(header)) {
            RowItem headerItem = new RowItem();
            headerItem.title = header;
            headerItem.viewType = 1;
            items.add(headerItem);
        }
    }


    public void fillGoods(BrandNewGoods brandNewGoods) {
        if (brandNewGoods != null) {
            // Sections are always appended in the order today, week, month, each only when it has
            // goods. The header string passed on is stored as the title of each new goods row.
            if (brandNewGoods.getReleaseToday().size() > 0) {
                String header = context.getString(R.string.goods_update_today);
                if (!todayHeaderAdded) {
                    addHeader(header);
                    todayHeaderAdded = true;
                }
                appendGoods(brandNewGoods.getReleaseToday(), header);
            }
            if (brandNewGoods.getReleaseThisWeek().size() > 0) {
                String header = context.getString(R.string.goods_update_this_week);
                if (!weekHeaderAdded) {
                    addHeader(header);
                    weekHeaderAdded = true;
                }
                appendGoods(brandNewGoods.getReleaseThisWeek(), header);
            }
            if (brandNewGoods.getReleaseThisMonth().size() > 0) {
                String header = context.getString(R.string.goods_update_this_month);
                if (!monthHeaderAdded) {
                    addHeader(header);
                    monthHeaderAdded = true;
                }
                appendGoods(brandNewGoods.getReleaseThisMonth(), header);
            }
            itemCount = items.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions and holders of other types are ignored and left unbound.
        if (holder != null && position >= 0 && position < items.size()) {
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).bind(items.get(position), position);
            } else if (holder instanceof GoodsViewHolder2) {
                ((GoodsViewHolder2) holder).bind(items.get(position), position, listener);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 gets a header layout; every other type, including the default 0, gets a
        // two-goods row view.
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.search_brand_new_header_layout, parent, false);
            return new HeaderViewHolder(v);
        } else {
            SearchInnerBrandGoodsViewTowEachLine towEachLine = new SearchInnerBrandGoodsViewTowEachLine(context);
            towEachLine.setBackgroundColor(context.getResources().getColor(R.color.ij));
            return new GoodsViewHolder2(towEachLine);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setGoods(BrandNewGoods brandNewGoods) {
        fillGoods(brandNewGoods);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener == null ? SelectionListener.NONE : listener;
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public View divider;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            titleView = itemView.findViewById(R.id.tv_header_view);
        }

        public void bind(RowItem rowItem, int position) {
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            // The divider height is reset on every bind to 5 dp converted to pixels.
            layoutParams.height = DensityUtils.dpToPx(5.0F);
            divider.setLayoutParams(layoutParams);
            // The first row's divider is white so it blends with the top; later headers get a
            // light grey band that separates sections.
            if (position == 0) {
                divider.setBackgroundColor(Color.WHITE);
            } else {
                divider.setBackgroundColor(Color.parseColor("#f0f0f0"));
            }
            if (rowItem != null) {
                // An empty title leaves whatever text the view already shows.
                if (!TextUtils.isEmpty(rowItem.title)) {
                    titleView.setText(rowItem.title);
                }
            }
        }

    }

    public static class GoodsViewHolder2 extends RecyclerView.ViewHolder {

        public GoodsViewHolder2(@NonNull View itemView) {
            super(itemView);

        }

        /**
         * A null row leaves the view unbound. Otherwise both goods are shown, with right possibly
         * null for a trailing half row. Each side's click reports the row and whether the left
         * item was tapped.
         */
        public void bind(RowItem rowItem, int position, SelectionListener listener) {
            if (rowItem != null) {
                ((SearchInnerBrandGoodsViewTowEachLine) itemView).setGoodsType(1);
                ((SearchInnerBrandGoodsViewTowEachLine) itemView).setData(rowItem.leftGoods, rowItem.rightGoods);
                ((SearchInnerBrandGoodsViewTowEachLine) itemView).setClickListener(new SearchInnerBrandGoodsViewTowEachLine.GoodsClickListener() {
                    @Override
                    public void onRightGoodsClick(long goodsId) {
                        listener.onSelectionChanged(rowItem, false);

                    }

                    @Override
                    public void onLeftGoodsClick(long goodsId) {
                        listener.onSelectionChanged(rowItem, true);

                    }
                });
            }

        }
    }

    public static class RowItem {

        /**
         * 1 for a header row, 2 for a goods row.
         */
        public int viewType;

        /**
         * For goods rows, the section header that was current when the row was created.
         */
        public String title;

        public int index;

        public CommonSearchModuleSingleGoodsInfo leftGoods;

        /**
         * Null while the row is the last one and still awaits a partner.
         */
        public CommonSearchModuleSingleGoodsInfo rightGoods;
    }

    public interface SelectionListener {

        /**
         * Shared do-nothing listener used whenever no real listener is set.
         */
        SelectionListener NONE = new SelectionListener() {
            @Override
            public void onSelectionChanged(RowItem rowItem, boolean isLeft) {

            }
        };

        void onSelectionChanged(RowItem rowItem, boolean isLeft);
    }
}
