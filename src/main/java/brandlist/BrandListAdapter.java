/*
 * Displays a sectioned brand list in a RecyclerView and opens the tapped brand. Items flagged as
 * headers get a title-only layout, and all other items get a brand layout showing the name, a
 * favor count and a logo. Each bind writes the item's section first position into superslim grid
 * layout params. A tap on a brand routes either to the brand's own URL or to BrandDetailActivity
 * with the brand id and a SkipAction tracking extra. The list is kept as the caller passed it and
 * is read on every call.
 */
package brandlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brands.brandlist.model.BrandListItem;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.superslim.GridSLM;
import com.bradelor.superslim.LayoutManager;
import app.image2.ImageLoaderManager;
import router.RouterInitializer;
import app.util.StringHelper;

import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder chooses the layout
     * and holder type from it.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_LIST_ITEM = 2;

    /**
     * The caller's list is stored as given, so it must already be in display order with its
     * headers included, as BrandListManager builds it.
     */
    public final List<BrandListItem> items;
    public final Context context;
    public LayoutInflater inflater;

    public BrandListAdapter(Context context, List<BrandListItem> items){
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? TYPE_HEADER : TYPE_LIST_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView requests no view types or bindings for
        // it.
        return items == null ? 0 : items.size();
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder r;
        View view;
        
        // Any view type other than TYPE_HEADER gets the brand layout.
        if (viewType == TYPE_HEADER) {
            // The parent is passed so the layout params from the XML are applied, and attachToRoot
            // is false because RecyclerView attaches the row itself.
            view = inflater.inflate(R.layout.brand_list_adapter, parent, false);
            r = new BrandListAdapter.HeaderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.brand_list_adapter_2, parent, false);
            r = new BrandListAdapter.BrandViewHolder(view);
        }


        return r;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type was chosen from this same item's header flag, so the instanceof checks
        // below match the item's kind.
        BrandListItem item = items.get(position);
        View itemView = holder.itemView;
        
        // Bind the data efficiently with the holder.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(item);
        } else {
            ((BrandViewHolder) holder).bind(item, position);
        }

        // Some parameters for the grid layout
        final LayoutManager.LayoutParams lp = GridSLM.LayoutParams.m(itemView.getLayoutParams());
        // The argument is the index of the item's section header, as set by the BrandListManager
        // list builders.
        lp.l(item.getSectionFirstPosition());
        // The params are written back so the layout manager reads the updated section value.
        itemView.setLayoutParams(lp);
    }

    /**
     * Inner class, so it can use the adapter's context; a header row shows the header item's brand
     * name as its title.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view_2);
        }

        public void bind(BrandListItem item) {
            titleView.setText(item.getBrandName());
        }
    }

    /**
     * Inner class using the adapter's context for strings and routing; the three views are looked
     * up once per created row.
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView favorView;
        public QuanotoImageView logoView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.brand_name);
            favorView = (TextView) itemView.findViewById(R.id.brand_favor_count);
            logoView = (QuanotoImageView) itemView.findViewById(R.id.brand_icon);
        }

        public void bind(BrandListItem item, int position) {
            nameView.setText(item.getBrandName());

            long favorCount = item.getFavorCount();
            // Counts up to 9999 are shown as they are. Larger counts are shown in tens of
            // thousands with one decimal: 12345 becomes 13345, then 13, then 1.3; 20000 is a
            // multiple of 1000, so it becomes 20, then 2.0.
            if(favorCount <= 9999) {
                // The count is passed as a long to the format string.
                favorView.setText(context.getString(R.string.brand_view_holder_text_2, favorCount));
            } else {
                // Adding 1000 before integer division rounds any count that is not a whole number
                // of thousands upward, so 10001 becomes 11001, then 11, and is shown as 1.1.
                favorCount = favorCount%1000 != 0 ? favorCount + 1000 : favorCount;
                favorCount = favorCount / 1000;
                // The count in thousands is divided as a float by 10, giving tens of thousands
                // with one decimal place.
                favorView.setText(context.getString(R.string.brand_view_holder_text_3, (float) favorCount/10));
            }
            // The logo is requested at 60 by 60 into logoView for every bind, because views are
            // reused for different brands.
            ImageOptions2 imageOps = new ImageOptions2()
                    .setDraweeView(logoView)
                    .setUrl(item.getBrandLogo())
                    .setSize(60, 60);
            ImageLoaderManager.displayImage(imageOps);

            // The listener is replaced on each bind so a reused row captures the current item and
            // this bind's position.
            itemView.setOnClickListener(view -> onItemClick(item, position, view));
        }

        private void onItemClick(BrandListItem item, int position, View view) {
            // When the brand has a URL, the router opens it directly and no brand id or tracking
            // extra is sent.
            if (!StringHelper.isEmptyChars(item.getBrandUrl())) {
                RouterInitializer.createRouter(context)
                        .url(item.getBrandUrl())
                        .start();
            } else {
                long brandId = item.getBrandId();

                RouterInitializer.createRouter(context)
                        .activity(BrandDetailActivity.class) //具体的跳转（目标类）
                        .putExtra("com_quanoto_modules_track_skip_action", (new SkipAction().startBuild()
                                .buildNextType("brandPage")
                                .buildNextId(String.valueOf(brandId))
                                .buildZone("列表")
                                .buildID("全部")
                                .buildPosition(String.valueOf(position - item.getHeaderNum())) //在表头中的位置
                                .buildUTBlock("list")
                                .commit()))
                        .putExtra("brandId", brandId) //具体的一个参数
                        .start(); //表示跳转动作执行
            }
        }
    }
}
