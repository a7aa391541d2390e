/*
 * A text view that can show a tag icon to the right of its text, vertically centred, with 5 dp
 * between text and icon. Callers pick the icon size with setSmallIcon and then switch it on or off
 * with setTagVisible. The drawable is loaded on first use and cached, so the size has to be chosen
 * before the tag is first shown.
 */
package com.quanoto.modules.seeding.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.quanoto.R;
import app.util.DensityUtils;

public class BlackCardUserNameTextView extends AppCompatTextView {
    private boolean mSmallIcon;
    private Drawable mTagDrawable;

    public BlackCardUserNameTextView(Context context) {
        super(context);
        init();
    }

    public BlackCardUserNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlackCardUserNameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Loads the small or regular tag drawable once; later calls return the cached instance
     * whatever mSmallIcon holds by then.
     */
    private Drawable getTagDrawable() {
        if (mTagDrawable == null) {
            int tagRes = mSmallIcon ? R.drawable.ic_user_black_card_tag_small : R.drawable.ic_user_black_card_tag;
            mTagDrawable = ContextCompat.getDrawable(getContext(), tagRes);
        }
        return mTagDrawable;
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(DensityUtils.dpToPx(5.0F));
    }

    /**
     * Only affects the drawable if called before getTagDrawable has cached one.
     */
    public void setSmallIcon(boolean smallIcon) {
        mSmallIcon = smallIcon;
    }

    public void setTagVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawable = visible ? getTagDrawable() : null;
        // Only the right-hand slot changes; the existing left, top and bottom drawables are passed
        // back unchanged.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawable, drawables[3]);
    }
}
