/*
 * Holder for SimilarCellModel cells, using the layout given by LayoutId and the embedded-children
 * behaviour of EmbedParentHolder. The constructor styles the arrow view with a rounded gradient
 * and forces the item to full width, HolderUtils.CELL_HEIGHT tall, with fixed margins. It also
 * replaces the base click listener with one that forwards to the same onClick path.
 */
package com.quanoto.modules.main.csection.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.csection.model.SimilarCellModel;

import app.util.DensityUtils;
import app.ui.touch.ForbidFastClickListener;

@ItemBinding(model = SimilarCellModel.class)
public class SimilarHolder extends EmbedParentHolder {
	protected View mArrowView;
	
	public static class LayoutId implements CommViewHolder.ValueGetter {
		@Override
		public int get() {
			return R.layout.home_v5_similar_layout_item;
		}
	}

	public SimilarHolder(View itemView) {
		super(itemView);
		mArrowView = itemView.findViewById(R.id.tv_similar_targeturl);
		// set arrow drawable
        HolderUtils.setGradientBackground(mArrowView, new int[] { 0xb4ff3c3c, 0xb4ff421f }, DensityUtils.dpToPx(6f));
		// set width and height
		ViewGroup.MarginLayoutParams layoutParams =(RecyclerView.LayoutParams) itemView.getLayoutParams();
		// Without existing params a new full-width one is created; otherwise the existing one is
		// resized in place, and margins are then applied to either.
		if (layoutParams == null) {
			layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HolderUtils.CELL_HEIGHT);
		} else {
			layoutParams.height = HolderUtils.CELL_HEIGHT;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		layoutParams.setMargins(HolderUtils.CELL_MARGIN_LEFT, HolderUtils.CELL_MARGIN_TOP, HolderUtils.CELL_MARGIN_RIGHT, HolderUtils.CELL_MARGIN_BOTTOM);
		itemView.setLayoutParams(layoutParams);
		// set click listener
		itemView.setOnClickListener(new ForbidFastClickListener() {
			@Override
            public void onForbidFastClick(View view) {
                SimilarHolder.this.onClick(view);
            }
        });
	}
}
