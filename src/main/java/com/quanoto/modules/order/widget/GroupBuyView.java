/*
 * Lays out group-buy participants as avatar heads in up to two rows of five, and floats one speech
 * bubble above row one or below row two for a participant flagged hasBubble. setData hides both
 * bubble containers and fills row one from list entries 0 to 4 through addHeads. When there are
 * more than five people, it also fills row two from entries 5 to 9 and pads it with empty heads.
 * addHeads reports which head in its row carries a bubble. addBubbleAtLine1 or addBubbleAtLine2
 * then inflates that bubble through getBubble and, after layout, shifts it sideways to sit near
 * that head.
 */
package com.quanoto.modules.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.order.model.GroupBuyModel;
import com.quanoto.modules.order.model.GroupBuyPersonModel;

import java.util.ArrayList;

public class GroupBuyView extends LinearLayout {
    /**
     * Rows and bubble containers are looked up once in init; row one holds heads 0 to 4 and row
     * two heads 5 to 9.
     */
    private LinearLayout mGroupBuyHeadLine1;
    private LinearLayout mGroupBuyHeadLine2;
    private LinearLayout mGroupBuyPopUp;
    private LinearLayout mGroupBuyPopDown;

    public GroupBuyView(final Context context) {
        this(context, null);
    }

    public GroupBuyView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GroupBuyView(final Context context, final AttributeSet attributeSet, final int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views directly to this LinearLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.xp, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(0, DensityUtils.dpToPx(15.0F), 0, DensityUtils.dpToPx(15.0F));
        setOrientation(LinearLayout.VERTICAL);
        mGroupBuyPopUp = (LinearLayout) findViewById(R.id.bwf);
        mGroupBuyHeadLine1 = (LinearLayout) findViewById(R.id.bwg);
        mGroupBuyHeadLine2 = (LinearLayout) findViewById(R.id.bwh);
        mGroupBuyPopDown = (LinearLayout) findViewById(R.id.bwi);
    }

    public void setData(final GroupBuyModel groupBuyModel) {
        // The list is read without a null check, so the model must carry a non-null list.
        final int iconCount = groupBuyModel.groupBuyPersonViewList.size();
        // Both bubbles are hidden first so that a bubble from a previous call does not linger when
        // the new data has none; the addBubbleAt methods show the needed one again.
        mGroupBuyPopUp.setVisibility(GONE);
        mGroupBuyPopDown.setVisibility(GONE);
        mGroupBuyHeadLine1.removeAllViews();
        // Up to five people fit in one row; for example, 3 people fill row one with heads 0 to 2,
        // and row two stays hidden.
        if (iconCount <= 5) {
            mGroupBuyHeadLine2.setVisibility(GONE);
            final int position = addHeads(true, 0, iconCount, groupBuyModel.groupBuyPersonViewList);
            if (position >= 0) {
                addBubbleAtLine1(groupBuyModel.groupBuyPersonViewList.get(position), position);
            }
        } else {
            mGroupBuyHeadLine2.setVisibility(VISIBLE);
            final int positionUp = addHeads(true, 0, 5, groupBuyModel.groupBuyPersonViewList);
            if (positionUp >= 0) {
                addBubbleAtLine1(groupBuyModel.groupBuyPersonViewList.get(positionUp), positionUp);
            }
            // Only the first ten people are shown; with 14 people, row two shows entries 5 to 9.
            int maxIcon = iconCount > 10 ? 10 : iconCount;
            // The returned index is relative to row two, so positionDown + 5 turns it back into a
            // list index; for example, a bubble on entry 7 returns 2.
            final int positionDown = addHeads(false, 5, maxIcon, groupBuyModel.groupBuyPersonViewList);
            if (positionDown >= 0) {
                addBubbleAtLine2(groupBuyModel.groupBuyPersonViewList.get(positionDown + 5), positionDown);
            }
            // Pads row two with empty heads until ten slots exist in total, so row two always has
            // five children; with 7 people, entries 5 and 6 are followed by three blanks. The
            // bubble's posted positioning runs after this, so its middle index uses the padded
            // count.
            for (int i = maxIcon; i < 10; i++) {
                mGroupBuyHeadLine2.addView(new GroupBuyHeadView(getContext()));
            }
        }
    }

    /**
     * Fills the chosen row with one head per entry, from start inclusive to end exclusive. Returns
     * the row-relative position of the last entry with hasBubble, or -1 when none has it. It also
     * returns -1, leaving the row untouched, when the row is null, start exceeds end, or
     * CollectionUtils reports the list empty. A later bubble entry overwrites an earlier one, so
     * at most one position is returned per row.
     */
    private int addHeads(final boolean isHead, final int start, final int end, final ArrayList<GroupBuyPersonModel> groupBuyPersonModelList) {
        final int index = -1;
        final LinearLayout buyHeadLine = isHead ? mGroupBuyHeadLine1 : mGroupBuyHeadLine2;
        if (buyHeadLine == null || start > end || CollectionUtils.isEmpty(groupBuyPersonModelList)) {
            return index;
        }
        buyHeadLine.removeAllViews();
        int outIndex = index;
        for (int i = start; i < end; i++) {
            final int innerIndex = i;
            final GroupBuyPersonModel model = groupBuyPersonModelList.get(i);
            final GroupBuyHeadView headView = new GroupBuyHeadView(getContext());
            // The head receives the absolute list index i, not the row-relative one.
            headView.setData(model.avatar, model.merberLevel, i);
            if (isHead) {
                headView.showBubbleUp(model.hasBubble);
            } else {
                headView.showBubbleDown(model.hasBubble);
            }
            buyHeadLine.addView(headView);
            outIndex = model.hasBubble ? innerIndex - start : outIndex;
        }
        return outIndex;
    }

