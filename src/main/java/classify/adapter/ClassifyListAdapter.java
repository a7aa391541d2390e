/*
 * Builds the rows of the classify list from a list of ClassifyListBaseItem, where each item's
 * integer type picks the method that builds its row. Each builder reuses the ListView's
 * convertView or creates one, binds the item, and in most cases sets a click listener. That
 * listener builds a SkipAction tracking record and opens a page or URL through RouterInitializer.
 * The builders share context, inflater, containerWidth, itemWidth and nameItem, whose title is the
 * ID on every tracking record. Type 2 rows embed a horizontal RecyclerView backed by
 * ClassifyRecyclerAdapter.
 */
package classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.classify.ClassifyFragment;
import com.quanoto.modules.classify.model.list.ClassifyListAlbumItem;
import com.quanoto.modules.classify.model.list.ClassifyListBannerItem;
import com.quanoto.modules.classify.model.list.ClassifyListBaseItem;
import com.quanoto.modules.classify.model.list.ClassifyListBrandBlockItem;
import com.quanoto.modules.classify.model.list.ClassifyListBuyListItem;
import com.quanoto.modules.classify.model.list.ClassifyListMoreItem;
import com.quanoto.modules.classify.model.list.ClassifyListRecyclerItem;
import com.quanoto.modules.classify.model.list.ClassifyListTitleItem;
import com.quanoto.modules.classify.model.list.ClassifyNameItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBaseItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBrandItem;
import com.quanoto.modules.classify.widget.AlbumLayout;
import com.quanoto.modules.classify.widget.BrandBlockView;
import com.quanoto.modules.classify.widget.BuyListView;
import com.quanoto.modules.classify.widget.TitleView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import router.RouterInitializer;

import java.util.List;

/**
 * 分类列表的adapter
 *
 * @see ClassifyFragment
 */
public class ClassifyListAdapter extends BaseAdapter {
    public Context context;
    public ClassifyFragment fragment;
    /**
     * Full row width in pixels; sets the banner width, is the basis of itemWidth, and is handed on
     * to each embedded ClassifyRecyclerAdapter and BrandBlockView.
     */
    public int containerWidth;
    public ClassifyNameItem nameItem;
    public LayoutInflater inflater;
    public List<ClassifyListBaseItem> items;
    /**
     * Banner row height, derived once in the constructor from containerWidth.
     */
    public int itemWidth;
    /**
     * Subtracted from album row positions so the tracked position is 1-based within the block,
     * e.g. titleOffset 3 and position 5 give "3".
     */
    public int titleOffset;//区块的角标
    /**
     * Used the same way for recommended-list rows: position 7 with listOffset 6 is tracked as "2".
     */
    public int listOffset;//列表的角标

