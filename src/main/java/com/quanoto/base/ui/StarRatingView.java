/*
 * Shows five star cells in a GridView inflated from star_rating_layout and lets the user pick a
 * rating by tapping a star. StarAdapter builds each cell and fills every star up to clickPosition.
 * A tap records the position, tells the optional listener and redraws the grid through
 * notifyDataSetChanged. clickPosition starts at -1, meaning no star is chosen, and
 * getClickPosition exposes the zero-based index.
 */
package com.quanoto.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;

public class StarRatingView extends LinearLayout {
    private Context context;
    private GridView gridView;
    public StarAdapter adapter;
    private OnStarClickListener clickListener;
    /**
     * Zero-based index of the last tapped star, where -1 means none, so every star renders empty.
     * It is public, so code that writes it from outside must call adapter.notifyDataSetChanged to
     * repaint.
     */
    public int clickPosition = -1;

    public interface OnStarClickListener {
        void onStarClick(int i);
    }

    public final class StarAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return 5;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so each redraw builds five new ImageViews.
            final ImageView starView = new ImageView(StarRatingView.this.context);
            starView.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dpToPx(20), DensityUtils.dpToPx(20)));
            starView.setPadding(DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), DensityUtils.dpToPx(5));
            starView.setScaleType(ImageView.ScaleType.CENTER);
            // After tapping the third star, clickPosition is 2, so positions 0, 1 and 2 get the
            // full drawable and positions 3 and 4 get the empty one.
            if (position <= clickPosition) {
                starView.setBackgroundResource(R.drawable.ic_clickable_star_full);
            } else {
                starView.setBackgroundResource(R.drawable.ic_clickable_star_empty);
            }
            starView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (clickListener != null) {
                        // The listener runs before clickPosition changes, so inside the callback
                        // getClickPosition still returns the previous choice.
                        clickListener.onStarClick(position);
                    }
                    clickPosition = position;
                    StarAdapter.this.notifyDataSetChanged();
                }
            });
            return starView;
        }
    }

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
        View view = LayoutInflater.from(context).inflate(R.layout.star_rating_layout, this);
        gridView = (GridView) view.findViewById(R.id.star_container);
        adapter = new StarAdapter();
        gridView.setAdapter(adapter);
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        clickListener = listener;
    }

    public int getClickPosition() {
        return clickPosition;
    }
}
