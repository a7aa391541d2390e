/*
 * A filter section of a search filter panel. setData binds a Filter, a selection list and a
 * FilterListener, then fills a GridLayout with SearchFilterItem options; for filter type 2 it
 * shows low/high price boxes and an optional preset grid instead. Option clicks, the more toggle
 * and price edits all update the shared mSelectedFields list, redraw the comma-joined summary
 * through setSelectedText, and report back through onFilterSelected or onFilterExpanded. A typed
 * price range is stored as a Field with id -1, and an empty bound becomes -1 or Integer.MAX_VALUE.
 * setData must run before any click, deSelectAll, resetPrice or setSelected, since these read
 * mFilter without a null check.
 */
package com.quanoto.modules.search.widget.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.Filter;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.KeyboardUtils;
import app.util.ViewUtils3;

import app.util2.ListUtils;

import app.log.KLog;

import app.keyboard.KeyboardHeightWatcher;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterWidget extends LinearLayout {
    /**
     * Column count for the option grid: 2 for filter type 5, 3 otherwise. It is static, so setData
     * or a more-click in any instance changes the value every instance uses afterwards.
     */
    private static int COLUMN = 3;

    private Filter mFilter;
    /**
     * Selection reported to the listener. setData and refresh build a new list, while setSelected
     * for type 1 stores the caller's list itself, so later clicks then modify that caller's list.
     */
    private List<Field> mSelectedFields;

    /**
     * Whether the more toggle is open; it starts false, so the first click takes the expanding
     * branch.
     */
    private boolean mIsExpand;
    /**
     * Reference line for onFilterExpanded offsets: half the screen height minus 20 scaled units.
     */
    private int mHalfScreenHeight;

    private TextView mTitleView;
    private TextView mSelectedView;
    private TextView mMoreView;
    private TextView mAllBrandView;

    private View mPriceContainer;
    private EditText mLowPriceView;
    private EditText mHighPriceView;
    private TextWatcher mPriceTextWatcher;

    private GridLayout mGridLayout;

    private FilterListener mListener;

    private KeyboardHeightWatcher mSoftHelper;
    private KeyboardHeightWatcher.KeyboardListener mSoftStateListener;

    private boolean mCanSelectMore;// 是否支持多选

    /**
     * Callbacks to the owner of this widget; every call site checks mListener for null first.
     */
    public interface FilterListener {
        /**
         * 筛选项 selected 或者 unselected
         *
         * @param filterPosition 筛选项pos
         * @param fieldPosition  选择项pos
         * @param filterType     筛选项type
         * @param selectedFields 被选中的字段
         */
        void onFilterSelected(int filterPosition, int fieldPosition, int filterType, List<Field> selectedFields);

        /**
         * filter展开
         *
         * @param name 筛选项名字
         * @param y    相对半屏高度的偏移
         */
        void onFilterExpanded(String name, int y);

        void onAllBrandClick();
    }

    public SearchFilterWidget(Context context) {
        super(context);
        init(context);
    }

    public SearchFilterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchFilterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as root attaches the layout and returns this view, so the lookups
        // below find the children directly inside this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.search_filter_widget_layout, this);
        mTitleView = (TextView) view.findViewById(R.id.filter_item_title);
        mMoreView = (TextView) view.findViewById(R.id.filter_item_more);
        mPriceContainer = view.findViewById(R.id.filter_item_price_container);
        mSelectedView = (TextView) view.findViewById(R.id.filter_item_selected);
        mLowPriceView = (EditText) view.findViewById(R.id.filter_item_low_price_value);
        mHighPriceView = (EditText) view.findViewById(R.id.filter_item_high_price_value);
        mGridLayout = (GridLayout) view.findViewById(R.id.filter_item_content);
        mAllBrandView = (TextView) view.findViewById(R.id.all_brand);

        // Each price box gets half of the filter window width after 44 scaled units are taken off.
        int width = (FilterWindow.FILTER_WINDOW_WIDTH - DensityUtils.scaleInt(44)) / 2;
        LinearLayout.LayoutParams lowParams = (LayoutParams) mLowPriceView.getLayoutParams();
        lowParams.width = width;
        mLowPriceView.setLayoutParams(lowParams);
        LinearLayout.LayoutParams highParams = (LayoutParams) mHighPriceView.getLayoutParams();
        highParams.width = width;
        mHighPriceView.setLayoutParams(highParams);

        mHalfScreenHeight = DensityUtils.getScreenHeight() / 2 - DensityUtils.scaleInt(20);

        initClickListener();
    }

    /**
     * 初始化点击
     */
    private void initClickListener() {
        mMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden on every click; only the expanding branch for type 0 shows it again, when
                // more fields remain than fit.
                mAllBrandView.setVisibility(GONE);
                List<Field> fieldList = mFilter.getFieldList();
                // Price filters only show or hide their preset grid instead of adding or removing
                // options.
                if (mFilter.getFilterType() == 2) {
                    expandPrice();
                    return;
                }

                Drawable drawable;
                COLUMN = mFilter.getFilterType() == 5 ? 2 : 3;
                // Starting value only; every branch below overwrites it.
                int expandCount = COLUMN;
                // Collapsing shrinks the grid back to the initial counts setData uses for types 0,
                // 1 and 5. Expanding shows up to 8 rows for type 0 and every field for other types.
                if (mIsExpand) {// 收起
                    drawable = getResources().getDrawable(R.drawable.category_more);
                    switch (mFilter.getFilterType()) {
                        case 1:
                            expandCount = mIsNotFirstCategory ? COLUMN * 2 : COLUMN;
                            break;
                        case 0:
                            expandCount = COLUMN * 3;
                            break;
                        case 5:
                            expandCount = COLUMN * 2;
                            break;
                        default:
                            expandCount = COLUMN;
                    }
                } else {
                    drawable = getResources().getDrawable(R.drawable.category_more_up);
                    if (mFilter.getFilterType() == 0) {
                        expandCount = COLUMN * 8;
                    } else {
                        expandCount = fieldList.size();
                    }

                }
                // The bounds are set explicitly because setCompoundDrawables draws with whatever
                // bounds the drawable already has.
                int w = drawable.getMinimumWidth();
                int h = drawable.getMinimumHeight();
                drawable.setBounds(0, 0, w, h);
                mMoreView.setCompoundDrawables(null, null, drawable, null);
                mIsExpand = !mIsExpand;

                // The grid holds the first fields in list order, so it is trimmed from its end or
                // extended from its current child count. Example: collapsing type 5 with 7
                // children and expandCount 4 removes children 4 to 6; expanding back to 7 fields
                // adds fields 4, 5 and 6 at grid positions 4 to 6.
                int count = mGridLayout.getChildCount();
                if (count > expandCount) {
                    mGridLayout.removeViews(expandCount, count - expandCount);
                } else {
                    int rowIndex = count;
                    // The min keeps the loop inside the field list when expandCount exceeds it, as
                    // with the 24-slot cap on a short type 0 list.
                    int max = Math.min(expandCount, fieldList.size());
                    for (int i = count; i < max; i++) {
                        addChild(fieldList.get(i), rowIndex++, COLUMN);
                    }
                    // When type 0 fields still outnumber the slots shown, the more toggle gives
                    // way to the all-brand link, whose click only calls onAllBrandClick.
                    if (fieldList.size() > expandCount && mFilter.getFilterType() == 0) {
                        mAllBrandView.setVisibility(VISIBLE);
                        mMoreView.setVisibility(GONE);
                    }
                }
                // Reported only on expansion. The offset is y minus the half-screen line when the
                // widget lies below that line, otherwise minus the whole line: with
                // mHalfScreenHeight 900, y 1200 gives 300 and y 500 gives -900.
                if (mListener != null && mIsExpand) {
                    int y = ViewUtils3.getScreenY(SearchFilterWidget.this);
                    mListener.onFilterExpanded(mFilter.getName(), (y > mHalfScreenHeight ? y : 0) - mHalfScreenHeight);
                }
            }
        });

        mAllBrandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAllBrandClick();
                }
            }
        });

        initPriceView();
    }

    private void initPriceView() {
        OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // One listener serves both boxes, so it checks both: the range is saved only once
                // focus has left the pair, and moving focus from low to high keeps the active look
                // without saving.
                if (!mLowPriceView.hasFocus() && !mHighPriceView.hasFocus()) {
                    mLowPriceView.setBackgroundResource(R.drawable.price_edittext_bg);
                    mHighPriceView.setBackgroundResource(R.drawable.price_edittext_bg);

                    savePrice();
                } else {
                    mLowPriceView.setBackgroundResource(R.drawable.price_edittext_active_bg);
                    mHighPriceView.setBackgroundResource(R.drawable.price_edittext_active_bg);
                }
                // Runs after either branch, so a box that still holds text ends with the active
                // background even after the reset above.
                setPriceText();
            }
        };
        mLowPriceView.setOnFocusChangeListener(focusChangeListener);
        mHighPriceView.setOnFocusChangeListener(focusChangeListener);
        // setData attaches this watcher only for price filters whose first field has price filter
        // type 1, and removes it otherwise.
        mPriceTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With both boxes filled, selects each item whose text equals "low~high", the same
                // form setData gives every preset's name, and unselects all others. Example: 100
                // and 500 select the item reading "100~500"; with either box empty nothing
                // changes.
                if (!StringHelper.isEmptyChars(mLowPriceView.getText().toString()) && !StringHelper.isEmptyChars(mHighPriceView.getText().toString())) {
                    for (int i = 0; mGridLayout != null && (i < mGridLayout.getChildCount()); i++) {
                        if (mGridLayout.getChildAt(i) instanceof SearchFilterItem) {
                            SearchFilterItem item = (SearchFilterItem) mGridLayout.getChildAt(i);
                            if (!StringHelper.isEmptyChars(item.getText()) && item.getText().equals(mLowPriceView.getText().toString() + "~" + mHighPriceView.getText().toString())) {
                                item.setSelected(true);
                            } else {
                                item.setSelected(false);
                            }
                        }
                    }
                }
            }
        };
    }

    private void savePrice() {
        // -1 marks a missing lower bound; an empty or unparsable box, such as "12a" or a number
        // beyond int range, keeps this default after the stack trace is printed.
        int low = -1;
        if (!StringHelper.isEmptyChars(mLowPriceView.getText().toString())) {
            try {
                low = Integer.parseInt(mLowPriceView.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Integer.MAX_VALUE likewise marks a missing upper bound.
        int high = Integer.MAX_VALUE;
        if (!StringHelper.isEmptyChars(mHighPriceView.getText().toString())) {
            try {
                high = Integer.parseInt(mHighPriceView.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A reversed range is swapped both in storage and on screen: low 500 and high 100 store
        // 100 to 500 and rewrite the boxes as 100 and 500. With only a low bound the high default
        // is MAX_VALUE, so no swap happens.
        if (high < low) {
            addPrice(high, low);
            mHighPriceView.setText(String.valueOf(low));
            mLowPriceView.setText(String.valueOf(high));
        } else {
            addPrice(low, high);
        }
        // Clearing focus and hiding the keyboard ends editing. The listener then receives -1 for
        // both positions, in place of the filter and field positions a grid click passes.
        mLowPriceView.clearFocus();
        mHighPriceView.clearFocus();
        KeyboardUtils.hideKeyboard(mLowPriceView, getContext());
        if (mListener != null) {
            mListener.onFilterSelected(-1, -1, mFilter.getFilterType(), mSelectedFields);
        }
    }

    private void setPriceText() {
        // The check passes unless both boxes report focus at once.
        if (!mLowPriceView.hasFocus() || !mHighPriceView.hasFocus()) {
            String low = mLowPriceView.getText().toString();
            String high = mHighPriceView.getText().toString();
            if (StringHelper.isNotEmpty(low) || StringHelper.isNotEmpty(high)) {
                mLowPriceView.setBackgroundResource(R.drawable.price_edittext_active_bg);
                mHighPriceView.setBackgroundResource(R.drawable.price_edittext_active_bg);
                // Parsing and re-printing normalizes numeric text, so "007" becomes "7"; text that
                // does not parse is written back unchanged.
                try {
                    if (StringHelper.isNotEmpty(low)) {
                        int i = Integer.parseInt(low);
                        mLowPriceView.setText(String.valueOf(i));
                    }
                } catch (Exception e) {
                    mLowPriceView.setText(low);
                }
                try {
                    if (StringHelper.isNotEmpty(high)) {
                        int i = Integer.parseInt(high);
                        mHighPriceView.setText(String.valueOf(i));
                    }
                } catch (Exception e) {
                    mHighPriceView.setText(high);
                }
            }
        }
    }

    private boolean isSelected(int id) {
        // Linear scan by id; a typed price range matches id -1.
        if (mSelectedFields != null && mSelectedFields.size() > 0) {
            for (Field field : mSelectedFields) {
                if (field.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    private void removeSelected(int id) {
        if (mSelectedFields != null && mSelectedFields.size() > 0) {
            for (Field field : mSelectedFields) {
                if (field.getId() == id) {
                    // The loop stops right after the removal, so the for-each iterator never
                    // advances over the modified list. Only the first field with this id is
                    // removed.
                    mSelectedFields.remove(field);
                    break;
                }
            }
        }
    }

    /**
     * Builds the summary by prefixing every name with ", " and stripping the first two characters
     * at the end; for type 2 it also refills the price boxes from the selection.
     */
    private void setSelectedText() {
        StringBuilder sb = new StringBuilder();
        // 清除当前已输入的价格信息
        if (mFilter.getFilterType() == 2) {
            mHighPriceView.setText("");
            mHighPriceView.clearFocus();
            mLowPriceView.setText("");
            mLowPriceView.clearFocus();
        }

        if (!ListUtils.isEmptyCollection(mSelectedFields)) {
            for (Field field : mSelectedFields) {
                // For type 1, a selected name is shown only if some field in the current list has
                // the same non-empty name, so selected fields absent from that list are left out.
                if (mFilter.getFilterType() == 1) {
                    List<Field> fieldList = mFilter.getFieldList();
                    for (Field field2 : fieldList) {
                        if (StringHelper.isNotEmpty(field2.getName())&&field2.getName().equals(field.getName())){
                            sb.append(", ");
                            sb.append(field.getName());
                            break;
                        }
                    }
                } else {
                    if (StringHelper.isNotEmpty(field.getName())) {
                        sb.append(", ");
                        sb.append(field.getName());
                    } else if (mFilter.getFilterType() == 2) {
                        mLowPriceView.setText(field.getLowPrice() < 0 ? "" : String.valueOf(field.getLowPrice()));
                        mHighPriceView.setText(field.getHighPrice() == Integer.MAX_VALUE ? "" : String.valueOf(field.getHighPrice()));
                    }
                    // For price filter type 1 the boxes show the selected range even when the
                    // field has a name, raw values included, with the active background.
                    if (mFilter.getFilterType() == 2 && field.getPriceFilterType() == 1) {
                        mLowPriceView.setText(String.valueOf(field.getLowPrice()));
                        mHighPriceView.setText(String.valueOf(field.getHighPrice()));
                        mLowPriceView.setBackgroundResource(R.drawable.price_edittext_active_bg);
                        mHighPriceView.setBackgroundResource(R.drawable.price_edittext_active_bg);
                    }

                }
            }
            // Strips the leading ", ": names "A" and "B" build ", A, B" and end as "A, B".
            if (StringHelper.isNotEmpty(sb.toString()) && sb.length() > 1) {
                sb = new StringBuilder(sb.substring(2));
            }
        }
        mSelectedView.setText(sb.toString());
    }

    private void addPrice(int low, int high) {
        // Both bounds at their defaults means both boxes were empty or unparsable. The selection
        // is then replaced only if it already holds a typed range (id -1), which becomes the open
        // range -1 to MAX_VALUE; otherwise the selection is left untouched.
        if (low == -1 && high == Integer.MAX_VALUE) {
            boolean flag = false;
            if (!ListUtils.isEmptyCollection(mSelectedFields)) {
                for (Field field : mSelectedFields) {
                    if (field.getId() == -1) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    addPrice2(low, high);
                }
            }
        } else {
            addPrice2(low, high);
        }
    }

    private void addPrice2(int low, int high) {
        // deSelectAll(false) empties the selection and unselects the grid but keeps the typed
        // text, so the new range is the only selected field afterwards.
        deSelectAll(false);
        Field field = new Field();
        field.setHighPrice(high);
        field.setLowPrice(low);
        field.setId(-1);
        mSelectedFields.add(field);
    }

    /**
     * 展开 更多的显示
     */
    private void expandPrice() {
        // Price filters keep all presets in the grid and only show or hide it; setData's
        // performClick for price filter type 1 also lands here.
        mIsExpand = !mIsExpand;
        Drawable drawable;
        if (mIsExpand) {
            drawable = getResources().getDrawable(R.drawable.category_more_up);
            mGridLayout.setVisibility(VISIBLE);
        } else {
            drawable = getResources().getDrawable(R.drawable.category_more);
            mGridLayout.setVisibility(GONE);
        }
        int w = drawable.getMinimumWidth();
        int h = drawable.getMinimumHeight();
        drawable.setBounds(0, 0, w, h);
        mMoreView.setCompoundDrawables(null, null, drawable, null);

        if (mListener != null && mIsExpand) {
            int y = ViewUtils3.getScreenY(SearchFilterWidget.this);
            mListener.onFilterExpanded(mFilter.getName(), (y > mHalfScreenHeight ? y : 0) - mHalfScreenHeight);
        }
    }

    /**
     * 添加选项
     */
    private void addChild(final Field field, int index, int columns) {
        if (field != null) {
            // Cell position follows the running index: with 3 columns, index 7 lands in row 2,
            // column 1.
            GridLayout.Spec row = GridLayout.spec(index / columns);
            GridLayout.Spec col = GridLayout.spec(index % columns);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, col);
            // Equal widths from the filter window width minus 10 scaled units per gap, counting
            // one more gap than columns: 3 columns subtract scaleInt(40), then divide by 3. Top
            // and bottom margins are raw pixels, unlike the scaled right margin.
            params.width = (FilterWindow.FILTER_WINDOW_WIDTH - DensityUtils.scaleInt((columns + 1) * 10)) / columns;
            params.rightMargin = DensityUtils.scaleInt(10);
            params.bottomMargin = 15;
            params.topMargin = 15;
            params.setGravity(Gravity.FILL);

            final SearchFilterItem filterItem = new SearchFilterItem(getContext());
            filterItem.setData(field.getName(), field.getPriceDescription(), isSelected(field.getId()));
            filterItem.setFieldId(field.getId());
            mGridLayout.addView(filterItem, params);
            filterItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFilterItem child = (SearchFilterItem) view;
                    // The selected state is read before the toggle below. Clicking a selected item
                    // removes its id; clicking an unselected one in single-choice mode first
                    // clears everything, price boxes included, then adds a copy of the field.
                    if (child.getSelected()) {
                        removeSelected(field.getId());
                    } else {
                        if (!mCanSelectMore) {
                            deSelectAll(true);
                        }
                        mSelectedFields.add(new Field(field));
                    }
                    // For price filters this drops any typed range (id -1), so a grid click never
                    // leaves one selected.
                    resetPrice();
                    child.setSelected(!child.getSelected());
                    setSelectedText();
                    if (mListener != null) {
                        // The positions passed come from the Filter and Field objects, not from
                        // the grid index.
                        mListener.onFilterSelected(mFilter.position, field.position, mFilter.getFilterType(), mSelectedFields);
                    }
                }
            });
        }
    }

    /**
     * With resetPrice true a price filter also loses its box text and active background; addPrice2
     * passes false to keep the range just typed.
     */
    public void deSelectAll(boolean resetPrice) {
        mSelectedFields.clear();
        int count = mGridLayout.getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = mGridLayout.getChildAt(i);
            if (child instanceof SearchFilterItem) {
                child.setSelected(false);
            }
        }
        mSelectedView.setText(null);
        if (resetPrice && mFilter.getFilterType() == 2) {
            mLowPriceView.setText("");
            mHighPriceView.setText("");
            mLowPriceView.clearFocus();
            mHighPriceView.clearFocus();
            mLowPriceView.setBackgroundResource(R.drawable.price_edittext_bg);
            mHighPriceView.setBackgroundResource(R.drawable.price_edittext_bg);
        }
    }

    /**
     * 刷新筛选条件
     */
    public void refresh(List<Field> fields) {
        // Does nothing until a filter is bound. Otherwise it rebuilds the selection from copies of
        // the given fields and selects each grid item whose getId() equals the id of any field.
        // Every grid child is cast to SearchFilterItem.
        if (mFilter != null) {
            mSelectedFields = new ArrayList<>();
            if (fields != null && fields.size() > 0) {
                for (Field field : fields) {
                    mSelectedFields.add(new Field(field));
                }
            }
            int count = mGridLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                SearchFilterItem item = (SearchFilterItem) mGridLayout.getChildAt(i);
                item.setSelected(false);
                for (Field field : mSelectedFields) {
                    if (field.getId() == item.getId()) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
            setSelectedText();
        }
    }

    /**
     * Detaches only the listener registered by the most recent addSoftKeyBoardListener call.
     */
    public void removeListener() {
        if (mSoftHelper != null && mSoftStateListener != null) {
            mSoftHelper.removeListener(mSoftStateListener);
        }
    }

    private void addSoftKeyBoardListener() {
        mSoftStateListener = new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onHeightChanged(int height) {

            }

            @Override
            public void onShown(int height) {

            }

            @Override
            public void onHidden() {
                // If a box held focus, clearing it runs the focus listener, which then saves the
                // typed range through savePrice.
                mLowPriceView.clearFocus();
                mHighPriceView.clearFocus();
            }
        };

        // A new watcher is created each time setData binds a price filter.
        mSoftHelper = new KeyboardHeightWatcher(this, false);
        mSoftHelper.addListener(mSoftStateListener);
    }

    /**
     * Removes only the typed range (id -1) and the active background; preset selections and box
     * text stay.
     */
    public void resetPrice() {
        if (mFilter.getFilterType() == 2) {
            removeSelected(-1);//-1代表价格类型的
            mLowPriceView.setBackgroundResource(R.drawable.price_edittext_bg);
            mHighPriceView.setBackgroundResource(R.drawable.price_edittext_bg);
        }
    }

    public void setData(Filter filter, List<Field> selectedFields, FilterListener listener) {
        mFilter = filter;
        // The list is new, but addAll shares the caller's Field objects.
        mSelectedFields = new ArrayList<>();
        if (selectedFields != null && selectedFields.size() > 0) {
            mSelectedFields.addAll(selectedFields);
        }
        mListener = listener;
        if (filter != null) {
            // COLUMN is set before the addChild calls below, which use it for grid positions and
            // widths.
            COLUMN = filter.getFilterType() == 5 ? 2 : 3;
            setSelectedText();
            mTitleView.setText(filter.getName());
            mCanSelectMore = filter.isMultiChoose();
            List<Field> fields = filter.getFieldList();
            mMoreView.setVisibility(GONE);
            int size = COLUMN;
            // Price filters hide the grid and show the boxes; size becomes the field count, so
            // every preset is added at once.
            if (filter.getFilterType() == 2) {
                mGridLayout.setVisibility(GONE);
                mPriceContainer.setVisibility(VISIBLE);
                mPriceContainer.requestFocus();
                if (fields != null && fields.size() > 0) {
                    size = fields.size();
                    if (fields.get(0).getPriceFilterType() == 1) {
                        mMoreView.setVisibility(GONE);
                        // performClick works on the hidden view: through expandPrice it flips
                        // mIsExpand and the grid's visibility, which shows the presets while the
                        // toggle is still closed.
                        mMoreView.performClick();
                        mSelectedView.setVisibility(GONE);
                        mLowPriceView.addTextChangedListener(mPriceTextWatcher);
                        mHighPriceView.addTextChangedListener(mPriceTextWatcher);
                    } else {
                        mMoreView.setVisibility(VISIBLE);
                        mSelectedView.setVisibility(VISIBLE);
                        mLowPriceView.removeTextChangedListener(mPriceTextWatcher);
                        mHighPriceView.removeTextChangedListener(mPriceTextWatcher);
                    }
                    // Each preset's name becomes "low~high", for example "100~500", the text the
                    // price watcher compares against; this changes the Filter's own Field objects.
                    for (Field field : fields) {
                        field.setName(field.getLowPrice() + "~" + field.getHighPrice());
                    }
                }
                addSoftKeyBoardListener();
            } else {
                mGridLayout.setVisibility(View.VISIBLE);

                // Initial slots per type with 3 columns: type 0 gets 9, type 1 gets 6 when
                // mIsNotFirstCategory is set and 3 otherwise; type 5 gets 4 with its 2 columns;
                // other types keep one row.
                switch (mFilter.getFilterType()) {
                    case 0:
                        size = COLUMN * 3;
                        break;
                    case 1:
                        size = mIsNotFirstCategory ? COLUMN * 2 : COLUMN;
                        break;
                    case 5:
                        size = COLUMN * 2;
                        break;
                }
                // Only an overflowing list gets a link: type 0 the all-brand link, other types the
                // more toggle.
                if (fields != null && fields.size() > size) {
                    if (mFilter.getFilterType() == 0) {
                        mMoreView.setVisibility(GONE);
                        mAllBrandView.setVisibility(VISIBLE);
                    } else {
                        mMoreView.setVisibility(VISIBLE);
                        mAllBrandView.setVisibility(GONE);
                    }
                }
            }
            // Adds fields in order until size is reached; a null field is skipped by addChild but
            // still uses up a slot index.
            if (fields != null) {
                int row = 0;
                for (Field field : fields) {
                    if (row >= size) {
                        break;
                    }
                    addChild(field, row++, COLUMN);
                }
            }
        }
        KLog.error("Search", "SearchRC", "SearchFilterWidget setData finish");
    }

    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Only type 1 filters take this; the list is stored by reference, and neither the grid nor the
     * summary is redrawn.
     */
    public void setSelected(List<Field> selectedFields) {
        if (mFilter.getFilterType() == 1) {
            if (selectedFields != null && selectedFields.size() > 0) {
                mSelectedFields = selectedFields;
            } else {
                mSelectedFields = new ArrayList<>();
            }
        }
    }

    /**
     * Read by setData and by the collapse branch for type 1, so it must be set before setData to
     * affect the first layout.
     */
    private boolean mIsNotFirstCategory;

    public void setIsNotFirstCategory(boolean notFirstCategory) {
        mIsNotFirstCategory = notFirstCategory;
    }
}
