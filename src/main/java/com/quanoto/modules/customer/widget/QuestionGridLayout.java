/*
 * Lays out help categories as a four-column grid whose first cell is always a fixed urge-logistics
 * entry. setData clears the grid, adds that entry, then inflates one cell per category with its
 * icon and name. A category click tags the shared jump attribute map with the zone and category
 * id, then opens the question list. The fixed entry opens the logistics service.
 */
package com.quanoto.modules.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.ServiceRegistry;
import com.quanoto.base.service.logistics.UrgeLogisticsService;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.customer.activity.QuestionListActivity;
import com.quanoto.modules.customer.model.QuestionCategory;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class QuestionGridLayout extends GridLayout {
    private static final int MAX_COLUMNS = 4;
    private int mWidth;

    static {
        ReportUtil.addClassCallTime(-1406154905);
    }

    public QuestionGridLayout(Context context) {
        this(context, null);
    }

    public QuestionGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setColumnCount(MAX_COLUMNS);
        setOrientation(HORIZONTAL);
        // Each cell is a quarter of the screen width, e.g. 1080 px gives 270 px.
        mWidth = DensityUtils.getScreenWidth() / MAX_COLUMNS;
    }

    public void setData(List<QuestionCategory> data, final String customerOnlineUrl) {
        // Clearing first keeps repeated calls from piling up cells.
        removeAllViews();
        // Added before the empty check, so the fixed entry shows even with no categories.
        addUrgeLogisticsItem();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        // one extra cell for the urge-logistics item
        int rowCount = (data.size() + 1) % MAX_COLUMNS == 0 ? (data.size() + 1) / MAX_COLUMNS : (data.size() + 1) / MAX_COLUMNS + 1;
        // The row count is the ceiling of (size + 1) / 4: 7 categories fill 8 cells in 2 rows,
        // while 8 categories need 9 cells and 3 rows.
        setRowCount(rowCount);
        // Cells are added in list order after the fixed entry and fill rows left to right.
        for (final QuestionCategory category : data) {
            // Inflated without a parent, so addView below supplies the layout params.
            LinearLayout questionCategoryItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_question_category, null);
            QuanotoImageView iconView = (QuanotoImageView) questionCategoryItem.findViewById(R.id.question_category_kiv_icon);
            TextView titleView = (TextView) questionCategoryItem.findViewById(R.id.question_category_tv_title);
            ImageLoader2.load(new ImageRequest().setSize(30, 30).setImageUrl(category.getIconUrl()).setImageView(iconView));
            titleView.setText(category.getCategoryName());
            addView(questionCategoryItem, new LayoutParams(new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)));
            // Centers the icon and title inside the fixed-width cell.
            questionCategoryItem.setGravity(Gravity.CENTER);
            questionCategoryItem.setOnClickListener(new OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    BaseDotBuilder.jumpAttributeMap.put("zone", "分类");
                    // The map is static, so these values are shared and replace earlier ones
                    // before the list screen opens.
                    BaseDotBuilder.jumpAttributeMap.put("nextId", category.getCategoryId());
                    QuestionListActivity.launchActivity(getContext(), category, customerOnlineUrl);
                }
            });
        }
    }

    private void addUrgeLogisticsItem() {
        // Uses the same cell layout as the categories, with a local drawable in place of a loaded
        // URL.
        LinearLayout questionCategoryItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_question_category, null);
        QuanotoImageView iconView = (QuanotoImageView) questionCategoryItem.findViewById(R.id.question_category_kiv_icon);
        TextView titleView = (TextView) questionCategoryItem.findViewById(R.id.question_category_tv_title);
        titleView.setText(R.string.question_layout_urge_logistics);
        ImageLoader2.loadDrawable(R.drawable.icon_urge_logistics, iconView);
        questionCategoryItem.setOnClickListener(new OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The service is looked up through ServiceRegistry at click time rather than held
                // by this view.
                ServiceRegistry.get(UrgeLogisticsService.class).openUrgeLogistics(getContext());
            }
        });
        questionCategoryItem.setGravity(Gravity.CENTER);
        // Same width as the category cells, so it takes exactly one of the four columns.
        addView(questionCategoryItem, new LayoutParams(new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)));
    }
}
