/*
 * Builds a row of service item views from a ServiceModel, giving each the same width weight. Empty
 * spacer views pad the row out to four cells, so items keep the same width when there are fewer
 * than four. Each child is tagged with its position, and setItemClickListener reads those tags.
 * Listeners must therefore be set after setData, and set again after any later setData, because
 * removeAllViews discards the old children.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.model.ServiceModel;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class PersonalCenterServiceView extends LinearLayout {
    private LinearLayout mContainerView;

    public PersonalCenterServiceView(Context context) {
        this(context, null);
    }

    public PersonalCenterServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalCenterServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PersonalCenterServiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), AppResources.layout.personal_center_service_view, this);
        setOrientation(VERTICAL);
        mContainerView = (LinearLayout) findViewById(AppResources.id.personal_center_service_item_ll);
    }

    public void setData(ServiceModel model) {
        // A null model or empty list returns without clearing, so the previous items stay on
        // screen.
        if (model == null || CollectionUtils.isEmpty(model.getItemList())) {
            return;
        }
        mContainerView.removeAllViews();
        int index = 0;
        for (PersonalCenterModel.PersonalCenterServiceItemListBean listBean : model.getItemList()) {
            PersonalCenterServiceItemView itemView = new PersonalCenterServiceItemView(getContext());
            // Width 0 with weight 1 splits the row width evenly among all children, spacers
            // included.
            itemView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            itemView.setData(listBean);
            // The tag is the running position, and the spacers added below continue the same
            // numbering.
            itemView.setTag(index++);
            // Padding is reset on every pass, so the last bean in the list decides it. For
            // example, a last bean with itemIndex 2 and itemSize 3 gives 20dp.
            if (listBean.itemIndex == (listBean.itemSize - 1)) {//最后一行
                mContainerView.setPadding(0, 0, 0, DensityUtils.dipToPixel(20.0f));
            } else {
                mContainerView.setPadding(0, 0, 0, DensityUtils.dipToPixel(18.0f));
            }
            mContainerView.addView(itemView);
        }
        // With 3 items, count is 1 and one spacer is added with tag 3. With 4 or more items, count
        // is 0 or less and the loop adds nothing.
        int count = 4 - model.getItemList().size();
        for (int i = count; i > 0; --i) {
            View view = new View(getContext());
            int height = DensityUtils.dpToPx(10);
            view.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));
            view.setTag(index++);
            mContainerView.addView(view);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        // Attaches to every current child, spacers included, so a spacer click also reports its
        // tag.
        int size = mContainerView.getChildCount();
        for (int i = 0; i < size; i++) {
            mContainerView.getChildAt(i).setOnClickListener(new OnClickListener() {
                @AutoDataInstrumented
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // The cast relies on the Integer tags set in setData.
                    if (itemClickListener != null && v != null && v.getTag() != null) {
                        itemClickListener.onClick((Integer) v.getTag());
                    }
                }
            });
        }
    }

    public interface ItemClickListener {
        void onClick(int pos);
    }
}
