/*
 * Renders one top-level category row: a large icon plus up to eight child-category cells that
 * appear only while the row is expanded. The adapter calls bind on each view, which may be
 * recycled; bind resets the view through hideAll, fills cells from the child list and attaches
 * click listeners, and the adapter then calls setExpanded with the fragment's selection.
 * CategoryGroupClickListener and CategoryCellClickListener read this view's package-visible
 * fields, and expand or collapse taps reach the fragment through OnToggleListener so that only one
 * row stays open.
 */
package com.quanoto.spring.ui.category.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.category.CategoryDataItem;

import java.util.List;

public class CategoryGroupView extends LinearLayout {
    /**
     * Child list from the last bind; setExpanded uses its size to decide whether the second
     * container shows.
     */
    private List<CategoryDataItem> mItems;
    private QuanotoImageView bigItem;
    private ImageView divider;
    /**
     * Package-visible so that CategoryGroupClickListener can read its visibility as the open
     * state.
     */
    LinearLayout detailContainer1;
    private LinearLayout detailContainer2;
    private CategoryItemCell cell1;
    private CategoryItemCell cell2;
    private CategoryItemCell cell3;
    private CategoryItemCell cell4;
    private CategoryItemCell cell5;
    private CategoryItemCell cell6;
    private CategoryItemCell cell7;
    private CategoryItemCell cell8;
    Context context;
    /**
     * CategoryCellClickListener sets this to the parent's name before using it as the event label.
     */
    String currentCategoryName;
    /**
     * Receives expand and collapse reports; the adapter sets it to the fragment.
     */
    OnToggleListener listener;

    /**
     * Adapter position from the last bind, reported with each toggle.
     */
    int position;
    /**
     * Holds the isCategoryDetailEnable flag from bind; CategoryGroupClickListener uses it to
     * choose between opening details and toggling.
     */
    boolean expanded;

    public CategoryGroupView(Context context) {
        super(context);
        initViews(context);
    }

	/**
	 * Returns a recycled view to its empty state before each bind. Cells become INVISIBLE rather
	 * than GONE, so they keep their space in the layout. The big icon also loses its listener, so
	 * a category with no children has no tap action.
	 */
	private void hideAll() {
		divider.setVisibility(View.GONE);
        bigItem.setOnClickListener(null);
		detailContainer1.setVisibility(View.GONE);
		detailContainer2.setVisibility(View.GONE);
		cell1.setVisibility(View.INVISIBLE);
		cell2.setVisibility(View.INVISIBLE);
		cell3.setVisibility(View.INVISIBLE);
		cell4.setVisibility(View.INVISIBLE);
		cell5.setVisibility(View.INVISIBLE);
		cell6.setVisibility(View.INVISIBLE);
		cell7.setVisibility(View.INVISIBLE);
		cell8.setVisibility(View.INVISIBLE);
	}

    /**
     * Inflates the row layout into this view and looks up each child view once; the constructor is
     * the only caller.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.category_item, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        bigItem = (QuanotoImageView) findViewById(R.id.category_big_item);
        divider = (ImageView) findViewById(R.id.category_line);
        detailContainer1 = (LinearLayout) findViewById(R.id.category_detail_container1);
        detailContainer2 = (LinearLayout) findViewById(R.id.category_detail_container2);

        cell1 = (CategoryItemCell) findViewById(R.id.category_1);
        cell2 = (CategoryItemCell) findViewById(R.id.category_2);
        cell3 = (CategoryItemCell) findViewById(R.id.category_3);
        cell4 = (CategoryItemCell) findViewById(R.id.category_4);
        cell5 = (CategoryItemCell) findViewById(R.id.category_5);
        cell6 = (CategoryItemCell) findViewById(R.id.category_6);
        cell7 = (CategoryItemCell) findViewById(R.id.category_7);
        cell8 = (CategoryItemCell) findViewById(R.id.category_8);
    }

    /**
     * Each cell gets the parent category plus the child's own id and parent id, which the listener
     * needs to open and label the detail screen.
     */
    private void bindCellClick(CategoryItemCell cell, int cid, int pid, CategoryDataItem item) {
        cell.setOnClickListener(new CategoryCellClickListener(this, item, cid, pid));
    }

