/*
 * Shows a five-star rating as a grid whose stars are filled up to clickPosition. initView inflates
 * the layout into this view and attaches a RatingAdapter to its GridView. Tapping a star stores
 * its position and refreshes the grid.
 */
package com.quanoto.framework.ui;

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

/**
 * 星级评价
 */
public class StarRatingView extends LinearLayout {

	/**
	 * Zero-based index of the last filled star; -1 leaves every star empty.
	 */
	public int clickPosition = -1;
	private GridView gridView;
	private Context context;
	public RatingAdapter adapter;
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
		// Inflating with this as root adds the layout as children, and the layout must contain a
		// GridView with id star_container.
		View convertView = LayoutInflater.from(context).inflate(R.layout.star_rating_layout, this);
        gridView = (GridView)convertView.findViewById(R.id.star_container);
        adapter = new RatingAdapter();
        gridView.setAdapter(adapter);
	}
	
	public int getClickPosition() {
		return clickPosition;
	}
	
	public void setClickPosition(int position) {
		// Only stores the index; the stars change when the adapter next redraws, for example
		// through adapter.notifyDataSetChanged().
		clickPosition = position;
	}
	
	public final class RatingAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return 5;
		}

		@Override
		public final Object getItem(int i) {
			return null;
		}

		@Override
		public final long getItemId(int i) {
			return 0;
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			// Builds a new 30 dp star with 5 dp padding on each call. Example: with clickPosition
			// 2, positions 0 to 2 are full and positions 3 and 4 are empty.
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dpToPx(30), DensityUtils.dpToPx(30)));
			iv.setPadding(DensityUtils.dpToPx(5),DensityUtils.dpToPx(5),DensityUtils.dpToPx(5),DensityUtils.dpToPx(5));
			
			if (position <= clickPosition) {
				iv.setImageResource(R.drawable.icon_star_full);
				
			} else {
				iv.setImageResource(R.drawable.icon_star_none);
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Selects the tapped star and every star before it; tapping the last filled
					// star keeps the same rating.
					clickPosition = position;
					notifyDataSetChanged();
				}
			});
			return iv;
		}
	}
}
