/*
 * A feed cell that shows one post: a cover image, an optional video badge, the author's avatar and
 * nickname, a title and an optional count. applyDataModel sizes the image wrapper before loading
 * the cover. The same height is passed to ImageLoader as the decode size, so the layout box and
 * the bitmap match. A tap opens the model's base URL through Router, with the skip action attached
 * as an extra.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionOneThingMode;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = HomeCSectionOneThingMode.class)
public class CSectionHolderOneThing extends CSectionHolderCell {
    private FrameLayout mImgWrapper;
    private QuanotoImageView mIvProductImg;
    private QuanotoImageView mIvAvatar;
    private QuanotoImageView mIvVideoTag;
    private TextView mTvNick;
    private TextView mTvContent;
    private TextView mTvCommentCountStr;
    /**
     * Floor for the image height, in pixels (146dp). A cover is never shown shorter than this.
     */
    private int mMinCellHeight;

    static {
        ReportUtil.addClassCallTime(-1696016821);
    }

    public CSectionHolderOneThing(View itemView) {
        super(itemView);
        // Lets the cell grow with the image wrapper. This needs the item view to already have
        // layout params when the holder is built.
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mImgWrapper = (FrameLayout) itemView.findViewById(R.id.c84);
        mTvContent = (TextView) itemView.findViewById(R.id.akm);
        mIvProductImg = (QuanotoImageView) itemView.findViewById(R.id.c7x);
        mIvAvatar = (QuanotoImageView) itemView.findViewById(R.id.akj);
        mIvVideoTag = (QuanotoImageView) itemView.findViewById(R.id.c7y);
        mTvNick = (TextView) itemView.findViewById(R.id.c80);
        mTvCommentCountStr = (TextView) itemView.findViewById(R.id.c81);
        mMinCellHeight = DensityUtils.dp2px(146f);
    }

    @Override
    protected void applyDataModel(HomeCSectionCellBase model) {
        super.applyDataModel(model);
        if(model instanceof HomeCSectionOneThingMode) {
            HomeCSectionOneThingMode mode = (HomeCSectionOneThingMode) model;
            int finalImgHeight = mMinCellHeight;
            // Only URLs that contain "klsize" get a height from the URL. Any other URL, or a blank
            // one, stays at the floor.
            if (!StringUtils.isBlank(mode.coverUrl) && mode.coverUrl.contains("klsize")) {
                // Height is the image width divided by what parseKlSize returns. For example, a
                // width of 500 and a value of 1.25 give 400.
                finalImgHeight = (int) (CSectionDimens.imageWidth / StringUtils.parseKlSize(mode.coverUrl));
            }
            // Clamps up to the floor. If the floor were 438 px, a computed 400 becomes 438, and a
            // computed 600 stays 600.
            finalImgHeight = finalImgHeight > mMinCellHeight ? finalImgHeight : mMinCellHeight;
            if (mImgWrapper.getLayoutParams() != null) {
                // The height is changed in place, and setLayoutParams is called again so the
                // change is applied on the next layout.
                mImgWrapper.getLayoutParams().height = finalImgHeight;
                mImgWrapper.setLayoutParams(mImgWrapper.getLayoutParams());
            }

            ImageLoader.load(new ImageRequest().load(mode.coverUrl)
                    .into(mIvProductImg), CSectionDimens.imageWidth, finalImgHeight);

            if(!StringUtils.isBlank(mode.videoSignUrl)) {
                // Both branches set visibility. A recycled holder would otherwise keep the badge
                // from the item it showed before.
                mIvVideoTag.setVisibility(View.VISIBLE);
                ImageLoader.load(new ImageRequest().load(mode.videoSignUrl)
                        .into(mIvVideoTag).placeholder(R.drawable.fb), DensityUtils.dp2px(19f), DensityUtils.dp2px(19f));
            }else {
                mIvVideoTag.setVisibility(View.GONE);
            }

            mTvContent.setText(mode.title);
            // Error, fallback and placeholder all use the same drawable, so a missing or failed
            // avatar still shows an image.
            ImageLoader.load(new ImageRequest().load(mode.avatarQuanoto)
                    .into(mIvAvatar)
                    .error(R.drawable.b3w)
                    .fallback(R.drawable.b3w)
                    .placeholder(R.drawable.b3w), DensityUtils.dp2px(19f), DensityUtils.dp2px(19f));

            mTvNick.setText(mode.nicknameQuanoto);

            // A blank count hides the view so it takes no space. Otherwise it is shown and filled.
            if(StringUtils.isNotBlank(mode.showCount)) {
                mTvCommentCountStr.setVisibility(View.VISIBLE);
                mTvCommentCountStr.setText(mode.showCount);
            } else {
                mTvCommentCountStr.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onViewClick(Context context, View view, int position, HomeCSectionCellBase model) {
        super.onViewClick(context, view, position, model);
        if (model != null) {
            // Only a non-null model navigates. The parent's onViewClick runs first in either case.
            Router.with(getContext()).url(model.getBaseUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", getSkipAction())
                    .start();
        }
    }

    /**
     * Supplies the layout resource that this holder inflates.
     */
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(-1330712514);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.y2;
        }
    }
}
