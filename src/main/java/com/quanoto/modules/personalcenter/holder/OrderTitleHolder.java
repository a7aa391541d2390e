/*
 * Binds a personal-center order title row with a label, an optional "look more" text with a right
 * arrow, and a tracked click on the whole row. The constructor looks up both text views once, and
 * bindVM fills them on each bind. A row click is recorded and then forwarded to the adapter
 * context as ACTION_ORDER_TITLE_CLICK. LayoutID supplies the layout that must contain both view
 * ids.
 */
package com.quanoto.modules.personalcenter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.res.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.PersonalCenterOrderTitleModel;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

@ItemBinding(model = PersonalCenterOrderTitleModel.class)
public class OrderTitleHolder extends BaseViewHolder<PersonalCenterOrderTitleModel> {
    /**
     * Action code sent to the adapter context with every row click.
     */
    public static final int ACTION_ORDER_TITLE_CLICK = 1;

    private TextView mTitleLabel;
    private TextView mTitleLookMore;

    public OrderTitleHolder(View itemView) {
        super(itemView);
        mTitleLabel = (TextView) itemView.findViewById(R.id.personal_center_common_title_label);
        mTitleLookMore = (TextView) itemView.findViewById(R.id.personal_center_common_title_lookmore);
    }

    @Override
    public void bindVM(final PersonalCenterOrderTitleModel data, int position, final AdapterContext adapterContext) {
        // With null data nothing is updated, so a recycled row keeps the texts, arrow and listener
        // from its previous bind.
        if (data != null) {
            mTitleLabel.setText(data.menuName == null ? "" : data.menuName);
            mTitleLookMore.setText(data.rightLookMore == null ? "" : data.rightLookMore);
            // The arrow gets explicit 7 x 11 dp bounds because setCompoundDrawables draws nothing
            // without bounds. The else branch clears the arrow so a recycled row that showed it
            // doesn't keep it.
            if(data.drawableRight) {
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_gray_arrow_right);
                drawable.setBounds(0, 0, DensityUtils.dpToPx(7.0F), DensityUtils.dpToPx(11.0F));
                mTitleLookMore.setCompoundDrawables(null, null, drawable, null);
                mTitleLookMore.setCompoundDrawablePadding(DensityUtils.dpToPx(5.0F));
            } else {
                mTitleLookMore.setCompoundDrawables(null, null, null, null);
            }
            // A new listener is set on every bind so it captures this bind's adapter context. The
            // click is recorded by ClickTracker first, then forwarded with the look-more view's
            // id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    sendAction(adapterContext, mTitleLookMore.getId(), ACTION_ORDER_TITLE_CLICK);
                }
            });
        }
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_title_layout;
        }
    }
}
