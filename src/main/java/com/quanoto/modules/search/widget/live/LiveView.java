/*
 * Fills a live-stream row card from a SearchLiveData item. setData loads a 140 dp square cover and
 * a 20 dp circular avatar, shows or hides the play count and live tag badges, and sets the title
 * and nickname. It also installs a click handler that routes to the item's jump URL. The
 * constructor only inflates the layout, so the card shows no item content until setData runs.
 */
package com.quanoto.modules.search.widget.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.model.live.SearchLiveData;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LiveView extends FrameLayout {
    static {
        ReportUtil.addClassCallTime(-584180999);
    }

    public LiveView(Context context) {
        // Mask 6 sets both bits, giving a null attribute set and style 0.
        this(context, null, 0, 6, null);
    }

    public LiveView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the attribute set and uses style 0.
        this(context, attributeSet, 0, 4, null);
    }

    // Bit 2 of mask selects the default attribute set, bit 4 the default style.
    public LiveView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LiveView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View.inflate(context, R.layout.layout_id_32, this);
    }

    /**
     * Can be called again on a reused view, since each field is overwritten and the listener
     * replaced. A null item gives null text and URLs and hides both badges.
     */
    public final void setData(final SearchLiveData searchLiveData) {
        ImageRequest imageRequest = new ImageRequest((QuanotoImageView) findViewById(R.id.image_request), searchLiveData != null ? searchLiveData.getCoverUrl() : null);
        // Only the first and last of the four radii are rounded, to 4 dp; the other two stay at
        // zero.
        imageRequest.setCornerRadii(new float[]{(float) DensityUtils.dipToPx(4), 0.0f, 0.0f, (float) DensityUtils.dipToPx(4)});
        ImageLoader.load(imageRequest, DensityUtils.dipToPx(140), DensityUtils.dipToPx(140));
        // Each badge is hidden when its text is null or empty, so a reused view drops the value
        // from the previous item.
        if (!TextUtils.isEmpty(searchLiveData != null ? searchLiveData.getPlayCount() : null)) {
            ShapeTextView shapeTextView = (ShapeTextView) findViewById(R.id.shape_text_view);
            shapeTextView.setVisibility(View.VISIBLE);
            shapeTextView = (ShapeTextView) findViewById(R.id.shape_text_view);
            shapeTextView.setText(searchLiveData != null ? searchLiveData.getPlayCount() : null);
        } else {
            ShapeTextView shapeTextView2 = (ShapeTextView) findViewById(R.id.shape_text_view);
            shapeTextView2.setVisibility(View.GONE);
        }
        TextView textView = (TextView) findViewById(R.id.text_view_9);
        textView.setText(searchLiveData != null ? searchLiveData.getLiveTitle() : null);
        // The live tag badge follows the same rule as the play count: it is shown only when there
        // is text.
        if (!TextUtils.isEmpty(searchLiveData != null ? searchLiveData.getLiveTag() : null)) {
            ShapeTextView shapeTextView3 = (ShapeTextView) findViewById(R.id.shape_text_view3);
            shapeTextView3.setVisibility(View.VISIBLE);
            shapeTextView3 = (ShapeTextView) findViewById(R.id.shape_text_view3);
            shapeTextView3.setText(searchLiveData != null ? searchLiveData.getLiveTag() : null);
        } else {
            ShapeTextView shapeTextView4 = (ShapeTextView) findViewById(R.id.shape_text_view3);
            shapeTextView4.setVisibility(View.GONE);
        }
        imageRequest = new ImageRequest((QuanotoImageView) findViewById(R.id.image_request2), searchLiveData != null ? searchLiveData.getProfilePhoto() : null);
        imageRequest.setCircle(true);
        imageRequest.setDefaultImage(0);
        imageRequest.setFailureImageId(0);
        imageRequest.setLoadingImage(0);
        ImageLoader.load(imageRequest, DensityUtils.dipToPx(20), DensityUtils.dipToPx(20));
        TextView textView2 = (TextView) findViewById(R.id.text_view_8);
        textView2.setText(searchLiveData != null ? searchLiveData.getNickName() : null);
        // Captures this call's item; the routed URL and the live_show_module tracking extra match
        // those of LiveTwoView.
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                Router router = Router.from(LiveView.this.getContext());
                SearchLiveData data = searchLiveData;
                RouterBuilder request = router.url(data != null ? data.getJumpUrl() : null);
                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("live_show_module").commit());
                request.start();
            }
        });
    }
}
