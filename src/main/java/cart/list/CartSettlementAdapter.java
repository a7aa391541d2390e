/*
 * Shows the settlement breakdown: one row per CartSettlementItem with a numbered title and its
 * goods source, a tax amount, a pay amount and a horizontal strip of goods. The two format strings
 * are read once in the constructor and reused for every row. Each inflated row gets its own
 * RecyclerView, layout manager, spacing decoration and GoodsListAdapter exactly once; later binds
 * only swap that adapter's goodsList and refresh it. GoodsViewHolder2 draws each goods image with
 * its price and count, and SpaceItemDecoration2 spaces the images evenly.
 */
package cart.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.guide.CartSettlementItem;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;

import java.util.List;

import app.image2.ImageLoaderManager;

public class CartSettlementAdapter extends BaseAdapter {

    public Context context;
    public List<CartSettlementItem> items;
    /**
     * Format applied to float amounts for both the tax and the pay text.
     */
    public final String priceFormat;
    public String titleFormat;

    public CartSettlementAdapter(Context context, List<CartSettlementItem> items) {
        this.context = context;
        // The caller's list is stored as is, so changes made to it appear after a
        // notifyDataSetChanged call.
        this.items = items;
        priceFormat = context.getResources().getString(R.string.cart_price_format);
        titleFormat = context.getResources().getString(R.string.cart_settlement_title_format);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check here, unlike getCount's null guard; a bad position throws from List.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettlementViewHolder holder;
        View result;
        // The inner RecyclerView is set up only when a row is first inflated, so recycled rows do
        // not stack extra decorations or adapters.
        if (convertView == null) {
            holder = new SettlementViewHolder();
            result = LayoutInflater.from(context).inflate(R.layout.cart_item_settlement, parent, false);
            holder.titleText = (TextView) result.findViewById(R.id.tv_goods_title);
            holder.taxText = (TextView) result.findViewById(R.id.tv_tax);
            holder.payText = (TextView) result.findViewById(R.id.tv_pay);
            holder.goodsRecycler = (RecyclerView) result.findViewById(R.id.rv_goods);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.goodsRecycler.setLayoutManager(layoutManager);
            holder.goodsRecycler.addItemDecoration(new SpaceItemDecoration2(context));
            // The adapter starts with a null list, which getItemCount treats as zero until the
            // first bind assigns goods.
            holder.goodsRecycler.setAdapter(new GoodsListAdapter(context, null));
            result.setTag(holder);
        } else {
            holder = (SettlementViewHolder) convertView.getTag();
            result = convertView;
        }
        CartSettlementItem item = items.get(position);
        // Positions are shown counting from one: row 0 whose goods source is "A" is formatted with
        // 1 and "A".
        holder.titleText.setText(String.format(titleFormat, (position + 1), item.getGoodsSource()));
        float taxAmount = item.getTotalTaxAmount();
        holder.taxText.setText(String.format(priceFormat, taxAmount));
        // Only a tax strictly above zero uses the rg color; zero and negative amounts use r7.
        if (Float.compare(taxAmount, 0.0f) > 0) {
            holder.taxText.setTextColor(context.getResources().getColor(R.color.rg));
        } else {
            holder.taxText.setTextColor(context.getResources().getColor(R.color.r7));
        }
        holder.payText.setText(String.format(priceFormat, item.getOrderPayAmount()));
        ((GoodsListAdapter) holder.goodsRecycler.getAdapter()).goodsList = item.getGoodsList();
        holder.goodsRecycler.getAdapter().notifyDataSetChanged();
        return result;
    }

    public static class SettlementViewHolder {
        public TextView titleText;
        public RecyclerView goodsRecycler;
        public TextView taxText;
        public TextView payText;
    }

    public static class GoodsListAdapter extends RecyclerView.Adapter<GoodsViewHolder2> {

        public Context context;
        public List<CartGoodsItem> goodsList;

        public GoodsListAdapter(Context context, List<CartGoodsItem> goodsList) {
            this.context = context;
            this.goodsList = goodsList;
        }

        @NonNull
        @Override
        public GoodsViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GoodsViewHolder2(LayoutInflater.from(context).inflate(R.layout.cart_item_settlement_goods, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GoodsViewHolder2 holder, int position) {
            // Safe from a null list only because getItemCount returns 0 when goodsList is null.
            holder.bind(context, goodsList.get(position));
        }

        @Override
        public int getItemCount() {
            return goodsList == null ? 0 : goodsList.size();
        }
    }

    public static class GoodsViewHolder2 extends RecyclerView.ViewHolder {

        public QuanotoImageView image;
        public TextView countText;

        public GoodsViewHolder2(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_goods);
            countText = itemView.findViewById(R.id.tv_count);
        }

        public void bind(Context context, CartGoodsItem item) {
            // Assumes each CartGoodsItem holds non-null goods, since its fields are read without a
            // check.
            CartGoods good = item.getGoods();
            ImageLoaderManager.displayImage(new ImageOptions2()
                    .setUrl(good.getImageUrl())
                    .setSize(85, 85)
                    .setDraweeView(image));
            String format = context.getResources().getString(R.string.cart_goods_price_count_format);
            // Fills the format with the goods' hidden current price and the user's buy count, in
            // that order.
            countText.setText(String.format(format, good.getCurrentPriceHide(), good.getUserBuyCount()));
        }
    }

    public static class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
        public int offset;

        public SpaceItemDecoration2(Context context) {
            // Spacing comes from a dimension resource, already converted to pixels.
            offset = context.getResources().getDimensionPixelSize(R.dimen.g8);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
            // The first item gets the offset on both sides and every later item only on its right,
            // so each gap is one offset wide. For example, with offset 8 and three items the strip
            // reads 8|A|8|B|8|C|8.
            if (itemPosition == 0) {
                outRect.left = offset;
                outRect.right = offset;
            } else {
                outRect.left = 0;
                outRect.right = offset;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent) {
            super.onDraw(c, parent);
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent) {
            super.onDrawOver(c, parent);
        }
    }
}
