package com.quanoto.spring.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.spring.model.search.ActivityRecommend;
import com.quanoto.spring.model.search.KeyRecommend;
import com.quanoto.spring.model.search.SearchResult;
import com.quanoto.spring.ui.brands.GoodsAdapter;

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

    public void setActivityRecommendList(List<ActivityRecommend> list) {
        activityRecommendList = list;
    }

    public List<KeyRecommend> getKeyRecommendList() {
        return keyRecommendList;
    }

    public void setKeyRecommendList(List<KeyRecommend> list) {
        keyRecommendList = list;
    }

    /** Empties the list (the other column mode's adapter holds the goods now). */
    public void resetData(Object page) {
        searchResult = null;
        recommendResult = null;
        activityRecommendList = null;
        keyRecommendList = null;
        setData(null);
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
        }
    }
}
