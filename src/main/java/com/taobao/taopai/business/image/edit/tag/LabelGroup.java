/*
 * Keeps tag labels standing over an image and turns touches on them into edits, moves or removals.
 * A TagManager supplies the tags; a new manager, a new image rect or any reported change rebuilds
 * all Label children, placing each tag from its stored pixel or relative position. onLayout then
 * sets each label at its tag's pixel point. A drag updates the tag's pixels and relative place
 * together, and a release over the delete button asks the manager to remove the tag; the labels
 * are rebuilt only when the manager calls this group's TagChangedListener. Sticker views share the
 * same delete button.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;

/**
 * The layer over an image that holds its tag labels and stickers. A label stands where its tag says
 * (in pixels once placed, else at its relative place inside the image's rect); a tap on a label asks
 * the callback to edit that tag, a drag moves it, and a drop on the delete button removes it. The
 * delete button shows only while something is dragged.
 */
public class LabelGroup extends FrameLayout {

    /** The intent extra of the tag editor that names the image the tags belong to. */
    public static final String EXTRA_IMAGE_NAME = "image_name";

    /**
     * In this view's coordinates; empty until updateImageRect, and while empty placeTag changes
     * nothing.
     */
    private final Rect mImageRect = new Rect();
    private TagManager mTagManager;
    private LabelGroupCallback mCallback;
    private View mDeleteButton;
    /**
     * 8dp in pixels: how far a finger must move before a touch on a label counts as a drag rather
     * than a tap.
     */
    private final int mTouchSlop;

    public LabelGroup(Context context) {
        this(context, null);
    }

    public LabelGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setDeleteButton(View deleteButton) {
        // Stickers read this field when they are added, so it must be set before addStickerView.
        mDeleteButton = deleteButton;
        if (mDeleteButton != null) {
            mDeleteButton.setVisibility(GONE);
        }
    }

    public void setTagManager(TagManager tagManager) {
        mTagManager = tagManager;
        // Rebuilds the labels at once; a null manager just clears them.
        refreshLabels();
    }

    public void setLabelGroupCallback(LabelGroupCallback callback) {
        mCallback = callback;
    }

    /** The image's bounds in this view; tags with a relative place stand inside it. */
    public void updateImageRect(Rect rect) {
        mImageRect.set(rect);
        refreshLabels();
    }

    public void addStickerView(SinglePointTouchView view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setDeleteTarget(mDeleteButton);
    }

    private void refreshLabels() {
        // Walks backwards so removing a child does not shift the indices still to visit; stickers
        // and other non-Label children stay.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof Label) {
                removeViewAt(i);
            }
        }
        if (mTagManager == null) {
            return;
        }
        for (Tag tag : mTagManager.getTags()) {
            // Placed before adding so that onLayout finds pixel coordinates.
            placeTag(tag);
            addView(new Label(getContext(), tag), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    private void placeTag(Tag tag) {
        // An unplaced tag (either pixel coordinate negative) gets pixels from its relative place:
        // rect left 100, width 400, posX 0.25 gives realX 200. Otherwise the relative place is
        // recomputed from the pixels, so the two stay in step.
        if ((tag.getRealX() < 0 || tag.getRealY() < 0) && !mImageRect.isEmpty()) {
            tag.setRealX(mImageRect.left + tag.getPosX() * mImageRect.width());
            tag.setRealY(mImageRect.top + tag.getPosY() * mImageRect.height());
        } else if (!mImageRect.isEmpty()) {
            tag.setPosX((tag.getRealX() - mImageRect.left) / mImageRect.width());
            tag.setPosY((tag.getRealY() - mImageRect.top) / mImageRect.height());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The frame layout places stickers as usual; label positions are then set over it.
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Label) {
                Tag tag = ((Label) child).tag;
                // Unplaced tags, with negative pixels, stand at 0.
                int x = (int) Math.max(0, tag.getRealX());
                int y = (int) Math.max(0, tag.getRealY());
                // For a tag pointing left, the tag's point is the label's right edge.
                if ("left".equals(tag.getDirection())) {
                    x -= child.getMeasuredWidth();
                }
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }

    /** True when the point (in this view) lies over the shown delete button. */
    boolean isOverDeleteButton(float x, float y) {
        // A hidden button means no drag is under way, so nothing counts as dropped on it.
        if (mDeleteButton == null || mDeleteButton.getVisibility() != VISIBLE) {
            return false;
        }
        int[] group = new int[2];
        int[] button = new int[2];
        getLocationInWindow(group);
        mDeleteButton.getLocationInWindow(button);
        // Both points are turned into window coordinates, as the button may sit in another parent;
        // its edges count as inside.
        float wx = group[0] + x;
        float wy = group[1] + y;
        return wx >= button[0] && wx <= button[0] + mDeleteButton.getWidth()
                && wy >= button[1] && wy <= button[1] + mDeleteButton.getHeight();
    }

    /** One tag's label: its words on a dark rounded background. */
    private class Label extends TextView {
        final Tag tag;
        private float downX;
        private float downY;
        private boolean dragging;

        Label(Context context, Tag tag) {
            super(context);
            this.tag = tag;
            setText(tag.getTagName());
            setTextColor(Color.WHITE);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            setPadding(pad * 2, pad, pad * 2, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0x99000000);
            bg.setCornerRadius(pad * 2);
            setBackground(bg);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates, so the label's own movement during a drag does not
                    // distort the deltas.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // The first drag step applies all the movement since the down, so the label
                    // does not lag behind the finger once the slop is passed.
                    if (!dragging && Math.hypot(dx, dy) > mTouchSlop) {
                        dragging = true;
                        if (mDeleteButton != null) {
                            mDeleteButton.setVisibility(VISIBLE);
                        }
                    }
                    if (dragging) {
                        tag.setRealX(tag.getRealX() + dx);
                        tag.setRealY(tag.getRealY() + dy);
                        // The reference is reset so each later move adds only the distance since
                        // the previous event.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // Keeps posX/posY in step with the new pixels.
                        placeTag(tag);
                        LabelGroup.this.requestLayout();
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        // The event's x and y are relative to the label; adding its left and top
                        // gives this group's coordinates, which isOverDeleteButton expects.
                        boolean delete = isOverDeleteButton(getLeft() + event.getX(), getTop() + event.getY());
                        if (mDeleteButton != null) {
                            mDeleteButton.setVisibility(GONE);
                        }
                        if (delete && mTagManager != null) {
                            // The label stays until the manager's listener rebuilds the labels.
                            mTagManager.removeTag(tag.getIndex());
                        }
                    } else if (mCallback != null) {
                        // A tap sends the tag's current pixel place to the editor, as an existing
                        // tag.
                        mCallback.performAddTag(tag.getIndex(), tag.getTagName(), (int) tag.getRealX(),
                                (int) tag.getRealY(), false);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled drag keeps the moved position and removes nothing.
                    if (dragging && mDeleteButton != null) {
                        mDeleteButton.setVisibility(GONE);
                    }
                    dragging = false;
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }

    /** Shows the tag manager's changes. */
    public class TagChangedListener {
        /**
         * Each change rebuilds every label, whatever the tag passed.
         */
        public void onTagAdded(Tag tag) {
            refreshLabels();
        }

        public void onTagUpdated(Tag tag) {
            refreshLabels();
        }

        public void onTagsChanged() {
            refreshLabels();
        }
    }

    public interface LabelGroupCallback {
        /**
         * A tag is to be edited: its index, words and place; the flag tells a new tag (none here:
         * labels are tapped to edit them).
         */
        void performAddTag(int index, String name, int x, int y, boolean isNew);
    }
}
