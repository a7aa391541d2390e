/*
 * A filter panel for picking brands from a list. The list shows either the data in the order
 * supplied or the brands grouped under letter headers, with a side index bar for jumping between
 * letters. setData stores the brands, builds the grouped copy and the letter offsets in
 * sortByName, and opens the grouped view; refresh replaces only the selection. One adapter serves
 * both views, reading mBrandSort to choose its source list, and one selection list matched by id
 * carries picks across views. The cancel, clear and confirm buttons report through
 * OnBrandSelectListener, and confirm passes the selection.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.search.model.Field;
import com.bradelor.index.BezierIndexBar;
import com.bradelor.superslim.LayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Until setData is called the list shows nothing in either mode, because both source lists are
 * null and getItemCount then returns 0.
 */
public class FilterAllBrandsWidget extends RelativeLayout {
    /**
     * Adapter view types: a plain row, a row with a check drawable, and a letter header.
     */
    private static final int TYPE_NOT_SELECTED = 0;
    private static final int TYPE_SELECTED = 1;
    private static final int TYPE_HEAD = 2;
    /**
     * Id given to header items; isSelected and onItemClicked treat any id at or below it as not
     * selectable.
     */
    private static final int TYPE_ID_MIN = -2;
    private TextView mSortByHotView;
    private TextView mSortByNameView;
    private View mHotLineView;
    private View mNameLineView;
    private BezierIndexBar mSlideIndexBar;
    private RecyclerView mListView;
    private BrandAdapter mAdapter;
    /**
     * One listener serves all five buttons and dispatches by view id. The two sort tabs switch
     * mBrandSort, swap the tab colors and underlines, show or hide the index bar, redraw the list
     * and scroll to the first selected brand.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bf0:
                    if (null != mListener) {
                        mListener.onCancel();
                    }
                    break;
                // Clear empties the list in place rather than nulling it, so a later confirm
                // passes an empty list.
                case R.id.bf3:
                    if (null != mSelectedDataList && mSelectedDataList.size() > 0) {
                        mSelectedDataList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.bf4:
                    // The live selection list is passed, not a copy. It is null if setData or
                    // refresh received no selection and nothing has been tapped since.
                    if (null != mListener) {
                        mListener.onConfirm(mSelectedDataList);
                    }
                    break;
                case R.id.bf8:
                    mBrandSort = true;
                    mHotLineView.setVisibility(View.VISIBLE);
                    mNameLineView.setVisibility(View.GONE);
                    mSortByHotView.setTextColor(getResources().getColor(R.color.m2));
                    mSortByNameView.setTextColor(getResources().getColor(R.color.nv));
                    // The index bar only matches the grouped list, so it is hidden here;
                    // onBindViewHolder reads its visibility to choose the row padding.
                    mSlideIndexBar.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    scrollToSelected();
                    break;
                case R.id.bf_:
                    mBrandSort = false;
                    mHotLineView.setVisibility(View.GONE);
                    mNameLineView.setVisibility(View.VISIBLE);
                    mSortByHotView.setTextColor(getResources().getColor(R.color.nv));
                    mSortByNameView.setTextColor(getResources().getColor(R.color.m2));
                    mSlideIndexBar.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    scrollToSelected();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared 45dp row params given to newly created rows; onBindViewHolder later replaces them
     * with the layout manager's own params.
     */
    private AbsListView.LayoutParams mAbsLayoutParams;
    private Handler mHandler;
    /**
     * Brands as passed to setData, kept by reference and shown in that order in hot-sort mode.
     */
    private List<Field> mDataList;
    /**
     * Current picks, either null or a list owned by this widget. Entries are compared only by id,
     * so a clone from the grouped list and its original count as the same brand.
     */
    private List<Field> mSelectedDataList;
    /**
     * Grouped list built by sortByName: for each non-empty letter, a header followed by clones of
     * its brands. A brand is repeated under every letter it belongs to.
     */
    private List<Field> mBrandNameList;
    private OnBrandSelectListener mListener;
    // Start position in mBrandNameList of each letter shown in the index bar
    private int[] mPositionArray;
    /**
     * True shows mDataList and false shows mBrandNameList. init sets it true, setData sets it
     * false, and each tab click sets it.
     */
    private boolean mBrandSort;
    /**
     * Right padding used while the index bar is visible, keeping row text clear of it; otherwise
     * the left padding is used on both sides.
     */
    private int mPaddingRight = DensityUtils.dpToPx(25);
    private int mPaddingLeft = DensityUtils.dpToPx(10);

