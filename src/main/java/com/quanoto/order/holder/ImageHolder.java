/*
 * Shows a single remote image at full screen width. The height comes from the aspect ratio that
 * StringUtils derives from the image url. The layout root itself is the image view, so the holder
 * sizes itemView directly.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.order.aa;
import com.quanoto.order.model.logistics.ImageModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.e(Fs = ImageModel.class)
public class ImageHolder extends BaseViewHolder<ImageModel> {
    private QuanotoImageView mImageView;

    static {
        ReportUtil.addClassCallTime(-370129036);
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-465978059);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return aa.g.quanoto_image_layout;
        }
    }

    public ImageHolder(View itemView) {
        super(itemView);
        // The layout root itself must be the QuanotoImageView, because itemView is cast directly.
        mImageView = (QuanotoImageView) itemView;
    }

    @Override
    public void bindVM(ImageModel imageModel, int position, AdapterContext callback) {
        // With an empty url, bindVM returns without changes, so padding, size and image from a
        // previous bind stay on a recycled row.
        if (!TextUtils.isEmpty(imageModel.imageUrl)) {
            // A top padding of 10 dp is added on every non-empty bind, with no padding on the
            // other sides.
            itemView.setPadding(0, DensityUtils.dpToPx(10), 0, 0);

            // Full screen width, height derived from the aspect ratio encoded in the image url
            int screenWidth = DensityUtils.getScreenWidth();
            float aspectRatio = StringUtils.getImageAspectRatio(imageModel.imageUrl);
            mImageView.setAspectRatio(aspectRatio);
            // The height is truncated to an int. For a 1080 px screen and a ratio of 1.5, it is
            // 720 px.
            int height = (int) (screenWidth / aspectRatio);
            // AbsListView.LayoutParams sets the same width and height that are passed to the image
            // load below, so the view and the requested image size match.
            mImageView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height));
            com.quanoto.modules.image.b.a(new com.quanoto.modules.brick.image.c().fn(imageModel.imageUrl).a(mImageView), screenWidth, height);
        }
    }
}