    public ClassifyListAdapter(Context context, ClassifyFragment fragment, List<ClassifyListBaseItem> items, int width, ClassifyNameItem nameItem,
                               int titleOffset, int listOffset) {
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.containerWidth = width;
        // A third of the width left after removing a scaled 20, plus that 20 again, with integer
        // division truncating. For example, if containerWidth is 1080 and scaleInt(20) returns 40,
        // the result is 1040 / 3 = 346, plus 40 = 386.
        itemWidth = (containerWidth - DensityUtils.scaleInt(20)) / 3 + DensityUtils.scaleInt(20);
        this.nameItem = nameItem;
        this.titleOffset = titleOffset;
        this.listOffset = listOffset;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to lie below this count, so types 0 to 9
        // are allowed and getItemViewType clamps anything else.
        return 10;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end yields a fresh empty item instead of throwing.
        return getCount() > position ? items.get(position) : new ClassifyListBaseItem();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ClassifyListBaseItem item = (ClassifyListBaseItem) getItem(position);
        // A null item, a negative type or a type of 10 or more all become 0, which getView renders
        // as the default row. Type 8 has no case either and also gets the default row.
        int type = item == null ? 0 : item.type;
        return type >= 0 && type < getViewTypeCount() ? type : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any failure while building a row, such as an item whose type value does not match the
        // class cast below, is retried once on a new view and then shows the default row instead
        // of breaking the whole list.
        try {
            switch (getItemViewType(position)) {
                case 1:
                    return getTitleView(position, convertView);
                case 4:
                    return getAlbumView(position, convertView);
                case 6:
                    return getBannerView(position, convertView, parent);
                case 2:
                    return getRecyclerView(position, convertView, parent);
                case 7:
                    return getBuyListView(position, convertView, parent);
                case 5:
                    return getBrandListView(convertView, parent);
                case 3:
                    return getMoreView(position, convertView, parent);
                case 9:
                    return getBrandBlockView(position, convertView, parent);
                default:
                    return getDefaultView(convertView, parent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The retry passes a null convertView, so a second failure lands in the getDefaultView
            // branch and the recursion goes at most one level deep.
            return convertView != null ? getView(position, null, parent) : getDefaultView(null, parent);
        }
    }


    /**
     * 专辑列表部分
     */
    public final AlbumLayout getAlbumView(int position, View convertView) {
        // The cast assumes the item's type value 4 was set only on ClassifyListAlbumItem; a
        // mismatch throws and is caught in getView.
        final ClassifyListAlbumItem item = (ClassifyListAlbumItem) getItem(position);
        AlbumLayout albumLayout;
        if (convertView == null) {
            // Built in code rather than inflated, so a recycled view of type 4 must itself be an
            // AlbumLayout for the cast below to hold.
            albumLayout = new AlbumLayout(context);
        } else {
            albumLayout = (AlbumLayout) convertView;
        }
        albumLayout.setData(item);
        // The listener is replaced on every bind, so a recycled row always routes for the item it
        // currently shows.
        albumLayout.setOnClickListener(v -> onAlbumClick(item, position, v));
        return albumLayout;
    }

    private void onAlbumClick(ClassifyListAlbumItem item, int position, View v) {//专辑点击
        // The tracking record is built before routing and sent under the same extra key by both
        // branches, so the opened page receives it either way.
        BaseAction action = new SkipAction().startBuild()
                .buildID(nameItem.getTitle())
                .buildNextType("albumPage")
                .buildNextId(item.getAlbumId())
                .buildZone("精选品牌")
                .buildPosition(String.valueOf(position - titleOffset + 1))
                .buildReason(item.getRecReason())
                .commit();
        // Any albumType other than 1 opens the community album page.
        if (item.getAlbumType() == 1) {//1是排行榜单
            RouterInitializer.createRouter(context).toPage("albumRankPage")
                    .putExtra("albumId", item.getAlbumId())
                    .putExtra("com_quanoto_modules_track_skip_action", action)
                    .start();
        } else {
            RouterInitializer.createRouter(context).toPage("communityAlbumPage")
                    .putExtra("albumId", item.getAlbumId())
                    .putExtra("com_quanoto_modules_track_skip_action", action)
                    .start();
        }
    }

    /**
     * banner部分
     */
    public final QuanotoImageView getBannerView(int position, View convertView, ViewGroup parent) {
        QuanotoImageView bannerView;
        if (convertView == null) {
            bannerView = (QuanotoImageView) inflater.inflate(R.layout.classify_list_adapter_2, parent, false);
        } else {
            bannerView = (QuanotoImageView) convertView;
        }
        final ClassifyListBannerItem item = (ClassifyListBannerItem) getItem(position);
        // Layout params are reset on every bind so a recycled banner takes the full width and a
        // height of itemWidth.
        bannerView.setLayoutParams(new AbsListView.LayoutParams(containerWidth, itemWidth));
        // The image is decoded at the view size shrunk by a scaled 20 in each dimension, e.g. 1080
        // - 40 by 386 - 40 under the numbers above.
        ImageLoaderManager.displayImageSized(new ImageOptions2(bannerView, item.getActivityPic()), containerWidth - DensityUtils.scaleInt(20), itemWidth - DensityUtils.scaleInt(20));
        bannerView.setOnClickListener(v -> onBannerClick(item, v));
        return bannerView;
    }

    private void onBannerClick(ClassifyListBannerItem item, View v) {//banner点击
        // Routes to the banner's activity URL; there is one banner per list, so the tracked
        // position is fixed at "1".
        RouterInitializer.createRouter(context).toUrl(item.getActivityUrl())
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildID(nameItem.getTitle())
                        .buildNextType("h5Page")
                        .buildNextUrl(item.getActivityUrl())
                        .buildZone("banner")
                        .buildPosition("1")
                        .commit())
                .start();
    }

    /**
     * 推荐清单部分
     */
    public final BuyListView getBuyListView(int position, View convertView, ViewGroup parent) {
        final ClassifyListBuyListItem item = (ClassifyListBuyListItem) getItem(position);
        BuyListView buyListView;
        if (convertView == null) {
            // The inflated layout's root must be a BuyListView, because the cast below applies to
            // both new and recycled views.
            convertView = inflater.inflate(R.layout.classify_list_adapter_4, parent, false);
        }
        buyListView = (BuyListView) convertView;
        buyListView.setData(item);
        buyListView.setOnClickListener(v -> onBuyListClick(item, position, v));
        return buyListView;
    }

    private void onBuyListClick(ClassifyListBuyListItem item, int position, View v) {//推荐清单点击
        RouterInitializer.createRouter(context).toUrl(item.url)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildID(nameItem.getTitle())
                        .buildZone("推荐清单")
                        .buildLocation("推荐清单")
                        .buildNextUrl(item.url)
                        .buildPosition(String.valueOf(position - listOffset + 1))
                        .commit())
                .start();
    }

