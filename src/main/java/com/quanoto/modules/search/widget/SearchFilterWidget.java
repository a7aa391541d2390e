/*
 * Renders one search filter as a titled section: a grid of selectable option items or, for filter
 * type 2, a pair of low and high price boxes with an optional grid of preset ranges. setData must
 * run first, because it stores the Filter, seeds the selection list, picks the column count and
 * fills the first rows of the grid, and most other methods read that Filter. Item clicks, typed
 * prices and refresh all edit the shared mSelectedFields list, rebuild the summary text through
 * setSelectedText and report the list to the SearchFilterListener. The more control grows or
 * shrinks the grid and reports a scroll offset whenever the section expands.
 */
package com.quanoto.modules.search.widget;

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
import app.core.base.ui.keyboard.SoftKeyboardStateHelper;
import app.util.KeyboardUtils;
import com.quanoto.base.util.LogUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.Filter;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterWidget extends LinearLayout {
    /**
     * Row cap for an expanded type 0 grid; with 3 columns it allows 24 items.
     */
    private static final int MAX_LINE = 8;

    private TextView mTitleView;
    private TextView mMoreView;

    private View mPriceContainer;
    private TextView mSelectedView;
    private EditText mLowPriceView;
    private EditText mHighPriceView;
    private GridLayout mGridLayout;
    private TextView mAllBrandView;//查看全部品牌
    /**
     * Per instance, and it holds whatever this widget's setData chose: 2
     * for filter type 5, otherwise 3.
     */
    private int COLUMN = 3;
    private Filter mFilter;

    private boolean mIsExpand; //是否为展开状态
    private boolean mIsNotFirstCategory; //是否为非第一级分类筛选项
    private boolean mCanSelectMore; //是否可多选
    private List<Field> mSelectedFields; //已选的项

    /**
     * Threshold used to turn the widget's height into the offset passed to onExpandChanged.
     */
    private int mHalfScreenHeight;

    private SearchFilterListener mListener;

    /**
     * Attached only for price filters whose first field has price filter type 1, and removed
     * otherwise.
     */
    private TextWatcher mPriceTextWatcher;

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

    /**
     * Places one option item at grid cell (cursor / column, cursor % column), so cursor 4 with 3
     * columns lands in row 1, column 1.
     */
    private void addChild(final Field field, int cursor, int column) {
        if (field == null) {
            return;
        }
        GridLayout.Spec row = GridLayout.spec(cursor / column);
        GridLayout.Spec col = GridLayout.spec(cursor % column);

        final GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, col);
        // Splits the window width into equal columns after column + 1 gaps of 10dp; with 3 columns
        // and an assumed 900px window at density 3, this gives (900 - 120) / 3 = 260px.
        params.width = (FilterWindow.FILTER_WINDOW_WIDTH - DensityUtils.dpToPx(10 * (column + 1))) / column;
        params.rightMargin = DensityUtils.dpToPx(10);
        params.bottomMargin = 15;
        params.topMargin = 15;
        params.setGravity(Gravity.LEFT | Gravity.FILL);

        final SearchFilterItem item = new SearchFilterItem(getContext());
        // The initial checked state comes from whether this field's id is already in
        // mSelectedFields.
        item.setData(field.getName(), field.getPriceDescription(), isSelected(field.getId()));
        item.setFieldId(field.getId());
        mGridLayout.addView(item, params);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final SearchFilterItem itemView = (SearchFilterItem) v;
                // A selected item is removed by id. Otherwise, in single-choice mode every other
                // choice is cleared first, including the typed price for type 2. The state is
                // checked before deSelectAll resets the views, so the toggle below ends on the
                // correct state.
                if (itemView.getSelected()) {
                    removeSelected(field.getId());
                } else {
                    if (!mCanSelectMore) {
                        deSelectAll(true);
                    }
                    mSelectedFields.add(new Field(field));
                }
                // A tap on any preset drops the custom price entry (id -1), so a typed range and a
                // preset are not both kept.
                resetPrice();
                itemView.setSelected(!itemView.getSelected());

                setSelectedText();
                if (mListener != null) {
                    mListener.onSelectionChanged(mFilter.getFilterType(), mSelectedFields);
                }
            }
        });
    }

    /**
     * Linear search by id; a null or empty selection yields false.
     */
    private boolean isSelected(int fieldId) {
        if (mSelectedFields != null && mSelectedFields.size() > 0) {
            for (Field tempField : mSelectedFields) {
                if (tempField.getId() == fieldId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes only the first entry with this id; the break ends the loop right after the removal,
     * so iteration does not continue over the changed list.
     */
    private void removeSelected(int fieldId) {
        if (mSelectedFields != null && mSelectedFields.size() > 0) {
            for (Field tempField : mSelectedFields) {
                if (tempField.getId() == fieldId) {
                    mSelectedFields.remove(tempField);
                    break;
                }
            }
        }
    }

    /**
     * 价格筛选时移除自定义价格项，并重置价格输入框的背景
     */
    public void resetPrice() {
        // Needs setData to have set mFilter. Id -1 is the marker that addPrice2 gives a custom
        // typed range.
        if (mFilter.getFilterType() == 2) {
            removeSelected(-1);
            mLowPriceView.setBackgroundResource(R.drawable.vk);
            mHighPriceView.setBackgroundResource(R.drawable.vk);
        }
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.acx, this);
        mTitleView = (TextView) rootView.findViewById(R.id.dbv);
        mMoreView = (TextView) rootView.findViewById(R.id.dbx);
        mPriceContainer = rootView.findViewById(R.id.dc0);
        mSelectedView = (TextView) rootView.findViewById(R.id.dbz);
        mLowPriceView = (EditText) rootView.findViewById(R.id.dc1);
        mHighPriceView = (EditText) rootView.findViewById(R.id.dc2);
        mGridLayout = (GridLayout) rootView.findViewById(R.id.dc3);
        mAllBrandView = (TextView) rootView.findViewById(R.id.dby);

        // Each price box gets half of the window width left after 44dp of padding and separator.
        int width = (FilterWindow.FILTER_WINDOW_WIDTH - DensityUtils.dpToPx(44)) / 2;
        LinearLayout.LayoutParams lowParam = (LinearLayout.LayoutParams) mLowPriceView.getLayoutParams();
        lowParam.width = width;
        mLowPriceView.setLayoutParams(lowParam);
        LinearLayout.LayoutParams highParam = (LinearLayout.LayoutParams) mHighPriceView.getLayoutParams();
        highParam.width = width;
        mHighPriceView.setLayoutParams(highParam);

        // Half the screen height less 20dp.
        mHalfScreenHeight = DensityUtils.getScreenHeight() / 2 - DensityUtils.dpToPx(20);

        initClickListener();
    }

    private void initClickListener() {
        /**
         * 更多控件  点击可展现所有子项
         */
        mMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAllBrandView.setVisibility(View.GONE);
                // The all-brands link is hidden on every toggle and is shown again below only when
                // an expansion still cannot fit every type 0 field.
                final List<Field> fieldList = mFilter.getFieldList();
                if (mFilter.getFilterType() == 2) {
                    expandPrice();
                } else {
                    //求出展开状态显示的子项数目
                    Drawable drawable = null;
                    int targetSize = 0;
                    // mIsExpand still holds the state before this click. When it is true, the grid
                    // collapses back to the same row counts setData uses: one row by default,
                    // three for type 0, and two for type 5 or for a non-first-level type 1.
                    if (mIsExpand) {
                        drawable = getResources().getDrawable(R.drawable.ah8);
                        targetSize = COLUMN;
                        switch (mFilter.getFilterType()) {
                            case 0:
                                targetSize = COLUMN * 3;
                                break;
                            case 1:
                                if (mIsNotFirstCategory) {
                                    targetSize = COLUMN * 2;
                                }
                                break;
                            case 5:
                                targetSize = COLUMN * 2;
                                break;
                        }
                    } else {
                        drawable = getResources().getDrawable(R.drawable.ah7);
                        // Expanding shows up to MAX_LINE rows for type 0 and every field for the
                        // other types.
                        if (mFilter.getFilterType() == 0) {
                            targetSize = COLUMN * MAX_LINE;
                        } else {
                            targetSize = fieldList.size();
                        }
                    }
                    // setCompoundDrawables draws nothing useful unless the drawable's bounds are
                    // already set, so the intrinsic size is applied here.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mMoreView.setCompoundDrawables(null, null, drawable, null);
                    mIsExpand = !mIsExpand;

                    // The grid is trimmed from the tail or topped up from index gridCount. For
                    // example, with type 0, 3 columns and 30 fields, expanding from 9 shown items
                    // adds fields 9 to 23, and because 30 > 24 it swaps the more control for the
                    // all-brands link. Collapsing removes 15 views starting at index 9.
                    int gridCount = mGridLayout.getChildCount();
                    if (gridCount > targetSize) {
                        mGridLayout.removeViews(targetSize, gridCount - targetSize);
                    } else {
                        int maxSize = Math.min(targetSize, fieldList.size());
                        for (int j = gridCount, k = j; j < maxSize; j++, k++) {
                            addChild(fieldList.get(j), k, COLUMN);
                        }
                        if (fieldList.size() > targetSize && mFilter.getFilterType() == 0) {
                            mAllBrandView.setVisibility(VISIBLE);
                            mMoreView.setVisibility(GONE);
                        }
                    }
                    if (mListener != null && mIsExpand) {
                        int selfHeight = ViewUtils3.getViewHeight(SearchFilterWidget.this);
                        // The reported offset is height minus half-height when the widget is
                        // taller than the half screen; otherwise it is forced to minus
                        // half-height. With a half-height of 1000, a height of 1300 gives 300 and
                        // a height of 800 gives -1000.
                        if (selfHeight <= mHalfScreenHeight) {
                            selfHeight = 0;
                        }
                        mListener.onExpandChanged(mFilter.getName(), selfHeight - mHalfScreenHeight);
                    }
                }
            }
        });

        mAllBrandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onAllBrandClick();
                }
            }
        });
        initPriceView();
    }

    private void initPriceView() {
        //价格输入框获得焦点时高亮，都失去焦点时恢复并保存价格
        final OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mLowPriceView.hasFocus() || mHighPriceView.hasFocus()) {
                    mLowPriceView.setBackgroundResource(R.drawable.xg);
                    mHighPriceView.setBackgroundResource(R.drawable.xg);
                } else {
                    mLowPriceView.setBackgroundResource(R.drawable.vk);
                    mHighPriceView.setBackgroundResource(R.drawable.vk);
                    savePrice();
                }
                setPriceText();
            }
        };
        mLowPriceView.setOnFocusChangeListener(focusChangeListener);
        mHighPriceView.setOnFocusChangeListener(focusChangeListener);

        mPriceTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only once both bounds are filled. It marks the grid item whose text equals
                // "low~high", the same form setData writes into price field names, and unmarks all
                // the others.
                if (!StringUtils.isEmpty(mLowPriceView.getText().toString()) && !StringUtils.isEmpty(mHighPriceView.getText().toString())) {
                    for (int i = 0; mGridLayout != null && i < mGridLayout.getChildCount(); i++) {
                        View view = mGridLayout.getChildAt(i);
                        if (view instanceof SearchFilterItem) {
                            SearchFilterItem item = (SearchFilterItem) mGridLayout.getChildAt(i);
                            if (!StringUtils.isEmpty(item.getText()) && item.getText().equals(mLowPriceView.getText().toString() + "~" + mHighPriceView.getText().toString())) {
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

    /**
     * Price filters show or hide the whole grid instead of adding or removing rows; this is the
     * type 2 branch of the more control.
     */
    private void expandPrice() {
        mIsExpand = !mIsExpand;
        Drawable drawable = null;
        if (mIsExpand) {
            drawable = getResources().getDrawable(R.drawable.ah7);
            mGridLayout.setVisibility(VISIBLE);
        } else {
            drawable = getResources().getDrawable(R.drawable.ah8);
            mGridLayout.setVisibility(GONE);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mMoreView.setCompoundDrawables(null, null, drawable, null);

        if (mListener != null && mIsExpand) {
            int selfHeight = ViewUtils3.getViewHeight(SearchFilterWidget.this);
            if (selfHeight <= mHalfScreenHeight) {
                selfHeight = 0;
            }
            mListener.onExpandChanged(mFilter.getName(), selfHeight - mHalfScreenHeight);
        }
    }

    /**
     * 取消所有已选项
     * 同时改变价格筛选项的背景颜色
     */
    public void deSelectAll(boolean isclearPrice) {
        // Clears the list in place, so any caller holding this list reference sees it emptied.
        mSelectedFields.clear();
        int size = mGridLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mGridLayout.getChildAt(i);
            if (view instanceof SearchFilterItem) {
                view.setSelected(false);
            }
        }
        mSelectedView.setText(null);

        // addPrice2 passes false so that the typed numbers survive while the old selection is
        // replaced.
        if (isclearPrice && mFilter.getFilterType() == 2) {
            mLowPriceView.setText("");
            mHighPriceView.setText("");
            mLowPriceView.clearFocus();
            mHighPriceView.clearFocus();
            mLowPriceView.setBackgroundResource(R.drawable.vk);
            mHighPriceView.setBackgroundResource(R.drawable.vk);
        }
    }

    public void setSelected(List<Field> fields) {
        // Applies only to type 1 and keeps the caller's list object itself, so later edits through
        // this widget change that list.
        if (mFilter.getFilterType() == 1) {
            if (fields != null && fields.size() > 0) {
                mSelectedFields = fields;
            } else {
                mSelectedFields = new ArrayList<>();
            }
        }
    }

    public void setData(Filter filter, List<Field> defaultFields, SearchFilterListener listener) {
        mFilter = filter;
        // A fresh list is built, so later adds and removes do not touch defaultFields, although
        // the Field objects inside it are shared.
        mSelectedFields = new ArrayList<>();
        if (defaultFields != null && defaultFields.size() > 0) {
            mSelectedFields.addAll(defaultFields);
        }
        mListener = listener;
        if (filter != null) {
            if (filter.getFilterType() == 5) {
                // This value is read again by the more control, so it must stay consistent between
                // setData and later expansions.
                COLUMN = 2;
            } else {
                COLUMN = 3;
            }

            setSelectedText();
            mTitleView.setText(filter.getName());

            mCanSelectMore = filter.isMultiChoose();
            List<Field> fields = filter.getFieldList();
            mMoreView.setVisibility(GONE);
            int maxSize = COLUMN;
            // For price filters every preset is added to the hidden grid. For price filter type 1,
            // performClick runs the more listener even while the control is hidden, which expands
            // the grid at once and attaches the text watcher.
            if (filter.getFilterType() == 2) {
                mGridLayout.setVisibility(GONE);
                mPriceContainer.setVisibility(VISIBLE);
                mPriceContainer.requestFocus();
                if (fields != null && fields.size() > 0) {
                    int size = fields.size();
                    maxSize = size;
                    if (fields.get(0).getPriceFilterType() == 1) {
                        mMoreView.setVisibility(GONE);
                        mMoreView.performClick();
                        mSelectedView.setVisibility(GONE);
                        mLowPriceView.addTextChangedListener(mPriceTextWatcher);
                        mHighPriceView.addTextChangedListener(mPriceTextWatcher);
                        LogUtils.e("dot", "出现");
                    } else {
                        mMoreView.setVisibility(VISIBLE);
                        mSelectedView.setVisibility(VISIBLE);
                        mLowPriceView.removeTextChangedListener(mPriceTextWatcher);
                        mHighPriceView.removeTextChangedListener(mPriceTextWatcher);
                    }

                    // Overwrites each preset's name on the Filter's own fields with "low~high",
                    // which the text watcher later matches against the boxes.
                    for (Field field : fields) {
                        field.setName(field.getLowPrice() + "~" + field.getHighPrice());
                    }
                }
                // Each call creates a new SoftKeyboardStateHelper and replaces the references that
                // removeListener uses.
                addSoftKeyBoardListener();
            } else {
                mGridLayout.setVisibility(VISIBLE);
                switch (mFilter.getFilterType()) {
                    case 0:
                        maxSize = COLUMN * 3;
                        break;
                    case 1:
                        if (mIsNotFirstCategory) {
                            maxSize = COLUMN * 2;
                        }
                        break;
                    case 5:
                        maxSize = COLUMN * 2;
                        break;
                }
                // Type 0 overflow is offered through the all-brands link; the other types get the
                // more control.
                if (fields != null && fields.size() > maxSize) {
                    if (filter.getFilterType() == 0) {
                        mMoreView.setVisibility(GONE);
                        mAllBrandView.setVisibility(VISIBLE);
                    } else {
                        mMoreView.setVisibility(VISIBLE);
                        mAllBrandView.setVisibility(GONE);
                    }
                }
            }
            /**
             * 添加子项目
             */
            int idx = 0;
            if (fields != null) {
                // The loop walks every field but adds only the first maxSize, placing them at
                // consecutive cursors.
                for (Field field : fields) {
                    if (idx < maxSize) {
                        addChild(field, idx, COLUMN);
                        idx++;
                    }
                }
            }
        }
    }

    /**
     * 是否为非第一级分类筛选项
     */
    public void setIsNotFirstCategory(boolean isNotFirstCategory) {
        // This is read when setData chooses the type 1 row count, so it must be set before setData
        // to affect the first layout.
        mIsNotFirstCategory = isNotFirstCategory;
    }

    /**
     * 根据已选的项 组装已选中的项字符串集合
     */
    private void setSelectedText() {
        // For price filters the boxes are emptied first and refilled only from a selected custom
        // entry, which has no name.
        if (mFilter.getFilterType() == 2) {
            mHighPriceView.setText("");
            mHighPriceView.clearFocus();
            mLowPriceView.setText("");
            mLowPriceView.clearFocus();
        }
        String sb = "";
        if (!CollectionUtils.isEmpty(mSelectedFields)) {
            for (Field field : mSelectedFields) {
                // For type 1, a selected name counts only if some field currently in the filter
                // has the same name.
                if (mFilter.getFilterType() == 1) {
                    for (Field f : mFilter.getFieldList()) {
                        if (StringUtils.isNotEmpty(f.getName()) && f.getName().equals(field.getName())) {
                            sb += ", " + field.getName();
                            break;
                        }
                    }
                } else if (StringUtils.isNotEmpty(field.getName())) {
                    sb += ", " + field.getName();
                } else if (mFilter.getFilterType() == 2) {
                    // A custom entry with low -1 and high 500 fills the low box with "" and the
                    // high box with "500", because -1 and Integer.MAX_VALUE mean an open bound.
                    mLowPriceView.setText(field.getLowPrice() < 0 ? "" : String.valueOf(field.getLowPrice()));
                    mHighPriceView.setText(field.getHighPrice() == Integer.MAX_VALUE ? "" : String.valueOf(field.getHighPrice()));
                }

                // For price filter type 1 the raw bounds are written without the open-bound check,
                // and both boxes are highlighted.
                if (mFilter.getFilterType() == 2 && field.getPriceFilterType() == 1) {
                    mLowPriceView.setText(String.valueOf(field.getLowPrice()));
                    mHighPriceView.setText(String.valueOf(field.getHighPrice()));
                    mLowPriceView.setBackgroundResource(R.drawable.xg);
                    mHighPriceView.setBackgroundResource(R.drawable.xg);
                }

            }

            // Drops the leading ", ", so ", A, B" becomes "A, B".
            if (StringUtils.isNotEmpty(sb) && sb.length() > 1) {
                sb = sb.substring(2);
            }
        }
        mSelectedView.setText(sb);
    }

    private void setPriceText() {
        // Integer round-tripping normalises input, so "007" becomes "7". Text that fails to parse,
        // such as an overflowing "99999999999", is written back unchanged.
        if (!mLowPriceView.hasFocus() || !mHighPriceView.hasFocus()) {
            String lowPriceText = mLowPriceView.getText().toString();
            String highPriceText = mHighPriceView.getText().toString();
            if (StringUtils.isNotEmpty(lowPriceText)
                    || StringUtils.isNotEmpty(highPriceText)) {
                mLowPriceView.setBackgroundResource(R.drawable.xg);
                mHighPriceView.setBackgroundResource(R.drawable.xg);
                try {
                    if (StringUtils.isNotEmpty(lowPriceText)) {
                        int lowPrice = Integer.parseInt(lowPriceText);
                        mLowPriceView.setText(String.valueOf(lowPrice));
                    }
                } catch (Exception e) {
                    mLowPriceView.setText(lowPriceText);
                }

                try {
                    if (StringUtils.isNotEmpty(highPriceText)) {
                        int highPrice = Integer.parseInt(highPriceText);
                        mHighPriceView.setText(String.valueOf(highPrice));
                    }
                } catch (Exception e) {
                    mHighPriceView.setText(highPriceText);
                }
            }
        }
    }

    private void addSoftKeyBoardListener() {
        mSoftStateListener = new SoftKeyboardStateHelper.SoftStateListener() {
            @Override
            public void onSoftKeyboardOpened(int softHeight) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Clearing focus triggers the shared focus listener's both-unfocused branch, which
                // runs savePrice once the keyboard closes.
                mLowPriceView.clearFocus();
                mHighPriceView.clearFocus();
            }
        };
        mSoftHelper = new SoftKeyboardStateHelper(this);
        mSoftHelper.addSoftStateListener(mSoftStateListener);
    }

    /**
     * Kept so that removeListener can detach the keyboard callback later.
     */
    private SoftKeyboardStateHelper mSoftHelper;
    private SoftKeyboardStateHelper.SoftStateListener mSoftStateListener;

    private void addPrice(int low, int high) {
        // When both boxes are open, with low -1 and high MAX_VALUE, the selection changes only if
        // a custom entry already exists, in which case it becomes an unbounded one. If the boxes
        // are empty and no custom range was chosen before, nothing is added.
        if (low == -1 && high == Integer.MAX_VALUE) {
            boolean isSame = false;
            if (!CollectionUtils.isEmpty(mSelectedFields)) {
                for (Field field : mSelectedFields) {
                    if (field.getId() == -1) {
                        isSame = true;
                        break;
                    }
                }
            }
            if (isSame) {
                addPrice2(low, high);
            }
        } else {
            addPrice2(low, high);
        }
    }

    private void addPrice2(int low, int high) {
        // Replaces every previous choice with a single unnamed entry with id -1 that holds the
        // bounds.
        deSelectAll(false);
        Field field = new Field();
        field.setHighPrice(high);
        field.setLowPrice(low);
        field.setId(-1);
        mSelectedFields.add(field);
    }

    private void savePrice() {
        // An empty or unparseable box falls back to the open bound of -1 or Integer.MAX_VALUE.
        int low = -1;
        int high = Integer.MAX_VALUE;
        if (!StringUtils.isEmpty(mLowPriceView.getText().toString())) {
            try {
                low = Integer.parseInt(mLowPriceView.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(mHighPriceView.getText().toString())) {
            try {
                high = Integer.parseInt(mHighPriceView.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reversed bounds are swapped in both the stored entry and the boxes; typing 500 and 100
        // yields the range 100 to 500.
        if (high < low) {
            addPrice(high, low);
            mHighPriceView.setText(String.valueOf(low));
            mLowPriceView.setText(String.valueOf(high));
        } else {
            addPrice(low, high);
        }

        mLowPriceView.clearFocus();
        mHighPriceView.clearFocus();
        KeyboardUtils.hideKeyboard(mLowPriceView, getContext());

        // The listener is notified even when addPrice left the selection unchanged.
        if (mListener != null) {
            mListener.onSelectionChanged(mFilter.getFilterType(), mSelectedFields);
        }
    }

    public void removeListener() {
        if (mSoftHelper != null && mSoftStateListener != null) {
            // Detaches only the latest listener created by addSoftKeyBoardListener.
            mSoftHelper.listeners.remove(mSoftStateListener);
        }
    }

    public Filter getFilter() {
        return mFilter;
    }

    public void refresh(List<Field> selectedFields) {
        if (mFilter != null) {
            //移除原有选中的项，更改新的
            mSelectedFields = new ArrayList<>();
            if (selectedFields != null && selectedFields.size() > 0) {
                for (Field tempField : selectedFields) {
                    mSelectedFields.add(new Field(tempField));
                }
            }
            int size = mGridLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                // Every grid child is cast to SearchFilterItem, so the grid must hold only those
                // views.
                SearchFilterItem view = (SearchFilterItem) mGridLayout.getChildAt(i);
                view.setSelected(false);
                for (Field field : mSelectedFields) {
                    if (field.getId() == view.getId()) {
                        view.setSelected(true);
                        break;
                    }
                }
            }
            setSelectedText();
        }
    }

    /**
     * onSelectionChanged receives the live mSelectedFields list. onExpandChanged receives the
     * filter name and the offset computed from the half screen height.
     */
    interface SearchFilterListener {
        void onSelectionChanged(int filterType, List<Field> selectedFields);

        void onExpandChanged(String moduleName, int offsetY);

        void onAllBrandClick();
    }
}
