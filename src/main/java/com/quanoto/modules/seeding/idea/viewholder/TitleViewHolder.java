/*
 * Binds a section title row: title types 1 and 2 show one of two string resources, type 3 hides
 * the title, and other types leave the text as it was.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.IdeaTitleItem;

public class TitleViewHolder extends BaseViewHolder {
    private View mLine;
    private TextView mTitle;

    public TitleViewHolder(View itemView) {
        super(itemView);
        mLine = itemView.findViewById(R.id.idea_detail_title_top_line);
        mTitle = (TextView) itemView.findViewById(R.id.idea_detail_item_title);
    }

    @Override
    public void bindItem(int position) {
        if (item == null || item.getItemType() != R.layout.idea_detail_title) {
            return;
        }
        final IdeaTitleItem item = (IdeaTitleItem) this.item;
        // Visibility is reset first because a recycled holder may still be GONE from an earlier
        // type 3 item.
        mTitle.setVisibility(View.VISIBLE);
        switch (item.getTitleType()) {
            case 1:
                mTitle.setText(context.getString(R.string.seeding_relative_goods));
                break;
            case 2:
                mTitle.setText(context.getString(R.string.seeding_more_content));
                break;
            case 3:
                mTitle.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