    /**
     * 查看更多部分
     */
    public final View getMoreView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classify_list_adapter_6, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text_view_7);
        final ClassifyListMoreItem item = (ClassifyListMoreItem) getItem(position);
        textView.setText(item.title);
        convertView.setOnClickListener(v -> onMoreClick(item, v));
        return convertView;
    }

    private void onMoreClick(ClassifyListMoreItem item, View v) {//查看更多点击
        RouterInitializer.createRouter(context).toUrl(item.getUrl())
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildID(nameItem.getTitle())
                        .buildNextType("h5Page")
                        .buildNextUrl(item.getUrl())
                        .buildZone(item.zone)
                        .buildPosition(item.title)
                        .commit())
                .start();
    }

    /**
     * 全部品牌入口部分
     */
    public final View getBrandListView(View convertView, ViewGroup parent) {
        // Holds no item data: every row of this type shows the same static layout and opens the
        // full brand list.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classify_list_adapter, parent, false);
        }
        convertView.setOnClickListener(v -> onBrandListClick(v));
        return convertView;
    }

    private void onBrandListClick(View v) {//全部品牌入口点击
        RouterInitializer.createRouter(context).toPage("brandListPage")
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(nameItem.getTitle())
                        .buildNextType("allBrandPage").buildNextId("全部").buildZone("全部品牌").buildPosition("查看更多").commit())
                .start();
    }

    /**
     * 横向recyclerView部分(分类&品牌推荐)
     */
    public final RecyclerView getRecyclerView(int position, View convertView, ViewGroup parent) {
        // Each bind installs a new horizontal LinearLayoutManager and a new
        // ClassifyRecyclerAdapter, so a recycled RecyclerView shows only the current item's cells.
        RecyclerView recyclerView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classify_list_adapter_7, parent, false);
        }
        recyclerView = (RecyclerView) convertView;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ClassifyListRecyclerItem item = (ClassifyListRecyclerItem) getItem(position);
        List<ClassifyRecyclerBaseItem> data = item.getRecyclerBaseList();
        // The item's line number becomes the inner adapter's offset, which that adapter multiplies
        // by cells per line to give running click positions across several strip rows.
        recyclerView.setAdapter(new ClassifyRecyclerAdapter(context, data, containerWidth, nameItem, item.getLine(), item.getZone()));
        return recyclerView;
    }

    /**
     * 品牌区块
     */
    public final View getBrandBlockView(int position, View convertView, ViewGroup parent) {
        final ClassifyListBrandBlockItem item = (ClassifyListBrandBlockItem) getItem(position);
        BrandBlockView brandBlockView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classify_list_adapter_3, parent, false);
        }
        brandBlockView = (BrandBlockView) convertView;
        // The container width is passed so the block can size its own content.
        brandBlockView.setData(item, containerWidth);
        brandBlockView.setOnClickListener(v -> onBrandBlockClick(item, v));
        return brandBlockView;
    }

    private void onBrandBlockClick(ClassifyListBrandBlockItem item, View v) {//品牌区块点击
        // Without a brand item there is nothing to route to, so the click does nothing.
        if (item == null || item.getBrandItem() == null) {
            return;
        }
        BaseAction action = new SkipAction().startBuild()
                .buildID(nameItem.getTitle())
                .buildZone(item.getZone())
                .buildScm(item.getBrandItem().getScmInfo())
                .buildPosition(String.valueOf(item.getPosition()))
                .commit();
        ClassifyRecyclerBrandItem brandItem = item.getBrandItem();
        // A non-empty brand URL wins; otherwise the brand page is opened by ID. Both branches take
        // the context from the clicked view instead of the field.
        if (!StringHelper.isEmptyChars(brandItem.getBrandUrl())) {
            RouterInitializer.createRouter(v.getContext()).toUrl(brandItem.getBrandUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", action)
                    .putExtra("stickGoods", item.getBrandItem().getStickGoods())
                    .start();
        } else {
            RouterInitializer.createRouter(v.getContext()).toPage("brandPage")
                    .putExtra("brandId", brandItem.getBrandId())
                    .putExtra("stickGoods", item.getBrandItem().getStickGoods())
                    .putExtra("com_quanoto_modules_track_skip_action", action)
                    .start();
        }
    }

    /**
     * 标题部分
     */
    public final TitleView getTitleView(int position, View convertView) {
        TitleView titleView;
        if (convertView == null) {
            convertView = new TitleView(context);
        }
        titleView = (TitleView) convertView;
        titleView.setData((ClassifyListTitleItem) getItem(position));
        // The fragment handles taps on the title's right side, so ClassifyFragment must be of the
        // listener type TitleView expects.
        titleView.setTitleRightClickListener(fragment);
        return titleView;
    }

    /**
     * Shown for types 0 and 8, for any clamped type, and as the fallback when building a row
     * fails.
     */
    public final View getDefaultView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classify_list_adapter_5, parent, false);
        }
        return convertView;
    }

}
