/*
 * List adapter that shows goods two per row, with row p holding goods 2p and 2p+1. While image
 * loading is off, as during a fling, getView binds rows without images and records them. Turning
 * loading back on walks those rows and loads their images from the current goods list. The row
 * view's tag links the two steps: a row position marks a pending row, and -1 marks a row with
 * nothing pending.
 */
package com.quanoto.spring.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.ui.activity.widget.TwoColumnGoodsView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SpringGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<SpringGoods> goodsList;
    private boolean imageLoadEnabled = true;
    /**
     * Rows bound while image loading was off; the set is emptied after a pass that loads them.
     */
    private Set<TwoColumnGoodsView> pendingViews = new HashSet<TwoColumnGoodsView>();

    /**
     * Passed, together with source, to every row view in getView.
     */
    int type;
    private String source;
    public SpringGoodsAdapter(Context context, List<SpringGoods> goodsList) {
        this.context = context;
        setGoodsList(goodsList);
    }

    public List<SpringGoods> getGoodsList() {
        return goodsList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * A null list is replaced with an empty one, so getCount and getView do not see null.
     */
    public void setGoodsList(List<SpringGoods> goodsList) {
        if (goodsList == null) {
            this.goodsList = new ArrayList<SpringGoods>();
        } else {
            this.goodsList = goodsList;
        }
        notifyDataSetChanged();
    }

    // Loads the images of rows that were bound while image loading was off.
    public void setImageLoadEnabled(boolean loadEnabled) {
        imageLoadEnabled = loadEnabled;
        if (imageLoadEnabled) {
            try {
                String imgUrl1;
                String imgUrl2;
                for (TwoColumnGoodsView v : pendingViews) {
                    imgUrl1 = null;
                    imgUrl2 = null;
                    // The tag holds the row position set in getView. A recycled view that was
                    // rebound while loading was on holds -1 and is skipped.
                    int pos = (Integer) v.getTag();
                    if (pos < 0)
                        continue;
                    // Skips rows past the end of a list that has shrunk since binding; for
                    // example, position 3 needs at least 7 items.
                    if (goodsList != null
                            && goodsList.size() > pos * 2) {
                        imgUrl1 = goodsList.get(pos * 2).getImgUrl();
                        if (goodsList.size() > pos * 2 + 1) {
                            imgUrl2 = goodsList.get(pos * 2 + 1).getImgUrl();
                        }
                        v.loadImages(imgUrl1, imgUrl2);
                        v.setTag(-1);
                    }
                }
                pendingViews.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (goodsList != null) {
            count = goodsList.size();
            // The row count rounds up: 5 goods give 3 rows, and the last row holds one item.
            return count % 2 == 0 ? count / 2 : (count + 1) / 2;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TwoColumnGoodsView itemView;
        if (convertView == null) {
            itemView = new TwoColumnGoodsView(context);
        } else {
            itemView = (TwoColumnGoodsView) convertView;
        }
        final SpringGoods goods1 = goodsList.get(position * 2);
        SpringGoods goods2 = null;
        if (goodsList.size() > position * 2 + 1) {
            goods2 = goodsList.get(position * 2 + 1);
        }
        if (imageLoadEnabled) {
            // With loading on, the tag is -1, so a later pending pass skips this view even if it
            // is still in the set.
            itemView.setTag(-1);
        } else {
            itemView.setTag(position);
            itemView.clearImages();
            pendingViews.add(itemView);
        }
        itemView.bindGoods(goods1, goods2, imageLoadEnabled);
        itemView.setTypeAndKeyword(type, source);
        // 1-based index of the left item in the row; for example, row 2 gives 5.
        itemView.setIndex(position * 2 + 1);
        return itemView;
    }
}
