/*
 * Draws a horizontal row of step markers joined by thin connector views, laid out according to an
 * integer state code. setData clears the old children and calls one createChild method, which
 * builds up to five RefundStateItem markers and up to four plain View connectors from the given
 * texts and colors them; then it adds whatever was built. If the text list is shorter than that
 * method needs, mError is set and nothing is added. onMeasure measures the children at
 * wrap-content size but keeps the size the parent offers. Once data has been set without error,
 * onLayout hands the state to one layoutState method, which places every child by hand. Each state
 * code appears in both switches, so a create method and the layout it pairs with must agree on
 * which markers and connectors exist.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.R;
import app.util.DensityUtils;

import java.util.List;

public class RefundStatesView extends FrameLayout {
    /**
     * State codes accepted by setData. Each is listed in the switch of setData, which picks the
     * children to build, and again in onLayout, which picks how to place them. A value outside 1
     * to 28 matches neither switch, so the view stays empty.
     */
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;
    public static final int STATE_8 = 8;
    public static final int STATE_9 = 9;
    public static final int STATE_10 = 10;
    public static final int STATE_11 = 11;
    public static final int STATE_12 = 12;
    public static final int STATE_13 = 13;
    public static final int STATE_14 = 14;
    public static final int STATE_15 = 15;
    public static final int STATE_16 = 16;
    public static final int STATE_17 = 17;
    public static final int STATE_18 = 18;
    public static final int STATE_19 = 19;
    public static final int STATE_20 = 20;
    public static final int STATE_21 = 21;
    public static final int STATE_22 = 22;
    public static final int STATE_23 = 23;
    public static final int STATE_24 = 24;
    public static final int STATE_25 = 25;
    public static final int STATE_26 = 26;
    public static final int STATE_27 = 27;
    public static final int STATE_28 = 28;

    /**
     * Sizes taken from the last measure specs; every layoutState method positions children against
     * these, not against the l, t, r, b arguments of onLayout.
     */
    private int mWidth;
    private int mHeight;
    private int mDy; // vertical offset of an end icon that is larger than a dot
    private Context mContext;
    /**
     * Last code passed to setData; onLayout reads it to choose the placement routine.
     */
    private int mState;
    /**
     * Texts for the markers, read by index: entry i becomes the label of marker i + 1, and entries
     * beyond what a state needs are ignored.
     */
    private List<String> mTextList;
    /**
     * Resolved once in init and used only as connector background colors.
     */
    private int mColorGray;
    private int mColorRed;
    /**
     * Markers in left-to-right order; each is null unless the current state's create method built
     * it.
     */
    private RefundStateItem mDot1, mDot2, mDot3, mDot4, mDot5;
    /**
     * Connectors, also left to right; a state builds one fewer connector than markers, or four for
     * the five-marker states.
     */
    private View mLine1, mLine2, mLine3, mLine4;

    private boolean mError; //Data Error, No Show
    /**
     * Stays false until the first setData finishes, so a layout pass that comes before any data
     * places nothing.
     */
    private boolean mHasSetData;

    public RefundStatesView(Context context) {
        super(context);
        init(context);
    }

    public RefundStatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefundStatesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: resolves the two connector colors and paints the view's
     * own background once.
     */
    private void init(Context context) {
        mContext = context;
        mColorGray = ContextCompat.getColor(mContext, R.color.o);
        mColorRed = ContextCompat.getColor(mContext, R.color.mm);
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.hp));
    }

    public void setData(final int state, final List<String> textList) {
        // Drops the previous state's children and forgets their references, so addChildView adds
        // only what the new state builds.
        removeAllViews();
        mDot1 = null;
        mDot2 = null;
        mDot3 = null;
        mDot4 = null;
        mDot5 = null;
        mLine1 = null;
        mLine2 = null;
        mLine3 = null;
        mLine4 = null;
        // Only the create methods that load an end image set mDy, so it is reset here; otherwise
        // an offset left by an earlier state would shift the end marker of a plain one.
        mDy = 0;
        mError = false;
        mState = state;
        mTextList = textList;
        // Codes that share a case here get identical children and also share one case group in
        // onLayout.
        switch (mState) {
            case STATE_1:
            case STATE_3:
            case STATE_17:
                createChild1();
                break;
            case STATE_2:
                createChild2();
                break;
            case STATE_4:
                createChild4();
                break;
            case STATE_5:
                createChild5();
                break;
            case STATE_6:
            case STATE_7:
            case STATE_11:
            case STATE_12:
                createChild6();
                break;
            case STATE_8:
                createChild8();
                break;
            case STATE_9:
                createChild9();
                break;
            case STATE_10:
                createChild10();
                break;
            case STATE_13:
            case STATE_14:
                createChild13();
                break;
            case STATE_15:
            case STATE_16:
                createChild16();
                break;
            case STATE_18:
                createChild18();
                break;
            case STATE_19:
                createChild19();
                break;
            case STATE_20:
            case STATE_21:
            case STATE_28:
                createChild20();
                break;
            case STATE_22:
            case STATE_27:
                createChild21();
                break;
            case STATE_23:
                createChild22();
                break;
            case STATE_24:
            case STATE_25:
                createChild23();
                break;
            case STATE_26:
                createChild24();
                break;
        }

        // Runs even on error; every field is null then, so nothing is added and the view is left
        // blank.
        addChildView();
        mHasSetData = true;
    }

    /**
     * Builds five markers and four connectors for STATE_1, 3 and 17, placed by layoutState1. Needs
     * at least five texts; fewer set mError. The second RefundStateItem argument is a kind code
     * passed through as is. Here the kind-0 marker is mDot2, which layoutState1 bottom-aligns
     * midway along the first span. Only mLine1 gets mColorRed.
     */
    private void createChild1() {
        if (mTextList != null && mTextList.size() >= 5) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 0, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
            mDot5 = new RefundStateItem(mContext, 3, mTextList.get(4));
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);
            mLine4 = new View(mContext);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackgroundColor(mColorGray);
            mLine3.setBackgroundColor(mColorGray);
            mLine4.setBackgroundColor(mColorGray);
        } else {
            mError = true;
        }
    }

    /**
     * Builds four markers and three mColorGray connectors for STATE_2, placed by layoutState0;
     * needs four texts.
     */
    private void createChild2() {
        if (mTextList != null && mTextList.size() >= 4) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 3, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);

            mLine1.setBackgroundColor(mColorGray);
            mLine2.setBackgroundColor(mColorGray);
            mLine3.setBackgroundColor(mColorGray);
        } else {
            mError = true;
        }
    }

    /**
     * Same shape as createChild2, for STATE_4, but the second marker is kind 1 and the first
     * connector uses mColorRed.
     */
    private void createChild4() {
        if (mTextList != null && mTextList.size() >= 4) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 1, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);

            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackgroundColor(mColorGray);
            mLine3.setBackgroundColor(mColorGray);
        } else {
            mError = true;
        }
    }

    /**
     * Builds five markers for STATE_5, placed by layoutState3. The kind-0 marker is mDot3, which
     * sits midway between mDot2 and mDot4, so mLine2 (mColorRed) and mLine3 (mColorGray) together
     * span that gap.
     */
    private void createChild5() {
        if (mTextList != null && mTextList.size() >= 5) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 0, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
            mDot5 = new RefundStateItem(mContext, 3, mTextList.get(4));
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);
            mLine4 = new View(mContext);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackgroundColor(mColorRed);
            mLine3.setBackgroundColor(mColorGray);
            mLine4.setBackgroundColor(mColorGray);
        } else {
            mError = true;
        }
    }

    /**
     * Builds four markers for STATE_6, 7, 11 and 12, placed by layoutState0. The first two markers
     * are kind 2 and the third is kind 1; the two connectors up to that third marker use
     * mColorRed.
     */
    private void createChild6() {
        if (mTextList != null && mTextList.size() >= 4) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 1, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackgroundColor(mColorRed);
            mLine3.setBackgroundColor(mColorGray);
        } else {
            mError = true;
        }
    }

    /**
     * Builds five markers for STATE_8, placed by layoutState5. The kind-0 marker is mDot4, midway
     * between mDot3 and mDot5, with mLine3 and mLine4 on either side of it.
     */
    private void createChild8() {
        if (mTextList != null && mTextList.size() >= 5) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 2, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 0, mTextList.get(3));
            mDot5 = new RefundStateItem(mContext, 3, mTextList.get(4));
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);
            mLine4 = new View(mContext);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackgroundColor(mColorRed);
            mLine3.setBackgroundColor(mColorRed);
            mLine4.setBackgroundColor(mColorGray);
        } else {
            mError = true;
        }
    }

    /**
     * Builds three markers for STATE_9, placed by layoutState8. The kind-0 mDot2 sits at the joint
     * of the two spans and is bottom-aligned rather than centered.
     */
    private void createChild9() {
        if (mTextList != null && mTextList.size() >= 3) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 0, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackgroundColor(mColorGray);
        } else {
            mError = true;
        }
    }

    /**
     * Builds two markers joined by a single mColorRed connector for STATE_10, placed by
     * layoutState10.
     */
    private void createChild10() {
        if (mTextList != null && mTextList.size() >= 2) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
            mLine1 = new View(mContext);
            mLine1.setBackgroundColor(mColorRed);
        } else {
            mError = true;
        }
    }

    /**
     * Builds four markers for STATE_13 and 14, placed by layoutState0. The last marker shows
     * drawable ado, all three connectors use mColorRed, and mDy is derived from that image.
     */
    private void createChild13() {
        if (mTextList != null && mTextList.size() >= 4) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 2, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 1, mTextList.get(3));
            mDot4.setImageView(R.drawable.ado);
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackgroundColor(mColorRed);
            mLine3.setBackgroundColor(mColorRed);
            // The image is decoded only to read its size. mDy is half of how much its width
            // exceeds the dot diameter: a 60 px wide image with a 40 px R.dimen.kn gives mDy = 10.
            // layoutState0 lifts mDot4 by mDy and shortens mLine3 by the same amount. If decoding
            // returns null, mDy keeps the 0 set in setData.
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ado);
            if (mBitmap != null) {
                int height = mBitmap.getWidth();
                mDy = (height - (int) getResources().getDimension(R.dimen.kn)) / 2;
            }
        } else {
            mError = true;
        }
    }

    private void createChild15() {
        if (mTextList != null && mTextList.size() >= 4) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 3, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 1, mTextList.get(3));
            mDot4.setImageView(R.drawable.adm);
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);
            mLine4 = new View(mContext);
            Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ae1);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackground(mDrawable);
            mLine3.setBackground(mDrawable);
            mLine4.setBackground(mDrawable);
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.adm);
            if (mBitmap != null) {
                int height = mBitmap.getWidth();
                mDy = (height - (int) getResources().getDimension(R.dimen.kn)) / 2;
            }
        } else {
            mError = true;
        }
    }

    /**
     * Builds four markers for STATE_15 and 16, placed by layoutState0. The last marker shows
     * drawable adm, and mDy is derived from that image's width as in createChild13.
     */
    private void createChild16() {
        if (mTextList != null && mTextList.size() >= 4) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 3, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 1, mTextList.get(3));
            mDot4.setImageView(R.drawable.adm);
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);
            // One Drawable object from ae1 is set as the background of all three connectors.
            Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ae1);
            mLine1.setBackground(mDrawable);
            mLine2.setBackground(mDrawable);
            mLine3.setBackground(mDrawable);
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.adm);
            if (mBitmap != null) {
                int height = mBitmap.getWidth();
                mDy = (height - (int) getResources().getDimension(R.dimen.kn)) / 2;
            }
        } else {
            mError = true;
        }
    }

    /**
     * Builds four markers for STATE_18, placed by layoutState0. The first marker is kind 1 and all
     * connectors are mColorGray. mDy stays 0, so the end marker sits on the common axis.
     */
    private void createChild18() {
        if (mTextList != null && mTextList.size() >= 4) {
            mDot1 = new RefundStateItem(mContext, 1, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 3, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);
            mLine1.setBackgroundColor(mColorGray);
            mLine2.setBackgroundColor(mColorGray);
            mLine3.setBackgroundColor(mColorGray);
        } else {
            mError = true;
        }
    }

    /**
     * Builds four markers for STATE_19, placed by layoutState0. The last marker shows adm. The
     * first connector uses mColorRed and the other two use the ae1 drawable.
     */
    private void createChild19() {
        if (mTextList != null && mTextList.size() >= 4) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 1, mTextList.get(3));
            mDot4.setImageView(R.drawable.adm);
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);
            Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ae1);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackground(mDrawable);
            mLine3.setBackground(mDrawable);
            // Same size calculation as in createChild13, giving the lift for mDot4 and the amount
            // trimmed from mLine3.
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.adm);
            if (mBitmap != null) {
                int height = mBitmap.getWidth();
                mDy = (height - (int) getResources().getDimension(R.dimen.kn)) / 2;
            }
        } else {
            mError = true;
        }
    }

    /**
     * Builds three markers and two connectors for STATE_20, 21 and 28, placed by layoutState11.
     * That method lifts mDot3 by mDy, which is 0 here.
     */
    private void createChild20() {
        if (mTextList != null && mTextList.size() >= 3) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 1, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackgroundColor(mColorGray);
        } else {
            mError = true;
        }
    }

    /**
     * Builds four markers for STATE_22 and 27, placed by layoutState12. The kind-0 mDot3 sits
     * midway between mDot2 and mDot4, with mLine2 and mLine3 on either side of it.
     */
    private void createChild21() {
        if (mTextList != null && mTextList.size() >= 4) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 2, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 0, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackgroundColor(mColorRed);
            mLine3.setBackgroundColor(mColorGray);
        } else {
            mError = true;
        }
    }

    /**
     * Builds three markers for STATE_23, placed by layoutState11. The end marker shows ado and
     * both connectors use mColorRed.
     */
    private void createChild22() {
        if (mTextList != null && mTextList.size() >= 3) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 1, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 1, mTextList.get(2));
            mDot3.setImageView(R.drawable.ado);
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackgroundColor(mColorRed);
            // mDy is computed from the ado image as in createChild13; layoutState11 uses it to
            // lift mDot3 and trim mLine2.
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ado);
            if (mBitmap != null) {
                int height = mBitmap.getWidth();
                mDy = (height - (int) getResources().getDimension(R.dimen.kn)) / 2;
            }
        } else {
            mError = true;
        }
    }

    /**
     * Builds three markers for STATE_24 and 25, placed by layoutState11. The end marker shows adm
     * and both connectors share one ae1 drawable; mDy comes from the adm image.
     */
    private void createChild23() {
        if (mTextList != null && mTextList.size() >= 3) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 3, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 1, mTextList.get(2));
            mDot3.setImageView(R.drawable.adm);
            Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ae1);
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine1.setBackground(mDrawable);
            mLine2.setBackground(mDrawable);
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.adm);
            if (mBitmap != null) {
                int height = mBitmap.getWidth();
                mDy = (height - (int) getResources().getDimension(R.dimen.kn)) / 2;
            }
        } else {
            mError = true;
        }
    }

    /**
     * Builds four markers for STATE_26, placed by layoutState13. The kind-0 mDot2 sits midway
     * between mDot1 and mDot3, with mLine1 and mLine2 on either side of it.
     */
    private void createChild24() {
        if (mTextList != null && mTextList.size() >= 4) {
            mDot1 = new RefundStateItem(mContext, 2, mTextList.get(0));
            mDot2 = new RefundStateItem(mContext, 0, mTextList.get(1));
            mDot3 = new RefundStateItem(mContext, 3, mTextList.get(2));
            mDot4 = new RefundStateItem(mContext, 3, mTextList.get(3));
            mLine1 = new View(mContext);
            mLine2 = new View(mContext);
            mLine3 = new View(mContext);
            mLine1.setBackgroundColor(mColorRed);
            mLine2.setBackgroundColor(mColorGray);
            mLine3.setBackgroundColor(mColorGray);
        } else {
            mError = true;
        }
    }

    /**
     * Adds all markers before all connectors, so connectors come later in child order and
     * FrameLayout draws them after the markers.
     */
    private void addChildView() {
        // Wrap-content params let each child size itself during onMeasure; positions are set later
        // by hand in onLayout.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mDot1 != null) {
            addView(mDot1, params);
        }
        if (mDot2 != null) {
            addView(mDot2, params);
        }
        if (mDot3 != null) {
            addView(mDot3, params);
        }
        if (mDot4 != null) {
            addView(mDot4, params);
        }
        if (mDot5 != null) {
            addView(mDot5, params);
        }
        if (mLine1 != null) {
            addView(mLine1, params);
        }
        if (mLine2 != null) {
            addView(mLine2, params);
        }
        if (mLine3 != null) {
            addView(mLine3, params);
        }
        if (mLine4 != null) {
            addView(mLine4, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes exactly the sizes the specs carry, whatever their mode, and stores them
        // for the layout methods.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // addView turns plain ViewGroup params into FrameLayout params, which is why this cast
            // holds for children added by addChildView.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            // Children are measured against the spec minus padding; with WRAP_CONTENT under an
            // EXACTLY or AT_MOST parent, each child gets at most the space inside the padding.
            int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is positioned before the first setData or when the text list was too short. The
        // superclass layout is not called, so every child position comes from one layoutState
        // method.
        if (!mError && mHasSetData) {
            // Only the left padding is read; it is used as the inset on both the left and the
            // right.
            int horizontalMargin = getPaddingLeft();
            // Dot diameter and connector thickness come from dimension resources; they are the dot
            // and line sizes used in the worked numbers below.
            int dotDiameter = (int) getResources().getDimension(R.dimen.kn);
            int lineHeight = (int) getResources().getDimension(R.dimen.km);
            // Each create group that shares a case here builds the same number of markers and
            // connectors. Every layoutState method dereferences the fields it places without null
            // checks, so each state in its group must build all of them.
            switch (mState) {
                case STATE_1:
                case STATE_3:
                case STATE_17:
                    layoutState1(horizontalMargin, dotDiameter, lineHeight);
                    break;
                case STATE_2:
                case STATE_4:
                case STATE_6:
                case STATE_7:
                case STATE_11:
                case STATE_12:
                case STATE_13:
                case STATE_14:
                case STATE_15:
                case STATE_16:
                case STATE_18:
                case STATE_19:
                    layoutState0(horizontalMargin, dotDiameter, lineHeight);
                    break;
                case STATE_5:
                    layoutState3(horizontalMargin, dotDiameter, lineHeight);
                    break;
                case STATE_8:
                    layoutState5(horizontalMargin, dotDiameter, lineHeight);
                    break;
                case STATE_9:
                    layoutState8(horizontalMargin, dotDiameter, lineHeight);
                    break;
                case STATE_10:
                    layoutState10(horizontalMargin, dotDiameter, lineHeight);
                    break;
                case STATE_20:
                case STATE_21:
                case STATE_23:
                case STATE_24:
                case STATE_25:
                case STATE_28:
                    layoutState11(horizontalMargin, dotDiameter, lineHeight);
                    break;
                case STATE_22:
                case STATE_27:
                    layoutState12(horizontalMargin, dotDiameter, lineHeight);
                    break;
                case STATE_26:
                    layoutState13(horizontalMargin, dotDiameter, lineHeight);
                    break;
            }
        }
    }

    /**
     * Places five markers on one axis: mDot1 flush with the left inset, mDot5 flush with the
     * right, mDot3 and mDot4 at the joints of three equal spans between their centers, and mDot2
     * midway along the first span.
     */
    private void layoutState1(int horizontalMargin, int dotDiameter, int lineHeight) {
        // Centers a dot-tall box vertically, then lifts it 2 dp. Every marker and connector here
        // uses the same 2 dp lift, so they share one axis.
        int top = (mHeight - dotDiameter) / 2 - DensityUtils.dpToPx(2);
        int leftEnd;
        int rightEnd;
        int lineLength;
        leftEnd = horizontalMargin;
        rightEnd = mWidth - horizontalMargin;
        int dot1Width = mDot1.getMeasuredWidth();
        mDot1.layout(leftEnd, top, leftEnd + dot1Width, top + mDot1.getMeasuredHeight());
        mDot5.layout(rightEnd - mDot5.getMeasuredWidth(), top, rightEnd, top + mDot5.getMeasuredHeight());
        // The distance from mDot1's center to mDot5's center is split into three spans, and
        // lineLength is one span minus a dot. Example: width 1000, inset 40, both end markers 120
        // wide, dot 20 gives (1000 - 80 - 120) / 3 - 20 = 246. mDot3 is then centered at 366,
        // mDot4 at 632 and mDot5 at 900.
        lineLength = (mWidth - horizontalMargin * 2 - (mDot5.getMeasuredWidth() + dot1Width) / 2) / 3 - dotDiameter;
        leftEnd += dot1Width / 2 + lineLength + dotDiameter;
        int dot3Width = mDot3.getMeasuredWidth();
        // The right edge is the left edge plus the full measured width, so a marker keeps its
        // width even when halving an odd width rounds down.
        mDot3.layout(leftEnd - dot3Width / 2, top, leftEnd - dot3Width / 2 + dot3Width, top + mDot3.getMeasuredHeight());

        leftEnd += lineLength + dotDiameter;
        int dot4Width = mDot4.getMeasuredWidth();
        mDot4.layout(leftEnd - dot4Width / 2, top, leftEnd - dot4Width / 2 + dot4Width, top + mDot4.getMeasuredHeight());

        // dot2 sits in the middle of the first segment, bottom-aligned with the other dots
        leftEnd = horizontalMargin + dot1Width / 2 + lineLength / 2 + dotDiameter / 2;
        int dot2Width = mDot2.getMeasuredWidth();
        // Setting the bottom to (height + dotDiameter) / 2 lines mDot2's bottom up with the bottom
        // of the other dots, whatever its own height. With the example numbers it is centered at
        // 233, halfway between 100 and 366.
        top = (mHeight + dotDiameter) / 2 - mDot2.getMeasuredHeight() - DensityUtils.dpToPx(2);
        mDot2.layout(leftEnd - dot2Width / 2, top, leftEnd - dot2Width / 2 + dot2Width, top + mDot2.getMeasuredHeight());
        //The Line Layout
        leftEnd = horizontalMargin;
        leftEnd += dot1Width / 2;
        leftEnd += dotDiameter / 2;
        // Connectors start half a dot right of mDot1's center, at the edge of its dot, and are
        // centered on the same lifted axis.
        top = (mHeight - lineHeight) / 2 - DensityUtils.dpToPx(2);
        // mLine1 and mLine2 split the first span and leave a dot-wide gap around mDot2: in the
        // example they cover 110 to 223 and 243 to 356, around the center at 233.
        mLine1.layout(leftEnd, top, leftEnd + lineLength / 2 - dotDiameter / 2, top + lineHeight);
        mLine2.layout(leftEnd + lineLength / 2 + dotDiameter / 2, top, leftEnd + lineLength, top + lineHeight);
        // mLine3 and mLine4 each fill a whole span between dots: 376 to 622 and 642 to 888 in the
        // example.
        mLine3.layout(leftEnd + lineLength + dotDiameter, top, leftEnd + lineLength * 2 + dotDiameter, top + lineHeight);
        mLine4.layout(leftEnd + lineLength * 2 + dotDiameter * 2, top, leftEnd + lineLength * 3 + dotDiameter * 2, top + lineHeight);
    }

    /**
     * Two markers at the insets, joined by one connector that runs from the edge of one dot to the
     * edge of the other.
     */
    private void layoutState10(int horizontalMargin, int dotDiameter, int lineHeight) {
        int top = (mHeight - dotDiameter) / 2 - DensityUtils.dpToPx(2);
        int leftEnd;
        int rightEnd;
        int lineLength;
        leftEnd = horizontalMargin;
        rightEnd = mWidth - horizontalMargin;
        int dot1Width = mDot1.getMeasuredWidth();
        mDot1.layout(leftEnd, top, leftEnd + dot1Width, top + mDot1.getMeasuredHeight());
        mDot2.layout(rightEnd - mDot2.getMeasuredWidth(), top, rightEnd, top + mDot2.getMeasuredHeight());
        // With the example numbers: 1000 - 80 - 120 - 20 = 780, so the connector covers 110 to
        // 890.
        lineLength = mWidth - horizontalMargin * 2 - (mDot2.getMeasuredWidth() + dot1Width) / 2 - dotDiameter;
        leftEnd += dot1Width / 2;
        leftEnd += dotDiameter / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.dpToPx(2);
        mLine1.layout(leftEnd, top, leftEnd + lineLength, top + lineHeight);
    }

    /**
     * Four markers on three equal spans, laid out like layoutState1 without a mid-span marker; the
     * end marker mDot4 may be a larger image offset by mDy.
     */
    private void layoutState0(int horizontalMargin, int dotDiameter, int lineHeight) {
        int top = (mHeight - dotDiameter) / 2 - DensityUtils.dpToPx(2);
        int leftEnd = horizontalMargin;
        int rightEnd = mWidth - horizontalMargin;
        int dot1Width = mDot1.getMeasuredWidth();
        mDot1.layout(leftEnd, top, leftEnd + dot1Width, top + mDot1.getMeasuredHeight());
        // Same split as layoutState1, measured to mDot4's center; the example numbers again give
        // spans of 246 plus a dot.
        int lineWidth = (mWidth - horizontalMargin * 2 - (mDot4.getMeasuredWidth() + dot1Width) / 2) / 3 - dotDiameter;
        leftEnd += dot1Width / 2 + lineWidth + dotDiameter;
        int dot2Width = mDot2.getMeasuredWidth();
        mDot2.layout(leftEnd - dot2Width / 2, top, leftEnd - dot2Width / 2 + dot2Width, top + mDot2.getMeasuredHeight());
        leftEnd += lineWidth + dotDiameter;
        int dot3Width = mDot3.getMeasuredWidth();
        mDot3.layout(leftEnd - dot3Width / 2, top, leftEnd - dot3Width / 2 + dot3Width, top + mDot3.getMeasuredHeight());
        //The Line Layout
        leftEnd = horizontalMargin;
        leftEnd += dot1Width / 2;
        leftEnd += dotDiameter / 2;
        int lineTop = (mHeight - lineHeight) / 2 - DensityUtils.dpToPx(2);
        mLine1.layout(leftEnd, lineTop, leftEnd + lineWidth, lineTop + lineHeight);
        mLine2.layout(leftEnd + lineWidth + dotDiameter, lineTop, leftEnd + lineWidth * 2 + dotDiameter, lineTop + lineHeight);
        // mLine3 stops mDy early and mDot4 is lifted by mDy, which is half the extra width of the
        // end image. The connector therefore meets the edge of the larger image. With mDy = 0 this
        // is the plain layout.
        mLine3.layout(leftEnd + lineWidth * 2 + dotDiameter * 2, lineTop, leftEnd + lineWidth * 3 + dotDiameter * 2 - mDy, lineTop + lineHeight);

        mDot4.layout(rightEnd - mDot4.getMeasuredWidth(), top - mDy, rightEnd, top + mDot4.getMeasuredHeight() - mDy);
    }

    private void layoutState2(int horizontalMargin, int dotDiameter, int lineHeight) {
        int top = (mHeight - dotDiameter) / 2 - DensityUtils.dpToPx(2);
        int leftEnd = horizontalMargin;
        int rightEnd = mWidth - horizontalMargin;
        int dot1Width = mDot1.getMeasuredWidth();
        mDot1.layout(leftEnd, top, leftEnd + dot1Width, top + mDot1.getMeasuredHeight());

        int lineWidth;
        lineWidth = (mWidth - horizontalMargin * 2 - (mDot4.getMeasuredWidth() + dot1Width) / 2) / 3 - dotDiameter;
        leftEnd += dot1Width / 2 + lineWidth + dotDiameter;
        int dot2Width = mDot2.getMeasuredWidth();
        mDot2.layout(leftEnd - dot2Width / 2, top, leftEnd - dot2Width / 2 + dot2Width, top + mDot2.getMeasuredHeight());
        leftEnd += lineWidth + dotDiameter;
        int dot3Width = mDot3.getMeasuredWidth();
        mDot3.layout(leftEnd - dot3Width / 2, top, leftEnd - dot3Width / 2 + dot3Width, top + mDot3.getMeasuredHeight());
        //The Line Layout
        leftEnd = horizontalMargin;
        leftEnd += dot1Width / 2;
        leftEnd += dotDiameter / 2;
        int lineTop = (mHeight - lineHeight) / 2 - DensityUtils.dpToPx(2);
        mLine1.layout(leftEnd, lineTop, leftEnd + lineWidth / 2, lineTop + lineHeight);
        mLine2.layout(leftEnd + lineWidth / 2, lineTop, leftEnd + lineWidth, lineTop + lineHeight);
        mLine3.layout(leftEnd + lineWidth + dotDiameter, lineTop, leftEnd + lineWidth * 2 + dotDiameter, lineTop + lineHeight);
        mLine4.layout(leftEnd + lineWidth * 2 + dotDiameter * 2, lineTop, leftEnd + lineWidth * 3 + dotDiameter * 2, lineTop + lineHeight);

        mDot4.layout(rightEnd - mDot4.getMeasuredWidth(), top - mDy, rightEnd, top + mDot4.getMeasuredHeight() - mDy);
    }

    /**
     * Used for STATE_5. mDot2 and mDot4 sit at the joints of three spans, and mDot3 sits
     * bottom-aligned midway along the second span.
     */
    private void layoutState3(int horizontalMargin, int dotDiameter, int lineHeight) {
        int top = (mHeight - dotDiameter) / 2 - DensityUtils.dpToPx(2);
        int leftEnd;
        int rightEnd;
        int lineLength;
        leftEnd = horizontalMargin;
        rightEnd = mWidth - horizontalMargin;
        int dot1Width = mDot1.getMeasuredWidth();
        mDot1.layout(leftEnd, top, leftEnd + dot1Width, top + mDot1.getMeasuredHeight());
        mDot5.layout(rightEnd - mDot5.getMeasuredWidth(), top, rightEnd, top + mDot5.getMeasuredHeight());
        lineLength = (mWidth - horizontalMargin * 2 - (mDot5.getMeasuredWidth() + dot1Width) / 2) / 3 - dotDiameter;
        leftEnd += dot1Width / 2 + lineLength + dotDiameter;
        int dot2Width = mDot2.getMeasuredWidth();
        mDot2.layout(leftEnd - dot2Width / 2, top, leftEnd - dot2Width / 2 + dot2Width, top + mDot2.getMeasuredHeight());
        leftEnd += lineLength + dotDiameter;
        int dot4Width = mDot4.getMeasuredWidth();
        mDot4.layout(leftEnd - dot4Width / 2, top, leftEnd - dot4Width / 2 + dot4Width, top + mDot4.getMeasuredHeight());
        // dot3 sits in the middle of the second segment, bottom-aligned with the other dots
        leftEnd = horizontalMargin + dot1Width / 2 + lineLength * 3 / 2 + dotDiameter * 3 / 2;
        // With the layoutState1 example numbers: 40 + 60 + 369 + 30 = 499, halfway between 366 and
        // 632. lineLength * 3 is computed before the division by 2.
        int dot3Width = mDot3.getMeasuredWidth();
        top = (mHeight + dotDiameter) / 2 - mDot3.getMeasuredHeight() - DensityUtils.dpToPx(2);
        mDot3.layout(leftEnd - dot3Width / 2, top, leftEnd - dot3Width / 2 + dot3Width, top + mDot3.getMeasuredHeight());
        //The Line Layout
        leftEnd = horizontalMargin;
        leftEnd += dot1Width / 2;
        leftEnd += dotDiameter / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.dpToPx(2);
        // mLine2 and mLine3 split the second span with a dot-wide gap around mDot3: 376 to 489 and
        // 509 to 622 in the example.
        mLine1.layout(leftEnd, top, leftEnd + lineLength, top + lineHeight);
        mLine2.layout(leftEnd + lineLength + dotDiameter, top, leftEnd + lineLength + lineLength / 2 + dotDiameter - dotDiameter / 2, top + lineHeight);
        mLine3.layout(leftEnd + lineLength + lineLength / 2 + dotDiameter + dotDiameter / 2, top, leftEnd + lineLength * 2 + dotDiameter, top + lineHeight);
        mLine4.layout(leftEnd + lineLength * 2 + dotDiameter * 2, top, leftEnd + lineLength * 3 + dotDiameter * 2, top + lineHeight);
    }

    /**
     * Used for STATE_8. mDot2 and mDot3 sit at the joints of three spans, and mDot4 sits
     * bottom-aligned midway along the third span.
     */
    private void layoutState5(int horizontalMargin, int dotDiameter, int lineHeight) {
        int top = (mHeight - dotDiameter) / 2 - DensityUtils.dpToPx(2);
        int leftEnd;
        int rightEnd;
        int lineLength;
        leftEnd = horizontalMargin;
        rightEnd = mWidth - horizontalMargin;
        int dot1Width = mDot1.getMeasuredWidth();
        mDot1.layout(leftEnd, top, leftEnd + dot1Width, top + mDot1.getMeasuredHeight());
        mDot5.layout(rightEnd - mDot5.getMeasuredWidth(), top, rightEnd, top + mDot5.getMeasuredHeight());
        lineLength = (mWidth - horizontalMargin * 2 - (mDot5.getMeasuredWidth() + dot1Width) / 2) / 3 - dotDiameter;
        leftEnd += dot1Width / 2 + lineLength + dotDiameter;
        int dot2Width = mDot2.getMeasuredWidth();
        mDot2.layout(leftEnd - dot2Width / 2, top, leftEnd - dot2Width / 2 + dot2Width, top + mDot2.getMeasuredHeight());
        leftEnd += lineLength + dotDiameter;
        int dot3Width = mDot3.getMeasuredWidth();
        mDot3.layout(leftEnd - dot3Width / 2, top, leftEnd - dot3Width / 2 + dot3Width, top + mDot3.getMeasuredHeight());
        // dot4 sits in the middle of the third segment, bottom-aligned with the other dots
        leftEnd = horizontalMargin + dot1Width / 2 + lineLength * 5 / 2 + dotDiameter * 5 / 2;
        // Example: 40 + 60 + 615 + 50 = 765, halfway between 632 and 900 after integer truncation.
        int dot4Width = mDot4.getMeasuredWidth();
        top = (mHeight + dotDiameter) / 2 - mDot4.getMeasuredHeight() - DensityUtils.dpToPx(2);
        mDot4.layout(leftEnd - dot4Width / 2, top, leftEnd - dot4Width / 2 + dot4Width, top + mDot4.getMeasuredHeight());
        //The Line Layout
        leftEnd = horizontalMargin;
        leftEnd += dot1Width / 2;
        leftEnd += dotDiameter / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.dpToPx(2);
        mLine1.layout(leftEnd, top, leftEnd + lineLength, top + lineHeight);
        mLine2.layout(leftEnd + lineLength + dotDiameter, top, leftEnd + lineLength * 2 + dotDiameter, top + lineHeight);
        // mLine3 and mLine4 split the third span around mDot4: 642 to 755 and 775 to 878 in the
        // example.
        mLine3.layout(leftEnd + lineLength * 2 + dotDiameter * 2, top, leftEnd + lineLength * 2 + lineLength / 2 + dotDiameter * 2 - dotDiameter / 2, top + lineHeight);
        mLine4.layout(leftEnd + lineLength * 2 + lineLength / 2 + dotDiameter * 2 + dotDiameter / 2, top, leftEnd + lineLength * 3 + dotDiameter * 2 - dotDiameter / 2, top + lineHeight);
    }

    /**
     * Used for STATE_9: three markers on two spans, with mDot2 at the joint.
     */
    private void layoutState8(int horizontalMargin, int dotDiameter, int lineHeight) {
        int top = (mHeight - dotDiameter) / 2 - DensityUtils.dpToPx(2);
        int leftEnd = horizontalMargin;
        int rightEnd = mWidth - horizontalMargin;
        int dot1Width = mDot1.getMeasuredWidth();
        mDot1.layout(leftEnd, top, leftEnd + dot1Width, top + mDot1.getMeasuredHeight());
        mDot3.layout(rightEnd - mDot3.getMeasuredWidth(), top, rightEnd, top + mDot3.getMeasuredHeight());
        // Two spans instead of three: the example numbers give (1000 - 80 - 120) / 2 - 20 = 380,
        // which centers mDot2 at 500.
        int lineWidth = (mWidth - horizontalMargin * 2 - (mDot3.getMeasuredWidth() + dot1Width) / 2) / 2 - dotDiameter;
        leftEnd += dot1Width / 2 + lineWidth + dotDiameter;
        int dot2Width = mDot2.getMeasuredWidth();
        // mDot2 is bottom-aligned with the end dots instead of centered on the axis.
        top = (mHeight + dotDiameter) / 2 - mDot2.getMeasuredHeight() - DensityUtils.dpToPx(2);
        mDot2.layout(leftEnd - dot2Width / 2, top, leftEnd - dot2Width / 2 + dot2Width, top + mDot2.getMeasuredHeight());
        //The Line Layout
        leftEnd = horizontalMargin;
        leftEnd += dot1Width / 2;
        leftEnd += dotDiameter / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.dpToPx(2);
        mLine1.layout(leftEnd, top, leftEnd + lineWidth, top + lineHeight);
        mLine2.layout(leftEnd + lineWidth + dotDiameter, top, leftEnd + lineWidth * 2 + dotDiameter, top + lineHeight);
    }

    /**
     * Three markers on two spans. The end marker mDot3 is lifted by mDy and mLine2 is shortened by
     * mDy, as layoutState0 does for mDot4.
     */
    private void layoutState11(int horizontalMargin, int dotDiameter, int lineHeight) {
        int top = (mHeight - dotDiameter) / 2 - DensityUtils.dpToPx(2);
        int leftEnd = horizontalMargin;
        int rightEnd = mWidth - horizontalMargin;
        int dot1Width = mDot1.getMeasuredWidth();
        mDot1.layout(leftEnd, top, leftEnd + dot1Width, top + mDot1.getMeasuredHeight());
        // mDy is 0 for STATE_20, 21 and 28, whose end marker has no image.
        mDot3.layout(rightEnd - mDot3.getMeasuredWidth(), top - mDy, rightEnd, top + mDot3.getMeasuredHeight() - mDy);
        int lineWidth = (mWidth - horizontalMargin * 2 - (mDot3.getMeasuredWidth() + dot1Width) / 2) / 2 - dotDiameter;
        leftEnd += dot1Width / 2 + lineWidth + dotDiameter;
        int dot2Width = mDot2.getMeasuredWidth();
        mDot2.layout(leftEnd - dot2Width / 2, top, leftEnd - dot2Width / 2 + dot2Width, top + mDot2.getMeasuredHeight());
        //The Line Layout
        leftEnd = horizontalMargin;
        leftEnd += dot1Width / 2;
        leftEnd += dotDiameter / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.dpToPx(2);
        mLine1.layout(leftEnd, top, leftEnd + lineWidth, top + lineHeight);
        mLine2.layout(leftEnd + lineWidth + dotDiameter, top, leftEnd + lineWidth * 2 + dotDiameter - mDy, top + lineHeight);
    }

    /**
     * Used for STATE_22 and 27. mDot4 sits at the right inset and mDot2 at the joint of two spans,
     * and mDot3 is bottom-aligned midway along the second span.
     */
    private void layoutState12(int horizontalMargin, int dotDiameter, int lineHeight) {
        int top = (mHeight - dotDiameter) / 2 - DensityUtils.dpToPx(2);
        int leftEnd = horizontalMargin;
        int rightEnd = mWidth - horizontalMargin;
        int dot1Width = mDot1.getMeasuredWidth();
        mDot1.layout(leftEnd, top, leftEnd + dot1Width, top + mDot1.getMeasuredHeight());
        mDot4.layout(rightEnd - mDot4.getMeasuredWidth(), top, rightEnd, top + mDot4.getMeasuredHeight());
        int lineWidth = (mWidth - horizontalMargin * 2 - (mDot4.getMeasuredWidth() + dot1Width) / 2) / 2 - dotDiameter;
        leftEnd += dot1Width / 2 + lineWidth + dotDiameter;
        int dot2Width = mDot2.getMeasuredWidth();
        mDot2.layout(leftEnd - dot2Width / 2, top, leftEnd - dot2Width / 2 + dot2Width, top + mDot2.getMeasuredHeight());
        // dot3 sits in the middle of the second segment, bottom-aligned with the other dots
        leftEnd = horizontalMargin + dot1Width / 2 + lineWidth * 3 / 2 + dotDiameter * 3 / 2;
        // With the two-span example (spans of 380 plus a dot), mDot2 is centered at 500 and mDot3
        // at 40 + 60 + 570 + 30 = 700, halfway between 500 and 900.
        int dot3Width = mDot3.getMeasuredWidth();
        top = (mHeight + dotDiameter) / 2 - mDot3.getMeasuredHeight() - DensityUtils.dpToPx(2);
        mDot3.layout(leftEnd - dot3Width / 2, top, leftEnd - dot3Width / 2 + dot3Width, top + mDot3.getMeasuredHeight());

        leftEnd = horizontalMargin;
        leftEnd += dot1Width / 2;
        leftEnd += dotDiameter / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.dpToPx(2);
        mLine1.layout(leftEnd, top, leftEnd + lineWidth, top + lineHeight);
        // mLine2 and mLine3 split the second span around mDot3: 510 to 690 and 710 to 880 in the
        // example.
        mLine2.layout(leftEnd + lineWidth + dotDiameter, top, leftEnd + lineWidth / 2 + lineWidth + dotDiameter - dotDiameter / 2, top + lineHeight);
        mLine3.layout(leftEnd + lineWidth / 2 + lineWidth + dotDiameter + dotDiameter / 2, top, leftEnd + lineWidth * 2 + dotDiameter - dotDiameter / 2, top + lineHeight);
    }

    /**
     * Used for STATE_26. mDot3 sits at the joint of two spans, and mDot2 is bottom-aligned midway
     * along the first span.
     */
    private void layoutState13(int horizontalMargin, int dotDiameter, int lineHeight) {
        int top = (mHeight - dotDiameter) / 2 - DensityUtils.dpToPx(2);
        int leftEnd = horizontalMargin;
        int rightEnd = mWidth - horizontalMargin;
        int dot1Width = mDot1.getMeasuredWidth();
        mDot1.layout(leftEnd, top, leftEnd + dot1Width, top + mDot1.getMeasuredHeight());
        mDot4.layout(rightEnd - mDot4.getMeasuredWidth(), top, rightEnd, top + mDot4.getMeasuredHeight());
        int lineWidth = (mWidth - horizontalMargin * 2 - (mDot4.getMeasuredWidth() + dot1Width) / 2) / 2 - dotDiameter;
        leftEnd += dot1Width / 2 + lineWidth + dotDiameter;
        int dot3Width = mDot3.getMeasuredWidth();
        mDot3.layout(leftEnd - dot3Width / 2, top, leftEnd - dot3Width / 2 + dot3Width, top + mDot3.getMeasuredHeight());
        // dot2 sits in the middle of the first segment, bottom-aligned with the other dots
        leftEnd = horizontalMargin + dot1Width / 2 + lineWidth / 2 + dotDiameter / 2;
        // Example: 40 + 60 + 190 + 10 = 300, halfway between mDot1's center at 100 and mDot3's at
        // 500.
        int dot2Width = mDot2.getMeasuredWidth();
        top = (mHeight + dotDiameter) / 2 - mDot2.getMeasuredHeight() - DensityUtils.dpToPx(2);
        mDot2.layout(leftEnd - dot2Width / 2, top, leftEnd - dot2Width / 2 + dot2Width, top + mDot2.getMeasuredHeight());

        leftEnd = horizontalMargin;
        leftEnd += dot1Width / 2;
        leftEnd += dotDiameter / 2;
        top = (mHeight - lineHeight) / 2 - DensityUtils.dpToPx(2);
        // mLine1 and mLine2 split the first span around mDot2, and mLine3 fills the second: 110 to
        // 290, 310 to 490 and 510 to 890 in the example.
        mLine1.layout(leftEnd, top, leftEnd + lineWidth / 2 - dotDiameter / 2, top + lineHeight);
        mLine2.layout(leftEnd + lineWidth / 2 + dotDiameter / 2, top, leftEnd + lineWidth, top + lineHeight);
        mLine3.layout(leftEnd + lineWidth + dotDiameter, top, leftEnd + lineWidth * 2 + dotDiameter, top + lineHeight);
    }
}