    public FilterAllBrandsWidget(Context context) {
        super(context);
        init();
    }

    public FilterAllBrandsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterAllBrandsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Maps a group number to its index label: 0 to 25 give A to Z, and 26 or any other value gives
     * "#".
     */
    private String getIndex(int index) {
        String result = "#";
        switch (index) {
            case 0:
                result = "A";
                break;
            case 1:
                result = "B";
                break;
            case 2:
                result = "C";
                break;
            case 3:
                result = "D";
                break;
            case 4:
                result = "E";
                break;
            case 5:
                result = "F";
                break;
            case 6:
                result = "G";
                break;
            case 7:
                result = "H";
                break;
            case 8:
                result = "I";
                break;
            case 9:
                result = "J";
                break;
            case 10:
                result = "K";
                break;
            case 11:
                result = "L";
                break;
            case 12:
                result = "M";
                break;
            case 13:
                result = "N";
                break;
            case 14:
                result = "O";
                break;
            case 15:
                result = "P";
                break;
            case 16:
                result = "Q";
                break;
            case 17:
                result = "R";
                break;
            case 18:
                result = "S";
                break;
            case 19:
                result = "T";
                break;
            case 20:
                result = "U";
                break;
            case 21:
                result = "V";
                break;
            case 22:
                result = "W";
                break;
            case 23:
                result = "X";
                break;
            case 24:
                result = "Y";
                break;
            case 25:
                result = "Z";
                break;
            case 26:
                result = "#";
                break;
        }
        return result;
    }