    /**
     * 绑定父分类
     * 
     * @param pos
     *            当前分类在parent view中的index
     * @param currentCategory
     *            当前使用的分类属性
     * @param isCategoryDetailEnable 分类专区是否可用
     */
    public void bind(int pos, CategoryDataItem currentCategory, boolean isCategoryDetailEnable) {
        position = pos;
        // The flag is stored as it arrives; the visual state is set separately by setExpanded.
        expanded = isCategoryDetailEnable;
        // Clears state left from the view's previous use, including collapsing it.
        hideAll();
        if (currentCategory != null) {
            QuanotoImageLoader.displayImage(currentCategory.getIconUrl(), bigItem);
            // A null or empty child list leaves every cell hidden and the big icon without a click
            // listener.
            mItems = currentCategory.getChildCategoryViewList();
            if (mItems != null && mItems.size() > 0) {
                // Cases fall through, so n children bind cells n down to 1. For example, 3
                // children bind cell3, cell2 and cell1. Lists longer than 8 bind only the
                // first eight children.
                switch(Math.min(mItems.size(), 8)) {
                    case 8:
                        CategoryDataItem item8 = mItems.get(7);
                        cell8.bind(item8.getIconUrl(), item8.getCategoryName());
                        bindCellClick(cell8, item8.getCategoryId(), item8.getParentId(), currentCategory);
                        cell8.setVisibility(View.VISIBLE);
                    case 7:
                        CategoryDataItem item7 = mItems.get(6);
                        cell7.bind(item7.getIconUrl(), item7.getCategoryName());
                        bindCellClick(cell7, item7.getCategoryId(), item7.getParentId(), currentCategory);
                        cell7.setVisibility(View.VISIBLE);
                    case 6:
                        CategoryDataItem item6 = mItems.get(5);
                        cell6.bind(item6.getIconUrl(), item6.getCategoryName());
                        bindCellClick(cell6, item6.getCategoryId(), item6.getParentId(), currentCategory);
                        cell6.setVisibility(View.VISIBLE);
                    case 5:
                        CategoryDataItem item5 = mItems.get(4);
                        cell5.bind(item5.getIconUrl(), item5.getCategoryName());
                        bindCellClick(cell5, item5.getCategoryId(), item5.getParentId(), currentCategory);
                        cell5.setVisibility(View.VISIBLE);
                    case 4:
                        CategoryDataItem item4 = mItems.get(3);
                        cell4.bind(item4.getIconUrl(), item4.getCategoryName());
                        bindCellClick(cell4, item4.getCategoryId(), item4.getParentId(), currentCategory);
                        cell4.setVisibility(View.VISIBLE);
                    case 3:
                        CategoryDataItem item3 = mItems.get(2);
                        cell3.bind(item3.getIconUrl(), item3.getCategoryName());
                        bindCellClick(cell3, item3.getCategoryId(), item3.getParentId(), currentCategory);
                        cell3.setVisibility(View.VISIBLE);
                    case 2:
                        CategoryDataItem item2 = mItems.get(1);
                        cell2.bind(item2.getIconUrl(), item2.getCategoryName());
                        bindCellClick(cell2, item2.getCategoryId(), item2.getParentId(), currentCategory);
                        cell2.setVisibility(View.VISIBLE);
                    case 1:
                        CategoryDataItem item1 = mItems.get(0);
                        cell1.bind(item1.getIconUrl(), item1.getCategoryName());
                        bindCellClick(cell1, item1.getCategoryId(), item1.getParentId(), currentCategory);
                        cell1.setVisibility(View.VISIBLE);
                    default:
                        break;
                }
                bigItem.setOnClickListener(new CategoryGroupClickListener(this, currentCategory));
            }
        }
    }

    /**
     * 设置当前选中的分类
     * @param expanded 当前分类是否选中
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            divider.setVisibility(View.VISIBLE);
            detailContainer1.setVisibility(View.VISIBLE);
            // The second container shows only for more than four children: 5 children show both
            // containers, while 4 show just the first.
            if (mItems != null && mItems.size() > 4) {
                detailContainer2.setVisibility(View.VISIBLE);
            }
        } else {
            divider.setVisibility(View.GONE);
            detailContainer1.setVisibility(View.GONE);
            detailContainer2.setVisibility(View.GONE);
        }
    }

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    /**
     * 此listenter用于toggle分类项时和categoryfragment通讯
     */
    public interface OnToggleListener {
        /**
         * Called with the row's new open state and its adapter position; the fragment then
         * collapses the other visible rows.
         */
        void updateSelection(boolean isExpanded, int position);
    }

}
