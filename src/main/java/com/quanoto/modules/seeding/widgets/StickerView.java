/*
 * Shows a tag made of a text label and an anchor icon, placed over a drawable that is centred in
 * an area mScreenWidth wide and high, by setting the view's margins in a RelativeLayout parent so
 * that the icon centre lands on the item's stored tag ratios. setStickerData fills the text and
 * compound drawable, and initStickerStyle arranges the icon and text for the item's style.
 * updateMarginValue then measures once through measureStickerView, converts the ratios to margins
 * and clamps them to the drawable edges. Touch, click and drag events go to the
 * OnStickerTouchActionListener, and canDrag, needBack and needDelete test where the icon centre
 * now sits. setStickerQuanotoView must come before any style update, because the margin and width
 * methods read the drawable size from it.
 */
package com.quanoto.modules.seeding.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import app.util.DensityUtils;
import app.util.StringHelper;

public class StickerView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private StickerQuanotoView mStickerQuanotoView;
    public boolean specialRightDownStyle;
    public boolean isDefaultRightDown;
    private boolean mIsNeedLayout;
    private DrawContentAnimTextView mStickerTextView;
    private ImageView mStickerIcon;
    private PictureStickerItem mPictureStickerItem;
    private StickerQuanotoView.OnStickerTouchActionListener onStickerTouchActionListener;
    /**
     * Used as both the width and the height of the area the drawable is centred in; every bounds
     * and centring formula below depends on it.
     */
    private final int mScreenWidth;
    /**
     * Touch-down coordinates, in this view's own coordinates, compared on each move to detect a
     * drag.
     */
    private float lastClickPositionX;
    private float lastClickPositionY;
    private int mViewSlop;
    public boolean isDrag;
    private boolean needChangeTagPosition;
    /**
     * While true, onMeasure passes the width spec through unchanged; measureStickerView sets it
     * true for its measuring pass and false afterwards.
     */
    private boolean mNeedPadding;
    /**
     * Natural width from the last measureStickerView pass, reused as an exact width for styles
     * other than 1 and 2.
     */
    private int originMeasuredWidth;
    private final int mArchorMarginHorion;
    private final int mArchorMarginVertical;

    /**
     * All three constructors set the same defaults before initView, which inflates the children
     * that the other methods use.
     */
    public StickerView(Context context) {
        super(context);
        this.mIsNeedLayout = true;
        this.mScreenWidth = DensityUtils.getScreenWidth();
        this.mViewSlop = 0;
        this.isDrag = false;
        this.needChangeTagPosition = false;
        this.specialRightDownStyle = false;
        this.isDefaultRightDown = false;
        this.mNeedPadding = true;
        this.originMeasuredWidth = 0;
        this.mArchorMarginHorion = DensityUtils.scaleInt(3);
        this.mArchorMarginVertical = DensityUtils.scaleInt(12);
        this.initView();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mIsNeedLayout = true;
        this.mScreenWidth = DensityUtils.getScreenWidth();
        this.mViewSlop = 0;
        this.isDrag = false;
        this.needChangeTagPosition = false;
        this.specialRightDownStyle = false;
        this.isDefaultRightDown = false;
        this.mNeedPadding = true;
        this.originMeasuredWidth = 0;
        this.mArchorMarginHorion = DensityUtils.scaleInt(3);
        this.mArchorMarginVertical = DensityUtils.scaleInt(12);
        this.initView();
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mIsNeedLayout = true;
        this.mScreenWidth = DensityUtils.getScreenWidth();
        this.mViewSlop = 0;
        this.isDrag = false;
        this.needChangeTagPosition = false;
        this.specialRightDownStyle = false;
        this.isDefaultRightDown = false;
        this.mNeedPadding = true;
        this.originMeasuredWidth = 0;
        this.mArchorMarginHorion = DensityUtils.scaleInt(3);
        this.mArchorMarginVertical = DensityUtils.scaleInt(12);
        this.initView();
    }

    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.sticker_view, this);
        this.mStickerTextView = (DrawContentAnimTextView)this.findViewById(R.id.sticker_text_view);
        this.mStickerIcon = (ImageView)this.findViewById(R.id.sticker_icon);
        this.mStickerTextView.setOnClickListener(this);
        this.mStickerIcon.setOnClickListener(this);
        this.mStickerTextView.setOnClickListener(this);
        this.setOnClickListener(this);
        // The slop is the platform's scaled touch slop; dispatchTouchEvent starts a drag after
        // half of it.
        this.mViewSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        // Same minimum that getExpectMeasuredWidth uses when it clamps its result.
        this.setMinimumWidth(DensityUtils.scaleInt(23));
    }

    private void updateMarginValue() {
        // With no params yet, WRAP_CONTENT RelativeLayout params are set so that the margin code
        // below has a MarginLayoutParams to write to.
        if ((RelativeLayout.LayoutParams)this.getLayoutParams() == null) {
            this.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        }
        // Measuring and laying out first makes the icon's left, top and measured size valid for
        // the margin formulas that follow.
        this.measureStickerView();
        final int deltaX = this.computeMarginLeft();
        final int deltaY = this.computeMarginTop();
        this.setMarginLeftAndRight(deltaX, deltaY);
    }

    public boolean canDrag() {
        return this.canDrag(4);
    }

    /**
     * Builds a rectangle inside the drawable, inset by half the icon plus scaleInt(1), and tests
     * the icon centre in parent coordinates against it. It returns false when the centre is left
     * of the rectangle and above its bottom (scrollType 0 or 4), right of it and above its bottom
     * (2 or 4), or above its top (3 or 4); value 4 checks all three. Without a StickerQuanotoView
     * it always returns true.
     */
    public boolean canDrag(final int scrollType) {
        if (this.mStickerQuanotoView != null) {
            // Offsets of the drawable's top-left corner within the mScreenWidth area, e.g. a width
            // of 1080 and a drawable of 900 give 90.
            final int[] startPoint = {
                    (this.mScreenWidth - this.mStickerQuanotoView.getDrawableWWidth()) / 2,
                    (this.mScreenWidth - this.mStickerQuanotoView.getDrawableHeight()) / 2
            };
            final Rect rect = new Rect();
            rect.top = startPoint[1] + this.mStickerIcon.getMeasuredHeight() / 2 + DensityUtils.scaleInt(1);
            rect.left = startPoint[0] + this.mStickerIcon.getMeasuredWidth() / 2 + DensityUtils.scaleInt(1);
            rect.right = this.mScreenWidth - rect.left - DensityUtils.scaleInt(1);
            rect.bottom = this.mScreenWidth + this.mStickerIcon.getMeasuredHeight() / 2 - DensityUtils.scaleInt(1);
            final int currentCenterX = this.getLeft() + this.mStickerIcon.getLeft() + this.mStickerIcon.getMeasuredWidth() / 2;
            final int currentCenterY = this.getTop() + this.mStickerIcon.getTop() + this.mStickerIcon.getMeasuredHeight() / 2;
            if (currentCenterX < rect.left && currentCenterY < rect.bottom && (scrollType == 0 || scrollType == 4)) {
                return false;
            }
            if (currentCenterX > rect.right && currentCenterY < rect.bottom && (scrollType == 2 || scrollType == 4)) {
                return false;
            }
            if (currentCenterY < rect.top && (scrollType == 3 || scrollType == 4)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Icon centre Y in parent coordinates: the view's top plus the icon's top inside it plus half
     * the icon height.
     */
    public int computeCenterPointerY() {
        return this.getTop() + this.mStickerIcon.getTop() + this.mStickerIcon.getMeasuredHeight() / 2;
    }

    /**
     * Left margin that puts the icon centre on the stored X ratio. For example, if
     * ratio2ClickPosition gives 300 and the icon sits at left 10 with width 20, the margin is 300
     * - 10 - 10 = 280, so the icon centre is at 280 + 10 + 10 = 300.
     */
    public int computeMarginLeft() {
        if (this.mStickerQuanotoView == null) {
            return 0;
        }
        return this.mStickerQuanotoView.ratio2ClickPosition(this.mPictureStickerItem.getTagX(), this.mStickerQuanotoView.getDrawableWWidth()) - this.mStickerIcon.getLeft() - this.mStickerIcon.getMeasuredWidth() / 2;
    }

    /**
     * Same as computeMarginLeft but on the vertical axis, using the tag Y ratio, the drawable
     * height and the icon's top and height.
     */
    public int computeMarginTop() {
        if (this.mStickerQuanotoView == null) {
            return 0;
        }
        return this.mStickerQuanotoView.ratio2ClickPosition(this.mPictureStickerItem.getTagY(), this.mStickerQuanotoView.getDrawableHeight()) - this.mStickerIcon.getTop() - this.mStickerIcon.getMeasuredHeight() / 2;
    }

    /**
     * Bottom edge of the drawable in parent coordinates, less half the icon width, plus
     * scaleInt(1). With a width of 1080 and a drawable height of 800 this is 140 + 800 - iconWidth
     * / 2 + scaleInt(1).
     */
    public int computeTagYMaxValue() {
        if (this.mStickerQuanotoView == null) {
            return 0;
        }
        return (this.mScreenWidth - this.mStickerQuanotoView.getDrawableHeight()) / 2 + this.mStickerQuanotoView.getDrawableHeight() - this.mStickerIcon.getMeasuredWidth() / 2 + DensityUtils.scaleInt(1);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // ACTION_DOWN: remember where the touch started.
            case 0: {
                this.lastClickPositionX = ev.getX();
                this.lastClickPositionY = ev.getY();
                break;
            }
            // ACTION_MOVE: movement on either axis beyond half the slop notifies the listener
            // through onLongClick once, then isDrag suppresses repeats. The flag is public and is
            // set only here and in the constructors.
            case 2: {
                // A move beyond half the touch slop starts a drag
                if (!this.isDrag && (Math.abs(this.lastClickPositionX - ev.getX()) > this.mViewSlop / 2 || Math.abs(this.lastClickPositionY - ev.getY()) > this.mViewSlop / 2)) {
                    this.onLongClick(this);
                    this.isDrag = true;
                    break;
                }
                break;
            }
        }
        // The event always goes on to super, so child clicks still fire after a drag starts.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(final View v) {
        if (this.onStickerTouchActionListener == null) {
            return;
        }
        if (v.getId() == R.id.sticker_text_view) {
            this.onStickerTouchActionListener.onStickerSelected(null, this, this.mPictureStickerItem);
        }
        else if (v.getId() == R.id.sticker_icon) {
            this.onStickerTouchActionListener.onStickerReleased(null, this, this.mPictureStickerItem);
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        // Returns true only when a listener took the drag, so the long click counts as consumed.
        if (this.onStickerTouchActionListener != null) {
            this.onStickerTouchActionListener.onStickerDragged(null, this, this.mPictureStickerItem);
            return true;
        }
        return false;
    }

    /**
     * Cycles the style 0 → 3 → 2 → 1 → 0; any other value is left as is. Leaving style 3 also
     * clears isDefaultRightDown. The item is then re-applied with updateStyle true, so layout
     * rules and margins are rebuilt.
     */
    public void clickIconForChangeDirection() {
        switch (this.mPictureStickerItem.getStyle()) {
            case 0: {
                this.mPictureStickerItem.setStyle(3);
                break;
            }
            case 3: {
                this.isDefaultRightDown = false;
                this.mPictureStickerItem.setStyle(2);
                break;
            }
            case 2: {
                this.mPictureStickerItem.setStyle(1);
                break;
            }
            case 1: {
                this.mPictureStickerItem.setStyle(0);
                break;
            }
        }
        this.needChangeTagPosition = true;
        this.setStickerData(this.mPictureStickerItem, true);
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        if (!this.mNeedPadding) {
            if (this.getPictureStickerItem().getStyle() != 2 && this.getPictureStickerItem().getStyle() != 1) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.originMeasuredWidth, 1073741824);
                this.computeAndSetPaddingLeft();
            }
            else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getExpectMeasuredWidth(), Integer.MIN_VALUE);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * True when the icon is still inside the area but outside the rectangle that canDrag(4)
     * checks.
     */
    public boolean needBack() {
        return !this.needDelete() && !this.canDrag();
    }

    public boolean needDelete() {
        // The icon centre falling below mScreenWidth means it has left the square area at the
        // bottom.
        int centerPointerY = this.getTop() + this.mStickerIcon.getTop() + this.mStickerIcon.getMeasuredHeight() / 2;
        return centerPointerY > this.mScreenWidth;
    }

    /**
     * Measures once with mNeedPadding true, so onMeasure passes the spec through and
     * originMeasuredWidth holds the natural width. Clearing the flag afterwards makes later passes
     * use that width or the expected width. Any throwable, including one from a null
     * mStickerQuanotoView, is swallowed and leaves the old measurement.
     */
    public void measureStickerView() {
        try {
            // Re-setting the text view's own params requests a fresh layout of it before
            // measuring.
            if (this.mStickerTextView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mStickerTextView.getLayoutParams();
                this.mStickerTextView.setLayoutParams(layoutParams);
            }
            // Height is UNSPECIFIED and width is AT_MOST the drawable width, so the label can wrap
            // but never grows past the image.
            final int heightSpec = MeasureSpec.makeMeasureSpec(0, 0);
            final int widthSpec = MeasureSpec.makeMeasureSpec(this.mStickerQuanotoView.getDrawableWWidth(), Integer.MIN_VALUE);
            this.mNeedPadding = true;
            this.measure(widthSpec, heightSpec);
            this.originMeasuredWidth = this.getMeasuredWidth();
            this.mNeedPadding = false;
            // Laying out at the origin fixes the children's left and top values, which the margin
            // and centre formulas read.
            this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        }
        catch (Throwable t) {}
    }

    /**
     * Re-inflates the children and re-registers their listeners. The item reference stays, but
     * text and style show again only after setStickerData.
     */
    public void resetView() {
        this.removeAllViews();
        this.initView();
    }

    /**
     * Clamps the proposed margins so the icon stays within the drawable horizontally and not above
     * its top, then writes them into the view's MarginLayoutParams. For example, with minX 90,
     * icon left 10 and deltaX 50, newLeft 60 is below 90, so deltaX becomes 80. The right-edge
     * check runs second and wins if both apply. The vertical clamp is only against the top.
     */
    public void setMarginLeftAndRight(int deltaX, int deltaY) {
        final int minX = (this.mScreenWidth - this.mStickerQuanotoView.getDrawableWWidth()) / 2;
        final int maxX = minX + this.mStickerQuanotoView.getDrawableWWidth();
        final int minY = (this.mScreenWidth - this.mStickerQuanotoView.getDrawableHeight()) / 2;
        this.mStickerQuanotoView.getDrawableHeight();
        final int newLeft = this.mStickerIcon.getLeft() + deltaX;
        final int newTop = this.mStickerIcon.getTop() + deltaY;
        if (newLeft < minX) {
            deltaX = minX - this.mStickerIcon.getLeft();
        }
        if (newLeft + this.mStickerIcon.getMeasuredWidth() > maxX) {
            deltaX = maxX - (this.mStickerIcon.getLeft() + this.mStickerIcon.getMeasuredWidth());
        }
        if (newTop < minY) {
            deltaY = minY - this.mStickerIcon.getTop();
        }
        final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)this.getLayoutParams();
        marginParams.topMargin = deltaY;
        marginParams.leftMargin = deltaX;
        this.setLayoutParams(marginParams);
        // The new leftMargin changes the gap to the drawable's left edge, so the text margin for
        // styles 0 and 3 is recomputed.
        this.computeAndSetPaddingLeft();
    }

    public void setOnStickerTouchActionListener(final StickerQuanotoView.OnStickerTouchActionListener listener) {
        this.onStickerTouchActionListener = listener;
    }

    public void setStickerData(final PictureStickerItem pictureStickerItem) {
        this.setStickerData(pictureStickerItem, true);
    }

    /**
     * Sets the label text and compound drawable from the item, optionally rebuilds the style, and
     * flags a new layout.
     */
    public void setStickerData(final PictureStickerItem pictureStickerItem, final boolean updateStyle) {
        this.mPictureStickerItem = pictureStickerItem;
        // Brand and goods name give "brand - goods"; a brand alone gives just the brand, but a
        // non-null empty goods name still adds the separator. A goods name alone gives that name,
        // and the tag text is used when neither is present.
        if (StringHelper.isNotEmpty(pictureStickerItem.getBrandName()) || StringHelper.isNotEmpty(pictureStickerItem.getGoodsName())) {
            if (StringHelper.isNotEmpty(pictureStickerItem.getBrandName())) {
                this.mStickerTextView.setText(pictureStickerItem.getBrandName().concat((pictureStickerItem.getGoodsName() == null) ? "" : (" - " + pictureStickerItem.getGoodsName())));
            }
            else {
                this.mStickerTextView.setText(pictureStickerItem.getGoodsName());
            }
        }
        else {
            this.mStickerTextView.setText(pictureStickerItem.getTagText());
        }
        // When both a goods id and a goods name are present, the text is replaced by the goods
        // name alone, and the drawable sits to the right for styles 0 and 3 and to the left for
        // styles 1 and 2.
        if (StringHelper.isNotEmpty(pictureStickerItem.getGoodsId()) && StringHelper.isNotEmpty(pictureStickerItem.getGoodsName())) {
            this.mStickerTextView.setText(pictureStickerItem.getGoodsName());
            switch (this.mPictureStickerItem.getStyle()) {
                case 0: {
                    this.mStickerTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.sticker_view_img_3), null);
                    break;
                }
                case 2:
                case 1: {
                    this.mStickerTextView.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.sticker_view_img_3), null, null, null);
                    break;
                }
                case 3: {
                    this.mStickerTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.sticker_view_img_3), null);
                    break;
                }
            }
        }
        else {
            this.mStickerTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // With updateStyle false, the current layout rules and margins stay as they were.
        if (updateStyle) {
            this.initStickerStyle();
        }
        this.mIsNeedLayout = true;
    }

    public void showAnim() {
        // Styles 1 and 2 animate with setLeftForRight(true). The text and shadow switch to colour
        // s_ for the animation, and the end listener restores text colour tv and shadow colour r8.
        final int style = this.mPictureStickerItem.getStyle();
        if (style == 1 || style == 2) {
            this.mStickerTextView.setLeftForRight(true);
        }
        else {
            this.mStickerTextView.setLeftForRight(false);
        }
        this.mStickerTextView.setTextColor(this.getResources().getColor(R.color.s_));
        this.mStickerTextView.setShadowLayer(this.mStickerTextView.getShadowRadius(), this.mStickerTextView.getShadowDx(), this.mStickerTextView.getShadowDy(), this.getResources().getColor(R.color.s_));
        this.mStickerTextView.setOnAnimationEndListener(new DrawContentAnimTextView.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd2(final DrawContentAnimTextView view) {
                StickerView.this.mStickerTextView.setTextColor(StickerView.this.getResources().getColor(R.color.tv));
                StickerView.this.mStickerTextView.setShadowLayer(StickerView.this.mStickerTextView.getShadowRadius(), StickerView.this.mStickerTextView.getShadowDx(), StickerView.this.mStickerTextView.getShadowDy(), StickerView.this.getResources().getColor(R.color.r8));
            }
        });
        this.mStickerTextView.startAnimation();
    }

    /**
     * Sets the text background and the RelativeLayout rules and margins for the icon and text for
     * the current style, then repositions the view. addRule(x, 0) removes rule x; 0, 1 and 7 are
     * LEFT_OF, RIGHT_OF and ALIGN_RIGHT. Does nothing without an item.
     */
    public void initStickerStyle() {
        if (this.mPictureStickerItem == null) {
            return;
        }
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)this.mStickerTextView.getLayoutParams();
        if (textParams == null) {
            textParams = new RelativeLayout.LayoutParams(-2, -2);
        }
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)this.mStickerIcon.getLayoutParams();
        if (iconParams == null) {
            iconParams = new RelativeLayout.LayoutParams(-2, -2);
        }
        switch (this.mPictureStickerItem.getStyle()) {
            // Icon aligned to the text's right edge, then pulled out by a negative margin equal to
            // the text's right margin. If scaleInt(23) were 46 and mArchorMarginHorion 6, both
            // would be 34 in size, so the icon fills the space reserved right of the text.
            case 0: {
                this.mStickerTextView.setBackgroundResource(R.drawable.sticker_view_img_1);
                iconParams.addRule(0, 0);
                iconParams.addRule(7, R.id.sticker_text_view);
                textParams.topMargin = 0;
                textParams.rightMargin = DensityUtils.scaleInt(23) - this.mArchorMarginHorion * 2;
                iconParams.rightMargin = -(DensityUtils.scaleInt(23) - this.mArchorMarginHorion * 2);
                textParams.leftMargin = 0;
                textParams.bottomMargin = this.mArchorMarginVertical;
                break;
            }
            // Covers style 1 and any unlisted value: the icon has no alignment rules and stays at
            // the left, and the text is shifted right by three anchor margins with the vertical
            // margin below it.
            default: {
                this.mStickerTextView.setBackgroundResource(R.drawable.base_sku_collection_view_img_1);
                iconParams.rightMargin = 0;
                iconParams.addRule(7, 0);
                iconParams.addRule(0, 0);
                iconParams.addRule(1, 0);
                textParams.topMargin = 0;
                textParams.rightMargin = 0;
                textParams.leftMargin = this.mArchorMarginHorion * 3;
                textParams.bottomMargin = this.mArchorMarginVertical;
                break;
            }
            // Like style 0 but with four anchor margins taken off, and the vertical margin above
            // the text instead of below.
            case 3: {
                this.mStickerTextView.setBackgroundResource(R.drawable.base_sku_collection_view_img_2);
                iconParams.rightMargin = -(DensityUtils.scaleInt(23) - this.mArchorMarginHorion * 4);
                iconParams.addRule(7, R.id.sticker_text_view);
                iconParams.addRule(0, 0);
                textParams.topMargin = this.mArchorMarginVertical;
                textParams.rightMargin = DensityUtils.scaleInt(23) - this.mArchorMarginHorion * 4;
                textParams.leftMargin = 0;
                textParams.bottomMargin = 0;
                break;
            }
            case 2: {
                // The alternate background is used once: specialRightDownStyle is cleared here, so
                // the next call falls back to the regular one.
                if (this.specialRightDownStyle && !this.isDefaultRightDown) {
                    this.mStickerTextView.setBackgroundResource(R.drawable.base_sku_collection_view_img_4);
                    this.specialRightDownStyle = false;
                }
                else {
                    this.mStickerTextView.setBackgroundResource(R.drawable.base_sku_collection_view_img_3);
                }
                iconParams.rightMargin = 0;
                iconParams.addRule(7, 0);
                iconParams.addRule(0, 0);
                iconParams.addRule(1, 0);
                textParams.topMargin = this.mArchorMarginVertical;
                textParams.leftMargin = this.mArchorMarginHorion * 4;
                textParams.bottomMargin = 0;
                textParams.rightMargin = 0;
                break;
            }
        }
        this.mStickerIcon.setLayoutParams(iconParams);
        this.mStickerTextView.setLayoutParams(textParams);
        // Margins depend on the new child positions, so they are computed only after both sets of
        // params are applied.
        this.updateMarginValue();
    }

    /**
     * Converts the icon centre back into a ratio of the drawable size. The vertical branch
     * replaces the passed offset with getTop(). Without a StickerQuanotoView the result is 0.
     */
    public float computeStickerTagPosition(int offset, final boolean horizontal) {
        float resultValue = 0.0f;
        if (this.mStickerQuanotoView != null) {
            if (horizontal) {
                // The caller's offset is shifted by the icon's left and half its width so that the
                // icon centre is converted.
                offset += this.mStickerIcon.getLeft();
                resultValue = this.mStickerQuanotoView.clickPositionConvertRatio(offset + this.mStickerIcon.getMeasuredWidth() / 2, this.mStickerQuanotoView.getDrawableWWidth());
            }
            else {
                offset = this.getTop();
                resultValue = this.mStickerQuanotoView.clickPositionConvertRatio(offset + this.mStickerIcon.getTop() + this.mStickerIcon.getMeasuredHeight() / 2, this.mStickerQuanotoView.getDrawableHeight());
            }
        }
        return resultValue;
    }

    public void setStickerQuanotoView(final StickerQuanotoView stickerQuanotoView) {
        this.mStickerQuanotoView = stickerQuanotoView;
        // In edit mode the icon image is swapped; otherwise the inflated image stays.
        if (this.mStickerQuanotoView != null && this.mStickerQuanotoView.isEditeModel) {
            this.mStickerIcon.setImageResource(R.drawable.sticker_view_img_2);
        }
    }

    /**
     * Returns the width cap used by onMeasure and, as a side effect, sets the left padding. For
     * styles 1 and 2 the cap is the distance from the view's left to the drawable's right edge and
     * the padding is 0. For example, width 1080, drawable 900 and leftMargin 300 give 900 + 90 -
     * 300 = 690. For other styles the cap is the drawable width and the padding is the positive
     * gap from leftMargin to the drawable's left edge. Never below scaleInt(23).
     */
    public int getExpectMeasuredWidth() {
        int result = 0;
        int offset = this.mStickerQuanotoView.getDrawableWWidth();
        if (this.getPictureStickerItem().getStyle() == 2 || this.getPictureStickerItem().getStyle() == 1) {
            offset += (this.mScreenWidth - this.mStickerQuanotoView.getDrawableWWidth()) / 2 - ((RelativeLayout.LayoutParams)this.getLayoutParams()).leftMargin;
        }
        else {
            result = (this.mScreenWidth - this.mStickerQuanotoView.getDrawableWWidth()) / 2 - ((RelativeLayout.LayoutParams)this.getLayoutParams()).leftMargin;
        }
        if (result > 0) {
            this.setPadding(result, this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
        }
        else {
            this.setPadding(0, this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
        }
        if (offset < DensityUtils.scaleInt(23)) {
            offset = DensityUtils.scaleInt(23);
        }
        return offset;
    }

    /**
     * Offset from the view's top-left to the anchor point for each style. X is half the icon width
     * for styles 1 and 2 and the view width minus half the icon width for 0 and 3. Y is half the
     * view height for 1 and 0 and half the icon height for 2 and 3. With no item or an unlisted
     * style it returns {0, 0}.
     */
    public int[] getMarginDelta() {
        final int[] delta = new int[2];
        if (this.getPictureStickerItem() == null) {
            return delta;
        }
        switch (this.getPictureStickerItem().getStyle()) {
            case 1: {
                delta[0] = this.mStickerIcon.getMeasuredWidth() / 2;
                delta[1] = this.getMeasuredHeight() / 2;
                break;
            }
            case 2: {
                delta[0] = this.mStickerIcon.getMeasuredWidth() / 2;
                delta[1] = this.mStickerIcon.getMeasuredHeight() / 2;
                break;
            }
            case 3: {
                delta[0] = this.getMeasuredWidth() - this.mStickerIcon.getMeasuredWidth() / 2;
                delta[1] = this.mStickerIcon.getMeasuredHeight() / 2;
                break;
            }
            case 0: {
                delta[0] = this.getMeasuredWidth() - this.mStickerIcon.getMeasuredWidth() / 2;
                delta[1] = this.getMeasuredHeight() / 2;
                break;
            }
        }
        return delta;
    }

    public PictureStickerItem getPictureStickerItem() {
        return this.mPictureStickerItem;
    }

    /**
     * For styles 0 and 3 only, sets the text's left margin to the distance from the view's left
     * edge to the drawable's left edge, clamped at 0. With a gap of 90, a leftMargin of 40 gives
     * 50 and a leftMargin of 120 gives 0.
     */
    public void computeAndSetPaddingLeft() {
        if (this.getPictureStickerItem().getStyle() == 0 || this.getPictureStickerItem().getStyle() == 3) {
            int paddingLeft = (this.mScreenWidth - this.mStickerQuanotoView.getDrawableWWidth()) / 2 - ((RelativeLayout.LayoutParams)this.getLayoutParams()).leftMargin;
            if (paddingLeft < 0) {
                paddingLeft = 0;
            }
            if (this.mStickerTextView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mStickerTextView.getLayoutParams();
                layoutParams.leftMargin = paddingLeft;
                this.mStickerTextView.setLayoutParams(layoutParams);
            }
        }
    }

    public int getLeftMargin() {
        // Returns 0 when the params are absent or carry no margins, so callers need not check the
        // parent type.
        if (this.getLayoutParams() != null && this.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams)this.getLayoutParams()).leftMargin;
        }
        return 0;
    }

    public int getTopMargin() {
        if (this.getLayoutParams() != null && this.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams)this.getLayoutParams()).topMargin;
        }
        return 0;
    }
}
