/*
 * A wrapping row layout of rounded, bordered text chips that the user can select, with either one
 * choice or many allowed. setList clears the children and builds one ItemView per entity through
 * addItem, and every chip shares one click handler that updates the checked state and notifies an
 * optional listener. onMeasure places the chips in rows to find the size and the widest row, and
 * onLayout repeats the same row breaking, using that width when centering. Chips read the outer
 * style fields when they are built and again on every repaint, so padding, size and text settings
 * must be made before setList. Save and restore keep the entities and the first checked index.
 */
package com.taobao.cainiao.logistic.ui.view.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.quanoto.R;
import com.taobao.cainiao.logistic.ui.view.entity.MultiLineChooseEntity;
import com.taobao.cainiao.util.DroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行选择
 */
public class MultiLineChooseLayout extends ViewGroup {


    /**
     * Item  style
     */
    /**
     * text Color
     */
    private int textColor;

    /**
     * Text color of a checked chip; invalidatePaint picks between this and textColor on each
     * repaint.
     */
    private int selectedTextColor;

    /**
     * Text Size
     */
    private float textSize;

    /**
     * Fill color of an unchecked chip, read each time updateDrawable rebuilds the background.
     */
    private int backgroundColor;

    /**
     * Fill color of a checked chip.
     */
    private int selectedBackgroundColor;

    /**
     * Border color of an unchecked chip; updateDrawable() passes either this or
     * mCheckedStrokeColor on.
     */
    private int mStrokeColor;

    /**
     * Border color of a checked chip.
     */
    private int mCheckedStrokeColor;

    /**
     * Border width in pixels, 1dp unless changed.
     */
    private int mStrokeWidth;

    /**
     * Gap in pixels between chips in one row, added after every chip in both onMeasure and
     * onLayout.
     */
    private int horizontalSpacing;

    /**
     * Gap in pixels between rows, added once for each row break.
     */
    private int verticalSpacing;

    /**
     * Item Padding
     */
    private int horizontalPadding;

    /**
     * Top and bottom inner padding of a chip, applied only in the ItemView constructor.
     */
    private int verticalPadding;

    /**
     * Layout width given to each new chip; WRAP_CONTENT lets the chip size itself to its text.
     */
    private int itemWidth;

    /**
     * Layout height given to each new chip.
     */
    private int itemHeight;

    /**
     * -1 means no limit; it is applied only when singleLine is true.
     */
    private int itemMaxEms;

    /**
     * Item Click Listener
     */
    private onItemClickListener mOnItemClickLisener;

    /**
     * 布局单行/多行
     */
    private boolean singleLine;

    /**
     * Widest row's content width, without the trailing gap, written by onMeasure and read by
     * onLayout to center the rows.
     */
    private int totalRowWidth;

    /**
     * Eight values as x/y radius pairs for the four corners, in the order
     * GradientDrawable.setCornerRadii expects.
     */
    private float[] mRadius = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Gate checked by ItemClicker; while false, chip clicks change nothing and reach no listener.
     */
    private boolean item_click;

    /**
     * When true, onLayout shifts every row right by half of the space the widest row leaves free.
     */
    private boolean mIsCenter;

    /**
     * One handler instance shared by every chip that addItem creates.
     */
    private ItemClicker mInternalTagClickListener = new ItemClicker();

    // 是否需要动态更新Drawable
    private boolean animUpdateDrawable = false;

    /**
     * Delegates with no attributes, so the single/multi flag falls back to its default of true.
     */
    public MultiLineChooseLayout(Context context) {
        this(context, null);
    }

    /**
     * True lets any number of chips be checked; false keeps at most one checked when the user
     * clicks.
     */
    private boolean multiChooseable;

