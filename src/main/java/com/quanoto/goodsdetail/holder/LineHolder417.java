/*
 * Lays out and colours one line view for a LineModel, working as InnerLineHolder417 does apart
 * from how stale image results are found. Binding sets size and margins, then the background comes
 * from an image URL, a resource id, or the model's gradient colours, in that order. mBgModel holds
 * the model object whose background was last requested. An image callback applies only while that
 * same object is still held.
 */
package com.quanoto.goodsdetail.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.R;
import com.quanoto.goodsdetail.holder.model.LineModel;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.image.ImageLoader;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = LineModel.class)
public class LineHolder417 extends BaseViewHolder<LineModel> {
    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(439909639);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public final int get() {
            return R.layout.goodsdetail_line_view;
        }
    }

    private long mLastBindTime;
    private View mLineView;
    /**
     * Model whose background was last requested; image callbacks check it by reference.
     */
    private LineModel mBgModel;

    static {
        ReportUtil.addClassCallTime(-1122417042);
    }

    public LineHolder417(View itemView) {
        super(itemView);
        // All layout and background changes go to this child view with id line.
        mLineView = itemView.findViewById(R.id.line);
    }

    @Override
    public void bindVM(LineModel model, int position, AdapterContext adapter) {
        // A null model, or one with the same time as the last bind, leaves the view as it is.
        if (model == null || mLastBindTime == model.time) {
            return;
        }
        mLastBindTime = model.time;
        // A fresh params object on each bind, so nothing from an earlier model's layout remains.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(model.width, model.height);
        params.leftMargin = model.leftMargin;
        params.topMargin = model.topMargin;
        params.rightMargin = model.rightMargin;
        params.bottomMargin = model.bottomMargin;
        mLineView.setLayoutParams(params);

        setBg(model);
    }

    private void setBg(final LineModel model) {
        // This is set before the load starts, so any later setBg call makes callbacks from this
        // load ignore their result.
        mBgModel = model;
        if (StringUtils.isNotBlank(model.bgImgUrl)) {
            ImageLoader.load(model.bgImgUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // Identity check: even an equal-looking model object counts as a different one
                    // here.
                    if (mBgModel != model) {
                        return;
                    }
                    if (bitmap != null) {
                        // gradient from the image's left and right edge colours
                        int[] gradientColors = { ColorUtils.getPixelColor(bitmap, 1, 1),
                                ColorUtils.getPixelColor(bitmap, bitmap.getWidth() - 1, 1) };
                        setBgByColors(gradientColors, model.bgColor, model.gradientOrientation);
                    } else {
                        // A null bitmap falls back to the model's gradient, the same as onFailed.
                        setBgByColors(model.gradientColors, model.bgColor, model.gradientOrientation);
                    }
                }

                @Override
                public void onFailed() {
                    if (mBgModel != model) {
                        return;
                    }
                    setBgByColors(model.gradientColors, model.bgColor, model.gradientOrientation);
                }
            });
        } else if (model.bgResId != 0) {
            mLineView.setBackgroundResource(model.bgResId);
        } else {
            setBgByColors(model.gradientColors, model.bgColor, model.gradientOrientation);
        }
    }

    private void setBgByColors(int[] colors, int bgColor, GradientDrawable.Orientation orientation) {
        // Corner radius 0; when no drawable comes back, a plain bgColor fill is used.
        Drawable drawable = ColorUtils.createGradientDrawable(colors, 0.0F, orientation);
        if (drawable != null) {
            mLineView.setBackground(drawable);
        } else {
            mLineView.setBackgroundColor(bgColor);
        }
    }
}
