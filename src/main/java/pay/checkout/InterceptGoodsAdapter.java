/*
 * RecyclerView adapter that flattens a list of limit-check results into one sequence of rows. Each
 * result becomes a header row with its warehouse name, followed by one image row per limited item.
 * The type stored on each InterceptGoodModle (0 for a header, 1 for an image) drives
 * getItemViewType. onCreateViewHolder uses that type to pick a layout, and onBindViewHolder
 * dispatches to the matching holder.
 */
package pay.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.pay.model.CheckLimitItem;
import com.quanoto.modules.pay.model.CheckLimitResult;
import com.quanoto.modules.pay.model.InterceptGoodModle;

import app.util.DensityUtils;
import app.image2.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class InterceptGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set once in the constructor: the screen width minus the scaled 60, divided by three with
     * integer truncation. For example, a 1080 screen with scaleInt(60) returning 180 gives 300.
     */
    public int itemWidth = 0;
    /**
     * Filled only by buildItems from the constructor, so later changes to results are not
     * reflected.
     */
    public List<InterceptGoodModle> items = new ArrayList();
    public List<CheckLimitResult> results;

    public InterceptGoodsAdapter(Context context, List<CheckLimitResult> checkLimitResults) {
        this.results = checkLimitResults;
        this.itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(60)) / 3;
        buildItems();
    }

    /**
     * Appends without clearing. Two results holding 2 and 0 items give header, image, image,
     * header; a second call would add every row again.
     */
    public final void buildItems() {
        for (CheckLimitResult result : this.results) {
            InterceptGoodModle headerItem = new InterceptGoodModle();
            headerItem.setType(0);
            headerItem.setWarehouseName(result.getWarehouseName());
            this.items.add(headerItem);
            for (CheckLimitItem checkLimitItem : result.getCheckLimitResultItemList()) {
                InterceptGoodModle imageItem = new InterceptGoodModle();
                imageItem.setType(1);
                imageItem.setCheckLimitItem(checkLimitItem);
                this.items.add(imageItem);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder reads its row from items by position, so the holder's class must match the
        // row type at that position.
        if (holder instanceof InterceptHeaderHolder) {
            ((InterceptHeaderHolder) holder).bindTitle(position);
        } else if (holder instanceof InterceptImageHolder) {
            ((InterceptImageHolder) holder).bindImage(position);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the header layout; any other type gets the image layout.
        if (viewType != 0) {
            return new InterceptImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.intercept_goods_adapter, parent, false));
        }
        return new InterceptHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.intercept_goods_adapter_2, parent, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        return this.items.get(position).getType();
    }

    public class InterceptHeaderHolder extends RecyclerView.ViewHolder {
        public View divider;
        public TextView titleView;

        public InterceptHeaderHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title_text_5);
            this.divider = itemView.findViewById(R.id.divider_2);
        }

        public void bindTitle(int position) {
            this.titleView.setText(InterceptGoodsAdapter.this.items.get(position).getWarehouseName());
            // The divider is hidden only on row 0, so the first warehouse header has no separator
            // above it while later headers do.
            this.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public class InterceptImageHolder extends RecyclerView.ViewHolder {
        public QuanotoImageView image;

        public InterceptImageHolder(View itemView) {
            super(itemView);
            this.image = (QuanotoImageView) itemView.findViewById(R.id.image_4);
        }

        public void bindImage(int position) {
            // The view is made square, and the image is requested at itemWidth by itemWidth to
            // match.
            this.image.setAspectRatio(1.0f);
            ImageLoaderManager.displayImage(new ImageOptions2().setUrl(InterceptGoodsAdapter.this.items.get(position).getCheckLimitItem().getImageUrl()).setSize(InterceptGoodsAdapter.this.itemWidth, InterceptGoodsAdapter.this.itemWidth).setDraweeView(this.image));
        }
    }
}
