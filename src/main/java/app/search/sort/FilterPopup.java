/*
 * Shows a full-screen filter panel where the user picks fields, either from a two-column grid or,
 * in mode 1, from a list of category groups, and reports the choice to a SortChangeListener.
 * bindData, or showFilters, which reuses the last record limit, must run first. It stores the
 * fields, starts a working selection from the defaults, sizes the visible view with calcHeight and
 * refreshes that view's adapter. Both adapters and the category callback edit the shared
 * selectedFields list and read checked state by field id through isSelectedId. The reset and
 * confirm buttons clear or compare that selection, notify the listener and dismiss.
 */
package app.search.sort;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util2.ListUtils;

import com.quanoto.R;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.widget.CategoryView;

import java.util.ArrayList;
import java.util.List;

public class FilterPopup extends SortPopupBase implements View.OnClickListener {
    /**
     * Height of one grid cell; calcHeight and the grid cells' layout params both use it, so the
     * computed grid height matches the rows actually drawn.
     */
    private static final int ITEM_HEIGHT = DensityUtils.scaleInt(35);
    private ListView listView;
    private GridView gridView;
    private View container;
    private TextView textA, textB, textC, textD, textE,textF;
    private View emptyViewA, emptyViewB, emptyViewC;
    /**
     * Record limit applied in mode 0. bindData overwrites it with its records argument and
     * showFilters passes the stored value back, so a later showFilters keeps the last limit; it is
     * 36 until bindData first runs.
     */
    private int maxItems=36;
    private List<Field> fields;
    private List<Field> extraFields;
    private Drawable checkDrawable;
    private int unselectedColor;
    private int selectedColor;
    /**
     * Display mode set by bindData: 1 shows the category list, 6 makes getPosition and setPosition
     * ignore scrolling, and any other value shows the grid; getTabId returns it as is.
     */
    private int mode;
    private boolean multiSelect;
    private String valueW, valueX, valueY, valueZ;
    /**
     * Working selection edited by clicks and handed to the listener on confirm; it starts as new
     * Field(...) wrappers of the defaults, so checked state is always read by id rather than by
     * object.
     */
    private List<Field> selectedFields;
    /**
     * Last value given to setHeight; calcHeight clamps only when it is positive, so the
     * MATCH_PARENT (-1) stored by the constructor leaves heights unclamped.
     */
    private int popupHeight3;
    private CategoryAdapter categoryAdapter;
    private SortChangeListener conditionsListener;
    private View mask;
    private DrawerLayout drawerLayout;
    @Override
    public boolean isBlackBackground() {
        return false;
    }

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    private FieldAdapter fieldAdapter;
    /**
     * Defaults from the latest bindData, kept as the baseline that isSelectionUnchanged compares
     * against and that decides whether reset notifies the listener.
     */
    private List<Field> originalFields;
    private int itemWidth = DensityUtils.getScreenWidth() / 2 - DensityUtils.scaleInt(15);
    private Context context;
    private Handler handler;
    /**
     * 根据行数计算列表高度（含上下padding），不超过弹窗高度减去50dp
     */
    private int calcHeight(int rowNum) {
        // Below 3 rows the height is padded up to 3 rows, and above 6 it is capped at 6 rows with
        // doubled padding, so the view scrolls. Example: 8 rows give 6*ITEM_HEIGHT + scaleInt(20);
        // 2 rows, or 0, give 3*ITEM_HEIGHT + scaleInt(10).
        int spaceHeight = DensityUtils.scaleInt(10);
        int height = rowNum * ITEM_HEIGHT;
        if (rowNum > 6) {
            height = 6 * ITEM_HEIGHT;
            spaceHeight = DensityUtils.scaleInt(20);
            height += spaceHeight;
        } else if (rowNum < 3) {
            height = 3 * ITEM_HEIGHT;
            height += spaceHeight;
        } else {
            height += spaceHeight;
        }
        // The clamp to popup height minus 50dp needs a positive popupHeight3; with 0 or -1 the
        // outer test passes but the height is kept.
        if (height > popupHeight3 - DensityUtils.dpToPx(50)) {
            if (popupHeight3 > 0)
                height = popupHeight3 - DensityUtils.dpToPx(50);
        }
        return height;
    }
    /**
     * Fills the screen over a background colour; a tap on the content view that no child handles
     * dismisses it, while reset and confirm go to onClick. Both adapters are created once here and
     * later refreshed by bindData.
     */
    public FilterPopup(Context context) {
        super(context);
        this.context = context;
        View contentView = View.inflate(context, R.layout.search_sort_popup2, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ColorDrawables.getColorRes(R.color.s_)));
        setContentView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        unselectedColor = context.getResources().getColor(R.color.r7);
        selectedColor = context.getResources().getColor(R.color.nf);

