/*
 * Lists refund order items, each with a selection toggle, product name, image, SKU text, maximum
 * refund amount and buy count. setContextAndItems must run before views are created, because
 * inflation uses the stored context. Selection state is kept on each RefundOrderItem, not in the
 * adapter, so it survives view recycling and is visible to whoever holds the list. A tap on the
 * toggle flips both the view and the model flag, then hands the item to the click listener so the
 * caller can react.
 */
package refund.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.image2.ImageLoaderManager;

import java.util.List;

public class RefundItemAdapter extends RecyclerView.Adapter<RefundItemAdapter.RefundItemViewHolder> {

    public interface OnItemClickListener{
        void onItemClick(View v, RefundOrderItem orderItem);
    }
    public Context context;
    public OnItemClickListener itemClickListener;


    public List<RefundOrderItem> items;



    @Override
    public void onBindViewHolder(RefundItemViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, which is 0 while items is null.
        if(holder == null || position < 0 || position >= items.size()){
            return;
        }
        holder.bind(position, items.get(position), itemClickListener);
    }

    @Override
    public RefundItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RefundItemViewHolder(LayoutInflater.from(context).inflate(R.layout.refund_order_item, parent, false));
    }

    public void setContextAndItems(Context context, List<RefundOrderItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
       return items == null ? 0 : items.size();
    }

    public static class RefundItemViewHolder extends RecyclerView.ViewHolder{

        public TextView selectView;
        public TextView nameText;
        public QuanotoImageView imageView;
        public TextView skuText;
        public TextView refundAmountText;
        public TextView countText;

        /**
         * The cast is unchecked: T is taken from the field it is assigned to, so a view ID of a
         * different widget class fails with a ClassCastException at that assignment.
         */
        public final <T extends View> T getView(int id){
            return (T) itemView.findViewById(id);
        }

        public RefundItemViewHolder(View itemView) {
            super(itemView);
            selectView = getView(R.id.orderList_popTitle);
            nameText = getView(R.id.refund_item_name);
            imageView = getView(R.id.refund_item_image);
            skuText = getView(R.id.refund_item_sku);
            refundAmountText = getView(R.id.refund_item_amount);
            countText = getView(R.id.refund_item_count);
        }

        public void bind(final int pos, final RefundOrderItem orderItem, final OnItemClickListener listener){

            if(orderItem == null)
                return;

            // The selected state is restored from the model on every bind, because a recycled view
            // still shows the state of its previous item.
            selectView.setSelected(orderItem.selected);
            nameText.setText(orderItem.getProductName() + "");

            ImageOptions2 options = new ImageOptions2();
            options.setDraweeView(imageView).setUrl(orderItem.getImageUrl());
            ImageLoaderManager.displayImageSized(options, DensityUtils.dpToPx(65.0F), DensityUtils.dpToPx(65.0F));

            StringBuilder stringBuilder = new StringBuilder();
            // A non-empty SKU list is joined with no separator; a null or empty list clears the
            // text.
            if(orderItem.getSkuPropertyValue() != null && orderItem.getSkuPropertyValue().size() > 0){
                for(String str : orderItem.getSkuPropertyValue()){
                    stringBuilder.append(str + "");
                }
                String propertyValue = stringBuilder.toString();
                if(!TextUtils.isEmpty(propertyValue) && propertyValue.lastIndexOf("") == propertyValue.length() -1){
                    skuText.setText(propertyValue.substring(0, propertyValue.length() - 1));
                }
            }else{
                skuText.setText("");
            }
            refundAmountText.setText(StringHelper.formatTwoDecimalUs(orderItem.maxRefundAmount) + "");

            // The buy count is turned into text by joining it with an empty string.
            countText.setText(orderItem.getBuyCount() + "");

            // The listener is replaced on every bind and captures this item, so a tap on a
            // recycled view always acts on the item bound last.
            selectView.setOnClickListener(new View.OnClickListener() {
                        @Override
                 public void onClick(View v) {
                    // The view is set before the flag is flipped, and both end on the same value:
                    // for example, false becomes true in the view and then in the model.
                    selectView.setSelected(!orderItem.selected);
                    orderItem.selected = !orderItem.selected;
                    // The listener receives the item after its flag has already been flipped.
                    if(listener != null){
                        listener.onItemClick(v, orderItem);
                    }
                }
            });

        }
    }
}
