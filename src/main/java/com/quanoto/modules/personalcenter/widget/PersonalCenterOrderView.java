/*
 * Builds a horizontal strip of five equal-width order-status slots from parallel label and icon
 * arrays, so index i pairs the i-th label with the i-th icon. Each slot is tagged with its label
 * resource id, and click listeners hand that tag on to identify the slot. Slot 3's label can be
 * replaced by a description stored in preferences; it is read at construction and again through
 * setCommentViewText. The index-based setters ignore out-of-range indexes, and the getters return
 * null for them.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.PreferenceUtils;
import com.quanoto.modules.personalcenter.constant.PersonalCenterKeys;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.personalcenter.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class PersonalCenterOrderView extends LinearLayout {

    /**
     * Label resources, one per slot. The array length sets how many slots initViews creates, and
     * its order sets their order.
     */
    private static final int[] TEXT_RES_ID = new int[] {R.string.personal_center_order_waiting_paid, R.string.personal_center_order_waiting_delivered,
            R.string.personal_center_order_waiting_received, R.string.personal_center_order_commented, R.string.personal_center_order_waiting_returned};

    /**
     * Icons parallel to TEXT_RES_ID. initViews indexes both arrays with the same i, so this array
     * needs at least as many entries.
     */
    private static final int[] DRAWABLE_RES_ID = new int[] {R.drawable.ic_pt_order_waiting_paid, R.drawable.ic_pt_order_waiting_delivered,
            R.drawable.ic_pt_order_waiting_received, R.drawable.ic_pt_order_waiting_commented, R.drawable.ic_pt_order_waiting_returned};
    
    public PersonalCenterOrderView(Context context) {
        this(context, null);
    }

    public PersonalCenterOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalCenterOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chain ends here or in the four-argument constructor, so the slots are
        // built exactly once per instance.
        initViews();
    }

    public PersonalCenterOrderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        int size = TEXT_RES_ID.length;
        for(int i = 0 ; i < size ; i++) {
            PersonalCenterOrderItemView view = new PersonalCenterOrderItemView(getContext());
            // Zero width with weight 1 splits the row evenly among the slots.
            view.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            // Slot 3 uses the stored preference description when it is non-empty, and falls back
            // to its string resource otherwise.
            if(i == 3){
                String commentStr = PreferenceUtils.getString(PersonalCenterKeys.EVALUATE_GIFT_DESC, "");
                if(!TextUtils.isEmpty(commentStr)){
                    view.setLabel(commentStr);
                } else {
                    view.setLabel(getContext().getString(TEXT_RES_ID[i]));
                }
            }else{
                view.setLabel(getContext().getString(TEXT_RES_ID[i]));
            }
            view.setIcon(DRAWABLE_RES_ID[i]);
            // The tag is the label resource id, not the index; click receivers cast it back to
            // Integer.
            view.setTag(Integer.valueOf(TEXT_RES_ID[i]));
            addView(view);
        }
    }

    /**
     * Wraps the listener separately for each child so every click is tracked before it is
     * forwarded; a null listener still gets tracking. Only children present at call time get a
     * listener, and calling again replaces the previous ones.
     */
    public void setOnEachClickListener(final OnClickListener listener) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    if (null != listener) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Resets every slot to a zero count and empty hint text.
     */
    public void clear() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            PersonalCenterOrderItemView view = (PersonalCenterOrderItemView) getChildAt(i);
            view.setRedDot(0);
            view.setStrongHint("");
        }
    }

    /**
     * An out-of-range index is silently ignored.
     */
    public void setRedDotLabel(int index, int num) {
        if (index >= 0 && index < getChildCount()) {
            ((PersonalCenterOrderItemView) getChildAt(index)).setRedDot(num);
        }
    }

    /**
     * Re-reads the preference on each call, so a description stored after construction appears on
     * the next bind. It relies on child 3, which initViews always creates.
     */
    public void setCommentViewText(){
        PersonalCenterOrderItemView view = (PersonalCenterOrderItemView)getChildAt(3);
        String commentStr = PreferenceUtils.getString(PersonalCenterKeys.EVALUATE_GIFT_DESC, "");
        if(!TextUtils.isEmpty(commentStr)){
            view.setLabel(commentStr);
        } else {
            view.setLabel(getContext().getString(TEXT_RES_ID[3]));
        }
    }


    public void setStrongHintLabel(int index, String text) {
        if (index >= 0 && index < getChildCount()) {
            ((PersonalCenterOrderItemView) getChildAt(index)).setStrongHint(text);
        }
    }


    /**
     * Returns null for an out-of-range index, so callers must check the result.
     */
    public TextView getRedDotView(int index){
        if (index >= 0 && index < getChildCount()) {
            return ((PersonalCenterOrderItemView) getChildAt(index)).getTvRedDot();
        }
        return null;
    }

    /**
     * Same bounds rule as getRedDotView: null outside 0 to childCount - 1.
     */
    public ImageView getIconView(int index) {
        if (index >= 0 && index < getChildCount()) {
            return ((PersonalCenterOrderItemView) getChildAt(index)).getIvIcon();
        }
        return null;
    }
}
