/*
 * Binds one intro picture item and opens the item's link when the row is tapped. It sizes the
 * image from the item's width and the aspect ratio read from its URL, then loads the image at that
 * size.
 */
package com.quanoto.modules.seeding.live.play.intro;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroContent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = IntroContent.IntroListImgItem.class)
public class PicHolder extends BaseViewHolder<IntroContent.IntroListImgItem> {
    private QuanotoImageView mImage;

    /**
     * Kept between binds. When a URL carries no aspect ratio, mHeight is not recomputed and keeps
     * its previous value, which is 0 on a new holder.
     */
    private int mWidth, mHeight;

    static {
        ReportUtil.addClassCallTime(-1828276570);
    }

    public PicHolder(View itemView) {
        super(itemView);
        mImage = (QuanotoImageView) itemView.findViewById(R.id.live_intro_pic_image);
    }

    @Override
    public void bindVM(IntroContent.IntroListImgItem data, int index, AdapterContext context) {
        if (data == null || StringUtils.isEmpty(data.getUrl())) {
            return;
        }
        mWidth = data.getWidth();
        // derive the height from the aspect ratio carried by the image url
        if (StringUtils.hasAspectRatio(data.getUrl())) {
           // Height is the width divided by the ratio, truncated to int. For example, a width of
           // 990 with a ratio of 1.5 gives 660.
           mHeight = (int) (mWidth / StringUtils.getAspectRatio(data.getUrl()));
        }
        // Setting the height here sizes the view before the image arrives, and the load call below
        // gets the same width and height.
        if (mImage.getLayoutParams() != null) {
            mImage.getLayoutParams().height = mHeight;
        }
        ImageLoader2.load(new ImageRequest(mImage, data.getUrl()), mWidth, mHeight);
        itemView.setOnClickListener(v -> onItemClick(data, v));
    }

    private void onItemClick(IntroContent.IntroListImgItem data, View v) {
        // Taps on items with an empty link do nothing.
        if (StringUtils.isNotEmpty(data.getLink())) {
            ActivityRouter.from(getContext()).url(data.getLink()).start();
        }
    }

    public static class _InnerType implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(-1520354865);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.live_intro_pic_holder;
        }
    }
}
