/*
 * Shows a five-star rating as a GridView whose adapter draws each cell as a full or empty star
 * depending on clickPosition. Each cell gets a StarClickListener with the adapter and its
 * position, and resetRating fills every star and refreshes the grid.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;

/**
 * 星级评价view
 */
public class StarRatingView extends LinearLayout {

    private Context context;

    private GridView gridView;
    /**
     * 当前选中的星级位置，-1表示未选中
     */
    int clickPosition = -1;
    private StarAdapter starAdapter;

    public StarRatingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public StarRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.star_rating_layout, this);
        gridView = (GridView) layout.findViewById(R.id.star_container);
        starAdapter = new StarAdapter();
        gridView.setAdapter(starAdapter);
    }

    /**
     * 重置为满星
     */
    public void resetRating() {
        // 4 is the last of the five positions, so every star draws full after the refresh.
        clickPosition = 4;
        starAdapter.notifyDataSetChanged();
    }

    /**
     * 获得点击位置
     */
    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * 设置点击位置
     */
    public void setClickPosition(int position) {
        // Only stores the value; the grid keeps showing its old stars until the adapter is
        // refreshed, as resetRating does.
        clickPosition = position;
    }

    /*
     * （非 Javadoc） 适配器
     */
    class StarAdapter extends BaseAdapter {
        /**
         * Exposes the outer rating view to code that holds only the adapter, such as the
         * StarClickListener built below.
         */
        final StarRatingView starRatingView = StarRatingView.this;

        public StarAdapter() {
        }

        @Override
        public int getCount() {
            // There are always five cells. The items carry no data, so getItem and getItemId
            // return placeholders.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 代码生成View，使用代码布局来实现视图
            ImageView ratingStar = new ImageView(context);
            // A new ImageView is built on every call, ignoring convertView, with 10 px of padding
            // on each side.
            ratingStar.setPadding(10, 10, 10, 10);
            // Stars up to and including clickPosition are full: clickPosition 2 fills positions 0
            // to 2 and leaves 3 and 4 empty, and -1 leaves all five empty.
            if (position <= clickPosition) {
                ratingStar.setImageResource(R.drawable.ic_comment_star_full);
            } else {
                ratingStar.setImageResource(R.drawable.ic_comment_star_none);
            }
            ratingStar.setScaleType(ImageView.ScaleType.CENTER);
            ratingStar.setOnClickListener(new StarClickListener(this, position));
            return ratingStar;
        }

    }
}
