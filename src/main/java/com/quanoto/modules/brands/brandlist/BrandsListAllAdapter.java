/*
 * Binds a flat list of brand items, with header rows and brand rows mixed together, to a
 * RecyclerView that uses a sectioned grid layout manager. Header items become title rows. All
 * other items become brand cards showing a name, a favorite count and a logo loaded through the
 * image loader. Each bound view gets layout params carrying its section's first position, so the
 * layout manager can group rows under their headers. Tapping a brand card opens the brand's URL if
 * it has one, and otherwise opens the brand detail screen with a tracking record attached.
 */
package com.quanoto.modules.brands.brandlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brands.brandlist.model.BrandListItem;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.superslim.GridSLM;
import com.bradelor.superslim.LayoutManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.util.List;

public class BrandsListAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<BrandListItem> brandItems;
    public LayoutInflater inflater;

    static {
        ReportUtil.addClassCallTime(2011164974);
    }

    public BrandsListAllAdapter(Context context, List<BrandListItem> brandItems) {
        this.context = context;
        this.brandItems = brandItems;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return brandItems == null ? 0 : brandItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a header and 2 a brand row. onCreateViewHolder treats any type other than 1
        // as a brand row, so these two methods must stay in step.
        return brandItems.get(position).isHeader() ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandListItem brandListItem = brandItems.get(position);
        final View itemView = holder.itemView;

        // The holder class follows from the view type chosen in onCreateViewHolder, so the cast in
        // the else branch holds as long as getItemViewType and onCreateViewHolder agree.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(brandListItem);
        } else {
            ((BrandViewHolder) holder).bind(brandListItem, position);
        }

        // 设置所属分区的首位置
        LayoutManager.LayoutParams params = GridSLM.LayoutParams.m(itemView.getLayoutParams());
        params.l(brandListItem.getSectionFirstPosition());

        // The converted params are set back on the view; editing the returned object alone would
        // not replace the view's original params.
        itemView.setLayoutParams(params);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View viewHeader = inflater.inflate(R.layout.g4, parent, false);
            return new HeaderViewHolder(viewHeader);
        }

        View viewOther = inflater.inflate(R.layout.j0, parent, false);
        return new BrandViewHolder(viewOther);
    }

    /**
     * Header row whose only content is the item's brand name, used as the section title.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.mg);
        }

        public void bind(BrandListItem brandListItem) {
            titleView.setText(brandListItem.getBrandName());
        }

    }

    /**
     * Brand card row. Each bind overwrites its text, reloads its logo and replaces its click
     * listener, so recycled views never keep data from a previous item.
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {

        public QuanotoImageView logoView;
        public TextView nameView;
        public TextView favorView;


        public BrandViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.za);
            favorView = (TextView) itemView.findViewById(R.id.z9);
            logoView = (QuanotoImageView) itemView.findViewById(R.id.z_);
        }

        public void bind(final BrandListItem brandListItem, final int position) {
            nameView.setText(brandListItem.getBrandName());
            long favorCount = brandListItem.getFavorCount();

            // Counts up to 9999 are formatted as whole numbers. Larger counts become a one-decimal
            // value in units of ten thousand, rounded up as the note below shows.
            if (favorCount <= 9999) {
                favorView.setText(context.getString(R.string.pj, favorCount));
            } else {
                // Unless the count is a multiple of 1000, 1000 is added before dividing by 1000.
                // For 12345: 13345 / 1000 = 13, shown as 1.3. For 20000: 20 gives 2.0. For 11000:
                // 11 gives 1.1.
                long uppernum = (favorCount % 1000 != 0) ? (favorCount + 1000) : (favorCount);
                long favorCountKilo =  uppernum / 1000;
                favorView.setText(context.getString(R.string.pk, favorCountKilo / 10.0f));
            }

            // The request gets its target view, source and 60×60 size before ImageLoader.load is
            // called.
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.into(logoView);
            imageRequest.load(brandListItem.getBrandLogo());
            imageRequest.size(60, 60);

            ImageLoader.load(imageRequest);

            // The lambda captures this bind's item and position, which is why a new listener is
            // set on every bind.
            itemView.setOnClickListener(v -> {
                // A non-empty brand URL takes priority over the built-in detail screen.
                if (!StringUtils.isEmpty(brandListItem.getBrandUrl())) {
                    Router.with(context).url(brandListItem.getBrandUrl()).start();
                    return;
                }

                long brandId = brandListItem.getBrandId();
                RouterBuilder request = Router.with(context).activity(BrandDetailActivity.class);
                // The tracking position subtracts the item's getHeaderNum() from the adapter
                // position. For example, adapter position 5 with a header count of 1 is reported
                // as 4.
                request.putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild().buildNextType("brandPage").buildNextId(String.valueOf(brandId))
                                .buildZone("列表").buildID("全部").buildPosition(String.valueOf(position - brandListItem.getHeaderNum()))
                                .buildUTBlock("list").commit());
                request.putExtra("brandId", brandId);

                request.start();
            });

        }
    }
}
