/*
 * Shows how many brands the user follows as a styled title. The count is formatted into a string
 * resource, parsed as HTML and set on the row, whose root view is itself the TextView.
 */
package com.quanoto.modules.personalcenter.holder.brand;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.quanoto.res.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.brand.BrandHaveFocusedTitleModel;

@ItemBinding(model = BrandHaveFocusedTitleModel.class)
public class BrandFocusedTitleHolder extends BaseViewHolder<BrandHaveFocusedTitleModel> {

    public BrandFocusedTitleHolder(View itemView) {
        super(itemView);
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.brand_title_item_layout;
        }
    }

    @Override
    public void bindVM(BrandHaveFocusedTitleModel data, int position, AdapterContext adapterContext) {
        // Null data skips the update, so a recycled row keeps its previous text.
        if (data != null) {
            Resources resources = getContext().getResources();
            // getString first substitutes data.getCount() into the format resource. Html.fromHtml
            // then turns any markup in the result into spans. The following cast requires the
            // layout's root to be a TextView and throws ClassCastException otherwise.
            Spanned spanned = Html.fromHtml(resources.getString(R.string.brand_focus_num_fomat, data.getCount()));
            ((TextView) itemView).setText(spanned);
        }
    }
}
