/*
 * A square-cover tile that shows a label name, a highlighted count and a cover image. The parent
 * sets the tile's position with setIndex before calling setData. That index picks the count type,
 * the corner rounding, the background and the placeholder. A tap first notifies an optional
 * listener, then routes to the item's landing page with a tracking action attached.
 */
package com.quanoto.modules.brick.label.horizontal;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.label.model.LabelDataModel;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import androidx.core.content.ContextCompat;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import quanoto.common.business.brick.label.LabelClickListener;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import router.RouteRequest;
import com.quanoto.core.center.router.Router;

public final class LabelHorizontalItemView extends LinearLayout {
    /**
     * The item width is one third of the screen width minus 24dp and 2px, minus 1, using integer
     * division. For example, a 1080px screen at 3x density gives (1080 - 72 - 2) / 3 - 1 = 335 - 1
     * = 334px. This value sizes the image and is also the requested load size.
     */
    private final int picWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(24) - 2) / 3 - 1;

    /**
     * The tile's position is 0 for the left tile, 1 for the middle and 2 for the right, and it
     * defaults to 0. setData reads it, so it must be set first. Any other value matches no case,
     * which leaves the corner radii null, the placeholder 0, the count text and background
     * unchanged.
     */
    private int mIndex;

    static {
        ReportUtil.addClassCallTime(577544229);
    }

    public LabelHorizontalItemView(Context context) {
        this(context, null, 0);
    }

    public LabelHorizontalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * After inflating into this view, the constructor sizes the image to a picWidth square. It
     * caps the label and count text at picWidth minus 20dp so they stay inside the image width.
     */
    public LabelHorizontalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.label_horizontal_item_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setClipChildren(false);
        ((QuanotoImageView) findViewById(R.id.iv_label_horizontal_item_img)).getLayoutParams().width = picWidth;
        ((QuanotoImageView) findViewById(R.id.iv_label_horizontal_item_img)).getLayoutParams().height = picWidth;
        ((ShapeTextView)findViewById(R.id.tv_label_horizontal_item_label)).setMaxWidth(picWidth - DensityUtils.dpToPx(20));
        ((TextView)findViewById(R.id.tv_label_horizontal_item_count)).setMaxWidth(picWidth - DensityUtils.dpToPx(20));
    }

    public final void setData(LabelDataModel data) {
        setData(data, null);
    }

    /**
     * A null model is tolerated: the label becomes null, counts format from 0 and the image URL,
     * route URL and scm are all null. Each call replaces the click listener, so only the latest
     * data and listener are used on tap.
     */
    public final void setData(final LabelDataModel data, final LabelClickListener listener) {
        ((ShapeTextView)findViewById(R.id.tv_label_horizontal_item_label)).setText(data != null ? data.getLabelName() : null);
        float[] cornerRadii = null;
        int placeholder = 0;
        switch (this.mIndex) {
            // The left tile shows the passer-by count and rounds only the first of the four radii,
            // by 4dp.
            case 0:
                ((TextView)findViewById(R.id.tv_label_horizontal_item_count)).setText(Html.fromHtml(getContext().getString(R.string.label_horizontal_people_count, "#A365FF", StringUtils.formatCount(data != null ? data.getPassByPeopleCnt() : 0L))));
                cornerRadii = new float[]{DensityUtils.dpToPx(getContext(), 4.0f), 0f, 0f, 0f};
                setBackgroundResource(R.drawable.label_horizontal_item_bg_left);
                placeholder = R.drawable.label_horizontal_placeholder_left;
                break;
            // The middle tile shows the goods count, uses no rounding and takes a flat colour
            // instead of a drawable background.
            case 1:
                ((TextView)findViewById(R.id.tv_label_horizontal_item_count)).setText(Html.fromHtml(getContext().getString(R.string.label_horizontal_goods_count, "#A365FF", StringUtils.formatCount(data != null ? data.getGoodsTotalCnt() : 0L))));
                cornerRadii = new float[]{0f, 0f, 0f, 0f};
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.label_horizontal_item_middle_bg));
                placeholder = R.drawable.label_horizontal_placeholder_middle;
                break;
            // The right tile shows the passer-by count and rounds only the second radius, by 4dp.
            case 2:
                ((TextView)findViewById(R.id.tv_label_horizontal_item_count)).setText(Html.fromHtml(getContext().getString(R.string.label_horizontal_people_count, "#A365FF", StringUtils.formatCount(data != null ? data.getPassByPeopleCnt() : 0L))));
                cornerRadii = new float[]{0f, DensityUtils.dpToPx(getContext(), 4.0f), 0f, 0f};
                setBackgroundResource(R.drawable.label_horizontal_item_bg_right);
                placeholder = R.drawable.label_horizontal_placeholder_right;
                break;
        }
        ImageRequest imageRequest = new ImageRequest(((QuanotoImageView) findViewById(R.id.iv_label_horizontal_item_img)), (data != null ? data.getCoverGoodsPic() : null));
        imageRequest.setCornerRadii(cornerRadii);
        imageRequest.setPlaceholder(placeholder);
        ImageLoader.load(imageRequest, this.picWidth, this.picWidth);
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener runs before navigation, so it sees the tap even if routing fails.
                if (listener != null) {
                    listener.onLabelClick();
                }
                RouteRequest start = Router.getNavigator(getContext())
                        .route((data != null ? data.getLandPageUrl() : null));
                // The scm info from the model travels as a built SkipAction under this key for
                // tracking on the target page.
                start.addParam("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildScm((data != null ? data.getScmInfo() : null))
                        .commit());
                start.start();
            }
        });
    }

    /**
     * This only affects the next setData call; an already bound tile keeps its look until it is
     * rebound.
     */
    public final void setIndex(int index) {
        this.mIndex = index;
    }
}
