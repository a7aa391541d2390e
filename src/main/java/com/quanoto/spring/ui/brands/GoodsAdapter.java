package com.quanoto.spring.ui.brands;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;
import java.util.Map;

/** The goods of a brand or activity page, one row each: image, title and current price. */
public class GoodsAdapter extends BaseAdapter {

    private final Context context;
    private List<ListSingleGoods> goodsList;
    /** The event that a goods click of this page is tracked under. */
    String trackCategory;
    String trackAction;
    String trackLabel;
    Map<String, String> trackAttributes;
    /** The page the goods are listed on (its id and type) and the search answer's id. */
    String pageId;
    String pageType;
    String srId;
    /** Off while the list flings: rows then show no new images. */
    boolean imageLoadEnabled = true;

    public GoodsAdapter(Context context, List<ListSingleGoods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    public void setData(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    public void trackEvent(String category, String action, String label, Map<String, String> attributes) {
        trackCategory = category;
        trackAction = action;
        trackLabel = label;
        trackAttributes = attributes;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public ListSingleGoods getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getGoodsId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.spring_goods_item, parent, false);
        ListSingleGoods goods = getItem(position);
        ((TextView) view.findViewById(R.id.spring_goods_title)).setText(goods.getTitle());
        ((TextView) view.findViewById(R.id.spring_goods_price)).setText(
                context.getString(R.string.spring_price_format, goods.getCurrentPrice()));
        QuanotoImageView image = (QuanotoImageView) view.findViewById(R.id.spring_goods_image);
        if (imageLoadEnabled && goods.getImgUrl() != null) {
            ImageRequest request = new ImageRequest();
            request.url = goods.getImgUrl();
            request.imageView = image;
            ImageLoader.load(request);
        } else {
            image.setImageDrawable(null);
        }
        return view;
    }
}