        checkDrawable = context.getResources().getDrawable(R.drawable.sc_search_check);
        // Bounds are required because setCompoundDrawables, used for checked grid cells, draws the
        // drawable at its existing bounds.
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        View tvCancel = contentView.findViewById(R.id.reset_btn);
        tvCancel.setOnClickListener(this);
        View tvSure = contentView.findViewById(R.id.ok_btn);
        tvSure.setOnClickListener(this);

        emptyViewA = contentView.findViewById(R.id.layout_empty_a);
        textA = contentView.findViewById(R.id.text_a);
        emptyViewB = contentView.findViewById(R.id.layout_empty_b);
        textB = contentView.findViewById(R.id.text_b);
        textC = contentView.findViewById(R.id.text_c);
        emptyViewC = contentView.findViewById(R.id.layout_empty_c);
        textD = contentView.findViewById(R.id.text_d);
        textE = contentView.findViewById(R.id.text_e);
        textF = contentView.findViewById(R.id.text_f);
        gridView = contentView.findViewById(R.id.ordinary_gridview);
        // Half-screen columns; the row counts below assume two items per row.
        gridView.setColumnWidth(DensityUtils.getScreenWidth() / 2);
        fieldAdapter=new FieldAdapter();
        gridView.setAdapter(fieldAdapter);
        listView=contentView.findViewById(R.id.category_listview);
        categoryAdapter=new CategoryAdapter();
        listView.setAdapter(categoryAdapter);
        container=contentView.findViewById(R.id.popup_container);
        // Bound to the constructing thread's looper; setPosition posts its delayed scroll here.
        handler = new Handler();
    }
    public static class ViewHolder {
        public TextView textView;
        public View checkView;
    }

    /**
     * Each group's filters take ceil(size / 2) rows, plus one extra row per group when there is
     * more than one group. Example: two groups with 3 and 4 filters give 2 + 2 + 2 = 6; a single
     * group with 5 gives 3. Null or empty fields give 0, and a null filter list adds nothing.
     */
    private int countCategoryRows() {
        int total = 0;
        if (fields == null || fields.size() == 0) {
            return 0;
        }
        if (fields.size() > 1) {
            total = fields.size();
        }
        for (Field field : fields) {
            int rowNum = 0;
            if (field.getCategoryFilterList() != null) {
                int size = field.getCategoryFilterList().size();
                rowNum = size / 2 + size % 2;
            }
            total += rowNum;
        }
        return total;
    }


    /**
     * Linear scan by id; a null or empty selection means not selected.
     */
    private boolean isSelectedId(int id) {
        if (selectedFields != null && selectedFields.size() > 0) {
            for (Field f : selectedFields) {
                if (f.getId() == id)
                    return true;
            }
        }
        return false;
    }

    /**
     * True when both lists hold the same ids in any order: sizes must match and each selected id
     * must occur among the defaults. Null and empty count as equal. Example: selected [3, 1]
     * against defaults [1, 3] gives true; [3] against [1, 3] fails on size.
     */
    private boolean isSelectionUnchanged() {
        if (selectedFields == null) {
            return originalFields == null || originalFields.size() == 0;
        }
        if (originalFields == null) {
            return selectedFields.size() == 0;
        }
        if (selectedFields.size()!=originalFields.size()){
            return false;
        }
        int size = selectedFields.size();
        for (int i = 0; i < size; i++) {
            int id = selectedFields.get(i).getId();
            boolean found = false;
            for (Field field : originalFields) {
                if (field.getId() == id) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }

        }
        return true;
    }

    /**
     * Copies fields into a new list, so truncation never touches the caller's list, and in mode 0
     * with 0 < records < size keeps only the first records items. The selection restarts from the
     * defaults, then one view is shown with its height from calcHeight. Example: mode 0, 5 fields,
     * records 3 shows 3 fields in 2 grid rows, padded to 3 rows.
     */
    public void bindData(int mode, List<Field> fields, List<Field> defaultFields, boolean multi, int records) {
        this.fields =new ArrayList<>(fields);
        this.maxItems = records;
        //限制最多显示的条数
        if (mode == 0) {
            if (records > 0&&records<fields.size()) {
                this.fields=this.fields.subList(0,maxItems);
            }
        }
        this.multiSelect = multi;
        this.mode = mode;
        this.originalFields = defaultFields;

        this.selectedFields = new ArrayList<>();
        if (!ListUtils.isEmptyCollection(defaultFields)) {
            for (Field field : defaultFields) {
                selectedFields.add(new Field(field));
            }
        }
        if (this.mode == 1) {
            gridView.setVisibility(View.GONE);
            emptyViewA.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            //二级类目多行表示列表view
            int rows = countCategoryRows();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            params.height = calcHeight(rows);
            listView.setLayoutParams(params);
            listView.setVisibility(View.VISIBLE);
            categoryAdapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
            emptyViewA.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            // ceil(count / 2): 5 fields give 5/2 + 5%2 = 3 rows.
            int rows = this.fields.size() / 2 + this.fields.size() % 2;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            params.height = calcHeight(rows);
            gridView.setLayoutParams(params);
            gridView.setVisibility(View.VISIBLE);
            fieldAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Mask and drawer come from bindViews; when it was never called both steps are skipped.
        if (mask != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mask, "alpha", 1f, 0f);
            animator.setDuration(300);
            animator.start();
            mask.setVisibility(View.GONE);
        }
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void bindViews(View mask, DrawerLayout drawerLayout) {
        this.mask = mask;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public int getTabId() {
        return mode;
    }

    @Override
    public int getPosition() {
        // Scroll position of the visible view, later passed back to setPosition; mode 6 reports 0.
        if (mode == 6) {
            return 0;
        } else if (mode == 1) {
            return listView.getFirstVisiblePosition();
        }
        return gridView.getFirstVisiblePosition();
    }

    @Override
    public void setTrackParams(String spm, String pageName, String sortTypeTitle, String id) {

        this.valueW = spm;
        this.valueX = pageName;
        this.valueY = sortTypeTitle;
        this.valueZ = id;
    }

    @Override
    public void setListener(SortChangeListener sortChangeListener) {
        this.conditionsListener = sortChangeListener;
    }


    @Override
    public void onClick(View v) {
        // Reset empties the selection but notifies the listener, with the empty list, only when
        // there were defaults to clear; otherwise the popup just closes.
        if (v.getId() == R.id.reset_btn) {
            //重置
            selectedFields.clear();
            if (!ListUtils.isEmptyCollection(originalFields)){
                if (conditionsListener!=null)
                    conditionsListener.onConditionsChange(mode,selectedFields);
            }
            dismiss();
        } else if (v.getId() == R.id.ok_btn) {
            //确定
            List<Object> schemeInfos = new ArrayList<>();
            if (!ListUtils.isEmptyCollection(selectedFields)) {
                for (Field field : selectedFields) {
                    schemeInfos.add(field.scmInfo);
                }
            }
            // backTop when the ids equal the defaults, else onConditionsChange with the mode and
            // the live selectedFields list; without a listener the popup only closes.
            if (conditionsListener!=null){
                if (isSelectionUnchanged()){
                    conditionsListener.backTop();
                }else{
                    conditionsListener.onConditionsChange(mode,selectedFields);
                }
            }
            dismiss();
        }
    }
    /**
     * Mode 1 adapter with one CategoryView per field group; it reports no rows in other modes, so
     * the hidden list binds nothing.
     */
    public class CategoryAdapter extends BaseAdapter  {


        @Override
        public int getCount() {
            return mode == 1 && fields != null ? fields.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return fields.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryView view = (CategoryView) convertView;
            if (view == null) {
                view = new CategoryView(context);
            }
            // Passes whether there is exactly one group, the case in which countCategoryRows
            // counts no extra group row.
            view.setData(fields.get(position),fields.size()==1,categoryListener);
            return view;
        }
    }
    /**
     * Single select replaces the whole selection and rebinds every group so other groups lose
     * their checks; multi select only appends. isSelected lets each view query the shared
     * selection by id.
     */
    private CategoryView.CategorySelectListener categoryListener = new CategoryView.CategorySelectListener() {
        @Override
        public void onSelected(Field field) {
            if (!multiSelect){
                selectedFields.clear();
                selectedFields.add(field);

                categoryAdapter.notifyDataSetChanged();
            }else{
                selectedFields.add(field);
            }
        }

        @Override
        public void onDeselected(Field field) {
            // Removes by object, then the first entry with the same id, since seeded entries are
            // separate new Field objects.
            selectedFields.remove(field);
            for (Field field1 : selectedFields) {
                if (field1.getId() == field.getId()) {
                    selectedFields.remove(field1);
                    break;
                }
            }
        }

        @Override
        public boolean isSelected(int fieldId) {
            return isSelectedId(fieldId);
        }
    };
    /**
     * Grid adapter for every mode except 1; getItem returns the position itself, and cells are
     * rebound from fields and the shared selection.
     */
    public class FieldAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mode == 1) return 0;
            return fields != null ? fields.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder = null;
                // New cells get a ViewHolder tag and a fixed ITEM_HEIGHT; recycled cells reuse the
                // tag.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.search_sort_item, null);
                    holder = new ViewHolder();
                    holder.checkView = convertView.findViewById(R.id.check_view);
                    holder.textView = convertView.findViewById(R.id.text);
                    convertView.setTag(holder);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT));
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final Field item = fields.get(position);

                // State comes from the selection by id, so a recycled cell shows its new item's
                // state.
                if (isSelectedId(item.getId())) {
                    holder.textView.setTextColor(selectedColor);
                    holder.textView.setCompoundDrawables(null, null, checkDrawable, null);
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.textView.setTextColor(unselectedColor);
                    holder.textView.setCompoundDrawables(null, null, null, null);
                    holder.checkView.setVisibility(View.INVISIBLE);
                }
                holder.textView.setText(item.getName());
                final ViewHolder bound=holder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecks by object and then by id, repainting only this cell.
                        if (isSelectedId(item.getId())) {
                            selectedFields.remove(item);
                            for (Field field : selectedFields) {
                                if (field.getId() == item.getId()) {
                                    selectedFields.remove(field);
                                    break;
                                }
                            }
                            bound.textView.setTextColor(unselectedColor);
                            bound.textView.setCompoundDrawables(null, null, null, null);
                            bound.checkView.setVisibility(View.INVISIBLE);
                        } else {
                            // Single select clears the rest and refreshes the whole grid so the
                            // previous check disappears; multi select adds and repaints only this
                            // cell.
                            if (!multiSelect) {
                                //单选
                                selectedFields.clear();
                                selectedFields.add(item);
                                fieldAdapter.notifyDataSetChanged();
                            } else {
                                selectedFields.add(item);

                                bound.textView.setTextColor(selectedColor);
                                bound.textView.setCompoundDrawables(null, null, checkDrawable, null);
                                bound.checkView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception while binding is printed and the cell is returned as built so far.
                e.printStackTrace();
            }
            return convertView;
        }
    }

    @Override
    public void setFields(List<Field> fields) {
        this.extraFields = fields;
    }

    @Override
    public void setHeight(int height3) {
        super.setHeight(height3);
        this.popupHeight3 = height3;
    }

    /**
     * Passes the extra fields as bindData's defaults and reuses the stored record limit.
     */
    @Override
    public void showFilters(int mode, List<Field> fields, List<Field> extraFields, boolean multiSelect) {
        bindData(mode, fields, extraFields, multiSelect, maxItems);
    }

    @Override
    public void setPosition(final int position) {
        // Runs 100 ms later on the handler; mode is read when the task runs, and mode 6 does
        // nothing, matching getPosition.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mode == 6) {
                    return;
                } else if (mode == 1) {
                    listView.setSelection(position);
                } else {
                    gridView.setSelection(position);
                }
            }
        }, 100);
    }
}
