/*
 * Base holder for fixed-height cards in the section list. The constructor makes the item view full
 * width and CELL_HEIGHT tall and applies the CSectionDimens cell margins. It also routes taps
 * through a ForbidFastClickListener to the holder's onClick. Subclasses run this constructor first
 * and may then change the size it set.
 */
package com.quanoto.modules.main.csection.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import app.ui.touch.ForbidFastClickListener;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.csection.model.HomeCSectionCellAlbum;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * 表单Cell 基类
 */
@ItemBinding(model = HomeCSectionCellAlbum.class)
public class CSectionHolderCell extends CSectionBaseHolder {

    /**
     * 指定ID
     */
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(2006090948);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // Layout resource for the album cell model named in @ItemBinding.
            return R.layout.xm;
        }
    }

    static {
        ReportUtil.addClassCallTime(-322899195);
    }

    public CSectionHolderCell(View itemView) {
        super(itemView);

        // The item view's params must be RecyclerView.LayoutParams or null; any other type makes
        // this cast throw ClassCastException.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // When no params exist yet, new ones are created; otherwise the existing object is changed
        // in place. Both paths end in setLayoutParams.
        if (params == null) {
            params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CSectionDimens.CELL_HEIGHT);
        } else {
            params.height = CSectionDimens.CELL_HEIGHT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        params.setMargins(CSectionDimens.CELL_MARGIN_LEFT,
                CSectionDimens.CELL_MARGIN_TOP,
                CSectionDimens.CELL_MARGIN_RIGHT,
                CSectionDimens.CELL_MARGIN_BOTTOM);
        itemView.setLayoutParams(params);

        itemView.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                // Forwards the tap to the holder's own onClick rather than handling it here.
                CSectionHolderCell.this.onClick(v);
            }
        });
    }
}