    /**
     * Adds the bubble right away but sets its margin in a posted runnable, because the measured
     * width and the head's x are only valid after layout.
     */
    private void addBubbleAtLine1(final GroupBuyPersonModel model, final int index) {
        mGroupBuyPopUp.setVisibility(VISIBLE);
        mGroupBuyPopUp.removeAllViews();
        final View bubbleView = getBubble(model);
        bubbleView.post(() -> {
            final float bubbleWidth = bubbleView.getMeasuredWidth();
            final float halfBubbleWidth = bubbleWidth / 2;
            // With five heads the middle index is 2.0: heads right of it align the bubble right,
            // heads left of it align it left, and head 2 centres it. With four heads it is 1.5, so
            // no head is centred.
            final float middleIndex = (mGroupBuyHeadLine1.getChildCount() - 1.0f) / 2;
            // positionX is the head's x plus 20 dp, and lineWidth is measured against the full
            // screen width rather than the row's width.
            final float positionX = mGroupBuyHeadLine1.getChildAt(index).getX() + DensityUtils.dpToPx(20.0F);
            final float lineWidth = DensityUtils.getScreenWidth() - positionX;
            final LayoutParams layoutParams = (LayoutParams) bubbleView.getLayoutParams();
            if (index > middleIndex) {
                mGroupBuyPopUp.setGravity(Gravity.RIGHT);
                // Example: screen 1080 px, positionX 800, 10 dp = 30 px, bubble 200 px wide gives
                // a margin of 1080 - 800 - 30 - 100 = 150. A negative result is clamped to 0.
                int margin = (int) (lineWidth - DensityUtils.dpToPx(10.0F) - halfBubbleWidth);
                margin = margin >= 0 ? margin : 0;
                layoutParams.rightMargin = margin;
                bubbleView.setLayoutParams(layoutParams);
            } else if (index < middleIndex) {
                mGroupBuyPopUp.setGravity(Gravity.LEFT);
                // Example: positionX 200, 10 dp = 30 px, bubble 200 px wide gives a left margin of
                // 200 - 30 - 100 = 70; heads near the left edge clamp to 0.
                int margin = (int) (positionX - DensityUtils.dpToPx(10.0F) - halfBubbleWidth);
                margin = margin >= 0 ? margin : 0;
                layoutParams.leftMargin = margin;
                bubbleView.setLayoutParams(layoutParams);
            } else {
                mGroupBuyPopUp.setGravity(Gravity.CENTER);
            }
        });
        mGroupBuyPopUp.addView(bubbleView);
    }

    /**
     * Same positioning as addBubbleAtLine1, but for row two and the container below it. The index
     * must be row-relative, because it is passed to getChildAt on row two.
     */
    private void addBubbleAtLine2(final GroupBuyPersonModel model, final int index) {
        mGroupBuyPopDown.setVisibility(VISIBLE);
        mGroupBuyPopDown.removeAllViews();
        final View bubbleView = getBubble(model);
        bubbleView.post(() -> {
            final float bubbleWidth = bubbleView.getMeasuredWidth();
            final float halfBubbleWidth = bubbleWidth / 2;
            final float middleIndex = (mGroupBuyHeadLine2.getChildCount() - 1.0f) / 2;
            final float positionX = mGroupBuyHeadLine2.getChildAt(index).getX() + DensityUtils.dpToPx(20.0F);
            final float lineWidth = DensityUtils.getScreenWidth() - positionX;
            final LayoutParams layoutParams = (LayoutParams) bubbleView.getLayoutParams();
            if (index > middleIndex) {
                mGroupBuyPopDown.setGravity(Gravity.RIGHT);
                int margin = (int) (lineWidth - DensityUtils.dpToPx(10.0F) - halfBubbleWidth);
                margin = margin >= 0 ? margin : 0;
                layoutParams.rightMargin = margin;
                bubbleView.setLayoutParams(layoutParams);
            } else if (index < middleIndex) {
                mGroupBuyPopDown.setGravity(Gravity.LEFT);
                int margin = (int) (positionX - DensityUtils.dpToPx(10.0F) - halfBubbleWidth);
                margin = margin >= 0 ? margin : 0;
                layoutParams.leftMargin = margin;
                bubbleView.setLayoutParams(layoutParams);
            } else {
                mGroupBuyPopDown.setGravity(Gravity.CENTER);
            }
        });
        mGroupBuyPopDown.addView(bubbleView);
    }

    /**
     * Inflating with no parent leaves the view without layout params, so this LinearLayout's
     * LayoutParams are set explicitly; the posted runnables cast to that type when setting
     * margins.
     */
    private View getBubble(final GroupBuyPersonModel model) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.xm, null);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final SimpleDraweeView simpleDraweeView = view.findViewById(R.id.bw4);
        final TextView textView = view.findViewById(R.id.bw5);
        // The photo is shown only when bubblePhoto is non-empty and is requested at 12 by 14 dp;
        // otherwise only the description text appears.
        if (!TextUtils.isEmpty(model.bubblePhoto)) {
            simpleDraweeView.setVisibility(VISIBLE);
            ImageLoader.loadImage(new ImageRequest(simpleDraweeView, model.bubblePhoto), DensityUtils.dpToPx(12.0F), DensityUtils.dpToPx(14.0F));
        } else {
            simpleDraweeView.setVisibility(View.GONE);
        }
        textView.setText(model.bubbleDesc);
        return view;
    }
}
