/*
 * Builds a live-stream card sized to half the screen width, filled from a SearchLiveData item. The
 * constructor inflates the layout and gives the cover image and its two containers a precomputed
 * width and height. setData may then stretch the height by label count, loads the cover and
 * avatar, and fills the play count, title and nickname. It also installs a click handler that
 * routes to the item's jump URL. onLayout shifts the card sideways by an amount that depends on
 * where the parent placed its left edge.
 */
package com.quanoto.modules.search.widget.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.model.live.SearchLiveData;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.shape.ShapeLinearLayout;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LiveTwoView extends FrameLayout {
    /**
     * Sideways shift for a card whose left edge sits below this value, such as a card laid out at
     * the parent's left; cards placed further right shift by rightTrans instead.
     */
    private final int leftTrans = DensityUtils.dpToPx(5.0f);
    private final int rightTrans = DensityUtils.dpToPx(2.5f);
    /**
     * Half the screen width after 15 dp is taken off, with integer division dropping an odd pixel.
     * Example: on a 1080 px screen where 15 dp is 45 px, this gives (1080 - 45) / 2 = 517.
     */
    private final int mImageWidth = ((DensityUtils.getScreenWidth() - DensityUtils.dipToPx(15)) / 2);
    /**
     * Card height is the width plus 88 dp, so with a 517 px width and 88 dp = 264 px it is 781.
     * Field initialisers run before the constructor body, so both sizes are ready when the
     * constructor resizes the views.
     */
    private final int mImageHeight = (DensityUtils.dpToPx(88.0f) + this.mImageWidth);

    static {
        ReportUtil.addClassCallTime(-1494500803);
    }

    public LiveTwoView(Context context) {
        // Mask 6 sets both bits, so the attribute set becomes null and the style 0.
        this(context, null, 0, 6, null);
    }

    public LiveTwoView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and uses style 0.
        this(context, attributeSet, 0, 4, null);
    }

    // Bit 2 of mask selects the default attribute set, bit 4 the default style.
    public LiveTwoView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LiveTwoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The children are inflated into this view, so the findViewById calls below find them; the
        // sizes can only be applied after this step.
        View.inflate(context, R.layout.live_two_view, this);
        ImageView imageView = (ImageView) findViewById(R.id.image_view_8);
        android.view.ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // A child without layout params keeps its XML size instead of throwing.
        if (layoutParams != null) {
            layoutParams.width = this.mImageWidth;
        }
        imageView = (ImageView) findViewById(R.id.image_view_8);
        layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = this.mImageHeight;
        }
        ShapeLinearLayout shapeLinearLayout = (ShapeLinearLayout) findViewById(R.id.shape_linear_layout);
        android.view.ViewGroup.LayoutParams layoutParams2 = shapeLinearLayout.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.width = this.mImageWidth;
        }
        shapeLinearLayout = (ShapeLinearLayout) findViewById(R.id.shape_linear_layout);
        layoutParams2 = shapeLinearLayout.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.height = this.mImageHeight;
        }
        // Only the height is forced here; the width comes from the layout.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout);
        android.view.ViewGroup.LayoutParams layoutParams3 = relativeLayout.getLayoutParams();
        if (layoutParams3 != null) {
            layoutParams3.height = this.mImageHeight;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass. Translation does not change the left value the parent
        // assigns, so repeated passes give the same shift. Example: a card at left 0 is below 5 dp
        // and shifts 5 dp, while a card at left 540 shifts 2.5 dp.
        setTranslationX((float) (left >= this.leftTrans ? this.rightTrans : this.leftTrans));
    }

    /**
     * Can be called again on a reused view, because it rewrites every field and replaces the click
     * listener. A null item is accepted and yields null text, null image URLs and a card at the
     * base height.
     */
    public final void setData(final SearchLiveData searchLiveData) {
        int height = this.mImageHeight;
        // Only an explicit TRUE counts as waterfall style; null data or a null flag take the
        // label-count branch. In waterfall style the heights are left alone, so they keep whatever
        // the constructor or an earlier call set.
        if (!Intrinsics.areEqual(searchLiveData != null ? searchLiveData.getShowWaterFallStyle() : null, Boolean.valueOf(true))) {
            // Outside the waterfall style the card grows with the label count.
            Integer labelCount;
            if (searchLiveData != null) {
                labelCount = searchLiveData.getLabelCount();
            } else {
                labelCount = null;
            }
            // Exactly 2 labels add 32 dp and exactly 1 adds 16 dp; any other count, including
            // null, keeps the base height. Example: with 16 dp = 48 px and a base of 781, one
            // label gives 829.
            if (labelCount == null || labelCount.intValue() != 2) {
                if (searchLiveData != null) {
                    labelCount = searchLiveData.getLabelCount();
                } else {
                    labelCount = null;
                }
                if (labelCount != null && labelCount.intValue() == 1) {
                    height = this.mImageHeight + DensityUtils.dpToPx(16.0f);
                }
            } else {
                height = this.mImageHeight + DensityUtils.dpToPx(32.0f);
            }
            // The cover and both containers get the same height so that they stay aligned.
            QuanotoImageView quanotoImageView = (QuanotoImageView) findViewById(R.id.image_view_8);
            android.view.ViewGroup.LayoutParams layoutParams = quanotoImageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
            }
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout);
            android.view.ViewGroup.LayoutParams layoutParams2 = relativeLayout.getLayoutParams();
            if (layoutParams2 != null) {
                layoutParams2.height = height;
            }
            ShapeLinearLayout shapeLinearLayout = (ShapeLinearLayout) findViewById(R.id.shape_linear_layout);
            android.view.ViewGroup.LayoutParams layoutParams3 = shapeLinearLayout.getLayoutParams();
            if (layoutParams3 != null) {
                layoutParams3.height = height;
            }
        }
        QuanotoImageView quanotoImageView2 = (QuanotoImageView) findViewById(R.id.image_view_8);
        ImageRequest imageRequest = new ImageRequest(quanotoImageView2, searchLiveData != null ? searchLiveData.getCoverUrl() : null);
        imageRequest.setCornerRadius(DensityUtils.dipToPx(4));
        // The cover is requested at the base size even when the card was stretched.
        ImageLoader.load(imageRequest, this.mImageWidth, this.mImageHeight);
        // An empty or null play count hides the badge, so a value from an earlier item does not
        // stay on screen.
        if (!TextUtils.isEmpty(searchLiveData != null ? searchLiveData.getPlayCount() : null)) {
            ShapeTextView shapeTextView = (ShapeTextView) findViewById(R.id.shape_text_view);
            shapeTextView.setVisibility(View.VISIBLE);
            shapeTextView = (ShapeTextView) findViewById(R.id.shape_text_view);
            shapeTextView.setText(searchLiveData != null ? searchLiveData.getPlayCount() : null);
        } else {
            ShapeTextView shapeTextView = (ShapeTextView) findViewById(R.id.shape_text_view);
            shapeTextView.setVisibility(View.GONE);
        }
        TextView textView = (TextView) findViewById(R.id.text_view_9);
        String liveTitle = searchLiveData != null ? searchLiveData.getLiveTitle() : null;
        textView.setText(liveTitle);
        ImageRequest imageRequest2 = new ImageRequest((QuanotoImageView) findViewById(R.id.image_request2), searchLiveData != null ? searchLiveData.getProfilePhoto() : null);
        imageRequest2.setCircle(true);
        imageRequest2.setDefaultImage(0);
        imageRequest2.setFailureImageId(0);
        imageRequest2.setLoadingImage(0);
        // The avatar is requested as a 20 dp circle.
        ImageLoader.load(imageRequest2, DensityUtils.dipToPx(20), DensityUtils.dipToPx(20));
        textView = (TextView) findViewById(R.id.text_view_8);
        textView.setText(searchLiveData != null ? searchLiveData.getNickName() : null);
        // The listener holds the item passed to this call, and each call replaces the previous
        // listener. A click therefore routes to the most recently bound item's jump URL, carrying
        // a skip-action extra tagged live_show_module.
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                Router router = Router.from(LiveTwoView.this.getContext());
                SearchLiveData data = searchLiveData;
                RouterBuilder request = router.url(data != null ? data.getJumpUrl() : null);
                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("live_show_module").commit());
                request.start();
            }
        });
    }
}
