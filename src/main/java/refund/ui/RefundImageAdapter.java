/*
 * Shows refund order items as square thumbnails, each with its maximum refund amount. setItems
 * must supply both the list and a context before views are created, because onCreateViewHolder
 * inflates with the stored context. Each holder works out its image size once in its constructor
 * and then uses that size both for the layout and for the sized image load. clear empties the same
 * list object passed to setItems, so the caller's list is emptied too, and it does not notify the
 * adapter.
 */
package refund.ui;

import android.content.Context;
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

public class RefundImageAdapter extends RecyclerView.Adapter<RefundImageAdapter.RefundImageViewHolder> {

    public List<RefundOrderItem> items;
    public Context context;


    public RefundImageAdapter() {
    }


    public void clear(){
        if(items != null) {
            items.clear();
        }
    }

    @Override
    public void onBindViewHolder(RefundImageViewHolder viewHolder, int position) {
        // Null or out-of-range input skips binding and leaves the view's earlier content in place.
        if(viewHolder == null || items == null || position < 0 || position >= items.size())
            return;
        viewHolder.bind(position, items.get(position));
    }

    @Override
    public RefundImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RefundImageViewHolder(LayoutInflater.from(context).inflate(R.layout.refund_image_item, parent, false));
    }

    public void setItems(List<RefundOrderItem> items, Context context){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public static class RefundImageViewHolder extends RecyclerView.ViewHolder{

        public QuanotoImageView image;
        public TextView priceText;

        public int imageSize = 0;

        public RefundImageViewHolder(View itemView) {
            super(itemView);
            image = (QuanotoImageView) itemView.findViewById(R.id.refund_image_item_image);
            priceText = (TextView) itemView.findViewById(R.id.refund_item_price);
            // Worked example: a 1080px-wide screen where 50dp is 150px gives (1080 - 150) / 4.5 =
            // 206.67, truncated to 206px for both width and height.
            imageSize = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(50.0F)) / 4.5f);
            image.getLayoutParams().width = imageSize;
            image.getLayoutParams().height = imageSize;
        }

        public void bind(int pos, RefundOrderItem orderItem){
            // A null item leaves the view unchanged.
            if(orderItem == null)
                return;

            ImageOptions2 options = new ImageOptions2();
            options.setDraweeView(image).setUrl(orderItem.getImageUrl());
            ImageLoaderManager.displayImageSized(options, imageSize, imageSize);

            // The formatted amount is joined with an empty string only to turn it into the text
            // that is set.
            priceText.setText(StringHelper.formatTwoDecimalUs(orderItem.maxRefundAmount) + "");
        }
    }



}
