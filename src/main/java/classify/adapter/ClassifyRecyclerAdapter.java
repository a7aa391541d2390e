/*
 * Feeds the horizontal strip embedded in a classify list row. Each item's getType picks one of
 * five holders: 1 for a category cell, 3 for the brand-list entry, 2 for a brand logo, 0 for an
 * activity banner, and any other value for a country banner. Cell and image sizes are derived from
 * containerWidth in the constructor, and the holders apply them to layout params on each bind.
 * Each click builds a SkipAction whose position is offset times the cells per line (3 or 2) plus
 * the adapter position plus 1, then routes through RouterInitializer.
 */
package classify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.classify.model.list.ClassifyNameItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerActivityItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBaseItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBrandItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerCountryItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerFirstItem;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import router.RouterInitializer;

import java.util.List;

/**
 * 横向recyclerView的adapter(分类&品牌推荐)
 *
 * @see ClassifyListAdapter
 */
public class ClassifyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * May be null; getItemCount then reports 0, so no position is ever bound.
     */
    public List<? extends ClassifyRecyclerBaseItem> items;
    public int containerWidth;
    /**
     * A third of the width after removing a scaled 10. For example, with width 1080 and
     * scaleInt(10) returning 30, the result is 350.
     */
    public int cellWidth;
    /**
     * A third of the width after removing a scaled 30, used as the square icon or logo size. With
     * scaleInt(30) returning 90, the result is 330.
     */
    public int smallCellWidth;
    public ClassifyNameItem nameItem;
    public LayoutInflater inflater;
    /**
     * Line index of this strip within its section, taken from the list item's getLine.
     */
    public int offset;
    public String zone;

    public ClassifyRecyclerAdapter(Context context, List<? extends ClassifyRecyclerBaseItem> items, int width,
                                   ClassifyNameItem nameItem, int offset, String zone) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        containerWidth = width;
        cellWidth = (containerWidth - DensityUtils.scaleInt(10)) / 3;
        smallCellWidth = (containerWidth - DensityUtils.scaleInt(30)) / 3;
        this.nameItem = nameItem;
        this.offset = offset;
        this.zone = zone;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and default inflate the same layout but wrap it in different holders, and both
        // holders cast the root to QuanotoImageView.
        switch (viewType) {
            case 1:
                return new CategoryViewHolder(inflater.inflate(R.layout.classify_recycler_adapter_3, parent, false));
            case 3:
                return new BrandViewHolder(inflater.inflate(R.layout.classify_recycler_adapter_4, parent, false));
            case 2:
                return new BrandLogoViewHolder(inflater.inflate(R.layout.classify_recycler_adapter, parent, false));
            case 0:
                return new ActivityViewHolder2(inflater.inflate(R.layout.classify_recycler_adapter_2, parent, false));
            default:
                return new CountryViewHolder(inflater.inflate(R.layout.classify_recycler_adapter_2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so each cast matches the holder that
        // onCreateViewHolder made for that same type.
        switch (getItemViewType(position)) {
            case 1:
                ((CategoryViewHolder) holder).bind((ClassifyRecyclerFirstItem) getItemAt(position));
                break;
            case 3:
                ((BrandViewHolder) holder).bind((ClassifyRecyclerBrandItem) getItemAt(position));
                break;
            case 2:
                ((BrandLogoViewHolder) holder).bind((ClassifyRecyclerBrandItem) getItemAt(position));
                break;
            case 0:
                ((ActivityViewHolder2) holder).bind((ClassifyRecyclerActivityItem) getItemAt(position));
                break;
            default:
                ((CountryViewHolder) holder).bind((ClassifyRecyclerCountryItem) getItemAt(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Whatever integer the item reports is passed straight to RecyclerView; values other than
        // 0 to 3 all reach the country holder.
        return getItemAt(position).getType();
    }

    public ClassifyRecyclerBaseItem getItemAt(int position) {
        // The empty item is returned only when items is null, a case that getItemCount already
        // reduces to zero positions.
        return items != null ? items.get(position) : new ClassifyRecyclerBaseItem();
    }

    /**
     * 分类部分
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public QuanotoImageView icon;
        public TextView label;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            icon = (QuanotoImageView) itemView.findViewById(R.id.icon_3);
            label = (TextView) itemView.findViewById(R.id.label_2);
        }

        public void bind(final ClassifyRecyclerFirstItem item) {
            // Writes into the LayoutParams the inflater attached, so each cell is cellWidth wide
            // and its icon is smallCellWidth tall.
            container.getLayoutParams().width = cellWidth;
            icon.getLayoutParams().height = smallCellWidth;
            ImageLoaderManager.displayImageSized(new ImageOptions2(icon, item.getIconUrl()), smallCellWidth, smallCellWidth);
            label.setText(item.getCategoryName());
            container.setOnClickListener(v -> {//分类点击事件
                BaseAction action = new SkipAction().startBuild()
                        .buildID(nameItem.getTitle())
                        .buildNextType("categoryPage")
                        .buildNextId(item.getCategoryId() + "-" + item.getCategoryName())
                        .buildReason(item.getReason())
                        .buildZone(zone)
                        .buildScm(item.scmInfo)
                        .buildPosition(String.valueOf(offset * 3 + getAdapterPosition() + 1))
                        .commit();
                // The target URL is preferred and the category page URL is the fallback.
                String url = item.getTargetUrl();
                if (TextUtils.isEmpty(url)) {
                    url = item.getCategoryPageUrl();
                }
                if (!TextUtils.isEmpty(url)) {
                    RouterInitializer.createRouter(context).toUrl(url)
                            .putExtra("com_quanoto_modules_track_skip_action", action)
                            .putExtra("stickGoods", item.stickGoods)
                            .start();
                } else {//目标路由为空-->按品类进入搜索页
                    RouterInitializer.createRouter(context).toActivity(SearchActivity.class)
                            .putExtra("category_id", String.valueOf(item.getCategoryId()))
                            .putExtra("category_parent_id", String.valueOf(item.getParentId()))
                            .putExtra("category_name", item.getCategoryName())
                            .putExtra("com_quanoto_modules_track_skip_action", action)
                            .putExtra("stickGoods", item.stickGoods)
                            .start();
                }
            });
        }
    }

    /**
     * 品牌推荐部分
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView icon;
        public TextView label;

        public BrandViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            icon = (ImageView) itemView.findViewById(R.id.icon_2);
            label = (TextView) itemView.findViewById(R.id.label);
        }

        public void bind(ClassifyRecyclerBrandItem item) {
            container.getLayoutParams().width = cellWidth;
            icon.getLayoutParams().height = smallCellWidth;
            // A fixed drawable is set: this cell loads no remote image.
            icon.setImageResource(R.drawable.brand_view_holder_img_1);
            if (item.getCategoryId() == -1L) {//-1表示全部品牌
                label.setText(context.getString(R.string.brand_view_holder_text_1));
            } else {
                // Any category ID other than -1 shows "更多".
                label.setText("更多");
            }
            container.setOnClickListener(v -> onBrandClick(item, v));//品牌推荐--点击
        }

        private void onBrandClick(ClassifyRecyclerBrandItem item, View v) {
            BaseAction action = new SkipAction();
            action.startBuild().buildID(nameItem.getTitle())
                    .buildNextType("allBrandPage").buildNextId(item.getCategoryId() == -1L ? "全部" : nameItem.getTitle())
                    .buildZone(zone).buildPosition(label.getText().toString()).commit();
            // The full brand list has no sort_id; any other category opens the same page filtered
            // by its ID.
            if (item.getCategoryId() == -1L) {
                RouterInitializer.createRouter(context).toPage("brandListPage")
                        .putExtra("com_quanoto_modules_track_skip_action", action)
                        .start();
            } else {
                RouterInitializer.createRouter(context).toPage("brandListPage")
                        .putExtra("sort_id", item.getCategoryId())
                        .putExtra("com_quanoto_modules_track_skip_action", action)
                        .start();
            }
        }
    }

    /**
     * 品牌logo部分
     */
    public class BrandLogoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public QuanotoImageView logo;
        public TextView name;

        public BrandLogoViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
            logo = (QuanotoImageView) itemView.findViewById(R.id.logo_2);
            name = (TextView) itemView.findViewById(R.id.name);
        }

        public void bind(final ClassifyRecyclerBrandItem item) {
            container.getLayoutParams().width = cellWidth;
            logo.getLayoutParams().height = smallCellWidth;
            ImageLoaderManager.displayImageSized(new ImageOptions2(logo, item.getBrandLogo()), smallCellWidth, smallCellWidth);
            // For nameItem types 3 and 1 the cell shows the brand name; for every other type it
            // shows the item's keywords.
            if (nameItem.getType() == 3 || nameItem.getType() == 1) {
                name.setText(item.getBrandName());
            } else {
                name.setText(item.getKeyWords());
            }
            container.setOnClickListener(v -> onBrandLogoClick(item, v));//品牌logo-->点击
        }

        private void onBrandLogoClick(ClassifyRecyclerBrandItem item, View v) {
            // The brand URL is used when non-empty; otherwise the brand page is opened by ID, with
            // an extra next type and ID in the tracking record.
            if (!StringHelper.isEmptyChars(item.getBrandUrl())) {
                RouterInitializer.createRouter(context).toUrl(item.getBrandUrl())
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                .buildID(nameItem.getTitle())
                                .buildZone(zone)
                                .buildScm(item.getScmInfo())
                                .buildReason(item.getRecReason())
                                .buildPosition(String.valueOf(offset * 3 + getAdapterPosition() + 1))
                                .commit())
                        .start();
            } else {
                RouterInitializer.createRouter(context).toPage("brandPage")
                        .putExtra("brandId", item.getBrandId())
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                .buildID(nameItem.getTitle())
                                .buildNextType("brandPage")
                                .buildNextId(String.valueOf(item.getBrandId()))
                                .buildZone(zone)
                                .buildScm(item.getScmInfo())
                                .buildReason(item.getRecReason())
                                .buildPosition(String.valueOf(offset * 3 + getAdapterPosition() + 1))
                                .commit())
                        .start();
            }
        }
    }

    /**
     * 横滑国家分区部分
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public QuanotoImageView image;
        public int imageWidth;
        public int imageHeight;

        public CountryViewHolder(View v) {
            super(v);
            image = (QuanotoImageView) v;
            // Computed once per holder, so a container width change only reaches holders created
            // later. With width 1080 and scaleInt(30) returning 90, the image is 495 wide and 297
            // tall.
            imageWidth = (containerWidth - DensityUtils.scaleInt(30)) / 2;//图的宽
            imageHeight = (int) (imageWidth * 0.6);//图的高
        }

        public void bind(final ClassifyRecyclerCountryItem item) {
            // The view is a scaled 10 larger than the decoded image in both dimensions.
            image.getLayoutParams().width = imageWidth + DensityUtils.scaleInt(10);
            image.getLayoutParams().height = imageHeight + DensityUtils.scaleInt(10);
            ImageLoaderManager.displayImageSized(new ImageOptions2(image, item.getActivityPic()), imageWidth, imageHeight);
            image.setOnClickListener(v -> onCountryClick(item, v));
        }

        private void onCountryClick(ClassifyRecyclerCountryItem item, View v) {
            RouterInitializer.createRouter(context).toUrl(item.getActivityUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildID(nameItem.getTitle())
                            .buildNextType("h5Page")
                            .buildNextUrl(item.getActivityUrl())
                            .buildZone(zone)
                            .buildPosition(String.valueOf(offset * 2 + getAdapterPosition() + 1))
                            .commit())
                    .start();
        }
    }

    /**
     * 横滑通栏分区部分
     */
    public class ActivityViewHolder2 extends RecyclerView.ViewHolder {
        public QuanotoImageView image;
        public int imageWidth;
        public int imageHeight;

        public ActivityViewHolder2(View v) {
            super(v);
            image = (QuanotoImageView) v;
            imageWidth = (containerWidth - DensityUtils.scaleInt(30)) / 2;
            // Half the width like the country banner, but with a 0.5 aspect ratio, e.g. 495 wide
            // gives 247 tall after truncation.
            imageHeight = (int) (imageWidth * 0.5);
        }

        public void bind(final ClassifyRecyclerActivityItem item) {
            image.getLayoutParams().width = imageWidth + DensityUtils.scaleInt(10);
            image.getLayoutParams().height = imageHeight + DensityUtils.scaleInt(10);
            ImageLoaderManager.displayImageSized(new ImageOptions2(image, item.getActivityPic()), imageWidth, imageHeight);
            image.setOnClickListener(v -> onActivityClick(item, v));
        }

        private void onActivityClick(ClassifyRecyclerActivityItem item, View v) {
            RouterInitializer.createRouter(context).toUrl(item.getActivityUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildID(nameItem.getTitle())
                            .buildNextType("h5Page")
                            .buildNextUrl(item.getActivityUrl())
                            .buildZone(zone)
                            .buildPosition(String.valueOf(offset * 2 + getAdapterPosition() + 1))
                            .commit())
                    .start();
        }
    }
}
