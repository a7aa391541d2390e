/*
 * Shows a dark banner with an icon, a title and a tag when a cart amount goes above a limit, and
 * hides itself otherwise. The view starts hidden after inflating its layout; setData either hides
 * it for null data or makes it visible and fills icon, texts and an optional link. The returned
 * boolean tells the caller whether the banner is shown.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.autofit.AutofitTextView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.model.AppGoodsAboveAmountLimitDescription;
import com.quanoto.modules.track.SkipAction;

import app.image2.ImageLoaderManager;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import router.RouterInitializer;

public class AboveAmountLimitView extends LinearLayout {

    AutofitTextView mTitle;

    QuanotoImageView mIcon;

    AutofitTextView mTag;

    public AboveAmountLimitView(Context context) {
        super(context);
        init();
    }

    public AboveAmountLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AboveAmountLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AboveAmountLimitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // Hidden until setData receives non-null data.
        setVisibility(View.GONE);
        View.inflate(getContext(), R.layout.gx, this);
        setPadding(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), 0);
        // Translucent black background; plain black is used if the colour string fails to parse.
        setBackgroundColor(ColorDrawables.parseColorOrDefault("#cc000000", Color.BLACK));
        setGravity(Gravity.CENTER_VERTICAL);
        mTitle = (AutofitTextView) findViewById(R.id.bin);
        mIcon = (QuanotoImageView) findViewById(R.id.bil);
        mTag = (AutofitTextView) findViewById(R.id.bim);
    }

    /**
     * Returns false only for null data and true otherwise, even when title, tag and icon are
     * empty.
     */
    public boolean setData(final AppGoodsAboveAmountLimitDescription data) {
        if (data == null) {
            setVisibility(View.GONE);
            return false;
        } else if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // An icon URL is loaded at 20 by 20 dp; without one the bundled drawable zx is loaded
        // instead.
        if (!TextUtils.isEmpty(data.getIcon())) {
            ImageLoaderManager.displayImageSized(new ImageOptions2(mIcon, data.getIcon()), DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
        } else {
            ImageLoaderManager.loadResourceImage(R.drawable.zx, mIcon);
        }
        // Title and tag are set as given, so a null value leaves that text empty.
        mTitle.setText(data.getTitle());
        mTag.setText(data.getTag());
        // Only a non-empty link adds the arrow and makes the whole banner clickable. The jump
        // carries a SkipAction for tracking. Without a link an earlier arrow and click are cleared.
        if (!TextUtils.isEmpty(data.getLink())) {
            mTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aal, 0);
            mTag.setCompoundDrawablePadding(DensityUtils.dpToPx(4.5f));
            setOnClickListener(v -> RouterInitializer.createRouter(getContext()).url(data.getLink()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().
                    buildCurrentPage("cartPage").buildActionType("page").buildZone("2万提示").commit()).start());
        } else {
            mTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setOnClickListener(null);
            setClickable(false);
        }
        return true;
    }
}