    /**
     * Inflates the layout, wires the buttons and the index bar, and sets up the list with the
     * sectioned layout manager and two divider decorations.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.s5, this);
        setBackgroundResource(R.color.pl);
        mSortByHotView = (TextView) view.findViewById(R.id.bf8);
        mSortByNameView = (TextView) view.findViewById(R.id.bf_);
        mHotLineView = view.findViewById(R.id.bf9);
        mNameLineView = view.findViewById(R.id.bfa);
        mSlideIndexBar = (BezierIndexBar) view.findViewById(R.id.bf7);
        View confirmView = view.findViewById(R.id.bf4);
        View cancelView = view.findViewById(R.id.bf0);
        cancelView.setOnClickListener(mClickListener);
        mSortByHotView.setOnClickListener(mClickListener);
        mSortByNameView.setOnClickListener(mClickListener);
        confirmView.setOnClickListener(mClickListener);
        findViewById(R.id.bf3).setOnClickListener(mClickListener);
        mAbsLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(45));
        mBrandSort = true;
        mListView = (RecyclerView) view.findViewById(R.id.bf6);
        LayoutManager layoutManager = new LayoutManager(getContext());
        mListView.setLayoutManager(layoutManager);
        mAdapter = new BrandAdapter();
        mListView.setAdapter(mAdapter);
        DividerItemDecoration dividerItemDecoartion = new DividerItemDecoration(mListView.getContext());
        mListView.addItemDecoration(dividerItemDecoartion);
        mSlideIndexBar.setOnTouchLetterChangedListener(new BezierIndexBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String letter, int position) {
                try {
                    // position is the touched letter's place among the letters set in sortByName,
                    // so it indexes mPositionArray directly. Any error, such as the array still
                    // being null before setData, is caught and printed.
                    mListView.scrollToPosition(mPositionArray[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // getHandler returns null while the view is not attached to a window, so a main-looper
        // handler is used in that case; scrollToSelected posts to this handler.
        mHandler = getHandler();
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Also adds the library's vertical divider using the same drawable, and throws during
        // construction if the drawable can't be loaded.
        androidx.recyclerview.widget.DividerItemDecoration mDecoration = new androidx.recyclerview.widget.DividerItemDecoration(mListView.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
        Drawable mDividerDrawable = getResources().getDrawable(R.drawable.r_);
        if (mDividerDrawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDecoration.setDrawable(mDividerDrawable);
        mListView.addItemDecoration(mDecoration);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return super.getChildDrawingOrder(childCount, drawingPosition);
    }

    /**
     * Linear scan of the selection by id. Headers, and a null or empty selection, give false.
     */
    private boolean isSelected(int id) {
        if (id <= TYPE_ID_MIN) {
            return false;
        }
        if (mSelectedDataList != null && mSelectedDataList.size() > 0) {
            for (Field field : mSelectedDataList) {
                if (field.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Toggles a brand. If its id is selected, the first selected entry with that id is removed,
     * which may be a different object than field; otherwise field itself is added, and the list is
     * created on the first pick. Header clicks are ignored. The whole list is redrawn so every
     * copy of the brand updates.
     */
    private void onItemClicked(Field field) {
        if (null != field && field.getId() > TYPE_ID_MIN) {
            if (isSelected(field.getId())) {
                if (mSelectedDataList != null && mSelectedDataList.size() > 0) {
                    Field realField = null;
                    for (Field f : mSelectedDataList) {
                        if (field.getId() == f.getId()) {
                            realField = f;
                            break;
                        }
                    }
                    if (realField != null) {
                        mSelectedDataList.remove(realField);
                    }
                }
            } else {
                if (null == mSelectedDataList) {
                    mSelectedDataList = new ArrayList<>();
                }
                mSelectedDataList.add(field);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces only the selection, with a copy of selectedList or with null when it is null or
     * empty; the data lists and the sort mode stay as they are.
     */
    public void refresh(List<Field> selectedList) {
        if (null != selectedList && selectedList.size() > 0) {
            mSelectedDataList = new ArrayList<>(selectedList);
        } else {
            mSelectedDataList = null;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores list and rebuilds the grouped list, then always switches to name-sort mode with the
     * index bar showing. The adapter is attached again before the redraw so the list restarts on
     * the new data.
     */
    public void setData(List<Field> list, List<Field> selectedList) {
        mDataList = list;
        sortByName();
        if (null != selectedList && selectedList.size() > 0) {
            mSelectedDataList = new ArrayList<>(selectedList);
        } else {
            mSelectedDataList = null;
        }
        mBrandSort = false;
        mHotLineView.setVisibility(View.GONE);
        mNameLineView.setVisibility(View.VISIBLE);
        mSortByHotView.setTextColor(getResources().getColor(R.color.nv));
        mSortByNameView.setTextColor(getResources().getColor(R.color.m2));
        mSlideIndexBar.setVisibility(View.VISIBLE);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public void setListener(OnBrandSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Scrolls to the first selected brand's position in whichever list is showing, or to 0 when
     * nothing is selected or the brand isn't found. For example, in name mode with header A at 0
     * and two A brands, the second brand is found at index 2. The scroll is posted 100 ms later,
     * after the data change the caller has just made.
     */
    private void scrollToSelected() {
        int index = 0;
        if (mSelectedDataList != null && mSelectedDataList.size() > 0) {
            int selectedId = mSelectedDataList.get(0).getId();
            if (mBrandSort) {
                for (int i = 0; mDataList != null && i < mDataList.size(); i++) {
                    if (mDataList.get(i).getId() == selectedId) {
                        index = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; mBrandNameList != null && i < mBrandNameList.size(); i++) {
                    if (mBrandNameList.get(i).getId() == selectedId) {
                        index = i;
                        break;
                    }
                }
            }
        }
        final int position = index;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.scrollToPosition(position);
            }
        }, 100);
    }

    /**
     * Builds mBrandNameList, mPositionArray and the index bar letters from mDataList; null or
     * empty data clears all three. An exception leaves whatever was built so far and is printed.
     */
    private void sortByName() {
        if (null == mDataList || mDataList.size() == 0) {
            mBrandNameList = null;
            mPositionArray = null;
            mSlideIndexBar.setLetters(new String[0]);
            return;
        }
        try {
            // Groups 0..25 hold brands by letter A..Z, group 26 holds the rest ("#");
            // each group starts with a header item whose id is TYPE_ID_MIN
            List<Field>[] mFieldStoreGroup = new List[27];
            mPositionArray = new int[27];
            for (int i = 0; i < 27; ++i) {
                mFieldStoreGroup[i] = new ArrayList<>();
                Field field = new Field();
                String index = getIndex(i);
                field.setName(index);
                field.setId(TYPE_ID_MIN);
                mFieldStoreGroup[i].add(field);
            }
            // getAlphaBelongs gives the group numbers a brand belongs to, and the brand is added
            // to each of them. Numbers of 27 or more are skipped, and a brand with no numbers goes
            // to "#".
            for (Field field : mDataList) {
                List<Integer> firstLetters = field.getAlphaBelongs();
                if (firstLetters != null && firstLetters.size() > 0) {
                    for (int i = 0; i < firstLetters.size(); ++i) {
                        if (firstLetters.get(i) < 27) {
                            mFieldStoreGroup[firstLetters.get(i)].add(field);
                        }
                    }
                } else {
                    mFieldStoreGroup[26].add(field);
                }
            }
            int end = 0;
            int start;
            List<String> indexes = new ArrayList<>();
            mPositionArray[0] = 0;
            mBrandNameList = new ArrayList<>();
            List<Field> group = null;
            start = 1;
            // A group that still holds only its header has no brands. It is emptied and its letter
            // is left out of the index bar, so bar positions count only non-empty groups.
            if (mFieldStoreGroup[0].size() > 1) {
                indexes.add(getIndex(0));
            } else {
                mFieldStoreGroup[0].clear();
            }
            // Each pass first decides whether group end keeps its letter, then copies group end-1
            // into the list. Because start advances only for non-empty groups, mPositionArray[k]
            // is the start of the k-th non-empty group. Example: A has two brands, B none and C
            // one. A fills 0..2 and sets mPositionArray[1]=3, B is skipped, and C fills 3..4 and
            // sets mPositionArray[2]=5. Touching C, at bar position 1, scrolls to 3.
            for (end = 1; end < 27; ++end) {
                if (mFieldStoreGroup[end].size() > 1) {
                    indexes.add(getIndex(end));
                } else {
                    mFieldStoreGroup[end].clear();
                }
                group = mFieldStoreGroup[end - 1];
                if (group.size() > 0) {
                    mPositionArray[start] = mPositionArray[start - 1] + group.size();
                    ++start;
                    int size = mBrandNameList.size();
                    // first is the position the group's header receives, and every item in the
                    // group stores it as its section start for the layout manager.
                    int first = size < 0 ? 0 : size;
                    for (Field field : group) {
                        // Clones are listed so each copy can carry its own section start; the
                        // source Field is passed to setmRealField.
                        Field newField = field.clone();
                        newField.setmRealField(field);
                        newField.setSectionFirstPosition(first);
                        mBrandNameList.add(newField);
                    }
                }
            }
            // The loop above only adds groups 0..25; add the "#" group as well
            group = mFieldStoreGroup[26];
            // After the loop, mPositionArray already holds this group's start, because the last
            // non-empty letter group filled the next slot with the list size. An emptied "#" group
            // adds nothing.
            int lastFirst = mBrandNameList.size();
            for (Field field : group) {
                Field newField = field.clone();
                newField.setmRealField(field);
                newField.setSectionFirstPosition(lastFirst);
                mBrandNameList.add(newField);
            }
            String[] letters = new String[indexes.size()];
            indexes.toArray(letters);
            mSlideIndexBar.setLetters(letters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves rows from mDataList or mBrandNameList according to mBrandSort. Positions refer to
     * whichever list is current, so a mode change needs notifyDataSetChanged.
     */
    private final class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Field getFieldAt(int position) {
            return mBrandSort ? mDataList.get(position) : mBrandNameList.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            TextView view = new TextView(FilterAllBrandsWidget.this.getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTag(viewType);
            switch (viewType) {
                case TYPE_NOT_SELECTED:
                    view.setBackgroundColor(getResources().getColor(R.color.pl));
                    view.setLayoutParams(mAbsLayoutParams);
                    holder = new TextViewHolder(view);
                    break;
                case TYPE_SELECTED:
                    view.setBackgroundColor(getResources().getColor(R.color.pl));
                    view.setLayoutParams(mAbsLayoutParams);
                    holder = new TextViewHolder(view);
                    break;
                case TYPE_HEAD:
                    view.setBackgroundColor(getResources().getColor(R.color.js));
                    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(30)));
                    holder = new HeaderViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = null;
            if (holder instanceof HeaderViewHolder) {
                view = ((HeaderViewHolder) holder).mTitle;
            } else if (holder instanceof TextViewHolder) {
                view = ((TextViewHolder) holder).textView;
            } else {
                return;
            }
            Field field = getFieldAt(position);
            if (view != null) {
                if (FilterAllBrandsWidget.this.mSlideIndexBar.getVisibility() == View.VISIBLE) {
                    view.setPadding(mPaddingLeft, 0, mPaddingRight, 0);
                } else {
                    view.setPadding(mPaddingLeft, 0, mPaddingLeft, 0);
                }
                switch (getItemViewType(position)) {
                    case TYPE_NOT_SELECTED:
                        view.setCompoundDrawables(null, null, null, null);
                        view.setTextColor(FilterAllBrandsWidget.this.getResources().getColor(R.color.nv));
                        break;
                    case TYPE_SELECTED:
                        // setCompoundDrawables draws with the drawable's own bounds, so the bounds
                        // are set to its minimum size first; the check appears at the row's right
                        // end.
                        Drawable drawable = getResources().getDrawable(R.drawable.b8p);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        view.setCompoundDrawables(null, null, drawable, null);
                        view.setTextColor(FilterAllBrandsWidget.this.getResources().getColor(R.color.m2));
                        break;
                }
                view.setText(field.getName());
                // A new listener on each bind captures this position's field. Clicks on headers
                // reach onItemClicked and are dropped there.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(field);
                    }
                });
                // The sectioned layout manager needs its own params. Each view records the
                // position of its section's header, and header views are flagged as headers.
                LayoutManager.LayoutParams layoutParams = LayoutManager.LayoutParams.from(view.getLayoutParams());
                layoutParams.setFirstPosition(field.getSectionFirstPosition());
                if (getItemViewType(position) == TYPE_HEAD) {
                    layoutParams.headerDisplay = 17;
                    layoutParams.isHeader = true;
                }
                view.setLayoutParams(layoutParams);
            }
        }

        @Override
        public int getItemCount() {
            if (mBrandSort) {
                return (mDataList != null ? mDataList.size() : 0);
            } else {
                return (mBrandNameList != null ? mBrandNameList.size() : 0);
            }
        }

        @Override
        public int getItemViewType(int position) {
            Field field = getFieldAt(position);
            if (field.getId() <= TYPE_ID_MIN) {
                return TYPE_HEAD;
            } else {
                if (isSelected(field.getId())) {
                    return TYPE_SELECTED;
                } else {
                    return TYPE_NOT_SELECTED;
                }
            }
        }
    }

    final class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView;
        }
    }

    /**
     * Draws the divider drawable on top of the list below every visible child. It spans the list's
     * width between its paddings, with the drawable's intrinsic height.
     */
    public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        public DividerItemDecoration(Context context) {
            mDivider = context.getResources().getDrawable(R.drawable.r_);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                // Starts just below the child's bottom margin, so the divider sits in the gap
                // after each row.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Receives the panel's button results; onConfirm gets the widget's own selection list, which
     * may be null or empty.
     */
    public interface OnBrandSelectListener {

        public void onCancel();

        public void onConfirm(List<Field> mSelectedDataList);
    }
}
