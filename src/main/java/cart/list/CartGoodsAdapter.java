/*
 * Binds shopping-cart entries to list rows and keeps track of which entries are selected. Each
 * entry holds either a single goods or a combo. getView inflates a row or reuses one, then
 * bindView fills in the image, the combo count, the checkbox and the error tag. Tapping a row
 * flips that entry's selected flag and its checkbox in place. The items list is the state every
 * method shares: replaceItems, removeItems and selectAll change it and refresh the list, while
 * getSelectedItems, isAllSelected and isNoneSelected only read the selection flags.
 */
package cart.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.model.AppCartItem;
import com.quanoto.modules.cart.model.CartCombo;
import com.quanoto.modules.cart.model.CartGoods;

import java.util.ArrayList;
import java.util.List;

import app.image2.ImageLoaderManager;
import app.util2.ListUtils;
import app.util.DensityUtils;
import app.util.StringHelper;

public class CartGoodsAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Backing list for the rows; replaceItems and removeItems change it in place instead of
     * assigning a new list.
     */
    public List<AppCartItem> items;

    /**
     * 创建一个新的实例 CartGoodsAdapter.
     */
    public CartGoodsAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return ListUtils.isEmptyCollection(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // For a position outside the list, a new AppCartItem is returned instead of throwing, so
        // bindView still receives an entry.
        return !ListUtils.isEmptyCollection(items) && position >= 0 && position < items.size() ? items.get(position) : new AppCartItem();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an entry's id changes once an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartItemViewHolder holder;
        // A new row stores its holder as the view tag, so a recycled row can get its child views
        // back without looking them up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_item_goods, parent, false);
            holder = new CartItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartItemViewHolder) convertView.getTag();
        }
        // Binding runs for every call, because a recycled row still shows the previous entry's
        // content.
        bindView(position, convertView, holder);
        return convertView;
    }

    public final void bindView(int position, View convertView, CartItemViewHolder holder) {
        final AppCartItem appCartItem = (AppCartItem) getItem(position);
        CartGoods goods = appCartItem.getCartGoods();
        CartCombo combo = appCartItem.getCartCombo();
        // If an entry has goods, the goods are shown and the combo branch is skipped; the combo
        // count label is hidden because single goods have none.
        if (goods != null) {
            ImageLoaderManager.displayImageSized(new ImageOptions2(CartItemViewHolder.getImage(holder), goods.getImageUrl()), DensityUtils.scaleInt(80), DensityUtils.scaleInt(80));
            CartItemViewHolder.getComboText(holder).setVisibility(View.GONE);
        } else if (combo != null) {
            // A combo shows its first goods' image and the total quantity across all its goods.
            // For example, counts 2 and 3 give 5 in the formatted label.
            if (!ListUtils.isEmptyCollection(combo.getComboGoodsList())) {
                CartGoods c = combo.getComboGoodsList().get(0);
                CartItemViewHolder.getComboText(holder).setVisibility(View.VISIBLE);
                CartItemViewHolder.getComboText(holder).setText(StringHelper.getFormattedString(R.string.cart_item_combo_goods_num, totalBuyCount(combo.getComboGoodsList())));
                // If the first combo entry is null, the count is still shown but no image is
                // loaded.
                if (c != null) {
                    ImageLoaderManager.displayImageSized(new ImageOptions2(CartItemViewHolder.getImage(holder), c.getImageUrl()), DensityUtils.scaleInt(80), DensityUtils.scaleInt(80));
                }
            } else {
                CartItemViewHolder.getComboText(holder).setVisibility(View.GONE);
            }
        }

        CartItemViewHolder.getCheckBox(holder).setChecked(appCartItem.isSelected());
        // The checkbox cannot be clicked itself, so selection only changes through the row click
        // listener, which keeps the checkbox and the model in step.
        CartItemViewHolder.getCheckBox(holder).setClickable(false);
        CartItemViewHolder.getErrTagText(holder).setText(appCartItem.getErrTag());
        // The listener is set again on each bind so that a recycled row toggles the entry it shows
        // now, not the one it was first created for.
        convertView.setOnClickListener(v -> onItemClick(holder, appCartItem, v));
    }

    /**
     * Adds up getSysBuyCount over the list and skips null elements; an empty list gives 0, while a
     * null list throws in the for-each. For example, [2, null, 3] gives 5.
     */
    public final int totalBuyCount(List<CartGoods> goods) {
        int count = 0;
        for (CartGoods g : goods) {
            if (g != null) {
                count += g.getSysBuyCount();
            }
        }
        return count;
    }

    /**
     * 得到被选中的购物车项
     *
     * @return the selected items
     */
    public List<AppCartItem> getSelectedItems() {
        if (ListUtils.isEmptyCollection(items)) {
            // Returns null rather than an empty list when the adapter has no items, so callers
            // must check for null.
            return null;
        }
        // Works on a copy, so removing unselected entries leaves the adapter's list untouched; the
        // result keeps the adapter's order.
        List<AppCartItem> list = new ArrayList<>(items);
        ListUtils.removeMatching(list, CartGoodsAdapter::isUnselected);
        return list;
    }

    /**
     * 是否全部项都选中?
     *
     * @return true, 如果全部选中
     */
    public boolean isAllSelected() {
        if (ListUtils.isEmptyCollection(items)) {
            // With no items, this returns false while isNoneSelected returns true, so an empty
            // cart counts as "none selected" but not "all selected".
            return false;
        }
        for (AppCartItem item : items) {
            if (!item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否全部项都没有选中?
     *
     * @return true, 如果全都没有选中
     */
    public boolean isNoneSelected() {
        if (ListUtils.isEmptyCollection(items)) {
            return true;
        }
        for (AppCartItem item : items) {
            if (item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 移除
     *
     * @param items the items
     */
    public void removeItems(List<AppCartItem> items) {
        if (ListUtils.isEmptyCollection(items)) {
            return;
        }
        // removeAll matches entries with AppCartItem equality; when the argument is empty, nothing
        // is removed and no refresh happens.
        this.items.removeAll(items);
        notifyDataSetChanged();
    }

    public void replaceItems(List<AppCartItem> items) {
        // Clears the list and then copies the given entries in, so later changes to the caller's
        // list do not show up here; a null or empty argument leaves the adapter empty, and the
        // list is refreshed either way.
        this.items.clear();
        if (!ListUtils.isEmptyCollection(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    private void onItemClick(CartItemViewHolder holder, AppCartItem appCartItem, View v) {
        toggleSelection(holder, appCartItem);
    }

    /**
     * 重按
     *
     * @param viewHolder the view holder
     * @param appCartItem      the item
     */
    public final void toggleSelection(CartItemViewHolder viewHolder, AppCartItem appCartItem) {
        // Updates the checkbox and the model directly, without notifyDataSetChanged, so only the
        // tapped row changes on screen.
        if (appCartItem.isSelected()) {
            CartItemViewHolder.getCheckBox(viewHolder).setChecked(false);
            appCartItem.setSelected(false);
        } else {
            CartItemViewHolder.getCheckBox(viewHolder).setChecked(true);
            appCartItem.setSelected(true);
        }
    }

    /**
     * 选中所有
     *
     * @param allSelected 是否选中
     */
    public void selectAll(boolean allSelected) {
        if (ListUtils.isEmptyCollection(items)) {
            return;
        }
        for (AppCartItem item : items) {
            // Every entry is given the same flag, and the refresh rebinds the visible rows so
            // their checkboxes match.
            item.setSelected(allSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * 是否未选中
     *
     * @param appCartItem the {@code AppCartItem} instance
     * @return boolean   true, 如果未选中
     */
    public static boolean isUnselected(AppCartItem appCartItem) {
        // Used as the removal test in getSelectedItems.
        return !appCartItem.isSelected();
    }

    /**
     * Holds the four child views of a row, looked up once when the row is inflated.
     */
    public static class CartItemViewHolder {

        public final QuanotoImageView image;

        public final CheckBox checkBox;

        public final TextView errTagText;
        public final TextView comboText;

        public CartItemViewHolder(View itemView) {
            image = (QuanotoImageView) itemView.findViewById(R.id.iv_item_cart);
            checkBox = itemView.findViewById(R.id.checkbox);
            errTagText = itemView.findViewById(R.id.tv_err_tag);
            comboText = (TextView) itemView.findViewById(R.id.tv_bundle_goods_num);
        }

        public static QuanotoImageView getImage(CartItemViewHolder viewHolder) {
            return viewHolder.image;
        }

        public static TextView getComboText(CartItemViewHolder viewHolder) {
            return viewHolder.comboText;
        }

        public static CheckBox getCheckBox(CartItemViewHolder viewHolder) {
            return viewHolder.checkBox;
        }

        public static TextView getErrTagText(CartItemViewHolder holder) {
            return holder.errTagText;
        }
    }
}
