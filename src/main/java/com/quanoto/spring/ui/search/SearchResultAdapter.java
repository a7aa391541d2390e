package com.quanoto.spring.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.spring.model.search.ActivityRecommend;
import com.quanoto.spring.model.search.KeyRecommend;
import com.quanoto.spring.model.search.SearchResult;
import com.quanoto.spring.ui.brands.GoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods that a search or a brand's hot/new page found, one row each. The search page also
 * keeps here the answer's keyword and activity recommendations (places counted in goods) and the
 * answer itself; {@code page} is the page that hands them.
 */
public class SearchResultAdapter extends GoodsAdapter {

    /** The brand whose goods are listed, when the list is a brand's. */
    String brandId;
    final Context context;
    String searchKey;
    String dotPage;
    String dotId;
    String srId;
    SearchResult searchResult;
    SearchResult recommendResult;
    private List<ListSingleGoods> goodsList;
    private List<ActivityRecommend> activityRecommendList;
    private List<KeyRecommend> keyRecommendList;
    /** The page the goods were handed by: a keyword row's taps go to it. */
    private Object page;
    /** The rows in list order: goods, with each recommendation before the goods at its place. */
    private List<Object> rows = new ArrayList<Object>();

    public SearchResultAdapter(Context context) {
        super(context, null);
        this.context = context;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setDotParams(String page, String id, String srId) {
        this.dotPage = page;
        this.dotId = id;
        this.srId = srId;
    }

    public boolean hasGoods() {
        return goodsList != null && goodsList.size() > 0;
    }

    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }

    @Override
    public void setData(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
        super.setData(goodsList);
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        setData(goodsList);
    }

    public void setGoodsList(List<ListSingleGoods> goodsList, Object page) {
        this.page = page;
        setData(goodsList);
    }

    public void replaceGoodsList(List<ListSingleGoods> goodsList) {
        setData(goodsList);
    }

    public void setSearchResult(SearchResult result, Object page) {
        searchResult = result;
    }

    public void setRecommendResult(SearchResult result, Object page) {
        recommendResult = result;
    }

    public List<ActivityRecommend> getActivityRecommendList() {
        return activityRecommendList;
    }

    /** The page adds a later page's recommendations to the list it reads back: never null. */
    public void setActivityRecommendList(List<ActivityRecommend> list) {
        activityRecommendList = list != null ? list : new ArrayList<ActivityRecommend>();
    }

    public List<KeyRecommend> getKeyRecommendList() {
        return keyRecommendList;
    }

    public void setKeyRecommendList(List<KeyRecommend> list) {
        keyRecommendList = list != null ? list : new ArrayList<KeyRecommend>();
    }

    /** Empties the list (the other column mode's adapter holds the goods now). */
    public void resetData(Object page) {
        searchResult = null;
        recommendResult = null;
        setActivityRecommendList(null);
        setKeyRecommendList(null);
        setData(null);
    }

    /**
     * Places the recommendations among the goods: one whose position is n stands before the n-th
     * goods (counted from 0); one placed past the goods held waits for the next page. A keyword
     * recommendation shows only with enough keys ({@link KeyRecommend#needShow()}).
     */
    @Override
    public void notifyDataSetChanged() {
        List<Object> list = new ArrayList<Object>();
        int goodsCount = goodsList == null ? 0 : goodsList.size();
        for (int i = 0; i <= goodsCount; i++) {
            if (activityRecommendList != null) {
                for (ActivityRecommend recommend : activityRecommendList) {
                    if (recommend.getPosition() == i) {
                        list.add(recommend);
                    }
                }
            }
            if (keyRecommendList != null) {
                for (KeyRecommend recommend : keyRecommendList) {
                    if (recommend.getPosition() == i && recommend.needShow()) {
                        list.add(recommend);
                    }
                }
            }
            if (i < goodsCount) {
                list.add(goodsList.get(i));
            }
        }
        rows = list;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    /** The goods of a row, or null for a recommendation row. */
    @Override
    public ListSingleGoods getItem(int position) {
        Object row = rows.get(position);
        return row instanceof ListSingleGoods ? (ListSingleGoods) row : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        return row instanceof KeyRecommend ? 1 : row instanceof ActivityRecommend ? 2 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof KeyRecommend) {
            SearchRecommendView view = convertView instanceof SearchRecommendView
                    ? (SearchRecommendView) convertView : new SearchRecommendView(context);
            view.setData((KeyRecommend) row, page instanceof SearchRecommendView.OnKeyClickCallback
                    ? (SearchRecommendView.OnKeyClickCallback) page : null);
            return view;
        }
        if (row instanceof ActivityRecommend) {
            final ActivityRecommend recommend = (ActivityRecommend) row;
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.spring_goods_item, parent, false);
            ((TextView) view.findViewById(R.id.spring_goods_title)).setText(recommend.getActivityTitle());
            ((TextView) view.findViewById(R.id.spring_goods_price)).setText(
                    context.getString(R.string.spring_search_goods_count, recommend.getProductNum()));
            if (recommend.getActivityImageUrl() != null) {
                ImageRequest request = new ImageRequest();
                request.url = recommend.getActivityImageUrl();
                request.imageView = (QuanotoImageView) view.findViewById(R.id.spring_goods_image);
                ImageLoader.load(request);
            } else {
                ((QuanotoImageView) view.findViewById(R.id.spring_goods_image)).setImageDrawable(null);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.openUrl(context, recommend.getActivityUrl());
                }
            });
            return view;
        }
        SearchItemView view = convertView instanceof SearchItemView
                ? (SearchItemView) convertView : new SearchItemView(context);
        // The page's first-use hint reads the row's position from its tag.
        view.setTag(position);
        bindGoods(view, (ListSingleGoods) row);
        return view;
    }

    final void bindGoods(View view, ListSingleGoods goods) {
        ((TextView) view.findViewById(R.id.spring_goods_title)).setText(goods.getTitle());
        ((TextView) view.findViewById(R.id.spring_goods_price)).setText(
                context.getString(R.string.spring_price_format, goods.getCurrentPrice()));
        if (goods.getImgUrl() != null) {
            ImageRequest request = new ImageRequest();
            request.url = goods.getImgUrl();
            request.imageView = (QuanotoImageView) view.findViewById(R.id.spring_goods_image);
            ImageLoader.load(request);
        } else {
            ((QuanotoImageView) view.findViewById(R.id.spring_goods_image)).setImageDrawable(null);
        }
    }
}