    public MultiLineChooseLayout(Context context, AttributeSet attrs) {
        // Only the selection mode comes from XML; every other style value is a fixed default taken
        // from resources or converted from dp.
        super(context, attrs);

        //初始化属性
        TypedArray ar = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.a2s
        });

        // 多选或单选
        multiChooseable = ar.getBoolean(0, true);
        // The typed array is recycled only after its single value has been read.
        ar.recycle();

        textColor = getResources().getColor(R.color.j0);
        selectedTextColor = getResources().getColor(R.color.jw);
        // Text size is kept in pixels; sp2px truncates the converted value to an int.
        textSize = sp2px(12);
        backgroundColor = getResources().getColor(android.R.color.white);
        selectedBackgroundColor = getResources().getColor(android.R.color.white);
        mStrokeColor = getResources().getColor(R.color.j4);
        mCheckedStrokeColor = getResources().getColor(R.color.jw);
        mStrokeWidth = (int) dp2px(1);
        horizontalSpacing = (int) dp2px(10);
        verticalSpacing = (int) dp2px(10);
        horizontalPadding = (int) dp2px(12);
        verticalPadding = (int) dp2px(7);

        item_click = true;
        singleLine = false;


        // Both dimensions default to WRAP_CONTENT, so chip size follows text plus padding.
        itemWidth = LayoutParams.WRAP_CONTENT;
        itemHeight = LayoutParams.WRAP_CONTENT;
        itemMaxEms = -1;

        itemMaxEms = -1;

        // A 25dp radius goes into both halves of every corner pair, giving equal rounding on all
        // four corners.
        int mRadiusInt = (int) dp2px(25);
        mRadius[0] = mRadius[1] = mRadiusInt;
        mRadius[2] = mRadius[3] = mRadiusInt;
        mRadius[4] = mRadius[5] = mRadiusInt;
        mRadius[6] = mRadius[7] = mRadiusInt;

    }

    /**
     * set options
     *
     * @param mIsCenter
     */
    public void setGravityCenter(boolean mIsCenter) {
        // Read on the next layout pass; nothing here requests one.
        this.mIsCenter = mIsCenter;
    }

    /**
     * set options
     *
     * @param horizontalSpacing
     * @param verticalSpacing
     */
    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        // Values are in pixels, not dp, and are used by the next measure and layout.
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * @param lineNum
     * @throws Throwable
     */
    public void setLineNum(int lineNum) throws Throwable {
        // The layout params are cast to LinearLayout.LayoutParams, so the parent must be a
        // LinearLayout. lineNum must be positive. For a 1080px screen with no margins, a 30px gap
        // and 3 columns, the width comes to (1080 - 60) / 3 = 340.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        int marginLeft = lp.leftMargin;
        int marginRight = lp.rightMargin;
        int measuredWidth = DisplayMetrics.getwidthPixels(DroidUtils.getDisplayMetrics(getContext()));
        int totalMargin = marginLeft + marginRight + horizontalSpacing * (lineNum - 1);
        int itemWidth = (measuredWidth - totalMargin) / lineNum;

    }

    // set options
    public void setPadding(int horizontalPadding, int verticalPadding) {
        // Only chips created afterwards get this padding, because ItemView applies it once when
        // built.
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    /**
     * The colors show up on each chip's next invalidatePaint, which runs on a selection change or
     * a touch.
     */
    public void setItemStrokeColor(int mStrokeColor, int mCheckedStrokeColor) {
        this.mStrokeColor = mStrokeColor;
        this.mCheckedStrokeColor = mCheckedStrokeColor;
    }

    /**
     * Like the stroke colors, the fills are read on each chip's next repaint.
     */
    public void setItemBackgroupColor(int backgroundColor, int selectedBackgroundColor) {
        this.backgroundColor = backgroundColor;
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    /**
     * Text colors are read on each chip's next repaint.
     */
    public void setItemTextColor(int textColor, int selectedTextColor) {
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
    }


    /**
     * set text size in pixels
     *
     * @param textSize
     */
    public void setItemTextSize(int textSize) {
        // The size is in pixels and only affects chips created afterwards.
        this.textSize = textSize;
    }

    /**
     * set on Click Listener
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickLisener = onItemClickListener;
    }


    /**
     * Item Click 回调
     */
    public interface onItemClickListener {
        /**
         * index is the child position worked out by ItemClicker; tag is the entity attached to the
         * clicked chip.
         */
        void onItemClick(int index, MultiLineChooseEntity tag);
    }

    /**
     * 内部item点击监听
     * 如果想要外部监听内部item点击事件，则 setOnItemClickListener
     */
    public class ItemClicker implements OnClickListener {
        /**
         * On a click, updates the selection state for the chosen mode, then reports the position
         * and entity to the external listener if one is set.
         */
        public void onClick(View v) {
            if (item_click) {
                ItemView item = (ItemView) v;
                // Captured before any change, so single mode knows which earlier chip to clear.
                ItemView selectItem = getSelectedItem();
                int position = -1;
                //多选
                if (multiChooseable) {

                    // In multi mode the chip toggles, and its position is found by an identity
                    // scan over the children.
                    item.setItemSelected(!item.isChecked);
                    int c = MultiLineChooseLayout.this.getChildCount();
                    for (int i = 0; i < c; i++) {
                        if (MultiLineChooseLayout.this.getIndexItem(i) == item) {
                            position = i;
                            break;
                        }
                    }
                } else {
                    //如果已经选了一项，先取消已选项，
                    //再选中自己
                    if (selectItem != null) {
                        // Clicking the chip that is already checked clears it and sets it again,
                        // so in single mode a click never unchecks.
                        selectItem.setItemSelected(false);
                    }
                    item.setItemSelected(true);
                    // The position is the first checked index, which is the clicked chip when it
                    // is the only one checked.
                    position = getSelectedIndex();
                }
                if (mOnItemClickLisener != null) {
                    mOnItemClickLisener.onItemClick(position, item.getEntity());
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the children in rows from left to right, breaking to a new row when the next chip
        // would pass the right edge. GONE children are skipped.
        int childLeft = this.getPaddingLeft();
        final int selfWidth = r - l;
        int childRight = selfWidth - this.getPaddingRight();
        int childTop = this.getPaddingTop();
        final int childBottom = b - t - this.getPaddingBottom();

        int childLeftStart = childLeft;
        if (mIsCenter) {
            // Example: width 1000 and totalRowWidth 600 give center 200, so rows start at x=200
            // and the right edge moves in by 200. Left padding is ignored in this mode.
            int center = (getWidth() - totalRowWidth) / 2;
            childLeftStart = center;
            childRight -= center;
        }

        int childNo = this.getChildCount();
        int maxHeight = 0;


        for (int k = 0; k < childNo; k++) {
            final View child = this.getChildAt(k);
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            if (child.getVisibility() == View.GONE) {
                continue;
            } else if ((childLeft + childw) > childRight) { //Need Wrap
                childLeft = childLeftStart;
                childTop += maxHeight + verticalSpacing;
                maxHeight = childh;
            } else { //No Wrap
                // Moves the first child to the centered start; without centering childLeftStart
                // already equals the left padding.
                if (k == 0) {
                    childLeft = childLeftStart;
                }
                maxHeight = Math.max(maxHeight, childh);
            }
            child.layout(childLeft, childTop, childLeft + childw, childTop + childh);
            // The gap is added after every placed chip, including the last one in a row.
            childLeft += childw + horizontalSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Finds the size by running the same row breaking against the full spec width, counting
        // rows and the widest row.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //处理包裹内容
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();

        int selfWidthTemp = 0;
        int selfHeightTemp = 0;

        int maxHeight = 0;
        int rowCount = 0;
        int maxRowWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();

            if (child.getVisibility() == View.GONE) {
                continue;
            } else if ((selfWidthTemp + childw) > widthSize) {
                //不得不drop next line
                maxRowWidth = Math.max(maxRowWidth, selfWidthTemp - horizontalSpacing);
                selfHeightTemp += maxHeight + verticalSpacing;
                maxHeight = childh;
                selfWidthTemp = 0;

                rowCount++;
            } else {
                maxHeight = Math.max(maxHeight, childh);
            }

            selfWidthTemp += (childw + horizontalSpacing);
        }

        //处理本身的宽高
        //已经使用的宽度加到父控件的padding
        selfHeightTemp += maxHeight;
        selfHeightTemp += this.getPaddingTop() + this.getPaddingBottom();
        //处理宽度
        totalRowWidth = Math.max(maxRowWidth, selfWidthTemp - horizontalSpacing);

        // A single row gives a width of its chips plus the trailing gap plus horizontal padding.
        // With wrapping, the row fills the whole spec width.
        if (rowCount == 0) {
            selfWidthTemp += this.getPaddingLeft() + this.getPaddingRight();
        } else {
            selfWidthTemp = widthSize;
        }

        //保存

        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = selfWidthTemp;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = selfHeightTemp;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Layout params inflated from XML for children use this class's LayoutParams type.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * 隐藏子View的布局参数
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Only the standard width and height attributes are read.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }


    /**
     * Inner, non-static chip view that reads the outer layout's style fields, so it cannot exist
     * apart from that instance.
     */
    @SuppressLint(value = {"AppCompatCustomView"})
    public class ItemView extends TextView {

        // Selection state, read and written directly by the outer class.
        private boolean isChecked = false;

        // Chip bounds recorded on ACTION_DOWN, used to tell when a move leaves the chip.
        private Rect mOutRect = new Rect();

        private Context mContext;

        private MultiLineChooseEntity mEntity;

        public ItemView(Context context) {
            super(context);
        }


        // Sets the text color for the current state, then rebuilds the background.
        private void invalidatePaint() {
            if (isChecked) {
                setTextColor(selectedTextColor);
            } else {
                setTextColor(textColor);
            }
            updateDrawable();
        }

        private void updateDrawable() {
            // Picks the border color from the checked state and passes it to the overload that
            // builds the drawable.
            int color = !isChecked ? mStrokeColor : mCheckedStrokeColor;
            updateDrawable(color);
        }


        @SuppressWarnings("deprecation")
        private void updateDrawable(int color) {
            int c = isChecked ? selectedBackgroundColor : backgroundColor;
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadii(mRadius);
            bg.setColor(c);
            bg.setStroke(mStrokeWidth, color);
            setBackground(bg);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // getDrawingRect gives view-local bounds, matching the local coordinates from
                    // getX and getY below.
                    getDrawingRect(mOutRect);
                    invalidatePaint();
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    invalidatePaint();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 手指移动范围超出本ItemView，重绘
                    if (!mOutRect.contains((int) event.getX(), (int) event.getY())) {
                        invalidatePaint();
                        invalidate();
                    }
                    break;
            }
            return super.onTouchEvent(event);

        }


        // Changes the state and repaints but does not notify the external listener.
        public void setItemSelected(boolean checked) {
            isChecked = checked;
            invalidatePaint();
        }

        // Padding, size, text size and line mode are read from the outer fields once, at
        // construction.
        public ItemView(Context context, CharSequence text) {
            this(context);
            mContext = context;
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            setLayoutParams(new LayoutParams(itemWidth, itemHeight));

            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            setSingleLine(singleLine);
            // Ellipsizing and the ems limit are set only when single line is on and a limit has
            // been given.
            if (singleLine && itemMaxEms >= 0) {
                setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                setMaxEms(itemMaxEms);
            }
            setText(text);
            // Makes the chip clickable so TextView routes taps to its click listener.
            setClickable(true);

            invalidatePaint();
        }

        @Override
        public boolean getDefaultEditable() {
            return false;
        }

        public MultiLineChooseEntity getEntity() {
            return mEntity;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        public void setEntity(MultiLineChooseEntity entity) {
            this.mEntity = entity;
        }
    }


    /**
     * Returns a float; callers cast it, which truncates toward zero.
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Returns null for an index outside the child range; any child that is not an ItemView makes
     * the cast throw.
     */
    public ItemView getIndexItem(int schedule) {
        return this.getChildAt(schedule) == null ? null : (ItemView) this.getChildAt(schedule);
    }

    /**
     * The chip text is taken from entity.name, and the chip is wired to the shared click handler.
     */
    private void addItem(MultiLineChooseEntity entity) {
        ItemView item = new ItemView(getContext(), entity.name);
        item.setEntity(entity);
        item.setOnClickListener(mInternalTagClickListener);
        addView(item);
    }

    /**
     * An out-of-range index gives false.
     */
    public boolean isSelected(int index) {
        ItemView item = getIndexItem(index);
        return item != null && item.isChecked;
    }

    /**
     * Returns the name's position among the checked texts, not its child index. With checked texts
     * ["A","C"], the name "C" gives 1. A missing name gives -1.
     */
    public int isSelected(String name) {
        List<String> list = getAllItemSelectedTextWithListArray();
        if (list != null) {
            if (list.contains(name)) {
                return list.indexOf(name);
            }
            return -1;
        }
        return -1;
    }

    /**
     * Selects without clearing other chips, even in single mode.
     */
    public int setIndexItemSelected(int schedule) {
        return setIndexItemSelected(schedule, true);
    }

    /**
     * Returns the index, or -1 when it is out of range. It neither notifies the listener nor
     * clears other chips.
     */
    public int setIndexItemSelected(int schedule, boolean isSelected) {
        if (schedule >= this.getChildCount()) {
            return -1;
        }
        ItemView item = getIndexItem(schedule);
        if (item == null) {
            return -1;
        }
        item.setItemSelected(isSelected);
        return schedule;
    }

    /**
     * An index at or beyond the child count is ignored.
     */
    public void setIndexItemText(int schedule, String text) {
        if (schedule >= this.getChildCount()) {
            return;
        }
        ItemView item = getIndexItem(schedule);
        item.setText(text);
    }

    /**
     * Overrides View.setClickable so that it only flips the chip-click gate; the layout's own
     * clickable flag is left unchanged.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.item_click = clickable;
    }

    /**
     * Does nothing when the list is empty or holds more indices than there are children. Each
     * index must be valid, and existing selections are kept.
     */
    public void setIndexListItemSelected(List<Integer> schedules) {
        if (schedules == null || schedules.isEmpty() || schedules.size() == 0) {
            return;
        }
        int childCount = this.getChildCount();
        if (schedules.size() > childCount) {
            return;
        }

        for (int j = 0; j < schedules.size(); j++) {
            ItemView itemView = getIndexItem(schedules.get(j));
            itemView.setItemSelected(true);
        }

    }

    /**
     * Description:
     * 取消所以选中Item
     */
    public void cancelAllSelectedItems() {
        int childCount = this.getChildCount();
        for (int j = 0; j < childCount; j++) {
            ItemView item_01 = getIndexItem(j);
            if (item_01 != null && item_01.isChecked) {
                item_01.setItemSelected(false);
            }
        }
    }

    public void cancelSelectedIndex(int index) {
        ItemView item_01 = getIndexItem(index);
        if (item_01 != null && item_01.isChecked) {
            item_01.setItemSelected(false);
        }
    }

    /**
     * Indices come out in ascending child order.
     */
    public ArrayList<Integer> getAllItemSelectedIndex() {
        int count = getChildCount();
        ArrayList<Integer> seletedIndex = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            if (getIndexItem(i).isChecked) {
                seletedIndex.add(i);
            }
        }
        return seletedIndex;
    }

    /**
     * Texts of all chips in child order, whether checked or not.
     */
    public String[] getAllItemText() {
        int count = getChildCount();
        List<String> stringNames = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            String itemText = getIndexItem(i).getText().toString();
            stringNames.add(itemText);
        }
        return stringNames.toArray(new String[stringNames.size()]);
    }

    public List<MultiLineChooseEntity> getAllItemTag() {
        int count = getChildCount();
        List<MultiLineChooseEntity> entitys = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            entitys.add(getIndexItem(i).getEntity());
        }
        return entitys;
    }

    /**
     * Checked chip texts in child order; duplicate texts are kept.
     */
    public String[] getAllItemSelectedTextWithStringArray() {
        int count = getChildCount();
        List<String> stringNames = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            ItemView item = getIndexItem(i);
            if (item.isChecked) {
                String itemText = getIndexItem(i).getText().toString();
                stringNames.add(itemText);
            }
        }
        return stringNames.toArray(new String[stringNames.size()]);
    }

    public List<MultiLineChooseEntity> getAllSelectTag() {
        int count = this.getChildCount();
        List<MultiLineChooseEntity> entitys = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ItemView item = getIndexItem(i);
            if (item.isChecked) {
                entitys.add(item.getEntity());
            }
        }
        return entitys;
    }

    /**
     * Description:
     * 获取所有选中Item 的文字
     *
     * @return
     */
    public ArrayList<String> getAllItemSelectedTextWithListArray() {
        int count = getChildCount();
        ArrayList<String> stringNames = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            ItemView item = getIndexItem(i);
            if (item.isChecked) {
                String itemText = getIndexItem(i).getText().toString();
                stringNames.add(itemText);
            }
        }
        return stringNames;
    }


    /**
     * Replaces every chip, so all earlier selections are lost; the new chips use the current style
     * fields.
     */
    public void setList(List<MultiLineChooseEntity> entitys) {
        this.removeAllViews();
        for (MultiLineChooseEntity entity : entitys) {
            addItem(entity);
        }
    }

    /**
     * Description: 获取选中Item 的 index
     *
     * @return int 返回第一个被选中的Item index，没有则返回 -1
     */
    public int getSelectedIndex() {
        // Scans from index 0 and stops at the first checked chip.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getIndexItem(i).isChecked) {
                return i;
            }
        }
        return -1;
    }

    public ItemView getSelectedItem() {
        int index = getSelectedIndex();
        if (index != -1) {
            return getIndexItem(index);
        }
        return null;
    }

    /**
     * Returns null when nothing is checked.
     */
    public String getSelectedItemText() {
        if (getSelectedItem() != null) {
            return getSelectedItem().getText().toString();
        }
        return null;
    }

    /**
     * Parcelable state holding the chip entities and one checked position.
     */
    public static class SavedState extends View.BaseSavedState {

        int tagCount;
        List<MultiLineChooseEntity> tags;
        int checkedPosition;

        /**
         * Constructor called from {@link android.view.View#onSaveInstanceState()}
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: superclass state, count, entity list,
         * position.
         */
        public SavedState(Parcel in) {
            super(in);
            tagCount = in.readInt();
            tags = new ArrayList<MultiLineChooseEntity>();
            in.readList(tags, MultiLineChooseEntity.class.getClassLoader());
            checkedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The count is recomputed from tags on each write, so tags must be set before writing.
            tagCount = tags.size();
            out.writeInt(tagCount);
            out.writeList(tags);
            out.writeInt(checkedPosition);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Rebuilds the chips from the saved entities, then checks only the saved position. A saved
        // -1 finds no child, so nothing is checked.
        setList(ss.tags);
        int position = ss.checkedPosition;
        ItemView selectItem = getIndexItem(position);
        if (selectItem != null) {
            selectItem.setItemSelected(true);
        }

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.tags = getAllItemTag();
        // Only the first checked index is stored, so extra checks in multi mode are not carried
        // over.
        int selectedIndex = getSelectedIndex();
        ss.checkedPosition = selectedIndex;
        return ss;
    }

    /**
     * Clears every check and turns off each chip's own clickable flag, leaving the chips only for
     * display.
     */
    public void onlyShow(){
        int childCount = this.getChildCount();
        for (int j = 0; j < childCount; j++) {
            ItemView item_01 = getIndexItem(j);
            if (item_01 != null && item_01.isChecked) {
                item_01.setItemSelected(false);
            }
            item_01.setClickable(false);
        }
    }
}
