package haitao.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import haitao.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: shows visibleItems items of its adapter around the current item, which
 * sits in the middle between two lines. Dragging or flinging turns the wheel; when it stops, the
 * nearest item becomes the current one and the scrolling listeners hear the end.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private int currentItem;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight;

    private WheelViewAdapter viewAdapter;
    private final WheelRecycler recycle = new WheelRecycler(this);
    private final WheelScroller scroller;
    private LinearLayout itemsLayout;
    private int firstItem;

    /** How far the items are moved from their rest place, in pixels; positive shows earlier items. */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private float lastTouchedY;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint centerPaint = new Paint();

    private final WheelScroller.ScrollListener scrollingListener = new WheelScroller.ScrollListener() {
        @Override
        public void onScrollBy(int delta) {
            doScroll(delta);
        }

        @Override
        public void onScrollEnd() {
            justify();
        }

        @Override
        public void onStart() {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(WheelView.this);
            }
        }

        @Override
        public void onStop() {
            scrollingOffset = 0;
            invalidate();
            if (isScrollingPerformed) {
                isScrollingPerformed = false;
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new WheelScroller(context, scrollingListener);
        centerPaint.setColor(Color.GRAY);
        centerPaint.setStrokeWidth(2f);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        invalidateWheel(true);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's items is brought to the nearest item.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            currentItem = index;
            scrollingOffset = 0;
            invalidate();
        }
    }

    /**
     * Redraws the wheel after its adapter's items changed; clearCaches also drops the item views
     * kept for reuse, so every item is made again from the adapter.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            recycle.clearViews();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            recycle.removeInvisibleItems(itemsLayout, firstItem, new WheelRange());
        }
        int count = itemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            return itemHeight;
        }
        return getHeight() / Math.max(1, visibleItems);
    }

    /**
     * The items that can show: half the visible count and one more on each side of the current
     * item, within the adapter's items.
     */
    private WheelRange getItemsRange() {
        int count = itemsCount();
        int half = visibleItems / 2 + 1;
        int first = Math.max(0, currentItem - half);
        int last = Math.min(count - 1, currentItem + half);
        return new WheelRange(first, Math.max(0, last - first + 1));
    }

    /** Fills the items layout with the views of the items range, reusing the views it keeps. */
    private void layoutItems(int width) {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
            itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        WheelRange range = getItemsRange();
        firstItem = recycle.removeInvisibleItems(itemsLayout, firstItem, range);
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.start;
        }
        while (range.count > 0 && firstItem > range.start) {
            firstItem--;
            itemsLayout.addView(itemView(firstItem), 0);
        }
        while (range.count > 0 && firstItem + itemsLayout.getChildCount() <= range.getLastIndex()) {
            itemsLayout.addView(itemView(firstItem + itemsLayout.getChildCount()));
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    private View itemView(int index) {
        return viewAdapter.getItem(index, recycle.getItem(), itemsLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        layoutItems(widthMode == MeasureSpec.EXACTLY ? widthSize : 0);
        int width = widthSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() == 0) {
            return;
        }
        layoutItems(getWidth() - getPaddingLeft() - getPaddingRight());
        int height = getItemHeight();
        // The current item is drawn in the middle, moved by the scrolling offset.
        int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
        canvas.save();
        canvas.translate(getPaddingLeft(), -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        int centerTop = (getHeight() - height) / 2;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, centerPaint);
        canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                scroller.stopScroll();
                scroller.cancelMessages();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) (event.getY() - lastTouchedY);
                if (distance != 0) {
                    scroller.markScrolling();
                    doScroll(distance);
                    lastTouchedY = event.getY();
                }
                break;
            default:
                break;
        }
        // A fling goes on in the scroller; a plain release brings the nearest item to the middle.
        boolean fling = scroller.gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (!fling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            if (Math.abs(scrollingOffset) > 1) {
                justify();
            } else {
                scroller.finishScroll();
            }
        }
        return true;
    }

    /**
     * Moves the items by delta pixels; whole items passed change the current item, and the wheel
     * stops one item beyond its first and last items.
     */
    private void doScroll(int delta) {
        int height = getItemHeight();
        int count = itemsCount();
        if (height == 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        int passed = Math.round((float) scrollingOffset / height);
        int position = Math.max(0, Math.min(count - 1, currentItem - passed));
        scrollingOffset -= (currentItem - position) * height;
        scrollingOffset = Math.max(-height, Math.min(height, scrollingOffset));
        currentItem = position;
        invalidate();
    }

    /** Scrolls the rest of the way to the current item's place. */
    private void justify() {
        if (Math.abs(scrollingOffset) > 1) {
            // The scroller reports the opposite of its own movement, so it moves by the offset.
            scroller.startScroll(scrollingOffset, 0);
        }
    }
}
