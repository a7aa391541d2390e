/*
 * Lays out group-buy members as avatar rows: the first five go on line one, and members six to ten
 * go on line two, padded with empty cells. setData clears both bubble containers and rebuilds the
 * head rows through addHeads, which reports the row-relative index of the last member flagged with
 * a bubble. That index drives addBubbleAtLine1 or addBubbleAtLine2, which inflate a bubble through
 * getBubble. They then post a step that, after layout, lines the bubble up over that member's
 * cell.
 */
package com.quanoto.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.order.model.GroupBuyModel;
import com.quanoto.order.model.GroupBuyPersonModel;

import app.util.DensityUtils;

import app.util2.ListUtils;

import java.util.ArrayList;

import app.image2.ImageLoaderManager;

public class GroupBuyView extends LinearLayout {

    private LinearLayout mGroupBuyPopUp;
    private LinearLayout mGroupBuyHeadLine1;
    private LinearLayout mGroupBuyPopDown;
    private LinearLayout mGroupBuyHeadLine2;

    public GroupBuyView(Context context) {
        this(context, null);
    }

    public GroupBuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupBuyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_group_buy, this);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(0, DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15));
        setOrientation(VERTICAL);

        mGroupBuyPopUp = (LinearLayout) findViewById(R.id.ll_group_buy_bubble_up);
        mGroupBuyHeadLine1 = (LinearLayout) findViewById(R.id.ll_group_buy_head_line_1);
        mGroupBuyHeadLine2 = (LinearLayout) findViewById(R.id.ll_group_buy_head_line_2);
        mGroupBuyPopDown = (LinearLayout) findViewById(R.id.ll_group_buy_bubble_down);
    }

    /**
     * Members past the tenth are never shown. For example, 7 members: line one gets 0–4, line two
     * gets 5–6, and then 3 empty cells, so line two always holds five cells.
     */
    public void setData(GroupBuyModel groupBuyModel) {
        int mergerSize = groupBuyModel.groupBuyPersonViewList.size();
        mGroupBuyPopUp.setVisibility(GONE);
        mGroupBuyPopDown.setVisibility(GONE);
        mGroupBuyHeadLine1.removeAllViews();

        // Line two is hidden rather than cleared, so any cells it held from an earlier call stay
        // in it while it is GONE.
        if (mergerSize <= 5) {
            mGroupBuyHeadLine2.setVisibility(GONE);
            int handleBubble = addHeads(true, 0, mergerSize, groupBuyModel.groupBuyPersonViewList);
            if (handleBubble >= 0) {
                addBubbleAtLine1(groupBuyModel.groupBuyPersonViewList.get(handleBubble), handleBubble);
            }
        } else {
            mGroupBuyHeadLine2.setVisibility(VISIBLE);
            int handleBubbleLine1 = addHeads(true, 0, 5, groupBuyModel.groupBuyPersonViewList);
            if (handleBubbleLine1 >= 0) {
                addBubbleAtLine1(groupBuyModel.groupBuyPersonViewList.get(handleBubbleLine1), handleBubbleLine1);
            }

            // Limits line two to index 10, so a list of 12 shows only members 5–9 and the filler
            // loop below adds nothing.
            int end = mergerSize > 10 ? 10 : mergerSize;
            int handleBubbleLine2 = addHeads(false, 5, end, groupBuyModel.groupBuyPersonViewList);
            if (handleBubbleLine2 >= 0) {
                // addHeads returns an index relative to the row, so 5 is added back to reach the
                // member in the full list, while the cell lookup keeps the relative value.
                addBubbleAtLine2(groupBuyModel.groupBuyPersonViewList.get(handleBubbleLine2 + 5), handleBubbleLine2);
            }

            // Filler cells are created without setData, so they show only the inflated layout;
            // they keep line two at five cells, which the centering math relies on.
            for (int i = mergerSize; i < 10; i++) {
                mGroupBuyHeadLine2.addView(new GroupBuyHeadView(getContext()));
            }
        }
    }

    /**
     * Returns -1 when the row cannot be built or no member has hasBubble; if several members are
     * flagged, the last one wins because each match overwrites the result.
     */
    private int addHeads(boolean upStatus, int from, int to, ArrayList<GroupBuyPersonModel> groupBuyPersonViewList) {
        int handleBubble = -1;

        LinearLayout parent;
        if (upStatus) {
            parent = mGroupBuyHeadLine1;
        } else {
            parent = mGroupBuyHeadLine2;
        }
        // If this returns early, nothing is removed, so the row keeps whatever cells it had
        // before.
        if (parent == null || from > to || ListUtils.isEmptyCollection(groupBuyPersonViewList)) {
            return handleBubble;
        }
        parent.removeAllViews();
        for (int i = from; i < to; i++) {
            final GroupBuyPersonModel groupBuyPersonModel = groupBuyPersonViewList.get(i);
            GroupBuyHeadView headView = new GroupBuyHeadView(getContext());
            // The absolute index i is passed, not i - from, so the head view's position rule sees
            // the member's real place in the list.
            headView.setData(groupBuyPersonModel.avatar, groupBuyPersonModel.merberLevel, i);
            if (upStatus) {
                headView.showBubbleUp(groupBuyPersonModel.hasBubble);
            } else {
                headView.showBubbleDown(groupBuyPersonModel.hasBubble);
            }
            parent.addView(headView);
            if (groupBuyPersonModel.hasBubble) {
                // Stored relative to from, so it can index the row's children directly, for
                // example member 7 in line two becomes 2.
                handleBubble = i - from;
            }
        }
        return handleBubble;
    }

    /**
     * Positioning runs in a posted Runnable because the bubble's measured width and the cell's x
     * position only exist after layout. totalPos is the middle child index; with 5 cells it is 2.
     * A bubble at index 3 is right-aligned: its right margin is the screen width, minus the cell x
     * plus 20dp, minus 10dp, minus half the bubble width. Index 1 is left-aligned in the same way.
     * Index 2 is centered, and any negative margin is clamped to 0.
     */
    private void addBubbleAtLine1(GroupBuyPersonModel groupBuyPersonModel, final int handleBubble) {
        mGroupBuyPopUp.setVisibility(VISIBLE);
        mGroupBuyPopUp.removeAllViews();
        final View popUp = getBubble(groupBuyPersonModel);
        popUp.post(new Runnable() {
            @Override
            public void run() {
                float margin = popUp.getMeasuredWidth() / 2f;
                float totalPos = (mGroupBuyHeadLine1.getChildCount() - 1) / 2f;
                int bubbleArrow = DensityUtils.dpToPx(20);
                float x = mGroupBuyHeadLine1.getChildAt(handleBubble).getX() + bubbleArrow;
                float rigthPart = DensityUtils.getScreenWidth() - x;

                LayoutParams params = (LayoutParams) popUp.getLayoutParams();
                if (handleBubble > totalPos) {
                    mGroupBuyPopUp.setGravity(Gravity.RIGHT);
                    int rightMargin = (int) (rigthPart - DensityUtils.dpToPx(10) - margin);
                    params.rightMargin = rightMargin >= 0 ? rightMargin : 0;
                    popUp.setLayoutParams(params);
                } else if (handleBubble < totalPos) {
                    mGroupBuyPopUp.setGravity(Gravity.LEFT);
                    int leftMargin = (int) (x - DensityUtils.dpToPx(10) - margin);
                    params.leftMargin = leftMargin >= 0 ? leftMargin : 0;
                    popUp.setLayoutParams(params);
                } else {
                    mGroupBuyPopUp.setGravity(Gravity.CENTER);
                }
            }
        });
        mGroupBuyPopUp.addView(popUp);
    }

    /**
     * Same alignment rule as line one, measured against line two's children, which always number
     * five when that line is visible.
     */
    private void addBubbleAtLine2(GroupBuyPersonModel groupBuyPersonModel, final int handleBubble) {
        mGroupBuyPopDown.setVisibility(VISIBLE);
        mGroupBuyPopDown.removeAllViews();
        final View popUp = getBubble(groupBuyPersonModel);
        popUp.post(new Runnable() {
            @Override
            public void run() {
                float margin = popUp.getMeasuredWidth() / 2f;
                float totalPos = (mGroupBuyHeadLine2.getChildCount() - 1) / 2f;
                int bubbleArrow = DensityUtils.dpToPx(20);
                float x = mGroupBuyHeadLine2.getChildAt(handleBubble).getX() + bubbleArrow;
                float rigthPart = DensityUtils.getScreenWidth() - x;

                LayoutParams params = (LayoutParams) popUp.getLayoutParams();
                if (handleBubble > totalPos) {
                    mGroupBuyPopDown.setGravity(Gravity.RIGHT);
                    int rightMargin = (int) (rigthPart - DensityUtils.dpToPx(10) - margin);
                    params.rightMargin = rightMargin >= 0 ? rightMargin : 0;
                    popUp.setLayoutParams(params);
                } else if (handleBubble < totalPos) {
                    mGroupBuyPopDown.setGravity(Gravity.LEFT);
                    int leftMargin = (int) (x - DensityUtils.dpToPx(10) - margin);
                    params.leftMargin = leftMargin >= 0 ? leftMargin : 0;
                    popUp.setLayoutParams(params);
                } else {
                    mGroupBuyPopDown.setGravity(Gravity.CENTER);
                }
            }
        });
        mGroupBuyPopDown.addView(popUp);
    }

    private View getBubble(GroupBuyPersonModel groupBuyPersonModel) {
        // Inflated with no parent, so explicit LinearLayout params are set here; the posted
        // alignment step casts getLayoutParams to that type and adjusts its margins.
        View bubble = LayoutInflater.from(getContext()).inflate(R.layout.view_group_buy_bubble, null);
        bubble.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        SimpleDraweeView bubblePhoto = (SimpleDraweeView) bubble.findViewById(R.id.iv_popup_bubble_photo);
        TextView bubbleDesc = (TextView) bubble.findViewById(R.id.tv_popup_bubble_desc);
        // The photo is shown and loaded at 12×14dp only when a URL is present; otherwise it is
        // GONE, so the text shifts into its space.
        if (!TextUtils.isEmpty(groupBuyPersonModel.bubblePhoto)) {
            bubblePhoto.setVisibility(VISIBLE);
            ImageOptions2 imageOptions2 = new ImageOptions2(bubblePhoto, groupBuyPersonModel.bubblePhoto);
            ImageLoaderManager.displayImageSized(imageOptions2, DensityUtils.dpToPx(12), DensityUtils.dpToPx(14));
        } else {
            bubblePhoto.setVisibility(GONE);
        }
        bubbleDesc.setText(groupBuyPersonModel.bubbleDesc);
        return bubble;
    }
}
